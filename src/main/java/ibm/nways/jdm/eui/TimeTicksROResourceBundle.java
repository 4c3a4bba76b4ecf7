package ibm.nways.jdm.eui;

import com.tivoli.netview.util.ResourceBundleHelper;

import java.util.ListResourceBundle;

/**
 * The resource bundle class for the TimeTicksRO class.
 */
public class TimeTicksROResourceBundle extends ListResourceBundle {

/**
 * Interface containing keys for each resource in the bundle.
 * @see             TimeTicksROResourceBundle
 */
  public interface Keys {

     /**
      * UP_DAYS is built from this prefix, so changing it changes the lookup key.
      */
     public static final String NAMESPACE = "ibm.nways.jdm.eui";

    /**
     * The namespace of the resource must not be changed! Only the value of
     * this constant may be changed in case of a namespace clash.
     */
    public static final String UP_DAYS        = NAMESPACE +
                                                ".upDays";
  
  }
  
  
/**
 * Array containing the actual values of the bundle.
 */
  final static Object[][] contents = 
  {
   { Keys.UP_DAYS,                   "{0} days, {1} hours, {2} minutes, {3} seconds" }
  };

/**
 * Returns an array containing all the values of the Resource Bundle
 * @return an array containing all the values of the Resource Bundle
 */
  public Object [] [] getContents()
  {
     return (contents);
     }

  
  final static String CLASS_NAME = TimeTicksROResourceBundle.class.getName();


  public static String getLocalizedString(String theKey)
  {
    return ResourceBundleHelper.getString(CLASS_NAME, theKey);
  }

}
