/*
 * Describes one MIB object definition (name, access, status, type, OID, table indexes with IMPLIED
 * flags, units, default value and AUGMENTS target) and writes it to and reads it from an object
 * stream. addIndex appends to both index vectors at once, so they stay position-aligned. Table
 * membership and fixed length come from the attached MibType, and writeExternal and readExternal
 * must handle the same eleven fields in the same order.
 */
package ibm.nways.jdm.mib;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.Vector;

import org.apache.log4j.Category;

public class MibObject 
	implements Serializable, Externalizable 
{

	static final Category log = Category.getInstance(MibObject.class.getName());

	public String name;
	public int access;
	public int status;
	public MibType type;
	public String description;

	public MibObjectIdentifierValue id;

	public Vector indexList;
	public Vector impliedList; //IMPLIED flags, parallel to indexList

	public String units;

	public MibValue defval;
	public String augments;


	public MibObject() {
	}

	public String toString() {
		String s = new String("");

		if (name!=null) {
			s += name;
		}
		
		if (id!=null) {
			// getValue resolves the identifier first, so printing can rewrite a symbolic id into
			// dotted-decimal form.
			s += "(" + id.getValue() + ")";
		}

		if (access!=0) {
			s += ":" + MibAccess.toString(access);
		}

		if (status!=0) {
			s += ":" + MibStatus.toString(status);
		}

		if (type!=null) {
			s += ":" + type.toString();
			if (isInTable()) {
				s += "*";
			}
		}

		// augments and indexList are appended even when null, so the output then shows "null".
		s += ":augments="+augments;
		s += ":indexlist="+indexList;

		return s;
	}


	public boolean isInTable() {
		if (type!=null) {
			return type.isInTable();
		}
		else {
			return false;
		}
	}


	/**
	 * Both vectors are created on first use, so entry n of impliedList is the IMPLIED flag of
	 * index n.
	 */
	public void addIndex(String indexName, boolean implied) {
		if (indexList==null) {
			indexList = new Vector();
		}

		if (impliedList == null) {
			impliedList = new Vector();
		}

		indexList.addElement(indexName);
		impliedList.addElement(new Boolean(implied));
	}


	public void addAugments(String augmentsToName) {
		augments = new String(augmentsToName);
	}


	/**
	 * Only a range whose minimum equals its maximum counts as fixed: SIZE(6..6) gives 6, while
	 * SIZE(0..255) or no range gives 0.
	 */
	public long getFixedLength() {
		long size = 0;

		if (type!=null) {
			MibRangeSubtype subrange = type.getRangeSubtype();
			if (subrange!=null && subrange.rangeMinimum()==subrange.rangeMaximum()) {
				//a fixed length parameter...
				size = subrange.rangeMaximum();
			}
		}

		return size;
	}

   /**
    * Used to deserialize the object in an externalizable fashion.
    *
    *@param in The inputstream which should be deserialized.
    */
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
   {
	// Fields are read in exactly the order writeExternal writes them, and changing one side alone
	// breaks existing streams.
	try
	{
		name = (String)in.readObject();
		access = in.readInt();
		status = in.readInt();
		type = (MibType)in.readObject();
		description = (String)in.readObject();
		id = (MibObjectIdentifierValue)in.readObject();
		indexList = (Vector)in.readObject();
		impliedList = (Vector)in.readObject();
		units = (String)in.readObject();
		defval = (MibValue)in.readObject();
		augments = (String)in.readObject();
	} catch(Exception e) {
		// On failure every field is reset to null or -1 before the exception is rethrown.
		log.error("Caught exception de-serialzing: " + e, e);
		name = null;
		access = -1;
		status = -1;
		type = null;
		description = null;
		id = null;
		indexList = null;
		impliedList = null;
		units = null;
		defval = null;
		augments = null;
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
	out.writeObject(name);
	out.writeInt(access);
	out.writeInt(status);
	out.writeObject(type);
	out.writeObject(description);
	out.writeObject(id);
	out.writeObject(indexList);
	out.writeObject(impliedList);
	out.writeObject(units);
	out.writeObject(defval);
	out.writeObject(augments);
      }
      catch (IOException u)
      {
         log.error("Caught Exception serializing object:" + u, u);
         throw u;
      }
   }	
}
