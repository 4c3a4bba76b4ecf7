package ibm.nways.jdm.eui;

import ibm.nways.jdm.common.SpecialValue;
import ibm.nways.jdm.mib.MibType;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ResourceBundle;

/**
 * This class extends StringInput and provides a text-field input for
 * NumericValues. The default value is set to 0.
 * <p>
 * A NumericValue consists of an optional minus sign followed by a sequence
 * of digits. White space characters at the beginning and end of the field
 * are ignored. If the field contains an invalid numeric value, the
 * isValidValue() method returns false. In this case, the numericValue()
 * method returns the default value.
 * <p>
 * Note: On mouse input focus-lost, NumericInput will automatically
 * check if the input value is valid. If it is invalid, the input value will
 * be replaced with an error message in the text display area. This
 * means that a valid value returned by the numericValue() method will
 * match the value currently displayed in the field.
 *
 */

public class NumericInput extends StringInput implements JDMInput, FocusListener {

/** Value used for variables of "unknown" or "unspecified" type */
    final static public int ERRORTYPE=-1;

    final static public int MAX8SIGNED   = 0x7f;
    final static public int MIN8SIGNED   = -128;
    final static public int MAX8UNSIGNED = 0xff;
    final static public int MIN8UNSIGNED = 0x00;

    final static public int MAX16SIGNED   = 0x7fff;
    final static public int MIN16SIGNED   = -32768;
    /**
     * The largest 16-bit unsigned value.
     */
    final static public int MAX16UNSIGNED = 0xffff;
    final static public int MIN16UNSIGNED = 0x00;

    final static public int MAX32SIGNED   = 0x7fffffff;
    /**
     * 0x80000000 as an int is Integer.MIN_VALUE.
     */
    final static public int MIN32SIGNED   = 0x80000000;
    final static public int defltval   = 0;
    final static public int MIN32UNSIGNED = 0x00;


