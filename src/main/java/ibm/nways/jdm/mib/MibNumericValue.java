package ibm.nways.jdm.mib;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

import org.apache.log4j.Category;

/**
 * Numeric MIB value held as a long; round-trips through Externalizable after the MibValue fields.
 */
public class MibNumericValue
    extends MibValue
    implements Serializable, Externalizable 
{

    static final Category log = Category.getInstance(MibNumericValue.class.getName());

    private long value;

    public MibNumericValue() {
    }

    public MibNumericValue(String name, long value) {
	this.name = name;
	this.value = value;
    }

    public MibNumericValue(String name, String value) {
	this.name = name;
	// On a non-numeric string the error is printed and value keeps its default of 0, so the object
	// is still built.
	try {
	    this.value = Long.parseLong(value);
	} catch (NumberFormatException e) {
	    System.out.println("MibNumericValue: illegal value "+value);
            e.printStackTrace();
	}
    }

    public long getValue() {
	return value;
    }

    public void putValue(long value) {
	this.value = value;
    }


    public String toString() {
	return Long.toString(value);
    }


   /**
    * Used to deserialize the object in an externalizable fashion.
    *
    *@param in The inputstream which should be deserialized.
    */
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
   {
	// The superclass fields must be read first, matching the write order in writeExternal.
	try
	{
    		super.readExternal(in);
		// Any failure leaves value at -1 so a half-read object has a defined number.
		value = in.readLong();
	} catch(Throwable t) {
		log.error("Caught exception deserializing:"+t, t);
		//Make sure we end up in a consistant state
		value = -1;
		throw t;
	}
   }

   /**
    * Used to serialize the object in an externalizable fashion.
    *
    *@param out The objectoutputstream the object should be serialized to.
    */
   public void writeExternal(ObjectOutput out) throws IOException
   {
      try
      {
      	super.writeExternal(out);
      	out.writeLong(value);
      }
      catch (IOException u)
      {
         log.error("Caught exception serializing:"+u, u);
         throw u;
      }
   }

}
