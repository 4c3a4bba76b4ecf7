package ibm.nways.jdm.common;

import java.io.Serializable;

/**
 * A value that stands in for an SNMP variable's value when there is none to show: the agent's
 * exception values and the local error conditions. Code tells them apart by class only.
 */
public abstract class SpecialValue implements Serializable
{
    private final String text;

    protected SpecialValue(String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass();
    }

    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
