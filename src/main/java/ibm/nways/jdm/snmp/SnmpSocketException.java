package ibm.nways.jdm.snmp;

import java.net.SocketException;

/**
 * Thrown when the SNMP API is not available or the local SNMP socket cannot be used.
 */
public class SnmpSocketException extends SocketException {

    /**
     * Extends SocketException, so callers catching socket errors also catch this.
     */
    public SnmpSocketException(String message) {
        super(message);
    }
}
