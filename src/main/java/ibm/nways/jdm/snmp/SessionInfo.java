package ibm.nways.jdm.snmp;

import java.io.Serializable;

/**
 * The security information of a session: the SNMP version and whatever the version needs to
 * authorize a request.
 */
public abstract class SessionInfo implements Cloneable, Serializable {

    /**
     * The SNMP version number: 1, 2 (community based v2c) or 3.
     */
    public int version = 1;

    public Object clone() {
        try {
            // This is a shallow copy, so a subclass's arrays and OctetStrings are shared until a
            // setter replaces them.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen, since the class implements Cloneable.
            throw new InternalError(e.toString());
        }
    }
}
