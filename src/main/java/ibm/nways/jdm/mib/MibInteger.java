package ibm.nways.jdm.mib;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.log4j.Category;

/**
 * MIB INTEGER type; named numbers make it Enumerated or Boolean, otherwise it is a plain ranged
 * Integer.
 */
public class MibInteger extends MibType 
{
    private static final long serialVersionUID = 6159082432193744295L;

    static final Category log =
        Category.getInstance(MibInteger.class.getName());
    // ---------------------------------------------------------------------
    // Empty constructor
    // ---------------------------------------------------------------------
    public MibInteger()
    {
        super();
    }

    // ---------------------------------------------------------------------
    // Constructor
    //
    // @param MibModule the mib module instance
    // ---------------------------------------------------------------------
    public MibInteger(MibModule mibRef)
    {
        super(mibRef);
    }

    public MibInteger(MibModule mibRef, String name)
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
    public MibInteger(MibModule mibRef, String name, MibRangeSubtype range)
    {
        super(mibRef, name);
        // The range is attached after the base constructor so the type is fully set up first.
        this.addRangeSubtype(range);
    }
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();

        // Boolean is tested before Enumerated because isEnumerated is true for any named list that
        // is not boolean.
        if (this.isBoolean())
        {
            buffer.append("Boolean");
        }
        else if (this.isEnumerated())
        {
            buffer.append("Enumerated");
            if (allowedValues != null)
            {
                buffer.append(allowedValues.toString());
            }
        }
        else
        {
            buffer.append("Integer");
            if (range != null)
            {
                buffer.append(range.toString());
            }
        }
        return buffer.toString();
    }

    // ---------------------------------------------------------------------
    // Routine to add a named number value to our list associated with this
    // type.
    //
    // @param String the name used to reference this value in the MIB
    // @param int the actual numeric value
    //
    // @return void
    // ---------------------------------------------------------------------
    public void addNamedNumber(String name, int value)
    {
        if (allowedValues == null)
        {
            allowedValues = new MibValueSubtype();
        }
        allowedValues.addValue(name, new Integer(value));
    }

    // ---------------------------------------------------------------------
    // Routine to get the named value type.
    //
    // @param String the name used to reference the value
    //
    // @return int
    // ---------------------------------------------------------------------
    public int getNamedNumber(String name)
    {
        // Return object does not allow us to distinquish between inability
        // to find said value and the actual value being valid. We will
        // assume that the caller knows a priori whether the value exists.

        return ((Integer) allowedValues.getValue(name)).intValue();
    }

    // ---------------------------------------------------------------------
    // Routine used to check if a named value is a valid (and defined)
    // value for this type (there is no check on ranges possibilities)
    //
    // @param String the named value
    //
    // @return boolean
    // ---------------------------------------------------------------------
    public boolean isAllowedValue(String name)
    {
        // With no named numbers every name passes, since a plain integer has no enumeration to
        // check against.
        if(allowedValues == null)
        {
            return true;
        }
        return allowedValues.isValue(name);
    }

    // ---------------------------------------------------------------------
    // A boolean value can be defined in two ways:
    //
    //   1. true(1), false(2)
    //   2. yes(1), no(2)
    //
    // The definition of a boolean must be two items. The important thing
    // is the integer values associated with each enumerated value!
    //
    // @return boolean
    // ---------------------------------------------------------------------
    public boolean isBoolean()
    {
        boolean isBoolean = false;

        // Either pair qualifies on its own; the yes/no check may also set the flag after the
        // true/false check.
        if(allowedValues != null && allowedValues.size() == 2)
        {
            // Check if a "true/false" boolean

            if(allowedValues.isValue("true") && allowedValues.isValue("false"))
            {
                Integer trueValue =
                    (Integer) allowedValues.getValue("true");
                Integer falseValue =
                    (Integer) allowedValues.getValue("false");

                if(trueValue.intValue() == 1
                   && falseValue.intValue() == 2)
                {
                    isBoolean = true;
                }
            }

            // Check if a "Yes/No" boolean

            if(allowedValues.isValue("yes") && allowedValues.isValue("no"))
            {
                Integer trueValue = (Integer) allowedValues.getValue("yes");
                Integer falseValue = (Integer) allowedValues.getValue("no");

                if(trueValue.intValue() == 1 && falseValue.intValue() == 2)
                {
                    isBoolean = true;
                }
            }
        }
        return isBoolean;
    }

    // ---------------------------------------------------------------------
    // An enumerated declaration is always in addition to the range info.
    //
    // @return boolean
    // ---------------------------------------------------------------------
    public boolean isEnumerated()
    {
        if(allowedValues != null && isBoolean() == false)
        {
            return true;
        }
        return false;
    }

    public MibType getActualType()
    {
        return this;
    }

    public int getTypeEnum()
    {
        return INTEGER;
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
