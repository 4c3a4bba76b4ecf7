package ibm.nways.jdm.common;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * An SNMP Counter64 value, unsigned 64 bits.
 */
public class Counter64 implements LongInput, Serializable
{
    private static final BigInteger TWO_TO_64 = BigInteger.ONE.shiftLeft(64);

    private final BigInteger value;

    /**
     * @param v the counter; a negative value (8 octets with the top bit set) is read as unsigned
     */
    public Counter64(BigInteger v) {
        value = v.mod(TWO_TO_64);
    }

    public Counter64(long v) {
        this(BigInteger.valueOf(v));
    }

    /**
     * The low 64 bits; values from 2^63 up come back negative.
     */
    public long getValue() {
        return value.longValue();
    }

    /**
     * The BER INTEGER content octets: minimal two's complement, 1 to 9 octets.
     */
    public byte[] byteValue() {
        return value.toByteArray();
    }

    public boolean equals(Object o) {
        return (o instanceof Counter64) && value.equals(((Counter64) o).value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    public String toString() {
        return value.toString();
    }
}
