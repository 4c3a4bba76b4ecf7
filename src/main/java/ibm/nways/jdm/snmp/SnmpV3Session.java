package ibm.nways.jdm.snmp;

import ibm.nways.jdm.common.OctetString;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.log4j.Category;

/**
 * An SNMPv3 session with user-based security (RFC 3414).  Its PDUs are SnmpV3PDUs, encoded with
 * the session's SessionInfoUSM.  open discovers the agent's engine ID, boots and time from the
 * report the agent answers a discovery message with, and localizes the keys to that engine.
 * Reports from the agent reach the caller as the error status AUTH_ERR, with the report's
 * varBind (an usmStats counter) telling the cause.  Encoded requests cannot be replayed, since
 * the digest covers the request id.
 */
public class SnmpV3Session extends SnmpSession {

    static final Category log = Category.getInstance(SnmpV3Session.class.getName());

    /** the keys before localization, from the password or as given; null when localized */
    private byte[] authMaster;
    private byte[] privMaster;

    private SnmpV3Session(String ip, int retries, int timeout, int port, SnmpSocket sock,
                          SessionInfoUSM info) {
        // No community strings are passed: a v3 message is secured with the user and keys of the
        // SessionInfoUSM set below.
        super(ip, (String) null, (String) null, retries, timeout, port, sock);
        securityInfo = info;
        canReplayMessages = false;
    }

    /**
     * Opens a session and discovers the agent's engine.
     *
     * @param secLevel 1 noAuthNoPriv, 2 authNoPriv, 3 authPriv
     * @param engineId the agent's engine ID, or null to discover it
     * @param contextName the context, null for the default one
     * @param password the password the keys are made from (RFC 3414 A.2) where no key is given
     * @param keysLocalized true when authKey and privKey are already localized to engineId
     * @param authProto 1 HMAC-MD5-96, 2 HMAC-SHA-96
     * @param privProto 1 CBC-DES
     * @exception SnmpSocketException when no engine answers the discovery
     */
    public static SnmpSession open(String host, int retries, int timeout, int port,
                                   int maxMsgSize, int secLevel, OctetString engineId,
                                   OctetString contextName, String userName, String password,
                                   OctetString authKey, OctetString privKey, boolean keysLocalized,
                                   int authProto, int privProto)
        throws SnmpSocketException, SnmpUnknownHostException {
        validateInfo(host);
        String ip;
        try {
            // Resolved once, so the session and SnmpSocket.getSocket are both given the numeric
            // address.
            ip = InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            throw new SnmpUnknownHostException(host);
        }
        SessionInfoUSM info = new SessionInfoUSM(secLevel, userName, contextName, authProto, maxMsgSize);
        SnmpV3Session session = new SnmpV3Session(ip, retries, timeout, port, SnmpSocket.getSocket(ip), info);
        // noAuthNoPriv uses no keys, so none are derived.
        if (secLevel > 1) {
            // One password key serves both auth and priv when no key is given, and the priv key is
            // made with the auth protocol's digest.
            byte[] fromPassword = (password == null) ? null : passwordToKey(password, digest(authProto));
            session.authMaster = (authKey != null) ? authKey.value : fromPassword;
            session.privMaster = (privKey != null) ? privKey.value : fromPassword;
            // Localized keys go straight into info. Clearing the masters keeps learn from
            // localizing them a second time.
            if (keysLocalized) {
                info.authKey = session.authMaster;
                info.privKey = session.privMaster;
                session.authMaster = session.privMaster = null;
            }
        }
        // A given engine ID becomes the session's at once, with boots and time 0 until the
        // discovery answer updates them.
        if (engineId != null) session.learn(engineId, 0, 0);
        // an empty GET: the agent answers with a report carrying its engine ID, boots and time
        SnmpPDU reply = session.send(session.makePDU());
        // decodeMessage sets the engine ID from any decoded answer. When engineId was given it is
        // already set, so even an unanswered discovery passes here.
        if (info.engineId == null) {
            // The caller never gets this session, so it is closed before throwing.
            session.close();
            throw new SnmpSocketException("No SNMPv3 engine answered at " + host + ": "
                                          + reply.getErrorStatusString());
        }
        return session;
    }

    public SnmpPDU makePDU() {
        return new SnmpV3PDU();
    }

    /**
     * Decodes a message with the session's keys and keeps the engine boots and time it carries.
     * A message that does not decode (a wrong digest, say) gives DECODEERROR, a report AUTH_ERR.
     */
    public SnmpPDU decodeMessage(byte datain[], int datalen) {
        SnmpV3PDU pdu;
        try {
            pdu = new SnmpV3PDU(datain, datalen, (SessionInfoUSM) securityInfo);
        } catch (Exception e) {
            log.error("decodeMessage - " + e);
            pdu = new SnmpV3PDU();
            pdu.errorStatus = SnmpPDU.DECODEERROR;
            return pdu;
        }
        // An empty engine ID is not learned. Otherwise it could become the session's engine ID and
        // the keys would be localized to it.
        if (pdu.engineId.value.length > 0) learn(pdu.engineId, pdu.engineBoots, pdu.engineTime);
        if (pdu.operation == SnmpPDU.REPORT) pdu.errorStatus = SnmpPDU.AUTH_ERR;
        return pdu;
    }

    /**
     * Keeps the engine's boots and time; the first engine ID learned is the session's, and the
     * keys are localized to it.
     */
    private synchronized void learn(OctetString engineId, int boots, int time) {
        SessionInfoUSM info = (SessionInfoUSM) securityInfo;
        if (info.engineId == null) {
            info.engineId = engineId;
            // The masters are null at noAuthNoPriv or when the keys came localized; then the keys
            // in info stay as they are.
            if (authMaster != null) {
                MessageDigest md = digest(info.authProto);
                // localize ends with md.digest(), which resets md, so one instance serves both
                // keys.
                info.authKey = localize(authMaster, engineId.value, md);
                info.privKey = (privMaster == null) ? null : localize(privMaster, engineId.value, md);
            }
        }
        // Boots and time from any other engine ID leave the session's values unchanged.
        if (info.engineId.equals(engineId)) {
            info.engineBoots = boots;
            info.engineTime = time;
            info.learnedAt = System.currentTimeMillis();
        }
    }

    /** MD5 for protocol 1, SHA-1 for 2 */
    static MessageDigest digest(int authProto) {
        try {
            // Every protocol code other than 2, including invalid ones, gets MD5.
            return MessageDigest.getInstance(authProto == 2 ? "SHA-1" : "MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and SHA-1, so this should not happen.
            throw new InternalError(e.toString());
        }
    }

    /** RFC 3414 A.2: the digest of the password repeated over 1 MB */
    static byte[] passwordToKey(String password, MessageDigest md) {
        // The password must not be empty, since its length is the modulus below.
        byte[] pw = password.getBytes(StandardCharsets.ISO_8859_1);
        byte[] buf = new byte[64];
        // 1048576 bytes in 64-byte blocks is 16384 updates. i runs on across blocks, so with a
        // 6-character password the second block starts at pw[64 % 6] = pw[4].
        for (int count = 0, i = 0; count < 1048576; count += 64) {
            for (int j = 0; j < 64; j++) buf[j] = pw[i++ % pw.length];
            md.update(buf);
        }
        return md.digest();
    }

    /** RFC 3414 2.6: the key localized to the engine, H(key | engineID | key) */
    static byte[] localize(byte[] key, byte[] engineId, MessageDigest md) {
        // The order key, engine ID, key is fixed by RFC 3414.
        md.update(key);
        md.update(engineId);
        md.update(key);
        return md.digest();
    }
}
