package ibm.nways.jdm.snmp;

/**
 * Receives the answer to an asynchronous request.
 */
public interface Snmp_callback {

    /**
     * @param reqId the request id the answer was matched by
     * @param pdu the answer, or a local error (errorStatus 100 to 103)
     * @param session the session the request was sent on
     * @param cookie the object given with the request
     */
    public void handle_response(int reqId, SnmpMetaPDU pdu, SnmpSession session, Object cookie);
}
