/*
 * Base MIB type holding a name, display hint, owning module, optional value and range subtypes and
 * an in-table flag, plus the integer codes for each built-in kind. Subclasses such as MibTimeTicks
 * and MibTypeRef override getActualType, getTypeEnum and, for references, the subtype and hint
 * getters. Externalization writes name, hint, value subtype, range and the flag in that order and
 * reads them back in the same order. The module is transient and never written, so a type read
 * back has none.
 */
package ibm.nways.jdm.mib;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

import org.apache.log4j.Category;

public class MibType implements Serializable, Externalizable, Cloneable
{
	static final Category log = Category.getInstance(MibType.class.getName());
		public static final int UNKNOWN        = 0;
		public static final int COUNTER        = 1;
		public static final int GAUGE          = 2;
		public static final int INTEGER        = 3;
		public static final int IPADDRESS      = 4;
		public static final int DISPLAYSTRING  = 5;
		public static final int NETWORKADDRESS = 6;
		public static final int NSAPADDRESS    = 7;
		public static final int OI             = 8;
		public static final int OCTETSTRING    = 9;
		public static final int OPAQUE         = 10;
		public static final int SEQUENCE       = 11;
		public static final int SEQUENCEOF     = 12;
		public static final int TIMETICKS      = 13;
		public static final int BITSTRING      = 14;
		public static final int COUNTER64      = 15;
		public static final int ENUMERATED     = 16;
		public static final int BOOLEAN        = 17;

	public String name;
	public String displayHint;
	/**
	 * Left null by the no-arg constructor and by readExternal; toString reads module.name whenever
	 * name is set.
	 */
	protected transient MibModule module;
	protected MibValueSubtype allowedValues;
	protected MibRangeSubtype range;
	/**
	 * Set true only through markInTable; both constructors leave it false.
	 */
	protected boolean inTable;

	public MibType() { }
	
	public MibType (MibModule module)
	{
		name = null;
		displayHint = null;
		range = null;
		allowedValues = null;
		this.module = module;
		inTable = false;
	}

	public MibType (MibModule module, String name)
	{
		this.name = name;
		this.module = module;
		allowedValues = null;
		range = null;
	}

	public String toString()
	{
		// Name "Foo" in module "M" with hint "d" gives "--> M.Foo:[d]" followed by the range text.
		String result = new String ("--> ");

		if (name != null)
			result += module.name + "." + name + ":";
		if (displayHint != null)
			result += "[" + displayHint + "]";
		if (range != null)
			result += range.toString();

		return result;
	}

	public MibType getActualType()
	{
		return this;
	}

	/**
	 * A shallow copy: the subtypes and display hint are shared until a field of the copy is set.
	 */
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError(e.toString());
		}
	}

	public int getTypeEnum()
	{
		return UNKNOWN;
	}

	/**
	 * Replaces any earlier range; null clears it.
	 */
	public void addRangeSubtype (MibRangeSubtype range)
	{
		this.range = range;
	}

	public void addValueSubtype (MibValueSubtype values)
	{
		allowedValues = values;
	}

	public MibRangeSubtype getRangeSubtype()
	{
		return range;
	}

	public MibValueSubtype getValueSubtype()
	{
		return allowedValues;
	}

	protected void markInTable()
	{
		inTable = true;
	}

	public boolean isInTable()
	{
		return inTable;
	}

	public boolean isEnumerated()
	{
		return false;
	}

	public boolean isBoolean()
	{
		return false;
	}

	public static String valToString(int x)
	{
		// ENUMERATED and BOOLEAN have no case here and give "Unknown", as does any number outside
		// the codes.
		switch (x)
		{
			case UNKNOWN:
				return "Unknown";
			case COUNTER:
				return "Counter";
			case GAUGE:
				return "Gauge";
			case INTEGER:
				return "Integer";
			case OCTETSTRING:
				return "OctetString";
			case OI:
				return "ObjectIdentifier";
			case TIMETICKS:
				return "TimeTicks";
			case OPAQUE:
				return "Opaque";
			case IPADDRESS:
				return "IPAddress";
			case DISPLAYSTRING:
				return "DisplayString";
			case NETWORKADDRESS:
				return "NetworkAddress";
			case COUNTER64:
				return "Counter64";
			case NSAPADDRESS:
				return "NSAPAddress";
			case SEQUENCE:
				return "Sequence";
			case SEQUENCEOF:
				return "SequenceOf";
			case BITSTRING:
				return "BitString";
		}
		return "Unknown";
	}

	public String getDisplayHint()
	{
		return displayHint;
	}

	/**
	 * This is used to implement the Externalizable interface
	 **/
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		try
		{
			// The read order must match writeExternal exactly, since the fields carry no tags.
			name = (String)in.readObject();
			displayHint = (String)in.readObject();
			allowedValues = (MibValueSubtype)in.readObject();
			range = (MibRangeSubtype)in.readObject();
			inTable = in.readBoolean();
		}
		catch (Throwable t)
		{
			// On failure the fields are reset, so no partly read state remains before the error is
			// rethrown.
			name = null;
			displayHint = null;
			allowedValues = null;
			range = null;
			inTable = false;
			log.error("Caught exception deserializing:" + t, t);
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
			out.writeObject(name);
			out.writeObject(displayHint);
			out.writeObject(allowedValues);
			out.writeObject(range);
			out.writeBoolean(inTable);
		}
		catch (IOException t)
		{
			log.error("Caught exception serializing:" + t, t);
			throw t;
		}
	}
}
