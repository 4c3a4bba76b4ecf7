package ibm.nways.jdm.snmp;

import java.io.Serializable;
import java.util.UUID;

/**
 * Something a session polls at an interval; a session has one PollingDriver per interval.
 * A poller and its copies (a poller added or removed over RMI arrives as a copy) are equal, so a
 * copy removes the poller it was made from.
 */
public abstract class AbstractSnmpPoller implements Serializable {

    public PollingInterval interval;

    /**
     * UUID is Serializable, so an RMI copy keeps the same id and stays equal to the poller it was
     * made from.
     */
    private final UUID id = UUID.randomUUID();

    /**
     * @param interval ms between two polls
     */
    protected AbstractSnmpPoller(int interval) {
        this.interval = new PollingInterval(interval);
    }

    public boolean equals(Object o) {
        return o instanceof AbstractSnmpPoller && ((AbstractSnmpPoller)o).id.equals(id);
    }

    /**
     * Uses only id, consistent with equals, so a poller and its copies hash alike.
     */
    public int hashCode() {
        return id.hashCode();
    }
}
