package ibm.nways.jdm.mib;

/**
 * BITS / BIT STRING type; getTypeEnum returns BITSTRING and the named bits are held in
 * allowedValues (label to bit number).
 */
public class MibBitString extends MibType
{
    public MibBitString()
    {
    }

    public MibBitString(MibModule containingModule)
    {
        super(containingModule);
    }

    /**
     * Does not use the module, which is null on a remote client.
     */
    public String toString()
    {
        return allowedValues != null ? "BitString" + allowedValues : "BitString";
    }

    public MibType getActualType()
    {
        // Already a base type, so its actual type is itself.
        return this;
    }

    public int getTypeEnum()
    {
        return BITSTRING;
    }

}
