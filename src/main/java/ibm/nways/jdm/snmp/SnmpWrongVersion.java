package ibm.nways.jdm.snmp;

/**
 * Thrown when a message of another SNMP version is handed to the community based decoder.
 */
public class SnmpWrongVersion extends SnmpDecodeException {

    /**
     * Callers can catch this apart from other decode failures.
     */
    public SnmpWrongVersion(String message) {
        super(message);
    }
}
