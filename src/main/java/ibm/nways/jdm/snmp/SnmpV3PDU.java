package ibm.nways.jdm.snmp;

import ibm.nways.jdm.common.OctetString;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * An SNMPv3 message (RFC 3412) with user-based security (RFC 3414): HMAC-MD5-96 or HMAC-SHA-96
 * authentication and CBC-DES privacy, from the SessionInfoUSM of the session.  The msgID is the
 * request id, which SnmpSocket matches replies by.  A message encoded before the agent's engine
 * ID is known is a discovery message: no user, no authentication, reportable.
 */
public class SnmpV3PDU extends SnmpPDU {

    /** the low half of the DES salt, counted up per message */
    private static int saltCounter = new Random().nextInt();

    /** the authoritative engine, boots and time a received message carried */
    public OctetString engineId;
    public int engineBoots;
    public int engineTime;

    public SnmpV3PDU() {
        version = 3;
    }

    /**
     * Decodes a received message, checking its digest and decrypting its scoped PDU with the keys
     * of u.
     */
    public SnmpV3PDU(byte[] data, int len, SessionInfoUSM u) throws Exception {
        version = 3;
        // The message is SEQUENCE { msgVersion, msgGlobalData, msgSecurityParameters, msgData }.
        int pos = skip(data, start(data, 0));           // past msgVersion
        int g = skip(data, skip(data, start(data, pos))); // past msgID and msgMaxSize
        // msgFlags is a one-octet OCTET STRING: 1 auth, 2 priv, 4 reportable.
        int flags = data[start(data, g)];
        // pos moves past msgGlobalData to the security parameters OCTET STRING.
        pos = skip(data, pos);
        int p = start(data, start(data, pos));          // the USM security parameters
        engineId = octets(data, p);
        p = skip(data, p);
        engineBoots = decode_int(data, p);
        p = skip(data, p);
        engineTime = decode_int(data, p);
        // Skips the user name. auth is where the 12 digest octets start.
        int auth = start(data, p = skip(data, skip(data, p)));
        // The salt is msgPrivacyParameters, the field after the digest.
        byte[] salt = octets(data, skip(data, p)).value;
        pos = skip(data, pos);                          // the scoped PDU, plain or encrypted
        if ((flags & 1) != 0) {
            // The digest covers the whole message with its own 12 octets zeroed. That is done on a
            // copy so data keeps the received digest.
            byte[] msg = Arrays.copyOf(data, len);
            Arrays.fill(msg, auth, auth + 12, (byte) 0);
            if (!Arrays.equals(hmac(u.authProto, u.authKey, msg), Arrays.copyOfRange(data, auth, auth + 12)))
                throw new SnmpDecodeException("Wrong digest in a message from engine " + engineId);
        }
        byte[] b = data;
        if ((flags & 2) != 0) {
            // The encrypted scoped PDU is an OCTET STRING, and its decrypted bytes start at 0.
            b = des(Cipher.DECRYPT_MODE, u.privKey, salt, octets(data, pos).value);
            pos = 0;
        }
        pos = skip(b, skip(b, start(b, pos)));          // past contextEngineID and contextName
        // The index found in opType is the operation. opType must stay sorted for binarySearch.
        operation = Arrays.binarySearch(opType, b[pos]);
        if (operation < 0)
            throw new SnmpDecodeException("Unknown PDU type " + b[pos]);
        // RFC 3412 7.2.13: only a report may come at a lower security level than the session's
        if (operation != REPORT && (flags & 1) + (flags & 2) / 2 + 1 < u.secLevel)
            throw new SnmpDecodeException("Security level below the session's in a message from engine " + engineId);
        // Enters the PDU: request-id, error-status, error-index, then the varBind list.
        pos = start(b, pos);
        requestId = decode_int(b, pos);
        errorStatus = decode_int(b, pos = skip(b, pos));
        errorIndex = decode_int(b, pos = skip(b, pos));
        decode_varBindList(b, skip(b, pos), len);
    }

