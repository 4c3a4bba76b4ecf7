package ibm.nways.jdm.mib;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

import org.apache.log4j.Category;

/**
 * Object identifier value kept as text that may still be symbolic until resolve() turns it into
 * dotted decimal.
 */
public class MibObjectIdentifierValue
    extends MibValue 
    implements Serializable, Externalizable
{
    static final Category log = Category.getInstance(MibObjectIdentifierValue.class.getName());

    private static final boolean debug = false;
    private String dottedDecimalValue;
    private boolean objectref;
    private String definingModuleName;
    /**
     * Transient, so after deserialization containingModule is null and resolve() cannot look up
     * modules.
     */
    private transient MibModule containingModule;
    
    public MibObjectIdentifierValue() {
    }

    public MibObjectIdentifierValue(MibModule containingModule, String name, String value){
	this.name = name;
	this.dottedDecimalValue = value;
	if (null!=containingModule)
		this.definingModuleName = containingModule.name;
		else
		this.definingModuleName = "[unknown]";
	this.containingModule = containingModule;
	this.objectref = false;
    }

    public MibObjectIdentifierValue(MibModule containingModule){
	this.name = null;
	this.dottedDecimalValue = null;
	// Unlike the other constructor, a null module here throws NullPointerException.
	this.definingModuleName = containingModule.name;
	this.containingModule = containingModule;
	this.objectref = false;
    }



    public String getValue() {
	// Reading the value may rewrite it, because resolve() replaces a symbolic prefix in place.
	this.resolve();
	return this.dottedDecimalValue;
    }



    public boolean hasCorrespondingObject() {
	return objectref;
    }



    public void correspondingObject(boolean exists) {
	objectref = exists;
    }


    /**
     * Returns the name of the module which created this value.
     */
    public String getModuleName() {
	return definingModuleName;
    }



    /**
     * Turns "Module:name.suffix" or "name.suffix" into digits by looking up name and prefixing its
     * resolved value, e.g. "Mod:ifEntry.3" with ifEntry "1.3.6.1.2.1.2.2.1" gives
     * "1.3.6.1.2.1.2.2.1.3".
     */
    protected void resolve() {
	//need to recurse through the different mib modules.
	try {
	    if (!this.isResolved()) {
		String iModuleName = "";
		MibModule iModule = null;
		int i = this.dottedDecimalValue.indexOf('.');
		int j = this.dottedDecimalValue.indexOf(':');

		// Only a colon after the first character counts as a module prefix.
		if (j > 0){
		  
		    //this object identifier name contains a mib modulename
		    iModuleName = new String(this.dottedDecimalValue.substring(0, j));
                       

		}
		else {
		    // With j = -1, substring(j+1, i) starts the name at the first character.
		    j = -1;
		}
	
		String iObjIdName = null;
		if (i >= 0) {
		    iObjIdName = new String(this.dottedDecimalValue.substring(j+1, i));
		}
		else {
		    iObjIdName = this.dottedDecimalValue.substring(j+1);
		}

		if (j > 0) {
		    iModule = (MibModule)this.containingModule.metadata.modules.get(iModuleName);
		    // if unable to get the module, try without the -v1
		    if ((iModule == null) && iModuleName.endsWith("-v1")){
		      String dbModule = iModuleName.substring(0, iModuleName.length() - 3);
		      this.dottedDecimalValue = new String(dbModule+this.dottedDecimalValue.substring(j));
		      iModule = ((MibModule)
				 this.containingModule.metadata.modules.get(dbModule));
		      // Both separator indices move left by the three removed characters so later
		      // substrings stay aligned.
		      i-=3; //the "-v1" was removed from the string, shift the indices
		      j-=3;
		    }
		}

		else {
		    iModule = this.containingModule;
		}

		// check if the module was found in the modules dictionary
		if (iModule != null) {
		    // get object identifier from iModule
		    MibValue iValue = iModule.getValue(iObjIdName);
		    if ((iValue != null) && (iValue instanceof MibObjectIdentifierValue)){
			MibObjectIdentifierValue newIMIdVal = (MibObjectIdentifierValue)iValue;
			// Without a dotted suffix the value is the referenced identifier's.
			if (i > 0) {
			 
			    String iRestOfName = new String(this.dottedDecimalValue.substring(i, this.dottedDecimalValue.length()));
			    this.dottedDecimalValue =
				new String(newIMIdVal.getValue() + iRestOfName);
			}
			else {
			    // the reference has no dotted suffix to append
			    this.dottedDecimalValue = newIMIdVal.getValue();
			}
		    }
		}
	    

	    }
	}
	catch (Exception e) {
            e.printStackTrace();
	}
    }



    public void putValue(String value) {
	this.dottedDecimalValue = value;
    }


    public String toString() {
	return getValue();
    }


    // returns if the object identifier is resolved (i.e. starts with a decimal value)
    public boolean isResolved() {
	if (dottedDecimalValue==null) {
	    return false;
	} else {
	    return dottedDecimalValue.length() > 0 && Character.isDigit(dottedDecimalValue.charAt(0));
	}
    }


   /**
    * Used to deserialize the object in an externalizable fashion.
    *
    *@param in The inputstream which should be deserialized.
    */
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
   {
	try
	{
    		// Superclass fields come first, followed by value, flag and module name, mirroring
    		// writeExternal.
    		super.readExternal(in);
		dottedDecimalValue = (String)in.readObject();
		objectref = in.readBoolean();
		definingModuleName = (String)in.readObject();
	} catch(Exception e)
	{
		log.error("Caught exception de-serialzing: " + e, e);
		dottedDecimalValue = null;
		objectref = false;
		definingModuleName = null;
		throw e;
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
	out.writeObject(dottedDecimalValue);
	out.writeBoolean(objectref);
	out.writeObject(definingModuleName);
      }
      catch (IOException u)
      {
         log.error("Caught Exception serializing object:" + u, u);
         throw u;
      }

   }

}
