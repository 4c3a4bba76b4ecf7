/*
 * Holds a named MIB string value, stored without enclosing double quotes and shown with them;
 * externalization writes the inherited fields and then the string, and reads them back in that
 * order.
 */
package ibm.nways.jdm.mib;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

import org.apache.log4j.Category;

public class MibStringValue extends MibValue implements Serializable, Externalizable
{
	static final Category log = Category.getInstance(MibStringValue.class.getName());

	private String value;

	public MibStringValue()
	{

	}

	public MibStringValue (String label, String value)
	{
		name = label;
		putValue (value);
	}

	public String getValue ()
	{
		return value;
	}

	public void putValue (String value)
	{
		String strValue = value;

		// "\"abc\"" becomes abc, while abc or "\"abc" is kept as given; a lone quote mark passes
		// both tests and substring(1, 0) throws.
		if (value.startsWith("\"") && value.endsWith("\""))
			strValue = value.substring(1, value.length () - 1);

		this.value = strValue;
	}

	public String toString()
	{
		// A null value prints as "null" inside the quotes.
		StringBuffer sb = new StringBuffer();

		sb.append("\"");
		sb.append(value);
		sb.append("\"");

		return (sb.toString());
	}

	/**
	 * This is used to implement the Externalizable interface
	 **/
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		try
		{
			super.readExternal(in);
			// Read after the inherited fields, matching the order writeExternal writes them.
			value = (String) in.readObject();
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
			out.writeObject(value);
		}
		catch (IOException t)
		{
			log.error("Caught exception serializing:" + t, t);
			throw t;
		}
	}
}
