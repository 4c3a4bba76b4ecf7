package ibm.nways.jdm.mib;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

import org.apache.log4j.Category;

/**
 * One symbol of an IMPORTS clause. A module stores it under its importName; an upper case first
 * letter means a type, a lower case one a value.
 */
public class MibImport implements Serializable, Externalizable
{
    static final Category log = Category.getInstance(MibImport.class.getName());

    public String importName;
    public String sourceModuleName;

    /**
     * Externalizable needs this public no-arg constructor to rebuild the object.
     */
    public MibImport()
    {
    }

    public MibImport(String importName, String sourceModuleName)
    {
        this.importName = importName;
        this.sourceModuleName = sourceModuleName;
    }

    public String toString()
    {
        return importName + " FROM " + sourceModuleName;
    }

    /**
     * This is used to implement the Externalizable interface
     **/
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        try
        {
            importName = (String) in.readObject();
            sourceModuleName = (String) in.readObject();
        }
        catch (Throwable t)
        {
            importName = null;
            sourceModuleName = null;
            log.error("Caught exception deserializing:" + t, t);
            // Fields are cleared first, so a failed read leaves no half-read pair. Rethrowing t
            // compiles because the try block throws only IOException, ClassNotFoundException or
            // unchecked exceptions.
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
            // Written in the order readExternal reads them; change both together.
            out.writeObject(importName);
            out.writeObject(sourceModuleName);
        }
        catch (IOException t)
        {
            log.error("Caught exception serializing:" + t, t);
            throw t;
        }
    }
}
