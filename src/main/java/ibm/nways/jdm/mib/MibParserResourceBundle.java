/*
 * Supplies the English message templates that the MIB parser uses for progress messages, warnings,
 * import-resolution errors and syntax errors. Each message is looked up by a key made of a shared
 * namespace prefix and a suffix. getContents hands the key/template table to ListResourceBundle,
 * and getLocalizedString passes this class's name and a key to ResourceBundleHelper. Templates
 * carry positional placeholders such as {0} and {1}, which the caller fills in.
 */
package ibm.nways.jdm.mib;

import com.tivoli.netview.util.ResourceBundleHelper;

import java.util.ListResourceBundle;

/**
 *
 * <p>Represents a localized list of messages for the MIB Parser</p>
 *
 */
public class MibParserResourceBundle extends ListResourceBundle {

    /**
     * ListResourceBundle reads each row as a key followed by its value, and a null key or value in
     * any row raises NullPointerException when the table is loaded. The shared static array is
     * returned as it is, so every instance sees the same rows.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Returns a localized string
     * @param key the NLS key
     * @return String the localized string
     */
    public static String getLocalizedString(String key) {
	    // CLASS_NAME is passed as the bundle name, so the lookup follows this class's fully
	    // qualified name. Moving or renaming the class changes that name.
	    return ResourceBundleHelper.getString(CLASS_NAME, key);
    }

    /**
     * Interface declaring keys for the localized message text
     */
    public interface Keys {
	    /**
	     * Every key is NAMESPACE plus a dotted suffix. For example, PARSING_STARTED becomes
	     * "com.tivoli.netview.snmp.mibbrowser.parsing_started". The prefix differs from this
	     * class's package. Interface fields are implicitly static and final, and since each value
	     * is a constant expression, contents can use the keys without depending on initialization
	     * order.
	     */
	    public final String NAMESPACE = "com.tivoli.netview.snmp.mibbrowser";
	    public final String PARSING_STARTED = NAMESPACE + ".parsing_started";
	    public final String PARSING_COMPLETE = NAMESPACE + ".parsing_complete";
        public final String PROCESSING_FILE = NAMESPACE + ".processing_file";
        public final String FILE_NOT_FOUND = NAMESPACE + ".file_not_found";
        public final String UNKNOWN_FILE_EXT = NAMESPACE + ".unknown_file_ext";
        public final String COMPLICATED_VAL_TOKEN = NAMESPACE + ".complicated_val_token";
        public final String INVALID_FILE = NAMESPACE + ".invalid_file";
        /**
         * WARNING_1 through WARNING_7 hold single lines of multi-line parser warnings, and their
         * templates start with leading spaces so they indent under a heading line. WARNING_2 and
         * WARNING_6 have identical text but remain separate keys.
         */
        public final String WARNING_1 = NAMESPACE + ".warning_1";
        public final String WARNING_2 = NAMESPACE + ".warning_2";
        public final String WARNING_3 = NAMESPACE + ".warning_3";
        public final String WARNING_4 = NAMESPACE + ".warning_4";
        public final String WARNING_5 = NAMESPACE + ".warning_5";
        public final String WARNING_6 = NAMESPACE + ".warning_6";
        public final String WARNING_7 = NAMESPACE + ".warning_7";
        public final String DUPLICATE_MIB = NAMESPACE + ".duplicate_mib";
        /**
         * This template contains embedded newlines, and its continuation lines are indented to
         * line up under "Error:".
         */
        public final String UINT_WARNING = NAMESPACE + ".uint_warning";
        public final String ILLEGAL_STATUS_TYPE = NAMESPACE + ".illegal_status_type";
        public final String REDEF_GAUGE = NAMESPACE + ".redef_gauge";
        public final String REDEF_COUNTER32 = NAMESPACE + ".redef_counter32";
        public final String REDEF_UNSIGNED32 = NAMESPACE + ".redef_unsigned32";
        public final String REDEF_INT32 = NAMESPACE + ".redef_int32";
        public final String REDEF_NSAP = NAMESPACE + ".redef_nsap";
        public final String RESOLVE_IMPORTS = NAMESPACE + ".resolve_imports";
        public final String RESOLVING_FOR = NAMESPACE + ".resolving_for";
        public final String RESOLVE_IMPORTS_COMPLETE = NAMESPACE + ".resolve_imports_complete";
        /**
         * IMPORT_ERROR_1 and IMPORT_ERROR_4 have the same text, and so do IMPORT_ERROR_2 and
         * IMPORT_ERROR_5. Each key can still be given its own wording later. Template {2} names
         * the importing module, and {1} names the module searched.
         */
        public final String IMPORT_ERROR_1 = NAMESPACE + ".import_error_1";
        public final String IMPORT_ERROR_2 = NAMESPACE + ".import_error_2";
        public final String IMPORT_ERROR_3 = NAMESPACE + ".import_error_3";
        public final String IMPORT_ERROR_4 = NAMESPACE + ".import_error_4";
        public final String IMPORT_ERROR_5 = NAMESPACE + ".import_error_5";
        public final String IMPORT_ERROR_6 = NAMESPACE + ".import_error_6";
        public final String IMPORT_ERROR_7 = NAMESPACE + ".import_error_7";
        public final String IMPORT_ERROR_8 = NAMESPACE + ".import_error_8";
        public final String ENCOUNTERED = NAMESPACE + ".encountered";
        public final String AT_LINE = NAMESPACE + ".at_line";
        public final String WAS_EXPECTING = NAMESPACE + ".was_expecting";
        public final String WAS_EXPECTING_ONE_OF = NAMESPACE + ".was_expecting_one_of";
    }

