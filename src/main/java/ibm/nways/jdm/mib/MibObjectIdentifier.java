package ibm.nways.jdm.mib;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.log4j.Category;

/**
 * Object identifier type; getTypeEnum returns 8 for it.
 */
public class MibObjectIdentifier
        extends MibType 
{

    static final Category log = Category.getInstance(MibObjectIdentifier.class.getName());

    public MibObjectIdentifier() {
    }

    public MibObjectIdentifier(MibModule containingModule) {
	super(containingModule);
    }

    public MibObjectIdentifier(MibModule containingModule, String baseType) {
	super(containingModule, baseType);
    }

    public String toString() {
        return new String("ObjectIdentifier");
    }

    public MibType getActualType() {
	return this;	
    }

    public int getTypeEnum() {
        return OI;
    }

   /**
    * Used to deserialize the object in an externalizable fashion.
    *
    *@param in The inputstream which should be deserialized.
    */
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
   {
	// Only superclass state is stored; a read failure is logged and passed on to the caller.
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
      // Serialization errors of any kind are logged and passed on to the caller.
      try
      {
      	super.writeExternal(out);
      }
      catch (Exception u)
      {
         log.error("Caught exception serializing:"+u, u);
         throw u;
      }
   }

}