    /**
     * Encodes the message for the session whose security information si is.
     */
    public byte[] encode(SessionInfo si) throws SnmpEncodeException {
        SessionInfoUSM u = (SessionInfoUSM) si;
        // With no engine ID yet, the message goes out noAuthNoPriv with an empty engine and user,
        // so the agent can answer with a report carrying its engine.
        boolean discovery = (u.engineId == null);
        int level = discovery ? 1 : u.secLevel;
        byte[] engine = discovery ? new byte[0] : u.engineId.value;
        int boots = discovery ? 0 : u.engineBoots;
        // the PDU as SnmpPDU encodes it, after the v1 SEQUENCE, version and empty community
        byte[] v1 = super.encode(new SessionInfoCommString("", ""));
        // Drops v1's SEQUENCE header, the version field (3 bytes) and the empty community (2
        // bytes), leaving the PDU itself.
        byte[] scoped = field(SEQUENCE_TAG, new byte[][] {octets(engine), octets(u.contextName.value),
                              Arrays.copyOfRange(v1, 1 + SnmpBERlength.size(v1, 1) + 5, v1.length)});
        byte[] salt = new byte[0];
        if (level > 1 && (u.authKey == null || (level == 3 && u.privKey == null)))
            // as when an authenticated session was given no password
            throw new SnmpEncodeException("No key for security level " + level);
        try {
            if (level == 3) {
                int n = nextSalt();
                // The 8-octet salt is boots followed by the counter; for example, boots 2 and
                // counter 5 give 00 00 00 02 00 00 00 05. It also travels as msgPrivacyParameters
                // so the agent can rebuild the IV.
                salt = new byte[] {(byte) (boots >> 24), (byte) (boots >> 16), (byte) (boots >> 8), (byte) boots,
                                   (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n};
                // DES/CBC/NoPadding needs a multiple of 8, so the plaintext is zero-padded; for
                // example, 45 bytes become 48.
                scoped = octets(des(Cipher.ENCRYPT_MODE, u.privKey, salt,
                                    Arrays.copyOf(scoped, (scoped.length + 7) / 8 * 8)));
            }
            // msgFlags: reportable, with auth (1) and priv (2) by the level
            byte[] global = field(SEQUENCE_TAG, new byte[][] {integer(requestId), integer(u.maxMsgSize),
                                  octets(new byte[] {(byte) (level == 1 ? 4 : level == 2 ? 5 : 7)}), integer(3)});
            // The security parameters go in RFC 3414 order: engine, boots, time, user, digest
            // placeholder, salt. Discovery sends zeros and empty strings.
            byte[][] usm = {octets(engine), integer(boots), integer(discovery ? 0 : u.engineTimeNow()),
                            octets(discovery ? new byte[0] : new OctetString(u.userName, true).value),
                            octets(new byte[level > 1 ? 12 : 0]), octets(salt)};
            byte[] usmSeq = field(SEQUENCE_TAG, usm);
            byte[] params = octets(usmSeq);
            // This integer(3) is msgVersion. The 3 at the end of the global data is the USM
            // security model.
            byte[] msg = field(SEQUENCE_TAG, new byte[][] {integer(3), global, params, scoped});
            if (level > 1) {
                // the 12 zero octets of msgAuthenticationParameters take the digest
                int at = msg.length - scoped.length - params.length + header(params) + header(usmSeq) + 2;
                // at is the start of params, plus the params and usmSeq headers, plus 2 for the
                // digest's own tag and length, plus the four fields before it: engine, boots, time
                // and user.
                for (int i = 0; i < 4; i++) at += usm[i].length;
                // The HMAC covers the whole message with zeros in place of the digest, the same
                // way decoding checks it.
                System.arraycopy(hmac(u.authProto, u.authKey, msg), 0, msg, at, 12);
            }
            return msg;
        } catch (GeneralSecurityException e) {
            throw new SnmpEncodeException(e.toString());
        }
    }

    private static synchronized int nextSalt() {
        // Synchronized so two threads encoding at once do not get the same salt. The counter wraps
        // silently past MAX_VALUE.
        return saltCounter++;
    }

    /** HMAC-MD5-96 (protocol 1) or HMAC-SHA-96 (2) of msg */
    static byte[] hmac(int proto, byte[] key, byte[] msg) throws GeneralSecurityException {
        // Any protocol other than 2 is taken as MD5.
        String alg = (proto == 2) ? "HmacSHA1" : "HmacMD5";
        Mac mac = Mac.getInstance(alg);
        mac.init(new SecretKeySpec(key, alg));
        // Only the first 12 octets of the MAC are kept, the 96 bits of HMAC-MD5-96 and
        // HMAC-SHA-96.
        return Arrays.copyOf(mac.doFinal(msg), 12);
    }

    /** CBC-DES: the key's first 8 octets are the DES key, the next 8 xor the salt give the IV */
    static byte[] des(int mode, byte[] key, byte[] salt, byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[8];
        // key needs at least 16 octets: 0 to 7 are the DES key and 8 to 15 the pre-IV.
        for (int i = 0; i < 8; i++) iv[i] = (byte) (key[8 + i] ^ salt[i]);
        Cipher c = Cipher.getInstance("DES/CBC/NoPadding");
        c.init(mode, new SecretKeySpec(key, 0, 8, "DES"), new IvParameterSpec(iv));
        return c.doFinal(data);
    }

    /** a BER field of the tag whose contents are the parts one after another */
    private static byte[] field(byte tag, byte[][] parts) {
        int len = 0;
        for (int i = 0; i < parts.length; i++) len += parts[i].length;
        // Room for the tag, the length field and the contents.
        byte[] b = new byte[1 + SnmpBERlength.size(len) + len];
        b[0] = tag;
        int off = SnmpBERlength.encode(len, b, 1);
        for (int i = 0; i < parts.length; i++) {
            System.arraycopy(parts[i], 0, b, off, parts[i].length);
            off += parts[i].length;
        }
        return b;
    }

    private static byte[] octets(byte[] v) {
        return field(OCTET_TAG, new byte[][] {v});
    }

    private static byte[] integer(int v) {
        byte[] b = new byte[intLength(v)];
        encodeInt(b.length, v, b, 0);
        return field(INTEGER_TAG, new byte[][] {b});
    }

    private static int header(byte[] field) {
        return 1 + SnmpBERlength.size(field, 1);
    }

    /** where the contents of the field at pos start */
    private static int start(byte[] b, int pos) {
        // pos is the tag, and the length field follows at pos + 1.
        return pos + 1 + SnmpBERlength.size(b, pos + 1);
    }

    private static int skip(byte[] b, int pos) {
        return pos + nextField(b, pos);
    }

    private static OctetString octets(byte[] b, int pos) {
        return new OctetString(b, start(b, pos), SnmpBERlength.decode(b, pos + 1));
    }
}