    /** Resource bundle containing language-dependent strings */
    protected static ResourceBundle myResources = null;

/** Minimum value of the input field: MIN32SIGNED. */
    protected long min = MIN32SIGNED;

/** Maximum value of the input field: MAX32SIGNED. */
    protected long max = MAX32SIGNED;

/** The value to use if the input field does not contain a valid
    NumericValue: defltval. */
    protected int deflt = defltval;

/** The value set by the user. The initial value is set to
    zero (0). */
    protected int value = 0;

/**
 *  The sequence "minimum value <= value <= maxmimum value" defines
 *  the range of valid values for this input field. Initially,
 *  rangeSet is set to false, which means there is no limit on
 *  the value of this field. A true value means that the
 *  maxvalue and minvalue have been set.
 */
    protected boolean rangeSet = false;

/** The variable which defines the SNMP type */
    protected int snmptype = ERRORTYPE;

/**
 * Constructs a NumericInput with an initial field value of
 * zero (0) and with a width of defaultWidth columns.
 *
 * @see #defaultWidth()
 */
  public NumericInput() {
    this(0, defaultWidth());
  }

/**
 * Constructs a NumericInput with an initial field value of
 * initialValue and a field width of width columns.
 * @param initialValue  Initial field value.
 * @param width   The field width in columns.
 * @see #isValidValue()
 */
  public NumericInput(int initialValue, int width) {
    super(""+initialValue, width);
    value = initialValue;
    // ignoreValue is set true by this constructor for every NumericInput.
    ignoreValue = true;
    // The component listens to itself so leaving the field runs validation.
    addFocusListener(this);
    snmptype = MibType.INTEGER;
  }

/**
 * Constructs a NumericInput with zero (0) as its initial value.
 * with a width of width columns.
 * @param width   The field width in columns.
 * @see #isValidValue()
 */
  public NumericInput(int width) {
      this(0, width);
  }

/**
 * Constructs a NumericInput with an initial field value of
 * initialValue and allowable range of minvalue to maxvalue,
 * where maxvalue is at least as big as minvalue. Illegal values
 * are set to defaultvalue.
 *
 * @param  initialValue The initial value for this numeric field.
 * @param minValue The smallest valid entry for this field.
 * @param maxValue The largest valid entry for this field.
 * @param defaultValue   Default value (Illegal value substitute).
 * @param width   The field width in columns.
 */
  public NumericInput(int initialValue, long minValue, long maxValue,
		      int defaultValue, int width) {
    this(initialValue, width);
    min = minValue;
    max = maxValue;
    deflt = defaultValue;
    // A range also turns on the checks and error messages in isValidValue().
    rangeSet = true;
  }

/**
 * Constructs a NumericInput with an initial field value of
 * initialValue and allowable range of minvalue to maxvalue,
 * where maxvalue is at least as big as minvalue. Illegal values
 * are set to initialValue.
 *
 * @param  initialValue The initial value for this numeric field.
 * @param minValue The smallest valid entry for this field.
 * @param maxValue The largest valid entry for this field.
 * @param width The field width in columns.
 */
    public NumericInput(int initialValue, long minValue, long maxValue, int width) {
	this(initialValue, minValue, maxValue, initialValue, width);
    }

/**
 * Constructs a NumericInput with an initial field value of
 * initialValue and allowable range of minvalue to maxvalue,
 * where maxvalue is at least as big as minvalue. Illegal values
 * are set to initialValue and the field width is set to the
 * default width.
 *
 * @param  initialValue The initial value for this numeric field.
 * @param minValue The smallest valid entry for this field.
 * @param maxValue The largest valid entry for this field.
 * @see #defaultWidth()
 */
    public NumericInput(int initialValue, long minValue, long maxValue) {
	this(initialValue, minValue, maxValue, initialValue, defaultWidth());
    }

/**
 * defaultWidth returns the default width of this text field,
 * which is the length of the longer of the max or min values.
 * Also adds a space to the width on the left
 *
 * @see #StringInput(String,int)
 */
  private static int defaultWidth() {
    // " -2147483648" is 12 characters, the longer bound, so the default width is 12.
    return Math.max((" " + MIN32SIGNED).length(), (" " + MAX32SIGNED).length());
  }

/**
 * Returns true if the text specified in the parameter is a valid int.
 * @param    text    The text whose format is to be checked.
 * @return           True if text is a valid NumericValue.
 */

  public boolean isValidValue(String text) {
    // Resets to deflt so an empty or invalid field leaves the default in value.
    value = deflt;

    String str = text.trim();
    if (str.length() == 0)
      return true;
    if (str.length() == 1 && str.charAt(0) == '-' && min < 0)
      return true;
    try {
	// Integer.valueOf rejects values outside int range, which is then invalid regardless of min
	// and max.
	value = Integer.valueOf(str);  
	  if (rangeSet)	
	       if ((min <= 0) && (max >= 0))
	         return ( (value >= min) && (value <= max) );
	       else if (max <= 0)
	         return (value >= min) && (value <= max);
	       else if (min >= 0)
	         return (value >= min) && (value <= max);
          else
	         return true;        // this line should be unreachable
	  else
	         return true;
    }
    catch (Exception e) {
      return false;
    }
  }

/**
 * Returns true if the input is valid and within range;
 * Returns false if the field is empty, not numeric, or, when a range
 * is set, larger than max or smaller than min. In those cases an
 * error message is shown in the field.
 * @return boolean true if the data is valid; false otherwise
 * @see #setMinMax
 *
 */

  public boolean isValidValue() {
    if (hasErrorValue) {
      return false;
    } else {
      // This text may be an error message shown earlier, which then fails parsing and stays as it
      // is.
      String str = getText().trim();
      if (str.length() == 0) {
        // The message replaces the field text, so the next check reads the message and reports a
        // non-numeric value.
        setText(messageText("noValue"));
        return false;
      }
      if (rangeSet)
	try {
		value = Integer.valueOf(str);
		// Checked here too, so an out-of-range value shows the range message.
		if (value < min || value > max) {
		    setText(messageText("valueOutOfRange"));
		    return false;
		}
	} catch (Exception e) { }
      if (! isValidValue(str)) {
	// An existing range or empty-field message is left in place rather than replaced by the
	// non-numeric one.
	if(!str.equals(messageText("noValue")) && ! str.equals(messageText("valueOutOfRange")))
	    setText(messageText("nonNumericValue"));
	return false;
      } 
      return true;
    }
  }


/**
 * Return the int value of a NumericInput object.
 * @return An int value for the NumericInput object.
 * @see #isValidValue
 */

