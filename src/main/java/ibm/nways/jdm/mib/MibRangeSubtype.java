package ibm.nways.jdm.mib;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 *
 * Contains information about a range sub-type specifier in a MIB object
 * definition.
 *
 */
public class MibRangeSubtype implements MibSubtype, Serializable, Externalizable {

    private static final long serialVersionUID = -2942712608988516445L;

    /** Log4j category */
    static final Category log = Category.getInstance(MibRangeSubtype.class.getName());

	/**
	 * maxValues and minValues are parallel lists: index i of each holds the bounds of one range.
	 * Both addRange methods append to both lists, keeping their sizes equal.
	 */
	private Vector maxValues = new Vector();
	private Vector minValues = new Vector();

    /**
     * Returns true if the given value lies within the range of valid
     * values described in this range
     * @param value int
     * @return boolean
     */
	public boolean withinRange(int value) {
		return withinRange((long)value);
	}

    /**
     * Returns true if the given value lies within the range of valid
     * values described in this range
     * @param value long
     * @return boolean
     */
	public boolean withinRange(long value) {
        for (int i = 0; i < maxValues.size(); i++) {
            if (value >= ((Long)minValues.elementAt(i)).longValue()) {
                if (value <= ((Long)maxValues.elementAt(i)).longValue()) {
                    return true;
                }
            }
        }
		return false;
	}

    /**
     * Adds a range of values to this range subtype
     * @param rangeMin int
     * @param rangeMax int
     */
	public void addRange(int rangeMin, int rangeMax) {
		addRange((long)rangeMin, (long)rangeMax);
	}

    /**
     * Adds a range of values to this range subtype
     * @param rangeMin long
     * @param rangeMax long
     */
	public void addRange(long rangeMin, long rangeMax) {
		maxValues.addElement(new Long(rangeMax));
		minValues.addElement(new Long(rangeMin));
	}

	/**
     * Returns a string description of this range sub-type specifier
	 * @return java.lang.String
	 */
	public String toString() {
        // Builds "[min..max,...]" and prints a single number when min equals max, so two ranges
        // 1..5 and 10..10 give "[1..5,10]".
        String rangeLimits = new String("[");
        boolean firstRange = true;
        for (int i = 0; i < maxValues.size(); i++) {
			if (!firstRange) {
                rangeLimits = rangeLimits + ",";
            }
            try {
                long minValue = ((Long)minValues.elementAt(i)).longValue();
                long maxValue = ((Long)maxValues.elementAt(i)).longValue();
                if (minValue == maxValue) {
                    rangeLimits = rangeLimits + minValue;
                } else {
                    rangeLimits = rangeLimits + minValue + ".." + maxValue;
                }
            } catch (ClassCastException e) {
                System.err.println("Illegal object type encountered in range subtype");
                e.printStackTrace();
                rangeLimits = rangeLimits + "?,?";
            }
            firstRange = false;
        }
        rangeLimits = rangeLimits + "]";
		return(rangeLimits);
	}

    /**
     * Returns the minimum limit in all of the range specifications in this
     * range subtype
     * @return long
     */
	public long rangeMinimum() {
        // Reads element 0 first, so calling this before any range is added throws
        // ArrayIndexOutOfBoundsException. The same holds for rangeMaximum.
        long rangeMin = ((Long)minValues.elementAt(0)).longValue();
        for (int i = 0; i < minValues.size(); i++) {
            rangeMin = Math.min(rangeMin, ((Long)minValues.elementAt(i)).longValue());
        }
		return rangeMin;
	}

    /**
     * Returns the maximum limit in all of the range specifications in this
     * range subtype
     * @return long
     */
	public long rangeMaximum() {
        long rangeMax = ((Long)maxValues.elementAt(0)).longValue();
        for (int i = 0; i < maxValues.size(); i++) {
            rangeMax = Math.max(rangeMax, ((Long)maxValues.elementAt(i)).longValue());
        }
		return rangeMax;
	}

    /**
     * Returns the vector of minimum valid values handled by this range
     * subtype
     * @return Vector
     */
    public Vector getMinimumValues() {
        return minValues;
    }

    /**
     * Returns the vector of maximum valid values handled by this range
     * subtype
     * @return Vector
     */
    public Vector getMaximumValues() {
        return maxValues;
    }

    /**
     * Reads in the same order writeExternal writes, max values and then min values. On any failure
     * both lists become null and the error is logged and passed on.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        try {
            maxValues = (Vector)in.readObject();
            minValues = (Vector)in.readObject();
        }
        catch (Throwable t) {
            maxValues = null;
            minValues = null;
            log.error("Caught exception deserializing:"+t,t);
            throw t;
        }
    }

    /**
     * Write order here must match readExternal. Exceptions are logged and passed on to the caller.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        try {
            out.writeObject(maxValues);
            out.writeObject(minValues);
        }
        catch (Exception t) {
            log.error("Caught exception serializing:"+t,t);
            throw t;
        }
    }

}
