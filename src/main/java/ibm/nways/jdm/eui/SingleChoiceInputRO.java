/*
 * Shows one enumeration value as read-only label text, keeping the same text-to-code and
 * code-to-text tables as the combo box but no item list. setValue turns an integer or Counter into
 * its text through int2sym, or into its decimal digits when the code is unknown. A SpecialValue is
 * handed to StringInputRO, which raises the error flags. getValue maps the shown text back through
 * sym2int, so only texts from the table come back as Integer. The tables stay null until
 * initJDMChoices runs, and both getValue and numeric setValue read them.
 */
package ibm.nways.jdm.eui;

import ibm.nways.jdm.common.Counter;
import ibm.nways.jdm.common.SpecialValue;

import java.util.Hashtable;
import java.util.ResourceBundle;

public class SingleChoiceInputRO extends StringInputRO implements JDMInput, JDMChoice
{

    protected Hashtable sym2int = null;
    protected Hashtable int2sym = null;

    public SingleChoiceInputRO ()
    {
        super();
		hasErrorValue = false;
		ignoreValue = false;
    }

	/**
	 * Creates a read-only SingleChoiceInput whose choices are translated through the given bundle
	 */
    public SingleChoiceInputRO(String[] res_constants, int[] int_constants, ResourceBundle resourceBundle)
    {
        super();

		initJDMChoices( res_constants, int_constants, resourceBundle );

		hasErrorValue = false;
		ignoreValue = false;
    }

    //===================
    // JDMChoice Methods
    //-------------------
    public void initJDMChoices(String[] res_constants, int[] int_constants, ResourceBundle resourceBundle)
    {
        String symbolicText = null;
        Integer intValue = null;
    
        // put the mapping of "symbol" strings and their associated SNMP
        // enumeration values in the sym2int Hashtable and the reverse mapping
        // in the int2sym Hashtable
        sym2int = new Hashtable();
        int2sym = new Hashtable();
        for (int i=0; i < res_constants.length; i++)
        {
            intValue = new Integer(int_constants[i]);
            try
                {
					symbolicText = resourceBundle.getString(res_constants[i]);
                }
            catch (java.lang.NullPointerException e)
                {
                    symbolicText = res_constants[i];
                }
            catch (java.util.MissingResourceException r)
                {
                    // Every missing key shares this text, so sym2int keeps only the last such
                    // code.
                    symbolicText = "error - bad translation";
                }
            sym2int.put(symbolicText, intValue);
            int2sym.put(intValue, symbolicText);
        }
    }

    public static String[] translateSymbolicValues(String[] resourceConstants, ResourceBundle resourceBundle)
    {
        String[] result = null;

        if ((resourceConstants != null) && (resourceBundle != null))
        {
            int size = resourceConstants.length;
            result = new String[size];

            for (int i=0; i < size; i++)
            {
                try
                {
                    result[i] = new String(resourceBundle.getString(resourceConstants[i]));
                }
                catch (java.lang.NullPointerException e)
                {
                    result[i] = resourceConstants[i];
                }
                catch (Exception f)
                {
                    result[i] = "unknown";
                }
            }
            return result;
        }
        else
            return result;
    }

    //=======================
    // End of JDMChoice Methods
    //-----------------------

    //=================================================================
    // Overriding StringInputRO Methods: getValue, toString, setValue
    //-----------------------------------------------------------------

    public Object getValue()
    {
	Object result = null;

        // Get string value from parent object
        String strVal = (String) super.getValue();
        // If string value is in mapping table, set value to be
        // integer from backing table and return value
        if (sym2int.containsKey(strVal)) {
            result = sym2int.get(strVal);
            }
        else
            result = strVal;

	System.out.println("Returning value from SingleChoiceInput: " + result.toString() );
	return result;
    }

    public String getSymbolicValue()
    {
    	// Returns the shown text itself, whereas toString gives the code for a known text.
    	return super.toString();
    }

    public String toString()
    {
	// Returns value as object toString
	return getValue().toString();
    }

    public void setValue(Object newValue)
    {
        if ((newValue instanceof Integer) || (newValue instanceof Counter))
	    {
            Integer i = null;
            if (newValue instanceof Integer)
                i = (Integer)newValue;
            else
                i = new Integer((int)((Counter)newValue).getValue());

            if (int2sym.containsKey(i)) {
                // Goes through StringInputRO.setValue(String), whose setText clears both error
                // flags.
                super.setValue((String) int2sym.get(i));
		}
            else {
                // New value, not in list
                super.setValue(i.toString());
            }
	}

        // Strings and OctetStrings reach neither branch and leave the label unchanged, unlike in
        // StringInputRO.
        if (newValue instanceof SpecialValue)
	    super.setValue(newValue);
    }

    public void setValue(String newValue)
    {
		// Symbol texts fail to parse, so a name such as a translated label shows the text for code
		// 0; symbol texts are set through setSymbolicValue instead.
		try
		{
            setValue(new Integer(newValue));
		}
		catch (Exception e)
		{
			setValue(new Integer(0));
		}
    }

    public void setSymbolicValue(String newValue)
    {
        // The text is shown as given and is not checked against the tables.
        super.setValue(newValue);
    }

    //=============================================
    // End of Overriding StringInputRO Methods
    //---------------------------------------------

    //===================
    // JDMInput Methods
    //-------------------

    public boolean isValidValue()
    {
        // Only the error flag is checked; unlike the combo box, any shown text counts as valid.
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
