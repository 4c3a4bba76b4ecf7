package ibm.nways.jdm.mib;

import ibm.nways.jdm.common.OrderedHashtable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

import org.apache.log4j.Category;

/**
 *
 * Represents a SEQUENCE type in a MIB
 *
 */
public class MibSequence extends MibType {

    private static final long serialVersionUID = -8808222756599752954L;

    /** Log4j category */
    static final Category log = Category.getInstance(MibSequence.class.getName());

	/**
	 * Keyed by component name. OrderedHashtable is used so that toString and getComponents list
	 * the components in the order they were added.
	 */
	public OrderedHashtable components=new OrderedHashtable();

    /** Creates a new instance of MibSequence */
    public MibSequence() {
    }

    /** Creates a new instance of MibSequence */
    public MibSequence(MibModule parentModule) {
        super(parentModule);
    }

    /** Returns a description of this sequence listing its component names */
    public String toString() {

        StringBuffer componentString = new StringBuffer("Sequence(");

        boolean firstKey = true;
        for (Enumeration e = components.keys(); e.hasMoreElements();) {
            String key = (String)e.nextElement();

            if (!firstKey) {
                componentString.append(",");
            }
            componentString.append(key);
            firstKey = false;
        }
        componentString.append(")");
        return componentString.toString();
    }

    /** Returns the component names of this sequence */
      public Enumeration getComponents() {
          return components.keys();
    }

    /**
     * Returns the number of components in this MibSequence
     * @return int
     */
    public int size() {
        return components.size();
    }

    /**
     * Adds a component to the components Hashtable for this MibSequence
     * @param compName String
     * @param compType MibType
     */
    public void addComponent(String compName, MibType compType) {
     components.put(compName, compType);
    }

    /**
     * Returns the actual primitive type of this MibType, in this case the
     * MibSequence instance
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
        // 11 is this type's ordinal; MibSequenceOf uses 12, so each subclass needs its own value.
        return SEQUENCE;
    }

    /**
     * The superclass state is read first to mirror writeExternal. On failure, components is set to
     * null and the error is logged and passed on to the caller.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        try {
            super.readExternal(in);
            components = (OrderedHashtable)in.readObject();
        }
        catch (Throwable t) {
            log.error("Caught exception deserializing:"+t,t);
            components = null;
            throw t;
        }
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        try {
            super.writeExternal(out);
            out.writeObject(components);
        }
        catch (Exception t) {
            log.error("Caught exception serializing:"+t,t);
            throw t;
        }
    }

}
