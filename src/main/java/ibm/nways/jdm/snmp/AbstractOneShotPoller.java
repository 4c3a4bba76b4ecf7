package ibm.nways.jdm.snmp;

/**
 * A poller that reads once, run by SnmpSession.addOneShotPoller on the API's one shot pool.
 */
public abstract class AbstractOneShotPoller implements Runnable {
}
