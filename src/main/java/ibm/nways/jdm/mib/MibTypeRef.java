/*
 * A type that names another type: reference is looked up in the owning module on each call, and
 * getActualType, getTypeEnum and toString follow it. A range, value subtype or display hint set on
 * the reference wins; when unset it comes from the referenced type. When the module has no such
 * type, the subtype getters, getActualType and getTypeEnum print a message to MibMetadata's out
 * stream and fall back to null, this object or UNKNOWN. Externalization adds the reference string
 * after MibType's fields.
 */
package ibm.nways.jdm.mib;

import com.tivoli.netview.util.ResourceBundleHelper;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.log4j.Category;

public class MibTypeRef extends MibType
{
	static final Category log = Category.getInstance(MibTypeRef.class.getName());

	/**
	 * Name of the referenced type within module; modify replaces it.
	 */
	private String reference;

	public MibTypeRef()
	{
		reference = null;
	}

	public MibTypeRef(MibModule module)
	{
		super (module);
		reference = null;
	}

	public MibTypeRef (MibModule module, String reference)
	{
		super (module);
		this.reference = reference;
	}

	public void modify(String aReference)
	{
		this.reference = aReference;
	}

	public String getReference()
	{
		return reference;
	}

	public String toString()
	{
		String result = new String ("");

		if (name != null)
			result += module.name + "." + name + ":";
		if (displayHint != null)
			result += "[" + displayHint + "]";
		if (reference != null)
			result += reference;
       	if (range != null)
			result += range.toString();
		// Chains through the target's own toString: reference "T1" naming a TimeTicks type gives
		// "T1->TimeTicks".
		if (module.containsType(reference))
			result += "->" + module.getType(reference).toString();
		else
			result += "->" + "Unknown";

		return result;
	}

	public MibType getActualType()
	{
		// Follows the chain: A naming B, which names a TimeTicks type C, returns C, which returns
		// itself.
		if (module.containsType(reference))
			return module.getType(reference).getActualType();
		else
		{
			MibMetadata.getOutStream()
				.println(ResourceBundleHelper.format("ibm.nways.jdm.mib.MibParserResourceBundle",
						"com.tivoli.netview.snmp.mibbrowser.import_error_6",
						new String[]{ module.name, reference }));
			// The reference itself comes back, so a caller can still receive a MibTypeRef here.
			return this;
		}
	}

	public int getTypeEnum()
	{
		if (module.containsType(reference))
			return module.getType(reference).getTypeEnum();
		else
		{
			MibMetadata.getOutStream()
				.println(ResourceBundleHelper.format("ibm.nways.jdm.mib.MibParserResourceBundle",
						"com.tivoli.netview.snmp.mibbrowser.import_error_6",
						new String[]{ module.name, reference }));
			return UNKNOWN;
		}
	}

	public MibRangeSubtype getRangeSubtype ()
	{
		if (range != null)
		{
			return range;
		}
		else if (module.containsType(reference))
		{
			return module.getType(reference).getRangeSubtype();
		}
		else
		{
			MibMetadata.getOutStream()
				.println(ResourceBundleHelper.format("ibm.nways.jdm.mib.MibParserResourceBundle",
						"com.tivoli.netview.snmp.mibbrowser.import_error_7",
						new String[]{ module.name, reference }));
			return null;
		}
	}

	public MibValueSubtype getValueSubtype ()
	{
		if (allowedValues != null)
		{
			return allowedValues;
		}
		else if (module.containsType(reference))
		{
			return module.getType(reference).getValueSubtype();
		}
		else
		{
			MibMetadata.getOutStream()
				.println(ResourceBundleHelper.format("ibm.nways.jdm.mib.MibParserResourceBundle",
						"com.tivoli.netview.snmp.mibbrowser.import_error_8",
						new String[]{ module.name, reference }));
			return null;
		}
	}

	public String getDisplayHint()
	{
		// Unlike the subtype getters, a missing reference here prints nothing and gives null.
		if (displayHint != null)
			return displayHint;
		else
			if (module.containsType(reference))
				return module.getType(reference).getDisplayHint();

		return null;
	}

	/**
	 * This is used to implement the Externalizable interface
	 **/
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		try
		{
			super.readExternal(in);
			reference = (String)in.readObject();
		}
		catch (Throwable t)
		{
			log.error("Caught exception deserializing:" + t, t);
			// Cleared like the inherited fields, so a failed read leaves no stale reference.
			reference = null;
			throw t;
		}
	}

	/**
	 * This is used to implement the Externalizable interface
	 **/
	public void writeExternal(ObjectOutput out) throws IOException
	{
		try
		{
			super.writeExternal(out);
			out.writeObject(reference);
		}
		catch (IOException t)
		{
			log.error("Caught exception serializing:" + t, t);
			throw t;
		}
	}
}
