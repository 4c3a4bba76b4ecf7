/*
 * Trap definition held in public fields and serialized by hand: writeExternal writes name,
 * enterpriseName, enterpriseOid, specificTrap as an int, variableList and description, and
 * readExternal reads them back in that same order. The stream holds no field names, so both
 * methods must keep this order together.
 */
package ibm.nways.jdm.mib;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * A TRAP-TYPE definition. The parser fills variableList with the names of the VARIABLES; the
 * module's postprocess replaces each name of a known object by its MibObject and sets
 * enterpriseOid from enterpriseName.
 */
public class MibTrap implements Serializable, Externalizable
{
    static final Category log = Category.getInstance(MibTrap.class.getName());

    public String name;
    public String enterpriseName;
    public String enterpriseOid;
    public int specificTrap;
    /**
     * Starts empty rather than null, so toString works on a trap with no VARIABLES.
     */
    public Vector variableList = new Vector();
    public String description;

    public MibTrap()
    {
    }

    public String getEnterpriseName()
    {
        return enterpriseName;
    }

    public void setEnterpriseOid(String enterpriseOid)
    {
        this.enterpriseOid = enterpriseOid;
    }

    public Vector getVariableList()
    {
        return variableList;
    }

    public void setVariableList(Vector variableList)
    {
        // Keeps the caller's Vector itself, so the caller's later changes show here.
        this.variableList = variableList;
    }

    /**
     * Gives "name(enterprise.specificTrap):vars=[a,b]", the enterprise as OID once it is linked.
     */
    public String toString()
    {
        StringBuffer s = new StringBuffer();
        s.append(name).append("(");
        // enterpriseOid is null until linked, so the enterprise name is shown until then.
        s.append(enterpriseOid != null ? enterpriseOid : enterpriseName);
        s.append(".").append(specificTrap).append("):vars=[");
        for (int i = 0; i < variableList.size(); i++)
        {
            Object item = variableList.elementAt(i);
            if (i > 0)
            {
                s.append(",");
            }
            // Linked entries print by their name, unresolved ones as the string held, e.g. a
            // MibObject ifIndex followed by the name "x" gives "vars=[ifIndex,x]".
            s.append(item instanceof MibObject ? ((MibObject) item).name : item);
        }
        return s.append("]").toString();
    }

    /**
     * This is used to implement the Externalizable interface
     **/
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        try
        {
            name = (String) in.readObject();
            enterpriseName = (String) in.readObject();
            enterpriseOid = (String) in.readObject();
            specificTrap = in.readInt();
            variableList = (Vector) in.readObject();
            description = (String) in.readObject();
        }
        catch (Throwable t)
        {
            name = null;
            enterpriseName = null;
            enterpriseOid = null;
            // A failed read leaves an empty trap, -1 for specificTrap and an empty, non-null
            // variableList, before the error is logged and rethrown.
            specificTrap = -1;
            variableList = new Vector();
            description = null;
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
            out.writeObject(enterpriseName);
            out.writeObject(enterpriseOid);
            out.writeInt(specificTrap);
            out.writeObject(variableList);
            out.writeObject(description);
        }
        catch (IOException t)
        {
            // Only IOException is caught; it is logged and rethrown unchanged.
            log.error("Caught exception serializing:" + t, t);
            throw t;
        }
    }
}
