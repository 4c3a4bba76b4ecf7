/*
 * A read-only label version of the hex input, implementing JDMInput. It shows text and reports it
 * as an OctetString. It tracks two flags: hasErrorValue when a SpecialValue is shown, and
 * ignoreValue when that value is NotSupported. Every setText clears both flags, so
 * setValue(Object) sets them only after its setText call.
 */
package ibm.nways.jdm.eui;

import ibm.nways.jdm.common.NotSupported;
import ibm.nways.jdm.common.OctetString;
import ibm.nways.jdm.common.SpecialValue;

import javax.swing.JLabel;

public class HexInputRO extends JLabel implements JDMInput
{

    /**
     * Constructor
     */
    public HexInputRO()
    {
        super();
        setForeground(JmaColors.textText);
        hasErrorValue = false;
        ignoreValue = false;
    }

    public HexInputRO(String text)
    {
        super(text);
        setForeground(JmaColors.textText);
        hasErrorValue = false;
        ignoreValue = false;
    }


    /**
     * Resets the colour and both flags on every text change. invalidate marks the label for
     * relayout because the text width may change.
     */
    public void setText(String text)
    {
        super.setText(text);
        setForeground(JmaColors.textText);
        hasErrorValue = false;
        ignoreValue = false;
        invalidate();
    }

    public Object getValue()
    {
        return new OctetString(getText());
    }

    public String toString()
    {
        return new String(getText());
    }

    public void setValue(String value)
    {
        setText(value);
        hasErrorValue = false;
        ignoreValue = false;
    }

    /**
     * Flags are cleared first, so a value of an unlisted type leaves the text unchanged with both
     * flags false.
     */
    public void setValue(Object value)
    {
        hasErrorValue = false;
        ignoreValue = false;

        if (value instanceof String)
        {
            // A String goes through OctetString, so a String and an OctetString with the same
            // content display in the same OctetString toString form.
            setText(new OctetString((String) value).toString());
        }
        else if (value instanceof OctetString)
        {
            setText(((OctetString) value).toString());
        }
        else if (value instanceof SpecialValue)
        {
            SpecialValue specialValue = (SpecialValue) value;
            setText(specialValue.toString());
            // Set after setText, because setText clears it. Setting it before the call would lose
            // it.
            hasErrorValue = true;
            if (specialValue instanceof NotSupported)
            {
                ignoreValue = true;
            }
        }
    }

    /**
     * Only the error flag counts. There is no text check because the user cannot edit a label.
     */
    public boolean isValidValue()
    {
        if (hasErrorValue)
        {
            return false;
        }
        return true;
    }

    public boolean ignoreValue()
    {
        return ignoreValue;
    }


    /**
     * True while a SpecialValue is displayed.
     */
    protected boolean hasErrorValue;
    protected boolean ignoreValue; // NotSupported
}
