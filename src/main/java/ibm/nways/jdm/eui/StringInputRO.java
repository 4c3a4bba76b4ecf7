/*
 * Shows a value as label text and reports it back as a String, with the error flags that input
 * fields share. Every text change goes through setText, which clears both flags, so a SpecialValue
 * can set them only after its text is shown.
 */
package ibm.nways.jdm.eui;

import ibm.nways.jdm.common.NotSupported;
import ibm.nways.jdm.common.OctetString;
import ibm.nways.jdm.common.SpecialValue;

import javax.swing.JLabel;

public class StringInputRO extends JLabel implements JDMInput
{

    public StringInputRO ()
    {
        super();
    }

    public StringInputRO (String name)
    {
		super(name);
    }

    public void setText(String s)
    {
        super.setText(s);
	hasErrorValue = false;
	ignoreValue = false;
	invalidate();
    }

    public Object getValue()
    {
        // Always a String, even after setValue(Integer) showed a number.
        return new String(getText());
    }

    public String toString()
    {
        return new String(getText());
    }

    public void setValue(String newValue)
    {
        setText(newValue);
	hasErrorValue = false;
	ignoreValue = false;
    }

    public void setValue(Object newValue)
    {
	hasErrorValue = false;
	ignoreValue = false;

	if (newValue instanceof String)
	    {
	    setText((String)newValue);
	    }
	else if (newValue instanceof OctetString)
	    {
	    setText(((OctetString)newValue).toDisplayString());
	    }
	else if (newValue instanceof Integer)
	    {
	    setText(newValue.toString());
	    }
	else if (newValue instanceof SpecialValue)
	    {
	    setText(newValue.toString());
	    // Must follow setText, which would otherwise clear it again.
	    hasErrorValue = true;
	    if (newValue instanceof NotSupported)
		ignoreValue = true;
	    else
		ignoreValue = false;
	    }
	else
	    {
	    // Any other type shows its toString text.
	    setText(newValue.toString());
	    }
    }

    //===================
    // JDMInput Methods
    //-------------------
    protected boolean hasErrorValue = false;
    protected boolean ignoreValue = false;

    public boolean isValidValue()
    {
		// Only a SpecialValue leaves this true; the text itself is never checked.
		if (hasErrorValue)
			return false;
		return true;
    }

    public boolean ignoreValue()
    {
        return ignoreValue;
    }

    //=======================
    // End of JDMInput Methods
    //-------------------------
}
