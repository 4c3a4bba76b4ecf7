package ibm.nways.jdm.mib;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.log4j.Category;

/**
 * This class represents the MibLongCounter type.
 */

public class MibLongCounter extends MibType 
{
    /**
     * The logger is named after MibCounter, not after MibLongCounter, so its output is logged
     * under that name.
     */
    private static final long serialVersionUID = -2205567953581454957L;

    static final Category log =
        Category.getInstance(MibCounter.class.getName());
    // ---------------------------------------------------------------------
    // Empty constructor
    // ---------------------------------------------------------------------
    public MibLongCounter()
    {
        super();
    }

    // ---------------------------------------------------------------------
    // Constructor
    //
    // @param MibModule the mib module instance
    // ---------------------------------------------------------------------
    public MibLongCounter(MibModule mibRef)
    {
        super(mibRef);
    }

    public MibLongCounter(MibModule mibRef, String name)
    {
        super(mibRef, name);
    }

    // ---------------------------------------------------------------------
    // Constructor
    //
    // @param MibModule the mib module instance
    // @param String the name
    // @param MibRangeSubtype the range values
    // ---------------------------------------------------------------------
    public MibLongCounter(MibModule mibRef, String name, MibRangeSubtype range)
    {
        // The range is attached after the base constructor so the type is fully set up first.
        super(mibRef, name);
        this.addRangeSubtype(range);
    }

    public String toString()
    {
        return new String("Long Counter");
    }

    public MibType getActualType()
    {
        return this;
    }

    public int getTypeEnum()
    {
        // Type code 15 is the value written into the summary type field for long counters.
        return COUNTER64;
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
}
