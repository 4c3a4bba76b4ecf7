package ibm.nways.jdm.snmp;

/**
 * Something requests can be sent to.
 */
public abstract class SnmpTarget {

    /**
     * True when an encoded request may be sent again with only its request id patched in place;
     * false when the security of the message covers the id.
     */
    protected boolean canReplayMessages;

    /**
     * The number of SnmpSessionFactory users sharing this target.
     */
    protected int useCount;
}
