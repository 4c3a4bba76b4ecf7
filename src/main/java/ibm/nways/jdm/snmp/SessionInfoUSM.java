package ibm.nways.jdm.snmp;

import ibm.nways.jdm.common.OctetString;

/**
 * User-based security (RFC 3414) for SNMPv3: the user, the security level and auth protocol, the
 * keys localized to the agent's engine, and the agent's engine ID, boots and time as last
 * learned.  Until the engine ID is known, messages go out as discovery messages.
 */
public class SessionInfoUSM extends SessionInfo {

    /** 1 noAuthNoPriv, 2 authNoPriv, 3 authPriv */
    public int secLevel;
    /** 1 HMAC-MD5-96, 2 HMAC-SHA-96 */
    public int authProto;
    public int maxMsgSize;
    public String userName;
    public OctetString contextName;

    /** the agent's engine, null until discovered */
    public OctetString engineId;
    public int engineBoots;
    public int engineTime;
    /** when engineTime was learned, in ms */
    public long learnedAt;

    /** the keys localized to engineId */
    public byte[] authKey;
    public byte[] privKey;

    public SessionInfoUSM(int secLevel, String userName, OctetString contextName, int authProto,
                          int maxMsgSize) {
        // Fixed at 3, because user-based security only goes with SNMPv3 messages.
        version = 3;
        this.secLevel = secLevel;
        this.userName = userName;
        // A null context becomes the empty OctetString, because encode reads contextName.value.
        this.contextName = (contextName == null) ? new OctetString(new byte[0]) : contextName;
        this.authProto = authProto;
        this.maxMsgSize = maxMsgSize;
    }

    /**
     * The agent's engine time now, counted on from the time last learned.
     */
    public int engineTimeNow() {
        // Counts whole seconds since learnedAt. For example, engineTime 100 learned 2500 ms ago
        // gives 102.
        return engineTime + (int) ((System.currentTimeMillis() - learnedAt) / 1000);
    }
}
