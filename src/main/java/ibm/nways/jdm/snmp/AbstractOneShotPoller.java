package ibm.nways.jdm.snmp;

/**
 * A poller that reads once, run by SnmpSession.addOneShotPoller on the API's one shot pool.
 * The session it was added to is the one it reads on.
 */
public abstract class AbstractOneShotPoller implements Runnable {

    /**
     * The session the poller was added to; reads go through this one.
     */
    protected SnmpSession session;
    protected OneShotPollingAction callback;
}
