/*
 * A combo box for picking one enumeration value, whose items are display texts tied to integer
 * codes. sym2int maps a text to its code and int2sym does the reverse. The table constructors or
 * initJDMChoices fill both maps and add the texts as items, while a box without a table keeps
 * sym2int null and uses the selected index as its value. setValue selects the text for an integer
 * or Counter, adds a text for an unseen code, or replaces all items with a SpecialValue's text and
 * raises the error flags. getValue and isValidValue read the selection back through sym2int.
 */
package ibm.nways.jdm.eui;

import ibm.nways.jdm.common.Counter;
import ibm.nways.jdm.common.NotSupported;
import ibm.nways.jdm.common.OrderedHashtable;
import ibm.nways.jdm.common.SpecialValue;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class SingleChoiceInput extends JComboBox implements JDMInput, JDMChoice
{
    /**
     * Maps display text to code; null means the box has no table, so its values are item indexes.
     */
    protected OrderedHashtable sym2int = null;
    protected Hashtable int2sym = null;
    /**
     * Set while the items hold only a SpecialValue's text; the next numeric setValue rebuilds the
     * items from sym2int.
     */
    protected boolean hasErrorValue = false;
    protected boolean ignoreValue = false;

    /**
     * No tables are built, so getValue returns the selected index, e.g. 1 for the second string.
     */
    public SingleChoiceInput(String [] constraint) {
		System.out.println("Warning: Using deprecated constructor in SingleChoiceInput");
		for (int i=0; i < constraint.length; i++) {
            addItem(constraint[i]);
            }
        }

    public SingleChoiceInput(Hashtable h) {
		// sym2int comes first because the loop below takes both the items and the reverse entries
		// from it; a null table gives empty maps and no items.
		putInOrderedHashtable( h );
        this.int2sym = new Hashtable();

        Enumeration e = this.sym2int.keys();
		for (int i=0; i < this.sym2int.size(); i++) {
            String s = (String) e.nextElement();
            Integer ival = (Integer) this.sym2int.get(s);
            addItem(s.toString());
            this.int2sym.put(ival, s);
            }
        }

    public SingleChoiceInput(Hashtable sym2int, Hashtable int2sym) {
		this.putInOrderedHashtable( sym2int );
        // Kept as given rather than derived from sym2int, so setValue selects whatever text this
        // table holds for a code.
        this.int2sym = int2sym;

        Enumeration e = this.sym2int.keys();
        for (int i=0; i < this.sym2int.size(); i++) {
            addItem(((String) e.nextElement()).toString());
            }
        }

    public SingleChoiceInput() {
        super();
        }

	/**
	 * Creates a SingleChoiceInput whose choices are translated through the given bundle
	 */
    public SingleChoiceInput(String[] res_constants, int[] int_constants, ResourceBundle resourceBundle)
    {
		initJDMChoices( res_constants, int_constants, resourceBundle );
    }

    //===================
    // JDMChoice Methods
    //-------------------
    public void initJDMChoices(String[] res_constants, int[] int_constants, ResourceBundle resourceBundle)
    {
        // res_constants[i] pairs with int_constants[i], so int_constants needs at least as many
        // entries; both maps are replaced, but existing items stay and the new texts are appended.
        String symbolicText = null;
        Integer intValue = null;
    
        // put the mapping of "symbol" strings and their associated SNMP
        // enumeration values in the sym2int Hashtable and the reverse mapping
        // in the int2sym Hashtable
        sym2int = new OrderedHashtable();
        int2sym = new Hashtable();
        for (int i=0; i < res_constants.length; i++)
        {
            intValue = new Integer(int_constants[i]);
            try
            {
                symbolicText = resourceBundle.getString(res_constants[i]);
            }
            catch (java.util.MissingResourceException r)
            {
                // Every missing key gets this same text, so with two missing keys sym2int keeps
                // only the later code, while both codes map to the text and the text is added
                // twice as an item.
                symbolicText = "error - bad translation";
            }
            catch (java.lang.NullPointerException e)
            {
                symbolicText = res_constants[i];
            }
            sym2int.put(symbolicText, intValue);
            int2sym.put(intValue, symbolicText);
            this.addItem(symbolicText);
        }
    }

	/**
	 * Always installs a new table, so a null argument leaves sym2int empty rather than null, and
	 * the box then takes the symbolic path in getValue.
	 */
	protected void putInOrderedHashtable( Hashtable sym2int )
	{
        this.sym2int = new OrderedHashtable();
        if (sym2int == null)
            return;

        // copy the given mapping into the ordered table
        Enumeration t = sym2int.keys();
        while(t.hasMoreElements()) {
            Object next = t.nextElement();
            this.sym2int.put(next, sym2int.get(next));
            }
			
	}

    /**
     * Returns null if either argument is null; otherwise one text per key, with the raw key on
     * NullPointerException and "unknown" on other failures, not the "error - bad translation" that
     * initJDMChoices uses.
     */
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

    public boolean isValidValue() {
        if (hasErrorValue)
            return false;
        // The selected text must be a key; codes that setValue added count as valid, since they
        // were put into sym2int.
        if (sym2int != null)
            return sym2int.containsKey(getSelectedItem());
        else
            return getSelectedIndex() >= 0;
        }

    public boolean ignoreValue() {
        return ignoreValue;
        }

    public Object getValue() {
        Object result = null;
        if (sym2int == null)
            result = new Integer(getSelectedIndex());
        else {
            // A text not in sym2int, such as a SpecialValue's text, is returned as the String
            // itself.
            String s = (String) getSelectedItem();
            if (sym2int.containsKey(s))
                result = sym2int.get(s);
            else
                // If s is not in the symbolic table, return
                // the string as value
                result = s;
            }
        return result;
    }

    public String getSymbolicValue()
    {
        return (String) getSelectedItem();
    }

    public String toString() {
        return (getValue()).toString();
        }

    public void setValue(Object newValue) {
        if ((newValue instanceof Integer) || (newValue instanceof Counter)) {
            // A SpecialValue replaced every item with its own text, so the symbolic choices are
            // rebuilt before selecting; a box without sym2int has none to rebuild.
            if (hasErrorValue)
                removeAllItems();
            if (hasErrorValue && sym2int != null) {
                Enumeration e = sym2int.keys();
                e = sym2int.keys();
                while (e.hasMoreElements()) {
                    addItem((String) e.nextElement());
                }
            }

            Integer i = null;
            if (newValue instanceof Integer)
                i = (Integer)newValue;
            else
                i = new Integer((int)((Counter)newValue).getValue());
            if (sym2int == null)
                try {
                    setSelectedIndex(i.intValue());
                    }
                catch (Exception e) {
                    setSelectedIndex(-1); // no such choice: nothing selected
                    }
            else if (int2sym.containsKey(i))
                setSelectedItem(int2sym.get(i));
            else {
                // New value, not in list
                String s = i.toString();
				// An unseen code, e.g. 7, becomes the item "7" in both maps, so getValue later
				// gives Integer 7 and isValidValue passes.
				int2sym.put(i, s);
				sym2int.put(s, i);

                addItem(s);
                setSelectedItem(s);
                }
            hasErrorValue = false;
            ignoreValue = false;
            }

        // Not an else: values of other types change nothing but still reach the layout calls
        // below.
        if (newValue instanceof SpecialValue) {
            SpecialValue v = (SpecialValue)newValue;

            removeAllItems();
            addItem(v.toString());
            setSelectedItem(v.toString());

            hasErrorValue = true;

            if (newValue instanceof NotSupported)
                ignoreValue = true;
            else
                ignoreValue = false;
            }

        invalidate();
        validate();
    }

    /**
     * Only decimal codes parse; a symbol text or null is treated as code 0.
     */
    public void setValue(String newValue) {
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
        // Unlike setValue, the items are not rebuilt after a SpecialValue, and a non-editable
        // JComboBox ignores a text that is not in its list, yet both flags are cleared anyway.
        setSelectedItem(newValue);
        hasErrorValue = false;
        ignoreValue = false;
    }

    //=======================
    // End of JDMInput Methods
    //-------------------------
}
