package ibm.nways.jdm.mib;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.log4j.Category;

/**
 * Opaque type; getTypeEnum returns 10, and lengths are checked against the optional range.
 */
public class MibOpaque
        extends MibType 
{

    static final Category log = Category.getInstance(MibOpaque.class.getName());
        
    public MibOpaque() {
    }

    public MibOpaque(MibModule containingModule) {
	super(containingModule);
    }


    public String toString() {
        return new String("Opaque");
    }


    /**
     * With no range set every length is accepted; otherwise the range decides.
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
        return OPAQUE;
    }

   /**
    * Used to deserialize the object in an externalizable fashion.
    *
    *@param in The inputstream which should be deserialized.
    */
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
   {
	// Only superclass state is stored; any failure is logged and passed on to the caller.
	try 
	{
		super.readExternal(in);
	} catch(Throwable t)
	{
		log.error("Caught exception deserializing:"+t, t);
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
      // Exceptions from the superclass write are logged and passed on to the caller.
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
