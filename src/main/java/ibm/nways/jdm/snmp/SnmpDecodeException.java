package ibm.nways.jdm.snmp;

/**
 * Thrown when a received message is not a well formed SNMP message.
 */
public class SnmpDecodeException extends Exception {

    /**
     * The message says what was malformed; no cause is chained.
     */
    public SnmpDecodeException(String message) {
        super(message);
    }
}
