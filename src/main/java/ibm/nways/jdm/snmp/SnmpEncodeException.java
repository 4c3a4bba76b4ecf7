package ibm.nways.jdm.snmp;

/**
 * Thrown when a PDU cannot be encoded.
 */
public class SnmpEncodeException extends Exception {

    /**
     * Also carries security failures by their text, as SnmpV3PDU.encode throws it.
     */
    public SnmpEncodeException(String message) {
        super(message);
    }
}
