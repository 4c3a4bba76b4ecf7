/*
 * Represents the OCTET STRING type, optionally limited by a size range subtype on the string
 * length. toString adds the display hint and size range when they are present, and hasProperLength
 * checks a length against that range. Serialization stores only superclass state.
 */
package ibm.nways.jdm.mib;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.log4j.Category;

public class MibOctetString extends MibType {

    static final Category log = Category.getInstance(MibOctetString.class.getName());

    public MibOctetString() {
    }

    public MibOctetString(MibModule containingModule) {
	super(containingModule);
    }

    public MibOctetString(MibModule containingModule, String baseType) {
	super(containingModule, baseType);
    }

    public MibOctetString(MibModule containingModule, String baseType, MibRangeSubtype subrange) {
	super(containingModule, baseType);
	addRangeSubtype(subrange);
    }

    public String toString() {
        String s = new String("OctetString");

	if (displayHint!=null) {
	    s += " <"+displayHint+">";
	}

	if (range!=null) {
	    s += " SIZE"+range.toString();
	}

	return s;
    }



    /**
     * Without a range any length passes, including 0. With a range, withinRange decides, so
     * SIZE(4..8) rejects 3.
     */
    public boolean hasProperLength(int len) {
	// a range is either specified or not.
	if (range!=null) {
	    return range.withinRange(len);
	} 
	else {
	    return true;
	}
    }


    public MibType getActualType() {
	return this;	
    }

    public int getTypeEnum() {
        return OCTETSTRING;
    }

    /**
     * Only superclass state is stored; read failures are logged and passed on.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	// Errors from the superclass read are logged, then rethrown unchanged.
	try 
	{
		super.readExternal(in);
	} catch(Throwable t)
	{
		log.error("Caught exception deserializing:" + t, t);
		throw t;
	}
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
      try
      {
      	super.writeExternal(out); 
      }
      catch (Exception u)
      {
         log.error("Caught exception serializing:" + u, u);
         throw u;
      }
    }

}
