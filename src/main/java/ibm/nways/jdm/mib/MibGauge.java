package ibm.nways.jdm.mib;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.log4j.Category;

/**
 * 
 * <p>
 * A MibGauge insert the layer of Mib Gauge objects.
 */

public class MibGauge extends MibType {

    private static final long serialVersionUID = 9049843703651251919L;

    static final Category log = Category.getInstance(MibGauge.class.getName());


/**
 * Constructs a MibGauge.
 * <p>
 */

    public MibGauge() {
	super();
    }
    
    
    public MibGauge(MibModule contModule) {
	super(contModule);
    }
    
    public MibGauge(MibModule contModule, String name) {
	super(contModule,name);
    }
    
    public MibGauge(MibModule contModule, String name, MibRangeSubtype rng) {
	super(contModule,name);
	// The range constraint is attached only after the super constructor sets module and name.
	this.addRangeSubtype(rng);
    }
    
    
/**
 * Returns a description of this object.
 * @return a description of this object.
 */
    public String toString() {
	return new String("Gauge");
	}

/**
 * Indicates whether the specified value is allowed by the range constraints
 * of the sintax.
 * <p>
 * @return boolean: true if the value is allowed by the sintax constraints.
 * @param value
 */
    
    public boolean withinRange(int value) {
	// With no range set, every value is accepted.
	if (this.range != null) {
	    return this.range.withinRange(value);
	}
	return true;
	}

    public MibType getActualType() {   
	return this;
    }

    public int getTypeEnum() {
	// Type code 2 marks Gauge; Counter uses 1 and DisplayString 5.
	return GAUGE;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        try
            {
            super.readExternal(in);
            }
        catch (Throwable e)
            {
            log.error( "Caught exception deserializing:" + e, e );
            throw e;
            }
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        try
            {
            super.writeExternal(out);
            }
        catch (Exception e)
            {
            log.error( "Caught exception serializing:" + e, e );
            throw e;
            }
    }

}
