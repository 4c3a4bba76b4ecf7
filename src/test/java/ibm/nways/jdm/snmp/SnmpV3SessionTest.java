/*
 * Runs SNMPv3 GET and SET against a private snmpd set up with one user for each security level: no
 * authentication, MD5 or SHA authentication, and MD5 with DES privacy. Each test opens its own
 * session through SnmpV3Session.open and closes it in a finally block. Failures are expected as
 * errorStatus values in the reply, not as exceptions from send.
 */
package ibm.nways.jdm.snmp;

import static org.junit.jupiter.api.Assertions.*;

import ibm.nways.jdm.common.OID;
import ibm.nways.jdm.common.OctetString;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class SnmpV3SessionTest {

    static final String PASSWORD = "v3password";
    static final String SYS_NAME = "1.3.6.1.2.1.1.5.0";
    static final String SYS_LOCATION = "1.3.6.1.2.1.1.6.0";

    /**
     * createUser lines define the users with their authentication and privacy protocols and
     * passwords, and rouser and rwuser grant read-only or read-write access at the given minimum
     * level; only desuser may write, so the SET test uses it.
     */
    @RegisterExtension
    static Snmpd agent = new Snmpd("sysName jdm-v3",
        "createUser plain", "createUser md5user MD5 " + PASSWORD, "createUser shauser SHA " + PASSWORD,
        "createUser desuser MD5 " + PASSWORD + " DES " + PASSWORD,
        "rouser plain noauth", "rouser md5user auth", "rouser shauser auth", "rwuser desuser priv");

    /**
     * Opens with 1 retry and a 1000 ms timeout, passing level, auth and priv through. The tests
     * pair levels 1, 2 and 3 with the noauth, auth and priv users, auth 1 and 2 with the MD5 and
     * SHA users, and priv 1 with the DES user.
     */
    static SnmpSession open(String user, int level, int auth, int priv, String password) throws Exception {
        return SnmpV3Session.open(Snmpd.HOST, 1, 1000, agent.port, 1472, level, null, null, user, password,
                                  null, null, false, auth, priv);
    }

    /**
     * A null value adds a varBind without a value, as reads need.
     */
    static SnmpPDU send(SnmpSession session, int operation, String oid, OctetString value) {
        SnmpPDU pdu = session.makePDU();
        pdu.operation = operation;
        if (value == null) pdu.addVarBind(oid);
        else pdu.addVarBind(oid, value);
        return session.send(pdu);
    }

    /** GET of sysName.0 in a new session, which is closed again */
    static String getSysName(String user, int level, int auth, int priv) throws Exception {
        SnmpSession session = open(user, level, auth, priv, PASSWORD);
        try {
            SnmpPDU reply = send(session, SnmpPDU.GET, SYS_NAME, null);
            assertEquals(0, reply.errorStatus, reply.toString());
            assertTrue(reply instanceof SnmpV3PDU);
            // toDisplayString renders the octets as text so that they can be compared with the
            // sysName line in the agent's configuration.
            return ((OctetString) reply.varBindAt(0).get_value()).toDisplayString();
        } finally {
            session.close();
        }
    }

    @Test
    void getWithoutAuthentication() throws Exception {
        assertEquals("jdm-v3", getSysName("plain", 1, 0, 0));
    }

    @Test
    void getAuthenticatedWithMd5() throws Exception {
        assertEquals("jdm-v3", getSysName("md5user", 2, 1, 0));
    }

    @Test
    void getAuthenticatedWithSha() throws Exception {
        assertEquals("jdm-v3", getSysName("shauser", 2, 2, 0));
    }

    @Test
    void setAuthenticatedAndEncrypted() throws Exception {
        SnmpSession session = open("desuser", 3, 1, 1, PASSWORD);
        try {
            // A session at the privacy level is expected to report that it cannot replay messages.
            assertFalse(session.canReplayMessages);
            SnmpPDU reply = send(session, SnmpPDU.SET, SYS_LOCATION, new OctetString("rack 9", true));
            assertEquals(0, reply.errorStatus, reply.toString());
            reply = send(session, SnmpPDU.GET, SYS_LOCATION, null);
            assertEquals("rack 9", ((OctetString) reply.varBindAt(0).get_value()).toDisplayString());
        } finally {
            session.close();
        }
    }

    @Test
    void wrongPasswordEndsInAnAuthenticationError() throws Exception {
        // Same user and level as the MD5 test, but with a password the agent does not hold, so the
        // agent answers with a report that the session turns into AUTH_ERR.
        SnmpSession session = open("md5user", 2, 1, 0, "not" + PASSWORD);
        try {
            SnmpPDU reply = send(session, SnmpPDU.GET, SYS_NAME, null);
            assertEquals(SnmpPDU.AUTH_ERR, reply.errorStatus);
            // the agent's report: usmStatsWrongDigests
            assertEquals(new OID("1.3.6.1.6.3.15.1.1.5.0"), reply.varBindAt(0).get_oid());
        } finally {
            session.close();
        }
    }

    @Test
    void anAuthenticatedSessionWithoutAPasswordAnswersEachSendWithAnError() throws Exception {
        // Level 2 with a null password: the session opens, but each send is answered with
        // SESSIONWHACKED instead of throwing.
        SnmpSession session = open("md5user", 2, 1, 0, null);
        try {
            assertEquals(SnmpPDU.SESSIONWHACKED, send(session, SnmpPDU.GET, SYS_NAME, null).errorStatus);
        } finally {
            session.close();
        }
    }
}
