/*
 * Represents the MIB Counter syntax as a MibType that reports itself as its own actual type and
 * COUNTER as its type code. The constructors pass the containing module and name to MibType, and
 * the range form also attaches a range subtype. Externalization adds no fields of its own; it only
 * logs failures from the inherited read and write before passing them on.
 */
package ibm.nways.jdm.mib;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.log4j.Category;

/**
 * 
 * <p>
 * A MibCounter insert the layer of Mib Counter objects.
 */

public class MibCounter extends MibType
{

    private static final long serialVersionUID = -3338429401332547030L;

    static final Category log = Category.getInstance(MibCounter.class.getName());

/**
 * Constructs a MibCounter.
 * <p>
 */

    public MibCounter() {
        super();
    }

    public MibCounter(MibModule contModule) {
        super(contModule);
    }
    
    public MibCounter(MibModule contModule, String name) {
        super(contModule,name);
    }

    public MibCounter(MibModule contModule, String name, MibRangeSubtype rng) {
        super(contModule, name);
        this.addRangeSubtype(rng);
    }


/**
 * Returns a description of this MibCounter object.
 * @return a description of this object.
 */
    public String toString () {
    	return new String("Counter");
    }

    /**
     * Returning this ends any chain of actual-type lookups at this object.
     */
    public MibType getActualType() {   
	return this;
    }

    public int getTypeEnum() {
	return COUNTER;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        // Logging and then rethrowing keeps the original exception for the caller while still
        // recording it.
        try {
            super.readExternal(in);
        }
        catch (Throwable e) {
            log.error( "Caught exception deserializing:" + e, e );
            throw e;
        }
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        try {
            super.writeExternal(out);
        }
        catch (Exception e) {
            log.error( "Caught exception serializing:" + e, e );
            throw e;
        }
    }

}
