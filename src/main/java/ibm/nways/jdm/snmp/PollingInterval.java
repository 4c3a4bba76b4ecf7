package ibm.nways.jdm.snmp;

import java.io.Serializable;

/**
 * The polling interval of a poller.  It may be changed while the poller is polled: the session's
 * driver for the old interval hands the poller on to the driver for the new one at its next pass.
 */
public class PollingInterval implements Serializable {

    /** ms between two polls */
    public int interval;

    /**
     * interval is public and mutable. A new value takes effect at the old driver's next pass.
     */
    public PollingInterval(int interval) {
        this.interval = interval;
    }
}