    /**
     * Evaluates to "ibm.nways.jdm.mib.MibParserResourceBundle" and is derived from the class
     * literal.
     */
    static final String CLASS_NAME =
        MibParserResourceBundle.class.getName();

    /**
     * Each row pairs a Keys constant with its template. Adding a message needs both a new constant
     * in Keys and a row here, or the lookup for that key finds no text.
     */
    static final Object[][] contents = {
        { Keys.PARSING_STARTED, "Parsing started."},
        { Keys.PARSING_COMPLETE, "Parsing completed."},
        { Keys.PROCESSING_FILE, "Processing file {0}."},
        { Keys.FILE_NOT_FOUND, "File {0} was not found. Continuing."},
        { Keys.UNKNOWN_FILE_EXT, "Unknown file extension: {0}"},
        { Keys.COMPLICATED_VAL_TOKEN, "Complicated default val token is <{0}>"},
        { Keys.INVALID_FILE, "Invalid input file {0}"},
        { Keys.WARNING_1, "       Warning  at line {0}, column {1}"},
        { Keys.WARNING_2, "       The parser encountered {0} but was expecting a token starting with a lowercase letter."},
        { Keys.WARNING_3, "       {0} must start with a lowercase letter according to the ASN.1/SMI specification."},
        { Keys.WARNING_4, "       The parser encountered {0} but was expecting a token that specifies a symbolic identifier for the object identifier component."},
        { Keys.WARNING_5, "       The first token in an object identifier value must start with a symbolic value according to the ASN.1/SMI specification."},
        { Keys.WARNING_6, "       The parser encountered {0} but was expecting a token starting with a lowercase letter."},
        { Keys.WARNING_7, "       Named numbers must start with an lowercase letter according to the ASN.1/SMI specification."},
        { Keys.DUPLICATE_MIB, "Warning: Duplicate module {0} not loaded in metadata."},
        { Keys.UINT_WARNING, "Error: \"UInteger32\" encountered in input file {0}. \n       This keyword has been made obsolete by RFC1902,\n       and is replaced by the \"Unsigned32\" keyword.\n       Please update your file accordingly. This keyword will\n       be disallowed in a future version of the parser."},
        { Keys.ILLEGAL_STATUS_TYPE, "Illegal status type {0} declared"},
        { Keys.REDEF_GAUGE, "Warning: Redefinition of Gauge32 to {0} encountered.  Ignoring redefinition"},
        { Keys.REDEF_COUNTER32, "Warning: Redefinition of Counter32 to {0} encountered.  Ignoring redefinition"},
        { Keys.REDEF_UNSIGNED32, "Warning: Redefinition of Unsigned32 to {0} encountered.  Ignoring redefinition"},
        { Keys.REDEF_INT32, "Warning: Redefinition of Integer32 to {0} encountered.  Ignoring redefinition"},
        { Keys.REDEF_NSAP, "Warning: Redefinition of NsapAddress. Ignoring redefinition"},
        { Keys.RESOLVE_IMPORTS, "Resolving imports in modules ..."},
        { Keys.RESOLVING_FOR, "-- Resolving imports for module {0}"},
        { Keys.RESOLVE_IMPORTS_COMPLETE, "Import resolution complete"},
        { Keys.IMPORT_ERROR_1, "      Error: Cannot find IMPORT {0} in module {1} as specified in module {2}."},
        { Keys.IMPORT_ERROR_2, "      Error: Cannot find module {0} needed by IMPORT in module {1}."},
        { Keys.IMPORT_ERROR_3, "      Error: Cannot find imported type {0} in module {1}."},
        { Keys.IMPORT_ERROR_4, "      Error: Cannot find IMPORT {0} in module {1} as specified in module {2}."},
        { Keys.IMPORT_ERROR_5, "      Error: Cannot find module {0} needed by IMPORT in module {1}."},
        { Keys.IMPORT_ERROR_6, "      Error: Cannot resolve reference to {0}.{1}."},
        { Keys.IMPORT_ERROR_7, "      Error: Cannot resolve reference to {0}.{1} when looking for range subtype specification."},
        { Keys.IMPORT_ERROR_8, "      Error: Cannot resolve reference to {0}.{1} when looking for value subtype specification."},
        { Keys.ENCOUNTERED, "Encountered \""},
        { Keys.AT_LINE, "\" at line {0}, column {1}."},
        { Keys.WAS_EXPECTING, "Was expecting:"},
        { Keys.WAS_EXPECTING_ONE_OF, "Was expecting one of:"}
    };

}
