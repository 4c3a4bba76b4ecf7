package ibm.nways.jdm.eui;

import ibm.nways.jdm.common.OctetString;

import java.util.ResourceBundle;

/**
 * Read-only form of BitStringInput: shows the names of the set bits, separated by commas. Bit 0 is
 * the most significant bit of the first octet, as in BitStringInput.
 */
public class BitStringInputRO extends StringInputRO implements JDMChoice
{
    /**
     * Set only by initJDMChoices; until it runs, setValue with an OctetString fails on this null.
     */
    private String[] namedBits = null;
    private int[] namedBitPositions = null;
    private OctetString bits = null;

    public void initJDMChoices(String[] names, int[] positions, ResourceBundle rb)
    {
        // A null bundle shows the names themselves.
        namedBits = (rb == null) ? names : SingleChoiceInput.translateSymbolicValues(names, rb);
        namedBitPositions = positions;
    }

    /** Returns the last OctetString set, null before the first. */
    public Object getValue()
    {
        return bits;
    }

    public void setValue(Object o)
    {
        if (!(o instanceof OctetString)) {
            // SpecialValue and others are shown as StringInputRO shows them
            super.setValue(o);
            return;
        }
        // Only an OctetString replaces bits, so getValue keeps the last OctetString after another
        // value is shown.
        bits = (OctetString) o;
        StringBuffer s = new StringBuffer();
        // namedBits and namedBitPositions are parallel: the name at i labels the bit at
        // positions[i].
        for (int i = 0; i < namedBits.length; i++) {
            int p = namedBitPositions[i];
            // A bit past the end of the value counts as clear. Example: position 10 tests octet 1
            // with mask 0x80 >> 2 = 0x20.
            if (p / 8 < bits.value.length && (bits.value[p / 8] & (0x80 >> (p % 8))) != 0)
                s.append(s.length() > 0 ? ", " : "").append(namedBits[i]);
        }
        setText(s.toString());
    }
}
