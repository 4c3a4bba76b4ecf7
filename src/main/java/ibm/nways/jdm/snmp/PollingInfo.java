package ibm.nways.jdm.snmp;

/**
 * An SnmpPoller added to a PollingDriver, with its values in the order of its OIDs.
 */
class PollingInfo extends AbstractPollingInfo {

    Object[] newValues;
    Object[] oldValues;

    PollingInfo(SnmpPoller poller, Object cookie) {
        super(poller, cookie);
        // Both arrays are sized from the poller's OIDs when it is added, one slot per OID in the
        // same order.
        newValues = new Object[poller.oids.length];
        oldValues = new Object[poller.oids.length];
    }
}
