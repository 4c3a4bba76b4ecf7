package ibm.nways.jdm.common;

import java.io.Serializable;

/**
 * An SNMP Gauge32 (Unsigned32) value, unsigned 32 bits held in a long.
 */
public class Gauge implements LongInput, Serializable
{
    public long value;

    public Gauge(long v) {
        value = v;
    }

    public long getValue() {
        return value;
    }

    public boolean equals(Object o) {
        return (o instanceof Gauge) && value == ((Gauge) o).value;
    }

    public int hashCode() {
        return Long.hashCode(value);
    }

    public String toString() {
        return Long.toString(value);
    }
}
