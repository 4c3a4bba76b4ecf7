/*
 * Supplies the English texts for a grid's popup menus, column headers, find actions and scroll
 * buttons as a ListResourceBundle. Each text is stored under a key from the nested Keys interface,
 * and every key there is "ibm.nways.jdm.eui" plus a dotted suffix. getContents hands the key and
 * text table to the ListResourceBundle machinery. The static getLocalizedString passes this
 * class's fully qualified name as the bundle name, plus the key, to
 * ResourceBundleHelper.getString.
 */
package ibm.nways.jdm.eui;

import com.tivoli.netview.util.ResourceBundleHelper;

import java.util.ListResourceBundle;

public class EuiGridResourceBundle extends ListResourceBundle
{
    /**
     * Each row pairs one Keys constant with its display text, so adding a text needs both a new
     * constant and a new row. The START_AT text holds a {0} placeholder for a row number, which is
     * filled in only by a caller that formats the string.
     */
    static final Object[][] contents =
    {
        {Keys.MONITOR_MENU, "Status Monitoring"}
        ,{Keys.EUI_GRID_POPUP, "Grid"}
        ,{Keys.CRIT_RESOURCE_MENU, "Critical Resource"}
        ,{Keys.ENABLE_ALL_MENU, "Enable  (all rows)"}
        ,{Keys.DISABLE_ALL_MENU, "Disable (all rows)"}
        ,{Keys.MARK_ALL_MENU, "Mark   (all rows)"}
        ,{Keys.UNMARK_ALL_MENU, "UnMark (all rows)"}
        ,{Keys.NORMAL, "Normal"}
        ,{Keys.CRITICAL, "Critical"}
        ,{Keys.SELECTED_ROW_ITEM, "Selected row"}
        ,{Keys.SELECTED_ROW_CRIT_ITEM, "Selected row as critical resource"}
        ,{Keys.STATUS_HDR_1, "Status"}
        ,{Keys.STATUS_HDR_2, "(enable)"}
        ,{Keys.CMD_HDR_1, "Critical"}
        ,{Keys.CMD_HDR_2, "(mark)"}
        ,{Keys.HELP, "Help"}
        ,{Keys.START_AT, "...starting at row {0}"}
        ,{Keys.NORM_ON_ALL, "Enable Normal (all rows)"}
        ,{Keys.CRIT_ON_ALL, "Enable Critical (all rows)"}
        ,{Keys.NORM_OFF_ALL, "Disable Normal (all rows)"}
        ,{Keys.CRIT_OFF_ALL, "Disable Critical (all rows)"}
        ,{Keys.FIND, "Find"}
        ,{Keys.FIND_NEXT, "Find Next"}
        ,{Keys.BUTTON_UP, "Scroll up"}
        ,{Keys.BUTTON_DOWN, "Scroll down"}
        ,{Keys.BUTTON_PAGEUP, "Scroll up one page"}
        ,{Keys.BUTTON_PAGEDOWN, "Scroll down one page"}
        ,{Keys.BUTTON_TOP, "Scroll to top"}
        ,{Keys.BUTTON_BOTTOM, "Scroll to bottom"}
        ,{Keys.BUTTON_SEARCH, "Find"}
    };

    /**
     * Returns the shared static array itself rather than a copy, so any change made to an element
     * through the result is seen by every instance of the bundle.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Static, so it needs no instance. Calling it initializes the class first, which sets
     * CLASS_NAME even though that field is declared further down.
     */
    public static String getLocalizedString(String key)
    {
        return ResourceBundleHelper.getString(CLASS_NAME, key);
    }

    /**
     * Resource bundle keys of this bundle.
     */
    public interface Keys
    {
        /**
         * Every key is built from this prefix, so the keys of this bundle stay apart from keys of
         * other bundles that use other prefixes.
         */
        final String NAMESPACE = "ibm.nways.jdm.eui";
        final String EUI_GRID_POPUP = NAMESPACE + ".euiGridPopup";
        final String MONITOR_MENU = NAMESPACE + ".monitorMenu";
        final String CRIT_RESOURCE_MENU = NAMESPACE + ".critResourceMenu";
        final String ENABLE_ALL_MENU = NAMESPACE + ".enableallMenu";
        final String DISABLE_ALL_MENU = NAMESPACE + ".disableallMenu";
        final String MARK_ALL_MENU = NAMESPACE + ".markallMenu";
        final String UNMARK_ALL_MENU = NAMESPACE + ".unmarkallMenu";
        final String NORMAL = NAMESPACE + ".normal";
        final String CRITICAL = NAMESPACE + ".critical";
        final String SELECTED_ROW_ITEM = NAMESPACE + ".selectedRowItem";
        final String SELECTED_ROW_CRIT_ITEM = NAMESPACE + ".selectedRowCritItem";
        final String STATUS_HDR_1 = NAMESPACE + ".statushdr1";
        final String STATUS_HDR_2 = NAMESPACE + ".statushdr0";
        final String CMD_HDR_1 = NAMESPACE + ".crmhdr0";
        final String CMD_HDR_2 = NAMESPACE + ".crmhdr1";
        final String HELP = NAMESPACE + ".help";
        final String START_AT = NAMESPACE + ".startAt";
        final String NORM_ON_ALL = NAMESPACE + ".normOnAll";
        final String CRIT_ON_ALL = NAMESPACE + ".critOnAll";
        final String NORM_OFF_ALL = NAMESPACE + ".normOffAll";
        final String CRIT_OFF_ALL = NAMESPACE + ".critOffAll";
        final String FIND = NAMESPACE + ".find";
        final String FIND_NEXT = NAMESPACE + ".findNext";
        final String BUTTON_UP = NAMESPACE + ".buttonUp";
        final String BUTTON_DOWN = NAMESPACE + ".buttonDown";
        final String BUTTON_PAGEUP = NAMESPACE + ".buttonPageUp";
        final String BUTTON_PAGEDOWN = NAMESPACE + ".buttonPageDown";
        final String BUTTON_TOP = NAMESPACE + ".buttonTop";
        final String BUTTON_BOTTOM = NAMESPACE + ".buttonBottom";
        final String BUTTON_SEARCH = NAMESPACE + ".buttonSearch";
    }

    /**
     * The bundle base name used by getLocalizedString. It is derived from the class object, so
     * renaming or moving the class changes it with no further edit.
     */
    static final String CLASS_NAME = EuiGridResourceBundle.class.getName();

}
