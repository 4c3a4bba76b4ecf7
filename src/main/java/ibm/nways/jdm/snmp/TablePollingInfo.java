package ibm.nways.jdm.snmp;

import java.util.Vector;

/**
 * A TablePoller added to a PollingDriver.  newValues, oldValues (arrays in the order of the
 * poller's columns) and rowCookie hold one entry per row, at the positions of walker.rows.
 */
class TablePollingInfo extends AbstractPollingInfo {

    TableWalker walker;
    boolean removed;
    boolean anyChanges;
    /**
     * These three Vectors must stay as long as walker.rows, so an insert or removal in one is made
     * in all three.
     */
    Vector newValues = new Vector();
    Vector oldValues = new Vector();
    Vector rowCookie = new Vector();

    TablePollingInfo(TablePoller poller, Object cookie, TableWalker walker) {
        super(poller, cookie);
        this.walker = walker;
    }
}
