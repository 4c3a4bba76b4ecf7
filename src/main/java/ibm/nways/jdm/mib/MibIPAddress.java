/*
 * Models the IP address MIB type as a leaf type: it resolves to itself, reports the IPADDRESS code
 * and prints as "IPAddress". Serialization is left to MibType, and any failure is logged before it
 * is passed on.
 */
package ibm.nways.jdm.mib;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.log4j.Category;

public class MibIPAddress extends MibType 
{
    private static final long serialVersionUID = -3508225472059039261L;

    static final Category log =
        Category.getInstance(MibIPAddress.class.getName());
    // ---------------------------------------------------------------------
    // Empty constructor
    // ---------------------------------------------------------------------
    public MibIPAddress()
    {
        super();
    }

    // ---------------------------------------------------------------------
    // Constructor
    //
    // @param MibModule the mib module instance
    // ---------------------------------------------------------------------
    public MibIPAddress(MibModule mibRef)
    {
        super(mibRef);
    }

    public MibIPAddress(MibModule mibRef, String name)
    {
        super(mibRef, name);
    }

    /**
     * This is the text that MibModule.dumpTypes and dumpObjType print for this type.
     */
    public String toString()
    {
        return new String("IPAddress");
    }

    /**
     * Returns itself, so the alias resolution in MibModule.getActualObjectType and postprocess
     * ends here.
     */
    public MibType getActualType()
    {
        return this;
    }

    /**
     * MibModule.genSummary writes this code into the type field of each object line.
     */
    public int getTypeEnum()
    {
        return IPADDRESS;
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
            // t is never reassigned, so Java rethrows it with only the checked types that
            // super.readExternal can throw, and the throws clause still holds.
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
