/*
 * Holds a MIB bit-string value as the bare digits between the quotes. putValue accepts either the
 * quoted 'bits'B form or plain text, and toString adds the quotes and 'B back. Externalization
 * writes the inherited state first and then the digit string, and reading must follow the same
 * order.
 */
package ibm.nways.jdm.mib;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

import org.apache.log4j.Category;

/**
 * 
 * A MibBitValue insert the layer of Mib Bit Value objects.
 */

public class MibBitValue extends MibValue implements Serializable, Externalizable
{
    private static final long serialVersionUID = 1925250861000513617L;

    static final Category log = Category.getInstance(MibBitValue.class.getName());
    String value;


    /**
     * Constructs a MibBitValue.
     */
    
    public MibBitValue(String name, String value) {

	this.name = name;
	putValue(value);
    }


    public MibBitValue() {
	super();
	this.name = "";
	this.value = "";
    }

    public String getValue() {
	return this.value;
    }


    /**
     * The leading quote and the 'B or 'b suffix are stripped only when both are present, so
     * "'1010'B" stores "1010" while "1010" is stored as is; a null argument throws
     * NullPointerException.
     */
    public void putValue(String value) {
	if (value.startsWith("'") && (value.endsWith("'B") ||
				      value.endsWith("'b")))
	    this.value = value.substring(1,value.length() - 2);
	else
	    this.value = value;
    }

    public String toString() {
        StringBuffer retString = new StringBuffer();

	retString.append("'");
	retString.append(value);
	retString.append("'B");

	return retString.toString();
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        try {
            super.readExternal(in);
            value = (String)in.readObject();
        }
        catch (Throwable e) {
            log.error( "Caught exception deserializing:" + e, e );
	    // Clears the digits so a failed read leaves no partial value behind before the exception
	    // is rethrown.
	    value = null;
	    throw e;
        }
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        try {
            super.writeExternal(out);
            out.writeObject(value);
        }
        catch (IOException e) {
            log.error( "Caught exception serializing:" + e, e );
            throw e;
        }
    }

}
