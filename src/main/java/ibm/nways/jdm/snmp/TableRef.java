package ibm.nways.jdm.snmp;

import ibm.nways.jdm.common.OID;

/**
 * Hears of the rows of a polled table.
 */
public interface TableRef {

    /**
     * @return the cookie of the new row
     */
    Object rowAdded(Object cookie, OID rowOid);

    /**
     * rowCookie is the value rowAdded returned for that row.
     */
    void rowDeleted(Object cookie, Object rowCookie);

    void timeoutOccurred(Object cookie);
}
