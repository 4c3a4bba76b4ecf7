package ibm.nways.jdm.common;

import java.io.Serializable;

/**
 * An SNMP Opaque value: the raw octets of the wrapped encoding.
 */
public class Opaque implements Serializable
{
    public byte[] value;

    public Opaque(byte[] v) {
        value = v;
    }

    public String toString() {
        return Hex.toString(value);
    }
}