  public int numericValue() {
    // Validation may replace the field text with an error message as a side effect.
    if (isValidValue()) {
      return value;
    } else                          	
	return deflt;
  }

/** Returns the Object corresponding to this object's value. The return
    value will be of type Integer, or a String for other types.
    @return An Object containing the value of this input field.
*/
    public Object getValue() {
      switch (snmptype) {
      case MibType.INTEGER:
        // Type 3, set by the constructors and setValue(Integer), returns an Integer; type 0 from
        // setValue(String) returns a String.
        return new Integer(numericValue());
      default:
	return new String(String.valueOf(numericValue()));
      }
    }

/** Returns the int value of this input field.
    @return The int value of this input field.
    @see #getValue
*/
  public String toString() {
    // Prints to standard output on every call.
    System.out.println("NumericInput returning value: "+value);
    return "" + value;
  }

/** Sets this input field to the Integer or Integer32 value passed in.
    @param object The new object to be stored in this input field. It must
    be of type Integer, otherwise, an error message is displayed and the 
    object is set to ERRORTYPE.
    @see #getValue
    @see #setValue(String)
*/
    public void setValue(Object object) {
	if (object instanceof Integer) {
	    value = ((Integer) object).intValue();
	    super.setValue(String.valueOf(value));
	    snmptype = MibType.INTEGER;
	} else
	    if (object instanceof SpecialValue) {
		super.setValue(object);
		snmptype = ERRORTYPE;
	    } else {
		// A null object throws NullPointerException here; otherwise value and text are unchanged.
		System.err.println("Error: Attempt to set NumericInput with a variable of type " +
				   object.getClass().getName());
		System.err.println("       The allowed data types are Integer and errors");
		new Exception().printStackTrace();
		snmptype = ERRORTYPE;
	    }
    }

/** Sets this input field to the integer value of the parameter. If an
    error occurs while trying to convert value to an integer, the input
    field display will show the String. 
*/
    public void setValue(String text) {
	try {
	  value = Integer.parseInt(text);
	  super.setValue(text);
	  // Validates so an out-of-range or empty field shows its message at once; the result is
	  // discarded.
	  isValidValue(); 
	  snmptype = 0;
	}
	catch (NumberFormatException nfe) {
	  setText(text);
	  // The flag makes isValidValue() return false until it is cleared.
	  hasErrorValue = true;
	}
	catch (Exception e) {
	  e.printStackTrace();
	}
    }


/**
 * Set the upper and lower input limits for the NumericInput object.
 * @param minValue the lowest valid value for the NumericInputObject
 * @param maxValue the largest valid value for the NumericInputObject
 *
 * This method gives the NumericInput object a range within which
 * all valid entries must fall.
 */

  public void setMinMax(long minValue, long maxValue) {
    min = minValue;
    max = maxValue;
    rangeSet = true;
  }

     /** Does nothing. */
     public void focusGained(FocusEvent e) {
     }
    /** Checks if the input is valid. */
     public void focusLost(FocusEvent e) {
  	// Runs validation for its side effect of writing any error message into the field.
  	isValidValue();
     }

    /** Returns the language-dependent message for key, or key itself if none is found. */
    protected static String messageText(String key) {
        try {
	  // The bundle is loaded once and shared by all instances; if loading fails, every call tries
	  // again.
	  if (myResources == null)
	      myResources = ResourceBundle.getBundle("ibm.nways.jdm.eui.EuiErrorResources");
	  if (myResources == null) return key;
	  return myResources.getString(key);
	} catch (Exception ex) {
	  return key;
	}
    }
}
