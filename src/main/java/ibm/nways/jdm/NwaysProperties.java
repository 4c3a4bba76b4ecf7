package ibm.nways.jdm;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Category;

/**
 * The installation's settings (baseDir, mibsToLoad, ...). A key is looked up as a Java system
 * property first, then in the properties file named by the system property "nways.properties"
 * (default: nways.properties in the working directory), read once on first use.
 */
public final class NwaysProperties
{
    static final Category log = Category.getInstance(NwaysProperties.class.getName());

    private static Properties fileProperties = null;

    private NwaysProperties() {
    }

    /**
     * Returns the value of key, or null when it is set nowhere.
     */
    public static String getNwaysProperty(String key) {
        String value = System.getProperty(key);
        return value != null ? value : fileProperties().getProperty(key);
    }

    private static synchronized Properties fileProperties() {
        if (fileProperties == null) {
            fileProperties = new Properties();
            String fileName = System.getProperty("nways.properties", "nways.properties");
            try {
                InputStream in = new FileInputStream(fileName);
                try {
                    fileProperties.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                if (log.isDebugEnabled())
                    log.debug("No properties read from " + fileName + ": " + e);
            }
        }
        return fileProperties;
    }
}
