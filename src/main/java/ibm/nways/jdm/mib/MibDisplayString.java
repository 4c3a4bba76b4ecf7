package ibm.nways.jdm.mib;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.log4j.Category;

/**
 * 
 * <p>
 * A MibDisplayString insert the layer of Mib DisplayString objects.
 */

public class MibDisplayString extends MibType {
    
    private static final long serialVersionUID = -3718225981622315562L;

    static final Category log = Category.getInstance(MibDisplayString.class.getName());

/**
 * Constructs a MibDisplayString.
 * <p>
 */

    public MibDisplayString() {
	super();
    }
    
/**
 * Constructs a MibDisplayString with module specified.
 * <p>
 */

    public MibDisplayString( MibModule contModule )   {
        super( contModule );
    }

/**
 * Returns a description of this MibDisplayString object.
 * @return a description of this object.
 */
    public String toString() {
	String strDisplayString = new String("DisplayString");
	// With a size range the text becomes "DisplayString SIZE" followed by the range text; without
	// one it is just "DisplayString".
	if (this.range != null) {
	    strDisplayString = strDisplayString + " SIZE" + 
		this.range.toString();
	}
	return strDisplayString;
    }

/**
 * Indicates whether the lengh of the specified value is allowed by the range
 * constraints of the sintax.
 * <p>
 * @return boolean: true if the lengh of the value is allowed by the sintax
 * constraints.
 * @param length
 */
    
    public boolean hasProperLength(int length) {
	// With no range set, every length is accepted.
	if (this.range != null) {
	    return this.range.withinRange(length);
	}
	return true;
    }
    
    public MibType getActualType() {   
	return this;
    }

    public int getTypeEnum() {
	// Type code 5 marks DisplayString; Counter uses 1 and Gauge 2.
	return DISPLAYSTRING;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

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
