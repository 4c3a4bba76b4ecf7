package ibm.nways.jdm.modelgen;

import java.util.Hashtable;

/**
 * A session user: an instrumentation object that polls through the SNMP sessions
 * SnmpSessionFactory makes for it.
 */
public interface PolledInstrumentationContext
{
    /** Sets the polling interval in milliseconds. */
    void setInterval(int milliseconds);

    /** Hands over the per-host property table the session was made from. */
    void setPersistentDataRef(Hashtable props);
}
