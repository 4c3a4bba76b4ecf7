package ibm.nways.jdm.eui;

import ibm.nways.jdm.common.Counter;
import ibm.nways.jdm.common.Counter64;
import ibm.nways.jdm.common.Gauge;
import ibm.nways.jdm.common.SpecialValue;
import ibm.nways.jdm.common.TimeTicks;
import ibm.nways.jdm.mib.MibType;

/**
 * This class extends StringInput and provides a text-field input for
 * NumericValues. The default value is the starting value specified in the
 * constructor.
 * <p>
 * A NumericValue consists of an optional minus sign followed by a sequence
 * of digits. White space characters at the beginning and end of the field
 * are ignored. If the field contains an invalid numeric value, the
 * isValidValue() method returns false. In this case, the numericValue()
 * method returns the default value.
 *
 * @see     ibm.nways.jdm.common.Counter64
 */

public class LongNumericInput extends StringInput implements JDMInput {

/** Value used for variables of "unknown" or "unspecified" type */
    final static public int ERRORTYPE=-1;

/** Minimum valid value for a 64-bit signed integer */
    final static public long MIN64SIGNED = 0x8000000000000000l;
/** Maximum valid value for a 64-bit signed integer */
    final static public long MAX64SIGNED = 0x7fffffffffffffffl;

/** Maximum valid value for a 64-bit unsigned integer */
    final static public long MAX64UNSIGNED = 0x7fffffffffffffffl;
/** Minimum valid value for a 64-bit unsigned integer */
    final static public long MIN64UNSIGNED = 0x0000000000000000l;

/** The last valid value specified by the user. The initial value
    is set to zero (0). */
    protected long value = 0l;

/** Minimum value of the input field: Long.MIN_VALUE. */
    protected long min = Long.MIN_VALUE;

/** Maximum value of the input field: Long.MAX_VALUE. */
    protected long max = Long.MAX_VALUE;

/** The value to use if the input field does not contain a valid
    LongNumericValue: 0. */
    protected long deflt = 0l;

/** The variable which defines the SNMP type */
    protected int snmptype = ERRORTYPE;

/** Constructs a LongNumericInput. */
    public LongNumericInput() {
    }

/** Constructs a LongNumericInput with an empty initial field value
    and with a field width of width characters.
    @param  width   The field width in columns.
 */
    public LongNumericInput(int width) {
        // The SNMP type stays ERRORTYPE here, so getValue returns the value as a String until
        // setValue assigns a type.
        super("", width);
    }

/** Constructs a LongNumericInput with an initial field value of
    initialValue and a field width of width characters.
    @param  initialValue    Initial field value.
    @param  width   The field width in columns.
    @see #LongNumericInput(int)
 */
    public LongNumericInput(long initialValue, int width) {
        super(""+initialValue, width);
        // Type 15 makes getValue wrap the number in a Counter64.
        snmptype = MibType.COUNTER64;
    }

/** Constructs a LongNumericInput with an initial field value of
    initialValue and allowable range of minvalue to maxvalue, where
    maxvalue is at least as big as minvalue.
    Illegal values are set to initialValue.
    The width of the input field is set to the larger of the
    printed lengths of minvalue and maxvalue.
    @param  initialValue    Initial field value.
    @param  minValue        Minimum input value.
    @param  maxValue        Maximum input value.
    @see #LongNumericInput(long,long,long,long,int)
 */
    public LongNumericInput(long initialValue, long minValue, long maxValue) {
        // The leading space reserves one column, so a width of 3 fits "-99" with room to spare: ("
        // -99").length() is 4.
        this(initialValue, minValue, maxValue, initialValue,
	     Math.max((" " + minValue).length(), (" " + maxValue).length()));
    }

/** Constructs a LongNumericInput with an initial field value of
    initialValue and allowable range of minvalue to maxvalue, where
    maxvalue is at least as big as minvalue.
    Illegal values are set to initialValue.
    @param  initialValue    Initial field value.
    @param  minValue        Minimum input value.
    @param  maxValue        Maximum input value.
    @param  width           Field width in columns.
    @see #LongNumericInput(long,long,long,long,int)
 */
    public LongNumericInput(long initialValue, long minValue, long maxValue, int width) {
        this(initialValue, minValue, maxValue, initialValue, width);
    }

/** Constructs a LongNumericInput with an initial field value of
    initialValue and allowable range of minvalue to maxvalue, where
    maxvalue is at least as big as minvalue.
    Illegal values are set to defaultValue.
    @param  initialValue    Initial field value.
    @param  minValue        Minimum input value.
    @param  maxValue        Maximum input value.
    @param  defaultValue    Default value (Illegal value substitute).
    @param  width           Field width in columns.
 */
    public LongNumericInput(long initialValue, long minValue, long maxValue,
			     long defaultValue, int width) {
        // Delegating sets snmptype to 15 and the initial text before the range and default are
        // stored.
        this(initialValue, width);

        // The range is not checked against initialValue, so an initial value outside it is
        // displayed but fails isValidValue().
        min = minValue;
        max = maxValue;
        deflt = defaultValue;
    }

/** Returns true if the text specified in the parameter is a
    valid Long value. If text is an empty String, the default value
    is assumed and the method returns true.
    @param  text    The text whose format is checked.
    @return         True if text is a valid numeric value.
 */
    public boolean isValidValue(String text) {
        // value is reset first, so an empty or unparsable field leaves deflt in value.
        value = deflt;
        String str = text.trim();
        if (str.length() == 0)
	    return true;
	// A lone minus sign counts as valid while typing when negatives are allowed; value stays at
	// deflt.
	if (str.length() == 1 && str.charAt(0) == '-' && min < 0)
	    return true;
        try {
	    value = Long.parseLong(str);
	    // The final else is reached only when min > 0 and max < 0, that is when min > max.
	    if ((min <= 0) && (max >= 0))
	      return ( (value >= min) && (value <= max) );
	    else if (max <= 0)
	      return (value >= min);
	    else if (min >= 0)
	      return (value <= max);
	    else
	      return true;        // this line should be unreachable
        }
        catch (Exception e) {
            // Catches NumberFormatException, including numbers outside the long range.
            return false;
        }
    }

/** Returns true if the input is valid and within range; if errorValue
    is specified, the method will return false. Otherwise calls method
    isValidValue on the input string and returns the result. */
    public boolean isValidValue() {
	// hasErrorValue, set when non-numeric text was stored, overrides any text now in the field.
	if (hasErrorValue)
	    return false;
	else
            return ( (isValidValue(getText())) && (value >= min) && (value <= max) );
    }

/** Returns true if the input field contains an empty string. */
    public boolean ignoreValue() {
        return ignoreValue;
    }

/** Returns the numeric value of the input field as a long.
    If the input field does not contain a valid numeric value,
    method returns the default value.
    @return Numeric value of input field.
 */
    public long numericValue() {
	// isValidValue() reparses the text, so value reflects the current field contents and not an
	// earlier setValue.
	if (isValidValue()) {
	    return value;
	} else
	    return deflt;
    }

/** Returns the Object corresponding to the numeric value of this
    field.  If the input field does not contain a valid
    numeric value, the method returns the default value. Not an 
    error condition. If this object was intialized with a SnmpData 
    type value, getValue will return that same object type.
    @return An Object containing the value of this input field.
*/
    public Object getValue() {
	// Codes match those assigned in setValue(Object): 1 Counter, 15 Counter64, 2 Gauge, 13
	// TimeTicks, 3 Integer; any other code yields the number as a String.
	switch (snmptype) {
	case MibType.COUNTER:
	  return new Counter(numericValue());
	case MibType.COUNTER64:
	  return new Counter64(numericValue());
	case MibType.GAUGE:
	  return new Gauge(numericValue());
	case MibType.TIMETICKS:
	  return new TimeTicks(numericValue());
	case MibType.INTEGER:
	  // The cast keeps only the low 32 bits, so a long above Integer.MAX_VALUE wraps to a
	  // different int.
	  return new Integer((int) numericValue());
	default:
	  return new String(String.valueOf(numericValue()));
	}
    }

/** Returns the long value of this input field.
    @return The long value of this input field.
*/
    public String toString() {
      // Returns the last parsed or set value without reparsing the field text.
      return String.valueOf(value);
    }

/** Sets this input field to the value passed in.
    @param newValue The new Object to be stored in this input field.
               It must be one of the SnmpData objects: Counter, Counter64,
	       Gauge, TimeTicks or Integer (i.e. Integer32), or a SpecialValue.
*/
    public void setValue(Object newValue) {

	// Counter64 is tested first; each branch records the SNMP type so getValue returns the same
	// class.
	if (newValue instanceof Counter64) {
	    value = ((Counter64) newValue).getValue();
	    super.setValue(String.valueOf(value));
	    snmptype = MibType.COUNTER64;
	} else
	    if (newValue instanceof Counter) {
		value = ((Counter) newValue).getValue();
		super.setValue(String.valueOf(value));
		snmptype = MibType.COUNTER;
	    } else
		if (newValue instanceof Gauge) {
		    value = ((Gauge) newValue).getValue();
		    super.setValue(String.valueOf(value));
		    snmptype = MibType.GAUGE;
		} else
		    if (newValue instanceof TimeTicks) {
		        value = ((TimeTicks) newValue).getValue();
			super.setValue(String.valueOf(value));
			snmptype = MibType.TIMETICKS;
		    } else
			if (newValue instanceof Integer) {
			    value = ((Integer) newValue).longValue();
			    super.setValue(String.valueOf(value));
			    snmptype = MibType.INTEGER;
			} else
			    if (newValue instanceof SpecialValue) {
				// snmptype becomes ERRORTYPE, so getValue then returns the number as a String.
				super.setValue(newValue);
				snmptype = ERRORTYPE;
			    } else {
				// Any other type is only reported; value and the field text are left unchanged,
				// and a null newValue throws NullPointerException here.
				System.err.println("Error: Attempt to set LongNumericInput with a variable of type " +
						   newValue.getClass().getName());
				System.err.println("       The allowed data types are Counter, Gauge, TimeTicks, Integer, and Counter64");
				new Exception().printStackTrace();
				snmptype = ERRORTYPE;
			    }
	
    }

/** Sets this input field to the long value of the parameter. If an
    error occurs while trying to convert value to a long, the input
    field display will show the String. 
*/
    public void setValue(String text) {
	try {
	  // If parsing fails, value keeps its previous number while the field shows text.
	  value = Long.parseLong(text);
	  super.setValue(text);
	  // Called only for its side effect of setting value from the field text; the result is
	  // discarded.
	  isValidValue();
	  // Type 0 makes getValue return a String.
	  snmptype = 0; 
	}
	catch (NumberFormatException nfe) {
	  // Illegal value for numerical input
	  setText(text);
	  // Once set, the flag makes isValidValue() return false until it is cleared.
	  hasErrorValue = true;
	}
	catch (Exception e) {
	  e.printStackTrace();
	}
    }

/** Sets the minimum and maximum values of the input field.
    maxValue must be at least as big as minValue.
    @param  minValue    The minimum valid value for this field.
    @param  maxValue    The maximum valid value for this field.
*/
    public void setMinMax(long minValue, long maxValue) {
        // Not checked against min <= max; the caller must keep that order.
        min = minValue;
        max = maxValue;
    }

}
