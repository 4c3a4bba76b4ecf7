package ibm.nways.jdm.snmp;

import java.util.Vector;

/**
 * Hears the result of a one shot poller.
 */
public interface OneShotPollingAction {

    /**
     * @param indexOIDs the instance OID of each row in the first column
     * @param results one Vector of values per row, in the order of the columns asked for
     */
    void handle(Vector indexOIDs, Vector results);
}
