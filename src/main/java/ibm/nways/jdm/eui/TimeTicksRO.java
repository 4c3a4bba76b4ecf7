package ibm.nways.jdm.eui;

import ibm.nways.jdm.common.NotSupported;
import ibm.nways.jdm.common.SpecialValue;
import ibm.nways.jdm.common.TimeTicks;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JLabel;

/**
 * Output of a timeTicks data type.
 * The output is in d days h hours m minutes s seconds, where
 * 'd' represents the number of days
 * 'h' represents the number of hours
 * 'm' represents the number of minutes
 * 's' represents the number of seconds
 * <br>
 * where each of these is displayed without leading zeroes and without fractions of a second.
 * <P>
 * This class uses following property files:
 * <ul>
 * <li> TimeTicksROResourceBundle
 * <ul>
 * <li> MessageFormat expression: {0} days, {1} hours, {2} minutes, {3} seconds
 * </ul>
 * <li> JDMInput
 * <ul>
 * <li> No parameters
 * </ul>
 * </ul>
 */

public class TimeTicksRO extends JLabel implements JDMInput, TimeTicksROResourceBundle.Keys {

   private TimeTicks  timeTicks;

   private final static int HSECONDS_IN_DAY    = 8640000;
   private final static int HSECONDS_IN_HOUR   = 360000;
   private final static int HSECONDS_IN_MINUTE = 6000;

   private static ResourceBundle myResources = null;


  protected boolean hasErrorValue;
  protected boolean ignoreValue;
  /**
   * Read once per instance when fields are set; if the lookup throws, the key text itself becomes
   * the pattern.
   */
  protected String updays = new String(getNLSString(UP_DAYS));


/**
 * Constructs a TimeTicksRO with default values.
 * <p>
 */

    public TimeTicksRO() {
        super();

        setForeground(JmaColors.textText);
	hasErrorValue = false;
	ignoreValue = false;
    }

/**
 * Get the value of this TimeTicks.
 * <p>
 * @return the value of this label.
 */

    public Object getValue() {
        return timeTicks;
    }

/**
 * Sets the value of this TimeTicks.
 * <p>
 * @param value a TimeTicks or Integer in hundredths of a second, or a SpecialValue
 */

  public void setValue(final Object value) {
      hasErrorValue = false;
      ignoreValue = false;
      // An Integer is taken as hundredths of a second and wrapped in a new TimeTicks.
      if (value instanceof TimeTicks||
	  value instanceof Integer) {
	  if (value instanceof Integer) {
	      timeTicks = new TimeTicks(((Integer) value).longValue());
	  } else {
	      timeTicks = (TimeTicks) value;
	  }
	  long days = 0;
	  long hours = 0;
	  long minutes = 0;
	  long seconds = 0;
	  // Values are in hundredths of a second. Example: 9006100 gives 1 day, 1 hour, 1 minute, 1
	  // second (8640000 + 360000 + 6000 + 100).
	  days = timeTicks.value / HSECONDS_IN_DAY;
	  long remHours = timeTicks.value % HSECONDS_IN_DAY;
	  if (remHours > 0) {
	      hours = remHours / HSECONDS_IN_HOUR;
	      long remMinutes = remHours % HSECONDS_IN_HOUR;
	      if (remMinutes > 0) {
		  minutes = remMinutes / HSECONDS_IN_MINUTE;
		  long remSeconds = remMinutes  % HSECONDS_IN_MINUTE;
		  if (remSeconds > 0) {
		      // Leftover hundredths below 100 are dropped, so no fractions of a second are shown.
		      seconds = remSeconds / 100;
		  }
	      }
	  }
	  Object[] tt = new Object[] {
	      new Long(days),
		  new Long(hours),
		  new Long(minutes),
		  new Long(seconds) };
          setText(MessageFormat.format(updays , tt));
      } else {
          if (value instanceof SpecialValue) {
	      setText( value.toString() );
	      hasErrorValue = true;
	      // NotSupported is checked only inside the SpecialValue branch, so it marks the value
	      // both invalid and ignorable.
	      if (value instanceof NotSupported) {
		  ignoreValue = true;
	      }
          } else {
              // Any other type is shown as its text and still counts as a valid value; a null
              // value throws NullPointerException here.
              setText(value.toString());
          }
        }
    }

 
    public void setValue(String value) {
	hasErrorValue = false;
	ignoreValue = false;
        TimeTicks ticks = new TimeTicks(0L);
	ticks.fromString(value);
	setValue(ticks);
    }

  /**
   * Get a NLS resource string from the TimeTicksROResourceBundle using the key.
   */
  protected static String getNLSString(String theKey) {
    try {
      return TimeTicksROResourceBundle.getLocalizedString(theKey);
    } catch (Exception e) {
      return theKey;
    }
}

    public boolean isValidValue() {
	if (hasErrorValue) {
	    return false;
	} else {
	    return true;
	}
    }

    public boolean ignoreValue() {
	return ignoreValue;
    }

}
