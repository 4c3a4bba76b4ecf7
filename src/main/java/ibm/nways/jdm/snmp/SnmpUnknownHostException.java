package ibm.nways.jdm.snmp;

import java.net.UnknownHostException;

/**
 * Thrown when the host of a session cannot be resolved.
 */
public class SnmpUnknownHostException extends UnknownHostException {

    /**
     * @param host the host name or address that could not be resolved
     */
    public SnmpUnknownHostException(String host) {
        // The host becomes the exception's message.
        super(host);
    }
}
