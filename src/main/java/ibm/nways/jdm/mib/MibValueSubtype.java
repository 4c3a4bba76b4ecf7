package ibm.nways.jdm.mib;

import ibm.nways.jdm.common.OrderedHashtable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.Enumeration;

import org.apache.log4j.Category;

/**
 * The named values of an enumerated INTEGER or the named bits of BITS, kept in declaration order.
 */
public class MibValueSubtype implements MibSubtype, Serializable, Externalizable
{
    static final Category log = Category.getInstance(MibValueSubtype.class.getName());

    /**
     * Keyed by the label. OrderedHashtable keeps the labels in the order they were declared.
     */
    private OrderedHashtable values = new OrderedHashtable();

    public MibValueSubtype()
    {
    }

    public void addValue(String name, Object value)
    {
        // The key is the label, so a label declared twice keeps only one value.
        values.put(name, value);
    }

    /**
     * Returns null for an unknown name.
     */
    public Object getValue(String name)
    {
        return values.get(name);
    }

    public boolean isValue(String name)
    {
        return values.containsKey(name);
    }

    public int size()
    {
        return values.size();
    }

    /**
     * Lists the values as "{up(1),down(2)}".
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer("{");
        for (Enumeration e = values.keys(); e.hasMoreElements();)
        {
            Object name = e.nextElement();
            buffer.append(name).append("(").append(values.get(name)).append(")");
            if (e.hasMoreElements())
            {
                buffer.append(",");
            }
        }
        return buffer.append("}").toString();
    }

    /**
     * This is used to implement the Externalizable interface
     **/
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        try
        {
            // The stored object must be an OrderedHashtable; any other object fails the cast, and
            // values is reset to empty.
            values = (OrderedHashtable) in.readObject();
        }
        catch (Throwable t)
        {
            // Reset to an empty table rather than null, so size, getValue and toString still work
            // after a failed read.
            values = new OrderedHashtable();
            log.error("Caught exception deserializing:" + t, t);
            throw t;
        }
    }

    /**
     * This is used to implement the Externalizable interface
     **/
    public void writeExternal(ObjectOutput out) throws IOException
    {
        try
        {
            // The whole table is written as one object, which is what readExternal reads back.
            out.writeObject(values);
        }
        catch (Exception t)
        {
            log.error("Caught exception serializing:" + t, t);
            // Rethrowing t compiles because the try block throws only IOException or unchecked
            // exceptions.
            throw t;
        }
    }
}
