package ibm.nways.jdm.snmp;

/**
 * An SnmpPoller whose polling information keeps the session it polls on.
 */
public class ShortcutPoller extends SnmpPoller {
}
