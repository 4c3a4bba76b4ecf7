package ibm.nways.jdm.snmp;

import com.tivoli.netview.util.ResourceBundleHelper;

import java.util.ListResourceBundle;

/**
 * The resource bundle for the texts of the local SNMP error codes.
 */
public class RemoteSessionResourceBundle extends ListResourceBundle {

/**
 * Interface containing keys for each resource in the bundle.
 * @see             RemoteSessionResourceBundle
 */
  public interface Keys {

     public static final String NAMESPACE = "ibm.nways.jdm";

     public static final String TIMEOUT        = NAMESPACE + ".timeout";
     public static final String SENDERROR      = NAMESPACE + ".senderror";
     public static final String SESSIONWHACKED = NAMESPACE + ".sessionwhacked";
     public static final String DECODEERROR    = NAMESPACE + ".decodeerror";
  }

/**
 * Array containing the actual values of the bundle.
 */
  final static Object[][] contents =
  {
   { Keys.TIMEOUT,                   "Request timed out" },
   { Keys.SENDERROR,                 "Error sending request" },
   { Keys.SESSIONWHACKED,            "Session closed" },
   { Keys.DECODEERROR,               "Cannot decode response" }
  };

/**
 * Returns an array containing all the values of the Resource Bundle
 * @return an array containing all the values of the Resource Bundle
 */
  public Object [] [] getContents()
  {
     return (contents);
  }

  final static String CLASS_NAME = RemoteSessionResourceBundle.class.getName();

  public static String getLocalizedString(String theKey)
  {
    return ResourceBundleHelper.getString(CLASS_NAME, theKey);
  }
}
