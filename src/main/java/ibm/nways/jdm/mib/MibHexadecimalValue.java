/*
 * Holds a MIB hexadecimal value as a byte array. putValue parses either the quoted 'hex'H form or
 * bare hex digits, and toString writes the value back in the quoted 'H form through Hex.toString.
 * The main method runs putValue and toString on even, quoted and odd-length inputs and prints each
 * result. Externalization writes the inherited state and then the byte array, and reading must
 * follow the same order.
 */
package ibm.nways.jdm.mib;

import ibm.nways.jdm.common.Hex;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

import org.apache.log4j.Category;

/**
 * This Class serves to wrap the hexadecimal value from a Mib. 
 * It provides methods to read and Write a E.g. "'ffaa731101'H" to a byte array.
 * <P>
 */

public class MibHexadecimalValue extends MibValue implements Serializable, Externalizable
{

    private static final long serialVersionUID = -5917195517841268825L;

    static final Category log = Category.getInstance(MibHexadecimalValue.class.getName());
    private byte[] value;

    /**
     * Constructs a MibHexadecimalValue.
     */
    
    public MibHexadecimalValue(String nameStr, byte[] value) {

	this.name = nameStr;
	this.value = value;
    }


    public MibHexadecimalValue(String nameStr, String value) {

	this.name = nameStr;
	this.value = null;
	putValue(value);
    }

    public MibHexadecimalValue() {

	super();
	this.name = "";
	this.value = null;
    }

    public byte[] getValue() {
	return value;
    }

    public void putValue(byte[] value) {
	this.value = value;	
    }

    public void putValue(String value) {

	String strValue = value;

	// The quote and the H or h suffix are stripped only together, so "'ffaa'H" and "ffaa" both
	// parse to the digits ffaa.
	if (value.startsWith("'") && (value.endsWith("'H") || value.endsWith("'h"))) {
	    strValue = value.substring(1,value.length() - 2);
	}
	int length = strValue.length();

	// Odd lengths round up, so five digits need three bytes.
	if (length%2 == 0) {
	    this.value = new byte[length/2];
	}
	else {
	    this.value = new byte[(length+1)/2];
	}

	// Each pass consumes two characters, advancing i once inside the try and once in the loop
	// header, while z advances by one byte.
	for ( int i=0 , z=0 ; i < length ; i++ , z++ ) {
	    int high = 0;
	    int low = 0;

	    // For an odd length the last i++ runs past the end, so charAt throws and the exception is
	    // swallowed, leaving low at 0: "12345" yields 0x12, 0x34, 0x50.
	    try {
		high = java.lang.Character.digit(strValue.charAt(i),16);
		i++;
		low = java.lang.Character.digit(strValue.charAt(i),16);
	    }
	    catch (Exception e) {
		//this exception is retrieved because String out of bounds!
	    }
	    // The first digit of each pair becomes the high nibble, so "a7" becomes 0xa7.
	    this.value[z] = (byte)((high << 4) | low);
	}
    }

    public String toString() {
        StringBuffer retString = new StringBuffer();

	retString.append("'");
	retString.append(Hex.toString(this.value));
	retString.append("'H");

	return retString.toString();
    }

    public static void main(String[] args) {

	MibHexadecimalValue hex = new MibHexadecimalValue();
	hex.putValue("1234567890");
	System.out.println("input  value = <1234567890>");
	byte[] array = hex.getValue();
	System.out.print("byte[] value = <");

	for (int j=0; j<array.length; j++) {
	    int zahl=(int)array[j];
	    // Java bytes are signed, so negative values are shifted by 256 to print as 0 to ff; no
	    // leading zero is added, so 0x05 prints as 5.
	    if (zahl <0) zahl=zahl+256;
	    System.out.print(Integer.toString(zahl,16));
	}

	System.out.println(">");

	String str = hex.toString();

	System.out.println("string value = <"+str+">");
	hex.putValue("'1234567890ABCD'H");
	System.out.println("input  value = <1234567890ABCD>");
	byte[] array2 = hex.getValue();
	System.out.print("byte[] value = <");

	for (int j=0; j<array2.length; j++) {
	    int zahl=(int)array2[j];
	    if (zahl <0) zahl=zahl+256;
	    System.out.print(Integer.toString(zahl,16));
	}

	System.out.println(">");
	str = hex.toString();
	System.out.println("string value = <"+str+">");
	hex.putValue("12345");
	System.out.println("input  value = <12345>");
	byte[] array3 = hex.getValue();
	System.out.print("byte[] value = <");

	for (int j=0; j<array3.length; j++) {
	    int zahl=(int)array3[j];
	    if (zahl <0) zahl=zahl+256;
	    System.out.print(Integer.toString(zahl,16));
	}

	System.out.println(">");

	str = hex.toString();

	System.out.println("string value = <"+str+">");

	hex.putValue("'1'H");
	System.out.println("input  value = <'1'H>");
	byte[] array4 = hex.getValue();
	System.out.print("byte[] value = <");

	for (int j=0; j<array4.length; j++) {
	    int zahl=(int)array4[j];
	    if (zahl <0) zahl=zahl+256;
	    System.out.print(Integer.toString(zahl,16));
	}

	System.out.println(">");

	str = hex.toString();

	System.out.println("string value = <"+str+">");
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        try {
            super.readExternal(in);
            value = (byte[])in.readObject();
        }
        catch (Throwable e) {
            log.error( "Caught exception deserializing:" + e, e );
	    // Clears the bytes so a failed read leaves no partial value behind before the exception is
	    // rethrown.
	    value = null;
	    throw e;
        }
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        try {
            super.writeExternal(out);
            out.writeObject( value );
        }
        catch (IOException e) {
            log.error( "Caught exception serializing:" + e, e );
            throw e;
        }
    }

}
