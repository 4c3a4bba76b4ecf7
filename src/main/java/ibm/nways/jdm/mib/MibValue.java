package ibm.nways.jdm.mib;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

import org.apache.log4j.Category;

/**
 * Base of the MIB value classes. Only the name is held here; each subclass keeps its value in its
 * own form (String, long or byte[]), so there is no common getValue.
 */
public abstract class MibValue implements Serializable, Externalizable
{
    static final Category log = Category.getInstance(MibValue.class.getName());

    public String name;

    public MibValue()
    {
    }

    /**
     * This is used to implement the Externalizable interface
     **/
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        try
        {
            // A subclass that adds its value must call this first, and write in the same order in
            // writeExternal.
            name = (String) in.readObject();
        }
        catch (Throwable t)
        {
            // Cleared so a failed read leaves no stale name.
            name = null;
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
            out.writeObject(name);
        }
        catch (IOException t)
        {
            log.error("Caught exception serializing:" + t, t);
            throw t;
        }
    }
}
