package ibm.nways.jdm.eui;

import ibm.nways.jdm.common.NotSupported;
import ibm.nways.jdm.common.OctetString;
import ibm.nways.jdm.common.SpecialValue;

import java.awt.Event;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;

import javax.swing.JTextField;

/**
 * 
 * This class inherits from the Swing JTextField class, and adds methods so
 * that it can be used to input JDMStrings.
 */
public class StringInput extends JTextField implements KeyListener,
		FocusListener, JDMInput
{
	//===========
	// Variables
	//===========
    private static final int DEFAULT_WIDTH  = 25;
    private static final int DEFAULT_LENGTH = 1024;
    private static final String DEFAULT_VALUE = "";

    /**
     * Loaded lazily by euiError and shared by all instances.
     */
    private static ResourceBundle myResources = null;	
	// object which handles internationalized error messages.  This object
	// loads the bundle ibm.nways.jdm.eui.EuiErrorResources

    /* Variables for JDMInput Methods */
    protected boolean ignoreValue;
    protected boolean hasErrorValue;

	//=====================
	// StringInput Methods
	//=====================

	/**
	 * @param value The string to be input
	 * @param maxlength The maximum string length
	 * @param columns The width of the input field
	 */
    public StringInput(String value, int maxlength, int columns)
    {
        super(value, columns);
        // Enforced only per keystroke and on focus loss; setText and setValue can store longer
        // text.
        this.maxlength = maxlength;
        addKeyListener(this);
	addFocusListener(this);

	this.ignoreValue = false;
	this.hasErrorValue = false;

	setForeground(JmaColors.textText);
	setBackground(JmaColors.background);
    }

	/**
	 * Creates a StringInput with a maxlength of DEFAULT_LENGTH
	 *
	 * @param value The string to be input
	 * @param columns The width of the input field
	 */
    public StringInput(String value, int columns)
    {
        this(value, DEFAULT_LENGTH, columns);
    }

	/**
	 * Creates a StringInput with a maxlength of DEFAULT_LENGTH and a columns of
	 * DEFAULT_WIDTH
	 *
	 * @param value The string to be input
	 */
    public StringInput(String value)
    {
        this(value, DEFAULT_LENGTH, DEFAULT_WIDTH);
    }

	/**
	 * Creates an empty StringInput with a maxlength of DEFAULT_LENGTH and a
	 * columns of DEFAULT_WIDTH
	 *
	 */
    public StringInput()
    {
        this(DEFAULT_VALUE, DEFAULT_LENGTH, DEFAULT_WIDTH);
    }

	/**
	 * Should be overriden by implementors of StringInput.  This should be a
	 * noop if the derived class does not have an invalid value represented
	 * by a SpecialValue
	 */
    public boolean ignoreValue()
	{
    	return this.ignoreValue;
	}

	/**
	 * Checks to see if the current value is valid.  This default implementation
	 * checks that the string length does not exceed the max length.  Override
	 * if this check changes
	 *
	 * @return  True if the string is valid
	 */
    public boolean isValidValue()
	{
	if (this.hasErrorValue)
	    {
	    return false;
	    }
    	return isValidValue(getText());	
	}

    protected boolean isValidValue(String newValue)
    {
        return (newValue.length() <= maxlength);
    }

    protected boolean isValidValue(char newValue)
    {
        return true;
    }

    /**
     * Length after the typed char replaces the selection, e.g. 10 chars with 3 selected gives
     * 10-3+1 = 8.
     */
    protected boolean isValidValue(int keychar)
    {
        int start = getSelectionStart();
        int end   = getSelectionEnd();

	// Assumes each keystroke adds exactly one char; pasted text is not counted.
	int newlength = getText().length() - (end - start) + 1;

        if (newlength > maxlength)
            return false;
        else
            return true;
    }

    protected boolean isValidValue(Event evt)
    {
        return true;
    }

	/**
	 * Returns the actual string value in the field, as a string object
	 */
	public String stringValue()
	{
		return getText();
	}

    /** Return value as a string */
    public Object getValue()
    {
        // Always a String, even when the field shows a SpecialValue's text.
        return new String(stringValue());
    }
 
    /** Return value as a string */
    public String toString()
    {
        return getValue().toString();
    }

	/**
	 * Updates the field with the new value.  Accepts String, OctetString and
	 * SpecialValue objects.  Silently does nothing if another type of object
	 * is given as an argument.  This can be checked through a call to
	 * isValidValue()
	 *
	 * @param newValue Either a String, OctetString, or SpecialValue object
	 */
    public void setValue(Object newValue)
    {
	if (newValue instanceof String)
	    {
	    setText((String)newValue);
	    this.ignoreValue = false;
	    this.hasErrorValue = false;
	    }
	else if (newValue instanceof OctetString)
	    {
	    setText(((OctetString)newValue).toDisplayString());
	    this.ignoreValue = false;
	    this.hasErrorValue = false;
	    }
				 
	else if (newValue instanceof SpecialValue)
	    {
	    // The error text stays in the field, and isValidValue reports false until a normal value
	    // or a keystroke clears the flag.
	    setText(newValue.toString());

	    if (newValue instanceof NotSupported)
		ignoreValue = true;
	    else
		ignoreValue = false;
	    hasErrorValue = true;
	    }
	// otherwise the value is ignored
    }

	/**
	 * Sets the value with a simple string object
	 */
	public void setValue(String newValue)
	{
	setText(newValue);
	this.ignoreValue = false;
	this.hasErrorValue = false;
	}

	/**
	 * Sets a new max length.  Note that this does *not* alter the size
	 * of the underlying TextField to reflect this change in length.
	 *
	 * @param newLength The new maximum length of the field
	 */
    public void setMaxLength(int newLength)
	{
    	this.maxlength = newLength;
	}


	//===================================
	// End of StringInput methods
	//===================================


	//==================
	// KeyListener methods
	//==================


	/** [KeyListener] Interface method -- called every time a character is
	 * typed in the input field.  Overridden here to insure the string
	 * is a valid string.
	 *
	 * @param ke The keyboard event
	 */
    public void keyTyped(KeyEvent ke)
    {
        char c = ke.getKeyChar();
        // Control chars such as backspace skip the checks and are never consumed.
        if (c >= ' ')
        {
            if (!isValidValue(c) || !isValidValue((int)c))
            {
                ke.consume();
            }
        }

	// Any keystroke, even a rejected one, clears the error state, so the user can overwrite
	// special text.
	this.ignoreValue = false;
	this.hasErrorValue = false;
    }

    public void keyPressed(KeyEvent ke)
    {
    }

    public void keyReleased(KeyEvent ke)
    {
    }

	//======================
	// End of KeyListener Methods
	//======================


    //===============
    // Member fields
    //===============
    protected int maxlength = Integer.MAX_VALUE;

	//======================
	// FocusListener Methods
	//======================

	/** [FocusListener] Interface method */
    public void focusGained(FocusEvent event)
    {}

	/** 
     * [FocusListener] Interface method. Checks the string to see if it is 
	 * valid when the focus is changed.
	 */
    public void focusLost(FocusEvent event)
    {
        // Replaces overlong or flagged text with a localized message, so a SpecialValue's text is
        // overwritten when focus leaves.
        if (!isValidValue()) {
			setText(euiError("valueOutOfRange"));
			hasErrorValue = true; // the message is no value
        }
    }

    protected static String euiError(String key) {
       try {
          if (myResources == null)
             myResources = ResourceBundle.getBundle("ibm.nways.jdm.eui.EuiErrorResources");
          // getBundle throws rather than returning null, so a missing bundle is handled by the
          // catch, which returns the key itself.
          if (myResources == null)
             return key;
          return myResources.getString(key);
        }
        catch (Exception e) {
          return key;
        }
    }


	//=========================
	// End of FocusListener Methods
	//=========================

}
