package ibm.nways.jdm.common;

import java.io.Serializable;

/**
 * An SNMP Counter32 value, unsigned 32 bits held in a long.
 */
public class Counter implements LongInput, Serializable
{
    public long value;

    public Counter(long v) {
        value = v;
    }

    public long getValue() {
        return value;
    }

    public boolean equals(Object o) {
        return (o instanceof Counter) && value == ((Counter) o).value;
    }

    public int hashCode() {
        return Long.hashCode(value);
    }

    public String toString() {
        return Long.toString(value);
    }
}
