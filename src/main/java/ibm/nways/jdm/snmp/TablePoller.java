package ibm.nways.jdm.snmp;

import ibm.nways.jdm.common.OID;

import java.util.Vector;

/**
 * Polls columns of one table.  oids[0] is the column walked to find the rows; tableRef hears of
 * rows added and deleted.  Each pass hands one value array per row to the prefilter, filter and
 * action.
 */
public class TablePoller extends AbstractSnmpPoller {

    public OID[] oids;
    public int[] index;
    public boolean changed;
    public boolean keepOldValues;
    public TableRef tableRef;
    public PreFilter prefilter;
    public Filter filter;
    public Action action;

    /**
     * @param interval ms between two polls
     * @param oids column OIDs of one table entry; oids[0] is walked to find the rows
     * @param tableRef told of rows added and deleted
     * @param action told of the values of every row each pass, may be null
     */
    public TablePoller(int interval, OID[] oids, TableRef tableRef, Action action) {
        super(interval);
        this.oids = oids;
        this.tableRef = tableRef;
        // prefilter and filter stay null until assigned.
        this.action = action;
    }

    /**
     * No limit on the rows polled.
     */
    public int getMaxRows() {
        return Integer.MAX_VALUE;
    }

    /**
     * The poller repeats every interval rather than stopping after one pass.
     */
    public boolean isOneShot() {
        return false;
    }

    /**
     * The Vectors are parallel: entry i of each belongs to the same row.
     */
    public interface PreFilter {
        void preHandle(Object cookie, Vector rowCookies, Vector newValues, Vector oldValues, long pduTime);
    }

    public interface Filter {
        boolean evaluate(Object cookie, Vector rowCookies, Vector newValues, Vector oldValues, long pduTime);
    }

    public interface Action {
        void handle(Object cookie, Vector rowCookies, Vector newValues, Vector oldValues, long pduTime);
    }
}
