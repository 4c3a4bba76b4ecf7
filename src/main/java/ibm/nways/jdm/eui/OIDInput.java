package ibm.nways.jdm.eui;

import ibm.nways.jdm.common.OID;
import ibm.nways.jdm.common.SpecialValue;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This class extends StringInput.  The input may be a MIB variable
 * (symbolic name followed by an instance identifier, if any), if a Symbol
 * Table was given in the constructor. Otherwise, the input consists of an
 * arbitrary sequence of period-separated elements, where the first element
 * must be 0, 1 or 2, followed by a variable number of numeric elements.
 * OIDInput does not check that a variable name is a valid MIB variable
 * name; consequently, the programmer may supply a SymbolTable of nodes
 * -- leaving out the lowest-order one -- if instance identifiers are allowed.
 */

public class OIDInput extends StringInput implements JDMInput {

  /** Symbol table used to check variable names. */
    protected Hashtable symboltable = null;

/** The last valid value specified by the user.
    The initial value is set to an empty string "",
    which indicates a valid value. */
    protected String value = "";

/** Constructs an OIDInput without a Symbol Table. */
    public OIDInput() {
    }

/** Constructs an OIDInput with an initial field value of
    str and with a field width of width characters.
    Initializes symboltable to null, which indicates that
    no symbolic names are allowed.
    @param  str     The initial field value.
    @param  width   The field width in columns.
 */
    public OIDInput(String str, int width) {
	super(str, width);
	// Without a table, names are rejected and only numeric elements are accepted.
	symboltable = null;
    }

/** Constructs an OIDInput with an initial field value of
    str and with a field width of width characters.
    If st is non-null, then tokens in the input that
    are in st will be replaced by their value in st.
    Instance identifiers are allowed whether or not
    st is null.
    @param  str     The initial field value.
    @param  st      The symbol table used to check the validity
                    of an MIB variable name.
    @param  width   The field width in columns.
 */
    public OIDInput(String str, Hashtable st, int width) {
	super(str, width);
	symboltable = st;
    }

/** Returns true if str is a valid OID, substituting symbolic names
 * from the symbol table. On success the numeric form is stored in value.
 */

    public boolean isValidValue(String str) {
        // Cleared first so a rejected string leaves value empty.
        value = "";
	if (str.length() == 0)   // Allow empty string
	    return true;

	// Leading dots and doubled dots such as "1..3" are rejected before tokenizing, because
	// StringTokenizer would skip the empty element.
	if (str.charAt(0) == '.')
	    return false;
	for (int i = 1; i < str.length(); i++) 
	    if (str.charAt(i) == '.' && str.charAt(i-1) == '.')
		return false;

	boolean more;

	// Repeats until no names remain, because a table entry may itself contain names; a table entry
	// that refers back to itself loops forever.
	do {
	    more = false;

	    StringBuffer retVal = new StringBuffer();
	    // count tokens
	    StringTokenizer st = new StringTokenizer(str,".");
	    int lim = st.countTokens();
	    // A trailing dot adds one slot that reads as an empty token, so "1.3." is allowed.
	    if (str.charAt(str.length() - 1) == '.')
		lim++;
	    for (int i = 0;i < lim; i++) {
		String s;
		try {
		    s = st.nextToken();
		} catch (Exception ex) {
		    s = "";
		}
		if (s.length() == 0) {
		    // only the last token may be empty
		    if (i == 0 || i < lim -1)
			return false;
		} else {
		    if (i > 0)
			retVal.append('.');
		    try {
			// The first element must be the single digit 0, 1 or 2: "01" and "3" are rejected.
			int nmb = Integer.valueOf(s);
			if (i == 0 && (nmb > 2 || s.length() > 1))
			    return false;
			retVal.append(nmb);
		    } catch (Exception ex) {
			// Tokens starting with a digit that failed to parse, such as "1a" or values beyond int
			// range, are rejected.
			if (Character.isDigit(s.charAt(0)))
			    return false;
			// A name in the last position, with no trailing dot, is dropped from the result;
			// isValidValue() always adds a trailing dot so names at the end are kept.
			if (i < lim - 1) {
			    if (symboltable == null)
				return false;
			    String num = (String)symboltable.get(s);
			    if (num == null)
				return false;
                            retVal.append(num);
                            // The substituted text may contain names, so another pass is made.
                            more = true;
                        }
                    }
                }
	    } 
	    str = retVal.toString();
	} while (more);
	value = str;
	return true;
    }

/** Returns true if the input field contains an empty string. */
    public boolean ignoreValue() {
        return ignoreValue;
    }

/** Returns true if the text in the input field is a
    valid OID.
    @return         True if the text in the input field is
                    a valid OID.
 */
    public boolean isValidValue() {
	if (hasErrorValue)
	    return false;
	else
	    return (isValidValue(getText().length() == 0 ? "" : getText() + "."));
    }

/** Returns the current input's value as a String value.
    @return         Numeric value of input field, or "" if it is invalid.
 */
    public String OIDValue() {
	if (isValidValue()) {
	    return value;
	} else {
	    return "";
	}
    }

/** Returns the Object corresponding to the numeric value of this
    field.
    @return An OID object containing the value of this input field.
 */
    public Object getValue() {
	return new OID(OIDValue());
    }

/** Returns the String value of this input field.
    @return the String value of this input field. 
*/
    public String toString() {
      return OIDValue();
    }

/** Sets this input field to the OID value passed in. If newValue is a SpecialValue,
    set text to display the error message.
    @param newValue an Object of type OID whose value will be placed in this input field.
*/
    public void setValue(Object newValue) {
	if (newValue instanceof OID) {
	    // Only OID and SpecialValue are handled; other types are ignored silently.
	    value = ((OID) newValue).toString();
	    super.setValue(value);
        }
	if (newValue instanceof SpecialValue)
	    super.setValue(newValue);
    }

/** Calls super.setValue on this String. 
*/
    public void setValue(String text) {
	super.setValue(text);
    }

}
