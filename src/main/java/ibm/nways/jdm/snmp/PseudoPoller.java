package ibm.nways.jdm.snmp;

/**
 * Polls nothing: its action is told when each pass of its interval is complete.
 */
public class PseudoPoller extends AbstractSnmpPoller {

    public Action action;

    /**
     * @param interval ms between two passes
     */
    public PseudoPoller(int interval, Action action) {
        super(interval);
        this.action = action;
    }

    public interface Action {
        /**
         * cookie is the data the poller was added with. time is the pass's completion time.
         */
        void intervalCompleted(Object cookie, long time);
    }
}
