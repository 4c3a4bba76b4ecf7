package ibm.nways.jdm.mib;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.log4j.Category;

/**
 * Leaf MIB type for NetworkAddress; it is its own actual type and reports type code 6.
 */
public class MibNetworkAddress extends MibType 
{
    /**
     * The logger name comes from the class loaded by name on first use.
     */
    static final Category log =
        Category.getInstance((MibNetworkAddress.mibNetworkAddressClass == null
                             ? MibNetworkAddress.mibNetworkAddressClass =
                               loadClass("ibm.nways.jdm.mib.MibNetworkAddress")
                             : MibNetworkAddress.mibNetworkAddressClass)
                             .getName());
    static Class mibNetworkAddressClass;
    public MibNetworkAddress()
    {
      super();
    }
    public MibNetworkAddress(MibModule mibRef)
    {
        super(mibRef);
    }

    public String toString()
    {
        return new String("NetworkAddress");
    }

    public MibType getActualType()
    {
        return this;
    }

    public int getTypeEnum()
    {
        return NETWORKADDRESS;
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
    /**
     * Turns a missing class into an Error for the static initializer.
     */
    static Class loadClass(String class_name)
    {
        try
        {
            return Class.forName(class_name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
