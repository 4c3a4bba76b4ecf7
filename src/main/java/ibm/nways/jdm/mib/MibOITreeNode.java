package ibm.nways.jdm.mib;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * This class is used as a wrapper for Java Object Serialization 
 * of MIB elucidation information.  It is a serializable stand-in
 * for a MibMetadata.OITreeNode.
 */
public class MibOITreeNode implements Serializable, Externalizable
{
	static final Category log = Category.getInstance(MibOITreeNode.class.getName());
	public MibObjectIdentifierValue oi;
	public Vector children; //stores the child keys, not the child nodes
	public int lastComponent;

   public MibOITreeNode()
   {
   }
	
	
	/**
	 * Copies only the child keys (Integer components) from the metadata node, not the child nodes,
	 * so the serialized tree stays flat.
	 */
	public MibOITreeNode(MibMetadata.OITreeNode n)
	{
		oi = n.oi;
		lastComponent = n.lastComponent;
		// A node without children gets an empty Vector, so getChildren never returns null for
		// nodes built this way.
		if (n.children != null)
		{
			children = new Vector(n.children.size());
			Enumeration e = n.children.keys();
			while (e.hasMoreElements())
			{
				children.addElement(e.nextElement());
			}
		}
		else //no children
		{
			children = new Vector(0);
		}
	}

	public Vector getChildren()
	{
		return children;
	}

	public MibObjectIdentifierValue getOI()
	{
		return oi;
	}

	public String toString()
	{
		// oi is null for an intermediate node and after a failed readExternal.
		return (oi == null ? null : oi.name) + " (" + lastComponent + ")";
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
		// Read order must match writeExternal exactly: oi, children, then lastComponent.
		oi = (MibObjectIdentifierValue)in.readObject();
		children = (Vector)in.readObject();
		lastComponent = in.readInt();
	} catch(Exception e) {
		log.error("Caught exception de-serialzing: " + e, e);
		// On failure all fields are reset, with lastComponent -1 marking the node as unread.
		oi = null;
		children = null;
		lastComponent = -1;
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
	out.writeObject(oi);
	out.writeObject(children);
	out.writeInt(lastComponent);
      }
      catch (IOException u)
      {
         log.error("Caught Exception serializing object:" + u, u);
         throw u;
      }
   }
	
}
