package ibm.nways.jdm.mib;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.log4j.Category;

/**
 * Represents a SEQUENCE OF type: it holds exactly one component name and type, not a list.
 */
public class MibSequenceOf extends MibType {

    private static final long serialVersionUID = 2557802790235264816L;

    /** Log4j category */
    static final Category log = Category.getInstance(MibSequenceOf.class.getName());

    private String componentName;
    private MibType componentType;

    /** Creates a new instance of MibSequenceOf */
    public MibSequenceOf() {
    }

    /**
     * Creates a new instance of MibSequenceOf
     * @param parentModule MibModule
     */
    public MibSequenceOf(MibModule parentModule) {
        super(parentModule);
    }

    /**
     * returns a description naming the MibType contained in this MibType
     * @return String
     */
    public String toString() {
        // Shows only the component name, for example "SequenceOf(ifEntry)", or "SequenceOf(null)"
        // before addComponent is called.
        return new String("SequenceOf("+componentName+")");
    }

    /**
     * Adds a component to this sequence.
     * @param componentName String
     * @param componentType MibType
     */
    public void addComponent(String componentName,
                             MibType componentType) {
        this.componentName=componentName;
        this.componentType=componentType;
    }

    /**
     * Returns the name of this MibSequenceOf's component
     * @return String
     */
    public String getComponentName() {
        return componentName;
    }

    /**
     * Returns the MibType of this MibSequenceOf's component
     * @return MibType
     */
    public MibType getComponentType() {
        return componentType;
    }

   /**
    * Returns the actual primitive type of this MibType, in this case the
    * MibSequenceOf instance
    * @return MibType
    */
	public MibType getActualType() {
        return this;
    }

    /**
     * Returns the ordinal representing this type
     * @return int
     */
    public int getTypeEnum() {
        return SEQUENCEOF;
    }

    /**
     * Reads the superclass state, then the name, then the type, in the same order writeExternal
     * writes them. On failure both fields become null and the error is logged and passed on.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        try {
            super.readExternal(in);
            componentName = (String)in.readObject();
            componentType = (MibType)in.readObject();
        }
        catch (Throwable t) {
            componentName = null;
            componentType = null;
            log.error("Caught exception deserializing:"+t,t);
            throw t;
        }
    }

    /**
     * Order must match readExternal: superclass state, then name, then type. Errors are logged
     * and passed on.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        try {
            super.writeExternal(out);
            out.writeObject(componentName);
            out.writeObject(componentType);
        }
        catch (Exception t) {
            log.error("Caught exception serializing:"+t,t);
            throw t;
        }
    }

}
