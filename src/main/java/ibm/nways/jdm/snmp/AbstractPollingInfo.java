package ibm.nways.jdm.snmp;

/**
 * A poller added to a PollingDriver, with the cookie it was added with.
 */
class AbstractPollingInfo {

    AbstractSnmpPoller poller;
    /**
     * The cookie given when the poller was added, kept with it.
     */
    Object cookie;

    AbstractPollingInfo(AbstractSnmpPoller poller, Object cookie) {
        this.poller = poller;
        this.cookie = cookie;
    }
}
