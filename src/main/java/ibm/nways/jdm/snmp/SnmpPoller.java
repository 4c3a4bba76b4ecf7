package ibm.nways.jdm.snmp;

import ibm.nways.jdm.common.OID;

/**
 * Polls a set of OIDs.  Each pass hands the new values (and, with keepOldValues, the previous
 * ones) to the prefilter, then to the action when the filter lets them through.
 */
public class SnmpPoller extends AbstractSnmpPoller {

    /**
     * PollingInfo sizes its value arrays from this array when the poller is added. Values come
     * back in its order.
     */
    public OID[] oids;
    public boolean keepOldValues;
    public PreFilter prefilter;
    public Filter filter;
    public Action action;

    /**
     * @param interval ms between two polls
     * @param oids the objects to poll, each by its instance OID
     * @param action told of the values each pass, may be null
     */
    public SnmpPoller(int interval, OID[] oids, Action action) {
        super(interval);
        this.oids = oids;
        this.action = action;
    }

    public interface PreFilter {
        /**
         * Called on every pass, before the filter, whatever the filter then decides.
         */
        void preHandle(Object cookie, Object[] newValues, Object[] oldValues, long pduTime);
    }

    public interface Filter {
        /**
         * Returning false keeps the action from being called for this pass.
         */
        boolean evaluate(Object cookie, Object[] newValues, Object[] oldValues, long pduTime);
    }

    public interface Action {
        void handle(Object cookie, Object[] newValues, Object[] oldValues, long pduTime);
    }
}
