package ibm.nways.jdm.snmp;

import ibm.nways.jdm.common.OctetString;

/**
 * An SNMPv3 session with user-based security.  Only the surface that SnmpSession and
 * SnmpSessionFactory use is here: user-based security is not available, so open refuses.
 */
public class SnmpV3Session extends SnmpSession {

    private SnmpV3Session(SnmpSession orig) {
        super(orig);
    }

    public static SnmpSession open(String host, int retries, int timeout, int port,
                                   int maxMsgSize, int secLevel, OctetString engineId,
                                   OctetString contextName, String userName, String password,
                                   OctetString authKey, OctetString privKey, boolean keysLocalized,
                                   int authProto, int privProto)
        throws SnmpSocketException, SnmpUnknownHostException {
        throw new SnmpSocketException("SNMPv3 sessions are not available");
    }
}
