package ibm.nways.jdm.common;

import java.io.Serializable;

/**
 * An SNMP TimeTicks value in hundredths of a second, unsigned 32 bits held in a long.
 */
public class TimeTicks implements LongInput, Serializable
{
    public long value;

    public TimeTicks(long v) {
        value = v;
    }

    public long getValue() {
        return value;
    }

    /**
     * Sets the value from a decimal count of hundredths of a second; bad text leaves it as it is.
     */
    public void fromString(String s) {
        try {
            value = Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
        }
    }

    public boolean equals(Object o) {
        return (o instanceof TimeTicks) && value == ((TimeTicks) o).value;
    }

    public int hashCode() {
        return Long.hashCode(value);
    }

    public String toString() {
        return Long.toString(value);
    }
}
