package ibm.nways.jdm.snmp;

import java.io.Serializable;

/**
 * Something a session polls at an interval; a session has one PollingDriver per interval.
 */
public abstract class AbstractSnmpPoller implements Serializable {

    public PollingInterval interval;
}
