/*
 * Built-in TimeTicks type: it is its own actual type, reports MibType.TIMETICKS and prints as
 * TimeTicks. Its externalization writes and reads only MibType's fields, logging any failure
 * before rethrowing it.
 */
package ibm.nways.jdm.mib;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.log4j.Category;

public class MibTimeTicks extends MibType
{
	static final Category log = Category.getInstance(MibTimeTicks.class.getName());
	
	public MibTimeTicks() {}

	public MibTimeTicks (MibModule module)
	{
		super (module);
	}

	public MibTimeTicks (MibModule module, String name)
	{
		super (module, name);
	}

	public MibTimeTicks (MibModule module, String name,
		MibRangeSubtype subtype)
	{
		super (module, name);
		// The range replaces any earlier one, as addRangeSubtype stores it directly.
		addRangeSubtype (subtype);
	}

	public String toString()
	{
		return new String ("TimeTicks");
	}

	public MibType getActualType()
	{
		// Returning this ends the chain of MibTypeRef.getActualType calls that reach a TimeTicks
		// type.
		return this;
	}

	public int getTypeEnum()
	{
		return MibType.TIMETICKS;
	}
	
	/**
	 * This is used to implement the Externalizable interface
	 **/
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		try
		{
			super.readExternal(in);
		}
		catch (Throwable t)
		{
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
			super.writeExternal(out);
		}
		catch (Exception t)
		{
			log.error("Caught exception serializing:" + t, t);
			throw t;
		}
	}
}
