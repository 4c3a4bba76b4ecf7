/*
 * Holds two search words and returns formatted, localized text for a key. getLocalizedString loads
 * the bundle named after this class on first use and keeps it in a static field. It then fetches
 * the key's pattern and runs it through MessageFormat with the given parameters. If the bundle or
 * the key is missing, it logs which one and returns "?" instead of throwing.
 */
package ibm.nways.jdm.eui;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Category;

public class EuiResourceBundle extends ListResourceBundle
{
    private static final String BUNDLE_NAME = EuiResourceBundle.class.getName();
    /**
     * Cached bundle, null until the first lookup succeeds in loading it. If loading fails it stays
     * null, so the next call tries again.
     */
    private static java.util.ResourceBundle resourceBundle = null;

    static final Object contents[][] = {
        {Keys.SEARCH_WITH_ALL_CAPS_KEY, "SEARCH"}
        ,{Keys.SEARCH_WITH_ONE_CAP_KEY, "Search"}
    };

    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Resource bundle keys of this bundle.
     */
    public interface Keys
    {
        final static String NAMESPACE = "ibm.nways.jdm.eui";
        final static String SEARCH_WITH_ALL_CAPS_KEY = NAMESPACE + ".searchwithallcaps";
        final static String SEARCH_WITH_ONE_CAP_KEY = NAMESPACE + ".searchwithonecap";
    }

    /**
     * The logger is named after this class.
     */
    static final Category LOG = Category.getInstance(BUNDLE_NAME);
    public static String getLocalizedString(String key)
    {
      // Passes an empty parameter array, so the text still goes through MessageFormat, and a
      // single quote in the stored text is treated as quoting.
      return getLocalizedString(key, new Object[0]);
    }

    public static String getLocalizedString(String key, Object[] substitutionParameters)
    {
      String retValue = null;

      try
      {
        if ( null == resourceBundle)
        {
          resourceBundle = ResourceBundle.getBundle(BUNDLE_NAME);
        }

        String frameworkString = resourceBundle.getString(key);
        retValue = MessageFormat.format(frameworkString, substitutionParameters);
      }
      catch (MissingResourceException e)
      {
	// A null bundle here means getBundle threw. Otherwise the bundle loaded and getString failed,
	// so the key is named in the log.
	if (null == resourceBundle)
	{
	  LOG.error("missing bundle `" + BUNDLE_NAME + "\'", e);
	}
	else
	{
	  LOG.error("missing key `" + key + "\'", e);
	}
        // Callers always get a non-null string, so a missing text shows up on screen as "?".
        retValue = "?";
      }
      return retValue;
    }

}
