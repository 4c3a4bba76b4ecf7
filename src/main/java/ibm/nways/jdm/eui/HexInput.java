/*
 * A text field for octet strings typed as hex digits, built on StringInput. Validation checks the
 * length against maxlength and accepts only hex digits. getValue wraps the text in an OctetString.
 * setValue shows an OctetString's text or passes a SpecialValue on to StringInput.
 */
package ibm.nways.jdm.eui;

import ibm.nways.jdm.common.OctetString;
import ibm.nways.jdm.common.SpecialValue;

public class HexInput extends StringInput implements JDMInput
{
    /**
     * Constructor
     */
    public HexInput()
    {
    }

    public HexInput(String text, int columns)
    {
        super(text, columns);
    }

    public HexInput(String text, int columns, int maxlength)
    {
        super(text, maxlength, columns);
    }


    /**
     * maxlength counts hex digits. Any non-hex character fails.
     */
    public boolean isValidValue(String value)
    {
        // Example: after setMaxLength(4), maxlength is 8, so "0a1B" passes, "0x1F" fails on 'x',
        // and nine digits fail on length. An empty string passes.
        if (value.length() > maxlength)
        {
            return false;
        }
        for (int i = value.length() - 1; i >= 0; i--)
        {
            if (Character.digit(value.charAt(i), 16) == -1)
            {
                return false;
            }
        }
        return true;
    }

    public boolean isValidValue()
    {
        // An error flag inherited from StringInput fails the field before the text is checked.
        if (hasErrorValue)
        {
            return false;
        }
        return isValidValue(getText());
    }

    public boolean ignoreValue()
    {
        return ignoreValue;
    }


    /** Returns the text, which holds the value as hex digits */
    public String hexValue()
    {
        return getText();
    }

    public Object getValue()
    {
        return new OctetString(getText());
    }

    public void setValue(Object value)
    {
        // The two checks are independent. A value of any other type leaves the field unchanged.
        if (value instanceof OctetString)
        {
            super.setValue(((OctetString) value).toString());
        }

        if (value instanceof SpecialValue)
        {
            super.setValue(value);
        }
    }

    public void setValue(String value)
    {
        super.setValue(value);
    }

    public void setMaxLength(int len)
    {
        // Converts a length in bytes to a length in hex digits, two per byte: 4 bytes allow 8
        // digits.
        maxlength = len * 2;
    }
}
