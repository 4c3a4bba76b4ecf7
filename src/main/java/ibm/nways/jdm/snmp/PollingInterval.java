package ibm.nways.jdm.snmp;

import java.io.Serializable;

/**
 * The polling interval of a poller.
 */
public class PollingInterval implements Serializable {

    /** ms between two polls */
    public int interval;
}
