/*
 * Models the NSAP address MIB type as a leaf type that resolves to itself, reports NSAPADDRESS and
 * prints as "NSAPAddress". Serialization is left to MibType, and any failure is logged before it
 * is rethrown.
 */
package ibm.nways.jdm.mib;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.log4j.Category;

public class MibNsapAddress extends MibType 
{
    private static final long serialVersionUID = 4959782969293780936L;

    static final Category log =
        Category.getInstance(MibNsapAddress.class.getName());
    public MibNsapAddress()
    {
      super();
    }
    /**
     * This type can only be built with or without a module, because there is no constructor that
     * takes a name.
     */
    public MibNsapAddress(MibModule mibRef)
    {
        super(mibRef);
    }

    public String toString()
    {
        return new String("NSAPAddress");
    }

    /**
     * Returns itself, because this type is already its own underlying type.
     */
    public MibType getActualType()
    {
        return this;
    }

    public int getTypeEnum()
    {
        return NSAPADDRESS;
    }

    /**
     * Any failure while reading is logged and passed on to the caller.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        try
        {
            super.readExternal(in);
        }
        catch(Throwable t)
        {
            log.error("Caught exception deserializing:" + t, t);
            // Rethrowing the same t keeps the original exception and its stack trace for the
            // caller.
            throw t;
        }
    }
    public void writeExternal(ObjectOutput out) throws IOException
    {
        try
        {
            super.writeExternal(out);
        }
        catch(Exception e)
        {
            log.error("Caught exception serializing:" + e, e);
            throw e;
        }
    }
}
