package ibm.nways.jdm.snmp;

/**
 * A ShortcutPoller added to a PollingDriver, with the session it polls on.
 */
class ShortcutInfo extends PollingInfo {

    /**
     * The session given when the poller was added, for its requests.
     */
    SnmpSession session;

    ShortcutInfo(ShortcutPoller poller, Object cookie, SnmpSession session) {
        super(poller, cookie);
        this.session = session;
    }
}
