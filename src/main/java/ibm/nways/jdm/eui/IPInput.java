/*
 * A text field for dotted-decimal IPv4 addresses, built on StringInput and listening to its own
 * focus. ignoreValue starts true, so an untouched field counts as valid. Any setValue call clears
 * that flag. Validation runs when focus is lost and on every read through IPValue and getValue. A
 * failure replaces the typed text with a localized out-of-range message from EuiErrorResources.
 * getValue returns an IPAddress, or null when there is nothing valid.
 */
package ibm.nways.jdm.eui;

import ibm.nways.jdm.common.BadValue;
import ibm.nways.jdm.common.IPAddress;
import ibm.nways.jdm.common.SpecialValue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class IPInput extends StringInput implements JDMInput, FocusListener
{
    public IPInput()
    {
        super();
        // Starts ignored, so a field the program never filled passes validation and is skipped.
        ignoreValue = true;
        addFocusListener(this);
    }

    public IPInput(String text, int columns)
    {
        super(text, columns);
        ignoreValue = true;
        addFocusListener(this);
    }


    private static final boolean isDigit(char c)
    {
        return Character.isDigit(c);
    }

    /**
     * Accepts dotted decimal text with at most three dots, no leading or doubled dot, and parts up
     * to 255; four parts are needed, so "1.2.3" fails.
     */
    public boolean isValidValue(String newValue)
    {
        char c;
        boolean invalid = false;
        int num = 0;
        int dot = 0;

        // An ignored field passes without any text checks.
        if (ignoreValue)
        {
            return true;
        }

        // An empty or flagged field is marked invalid, but the scan still runs. The result is
        // decided only at the end.
        if (newValue.length() == 0)
        {
            invalid = true;
        }

        if (hasErrorValue)
        {
            invalid = true;
        }

        boolean firstIsDigit = false;

        // charAt(0) is read only when the text was not already found invalid, so empty text never
        // indexes out of range.
        if (!invalid)
        {
            firstIsDigit = isDigit(newValue.charAt(0));
        }

        for (int i = 0; i < newValue.length(); i++)
        {
            c = newValue.charAt(i);
            if (c == '.')
            {
                if (++dot > 3)
                {
                    invalid = true;
                }

                if (i == 0)
                {
                    invalid = true;
                }

                if ((i > 0) && (newValue.charAt(i - 1) == '.'))
                {
                    invalid = true;
                }

                // When the dot is at index 0, firstIsDigit is false, so charAt(i - 1) is never
                // called with -1.
                if (firstIsDigit)
                    if (!isDigit(newValue.charAt(i - 1)))
                    {
                        invalid = true;
                    }

                num = 0;
            }
            else if (isDigit(c))
            {
                if ((i > 0) && !firstIsDigit && (newValue.charAt(i - 1) == '.'))
                {
                    invalid = true;
                }

                if (num < 0)
                    ;
                else
                {
                    num = num * 10 + Character.digit(c, 10);
                    if (num > 255)
                    {
                        invalid = true;
                    }
                }
            }
            else
            {
                invalid = true;
            }
        }

        // StringTokenizer skips empty parts, so "1.2.3" and "1.2.3." both give three and fail.
        // Together with the dot limit, exactly four parts are required.
        if ((new StringTokenizer(newValue, ".")).countTokens() < 4)
        {
            invalid = true;
        }

        if (invalid)
        {
            // The typed text is replaced by the message, so the user's input is lost. A later
            // check reads the message, not the address.
            setText(messageText("valueOutOfRange"));
            return false;
        }
        else
        {
            return true;
        }
    }

    public boolean isValidValue()
    {
        boolean valid = false;
        // Keeps the text read here in the value field, which IPValue returns.
        value = this.getText();

        if (value != null)
        {
            valid = isValidValue(value);
        }
        else
        {
            System.out.println(" Jdm:IPInput:IsValidValue()    Value is null");
        }

        return valid;
    }

    public String IPValue()
    {
        // Returns the text captured before validation. An ignored field returns its text, "" when
        // untouched, so getValue gives null.
        if (isValidValue())
        {
            return value;
        }

        return "";
    }

    public Object getValue()
    {
        String value = IPValue();

        // An empty result covers both failed validation and an empty ignored field, and each gives
        // null.
        if ((value.equals("") || (value == null)))
        {
            return null;
        }

        return new IPAddress(value);
    }

    /**
     * ignoreValue is cleared even when the value is neither type, so an unfilled field then fails
     * as empty.
     */
    public void setValue(Object value)
    {
        ignoreValue = false;

        if (value instanceof IPAddress)
        {
            super.setValue(((IPAddress) value).toString());
        }

        if (value instanceof SpecialValue)
        {
            super.setValue(value);
        }
    }

    public void setValue(String value)
    {
        ignoreValue = false;

        // Only digits and dots pass this check, so "999.1" is shown and rejected later by
        // isValidValue. Null or any other character shows a BadValue instead.
        boolean bad = false;
        int i;
        if (value != null)
        {
            int len = value.length();
            for (i = 0; i < len; i++)
            {
                char c = value.charAt(i);
                if (!(isDigit(c) || (c == '.')))
                {
                    bad = true;
                }
            }
        }
        else
        {
            bad = true;
        }

        if (!bad)
        {
            super.setValue(value);
        }
        else
        {
            super.setValue(new BadValue());
        }
    }

    public boolean ignoreValue()
    {
        return ignoreValue;
    }

    /**
     * Loads the error bundle once into a static field. On any exception it returns the id itself,
     * for example "valueOutOfRange".
     */
    protected static String messageText(String textID)
    {
        try
        {
            if (myResources == null)
            {
                myResources = java.util.ResourceBundle.getBundle("ibm.nways.jdm.eui.EuiErrorResources");
            }

            if (myResources == null)
            {
                return textID;
            }
            else
            {
                return myResources.getString(textID);
            }
        }
        catch (Exception e)
        {
            return textID;
        }
    }

    public void focusGained(FocusEvent e)
    {
    }

    /**
     * Validating on focus loss replaces bad input with the message as soon as the user leaves the
     * field.
     */
    public void focusLost(FocusEvent e)
    {
        isValidValue();
    }


    /**
     * The text read by the last isValidValue() call.
     */
    protected String value = "";

    /**
     * Bundle shared by all IPInput fields, loaded on first need.
     */
    protected static ResourceBundle myResources = null;

}
