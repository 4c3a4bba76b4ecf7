package ibm.nways.jdm.snmp;

import ibm.nways.jdm.common.OID;

/**
 * An SnmpPoller whose polling information keeps the session it polls on.
 */
public class ShortcutPoller extends SnmpPoller {

    public ShortcutPoller(int interval, OID[] oids, Action action) {
        // Polls exactly as SnmpPoller does; only its type differs.
        super(interval, oids, action);
    }
}
