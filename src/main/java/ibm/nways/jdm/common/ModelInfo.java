package ibm.nways.jdm.common;

import java.io.Serializable;

/**
 * One row of a table, or the index values that find it: column identifiers mapped to values,
 * with the row's monitored and critical marks.
 */
public class ModelInfo implements Serializable
{
    /** Set by whoever builds the row when fetching it timed out. */
    public boolean timeoutDetected = false;

    private final OrderedHashtable values = new OrderedHashtable();
    private boolean critical = false;
    private boolean monitored = false;

    public ModelInfo() {
    }

    /**
     * Sets the value of a column; a null value removes it.
     */
    public void add(String name, Serializable value) {
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }

    /**
     * @return the column's value, or null when the row has none
     */
    public Serializable get(String name) {
        return (Serializable) values.get(name);
    }

    public void flagAsCritical() {
        critical = true;
    }

    public void flagAsNotCritical() {
        critical = false;
    }

    public void flagAsMonitored() {
        monitored = true;
    }

    public void flagAsNotMonitored() {
        monitored = false;
    }

    public boolean isBeingMonitored() {
        return monitored;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("{");
        java.util.Enumeration keys = values.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            sb.append(key).append('=').append(values.get(key));
            if (keys.hasMoreElements()) {
                sb.append(", ");
            }
        }
        return sb.append('}').toString();
    }
}
