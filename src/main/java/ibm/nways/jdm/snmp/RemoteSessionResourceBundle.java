package ibm.nways.jdm.snmp;

import com.tivoli.netview.util.ResourceBundleHelper;

import java.util.ListResourceBundle;

/**
 * The resource bundle for the texts of the local SNMP error codes and of the errors that leave a
 * RemoteSession without a session.
 */
public class RemoteSessionResourceBundle extends ListResourceBundle {

/**
 * Interface containing keys for each resource in the bundle.
 * @see             RemoteSessionResourceBundle
 */
  public interface Keys {

     /**
      * Every key starts with this namespace so it cannot clash with keys of other bundles.
      */
     public static final String NAMESPACE = "ibm.nways.jdm";

     public static final String TIMEOUT        = NAMESPACE + ".timeout";
     public static final String SENDERROR      = NAMESPACE + ".senderror";
     public static final String SESSIONWHACKED = NAMESPACE + ".sessionwhacked";
     public static final String DECODEERROR    = NAMESPACE + ".decodeerror";
     public static final String SOCKET_ERROR   = NAMESPACE + ".socket_error";
     public static final String UNKNOWN_HOST   = NAMESPACE + ".unknown_host";
  }

/**
 * Array containing the actual values of the bundle.
 */
  final static Object[][] contents =
  {
   { Keys.TIMEOUT,                   "Request timed out" },
   { Keys.SENDERROR,                 "Error sending request" },
   { Keys.SESSIONWHACKED,            "Session closed" },
   { Keys.DECODEERROR,               "Cannot decode response" },
   { Keys.SOCKET_ERROR,              "Cannot create SNMP socket" },
   { Keys.UNKNOWN_HOST,              "Unknown host" }
  };

/**
 * Returns an array containing all the values of the Resource Bundle
 * @return an array containing all the values of the Resource Bundle
 */
  public Object [] [] getContents()
  {
     // ListResourceBundle reads this array once into its own lookup table, so later changes to
     // contents are not seen.
     return (contents);
  }

  final static String CLASS_NAME = RemoteSessionResourceBundle.class.getName();

  public static String getLocalizedString(String theKey)
  {
    // The helper looks the key up by this class name. The key should be one of Keys.
    return ResourceBundleHelper.getString(CLASS_NAME, theKey);
  }
}
