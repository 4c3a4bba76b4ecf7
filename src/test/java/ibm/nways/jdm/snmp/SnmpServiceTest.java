/*
 * Starts SnmpService once on a free port, looks it up in the RMI registry and drives it through
 * the stub as a remote client would, against a Snmpd agent. A temporary properties file, named by
 * the pollingParameters system property, supplies community names per host. Sessions made over RMI
 * are looked up in-process through SnmpSessionFactory to inspect or adjust them. Each test makes
 * and closes its own sessions.
 */
package ibm.nways.jdm.snmp;

import static org.junit.jupiter.api.Assertions.*;

import ibm.nways.jdm.SystemComponent;
import ibm.nways.jdm.common.NotSupported;
import ibm.nways.jdm.common.OID;
import ibm.nways.jdm.common.OctetString;
import ibm.nways.jdm.common.SessionClosed;
import ibm.nways.jdm.common.TimeTicks;
import ibm.nways.jdm.common.Timeout;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/**
 * SnmpService registered on a free port and called over RMI, as a remote client does.
 */
class SnmpServiceTest {

    @RegisterExtension
    static Snmpd agent = new Snmpd("sysName jdm-test", "sysContact ops",
        "createUser shauser SHA v3password", "rouser shauser auth");

    @TempDir
    static Path dir;

    static SnmpService service;
    static SnmpInterface snmp;

    static final String SYS_CONTACT = "1.3.6.1.2.1.1.4", SYS_NAME = "1.3.6.1.2.1.1.5",
        SYS_LOCATION = "1.3.6.1.2.1.1.6";

    @BeforeAll
    static void startService() throws Exception {
        Path hosts = dir.resolve("hosts.properties");
        // Keys are host.read and host.write, the community names used when a caller gives none.
        Files.write(hosts, List.of(Snmpd.HOST + ".read=" + Snmpd.READ, Snmpd.HOST + ".write=" + Snmpd.WRITE));
        System.setProperty("pollingParameters", hosts.toString());
        SnmpV1API.terminate();              // starting the service must initialize the API
        int port;
        // Binding port 0 and closing the socket yields a port number for the registry.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        service = new SnmpService(port);
        service.start();
        Registry registry = LocateRegistry.getRegistry(Snmpd.HOST, port);
        // Up to 100 tries 50 ms apart, about 5 s; after the last one the lookup's exception is
        // rethrown.
        for (int i = 0; snmp == null; i++) {
            try {
                snmp = (SnmpInterface) registry.lookup("SnmpService");
            } catch (Exception e) {         // registration runs on its own thread
                if (i == 100) throw e;
                Thread.sleep(50);
            }
        }
        // Getting the stub shows calls really go over RMI, not to the service object directly.
        assertInstanceOf(SnmpService_Stub.class, snmp);
    }

    @AfterAll
    static void stopService() {
        service.shutdown();
        System.clearProperty("pollingParameters");
    }

    /**
     * Varbinds carrying only OIDs, ready for get or getNext, or for set after set_value.
     */
    static Vector vbl(String... oids) {
        Vector v = new Vector();
        for (String oid : oids) v.addElement(new SnmpVarBind(new OID(oid)));
        return v;
    }

    static SnmpVarBind at(Vector v, int i) {
        return (SnmpVarBind) v.elementAt(i);
    }

    static String text(Vector v, int i) {
        return ((OctetString) at(v, i).get_value()).toDisplayString();
    }

    @Test
    void missingCommunityNamesComeFromThePollingParametersAndSetUsesTheWriteName() throws Exception {
        // Given only a host, the session takes both community names from the properties file.
        RemoteSession byHost = snmp.makeSession(Snmpd.HOST);
        SnmpSession session = SnmpSessionFactory.getSession(byHost.getId());
        assertEquals(Snmpd.READ, session.getCommName());
        assertEquals(Snmpd.WRITE, session.getSetCommName());
        snmp.closeSession(byHost);

        // Null names are filled from the file too, and the SET succeeds, so it went out with the
        // write name.
        RemoteSession rs = snmp.makeSession(Snmpd.HOST, agent.port, null, null);
        Vector set = vbl(SYS_LOCATION + ".0");
        at(set, 0).set_value(new OctetString("rack 7", true));
        assertEquals("rack 7", text(snmp.set(rs, set), 0));
        assertEquals("rack 7", text(snmp.get(rs, vbl(SYS_LOCATION + ".0")), 0));
        snmp.closeSession(rs);
    }

    @Test
    void getAndGetNextReturnTheAgentsValuesAndNotSupportedWhereItHasNone() throws Exception {
        RemoteSession v2 = snmp.makeSession("localhost", agent.port, Snmpd.READ, Snmpd.WRITE, 2);
        assertEquals(2, SnmpSessionFactory.getSession(v2.getId()).getVersion());
        Vector got = snmp.get(v2, vbl(SYS_NAME + ".0", SYS_CONTACT + ".0"));
        assertEquals("jdm-test", text(got, 0));
        assertEquals("ops", text(got, 1));
        // getNext on the column OIDs returns their ".0" instances with the same values as the get.
        Vector next = snmp.getNext(v2, vbl(SYS_CONTACT, SYS_NAME));
        assertEquals(new OID(SYS_CONTACT + ".0"), at(next, 0).get_oid());
        assertEquals("ops", text(next, 0));
        assertEquals(new OID(SYS_NAME + ".0"), at(next, 1).get_oid());
        assertEquals("jdm-test", text(next, 1));
        snmp.closeSession(v2);

        RemoteSession v1 = snmp.makeSession(Snmpd.HOST, agent.port, Snmpd.READ, Snmpd.WRITE);
        // In v1 the unknown OID comes back as NotSupported on its own varbind, while the varbind
        // before it keeps its value.
        Vector missing = snmp.get(v1, vbl(SYS_NAME + ".0", "1.3.6.1.4.1.99999.1.0", SYS_CONTACT + ".0"));
        assertInstanceOf(NotSupported.class, at(missing, 1).get_value());
        assertFalse(at(missing, 0).get_value() instanceof NotSupported);
        snmp.closeSession(v1);
    }

    @Test
    void aClosedOrUnopenedSessionAnswersSessionClosedForEveryVarbind() throws Exception {
        RemoteSession unknown = snmp.makeSession("[no-such-host");     // fails without asking a name server
        assertEquals("Unknown host", unknown.getErrorMsg());
        // "closed" is just a write name; the session opens without error.
        RemoteSession rs = snmp.makeSession(Snmpd.HOST, agent.port, Snmpd.READ, "closed");
        assertNull(rs.getErrorMsg());
        snmp.closeSession(rs);
        // Both the session that never opened and the one already closed answer SessionClosed for
        // every varbind.
        for (RemoteSession s : new RemoteSession[] {unknown, rs}) {
            for (Object vb : snmp.get(s, vbl(SYS_NAME + ".0", SYS_CONTACT + ".0"))) {
                assertInstanceOf(SessionClosed.class, ((SnmpVarBind) vb).get_value());
            }
        }
        snmp.closeSession(unknown);
    }

    @Test
    void aGetWhereNothingAnswersAnswersTimeout() throws Exception {
        // Nothing listens on this port, so no answer ever comes.
        RemoteSession rs = snmp.makeSession(Snmpd.HOST, Snmpd.freeUdpPort(), Snmpd.READ, Snmpd.WRITE);
        SnmpSessionFactory.getSession(rs.getId()).changeRetries(0);      // one wait of 1 s, not 15 s
        Serializable value = at(snmp.get(rs, vbl(SYS_NAME + ".0")), 0).get_value();
        assertInstanceOf(Timeout.class, value);
        snmp.closeSession(rs);
    }

    /** filled by the poller's action, which runs in the service */
    static final BlockingQueue<Object> passes = new LinkedBlockingQueue<>();

    @Test
    void aPollerAddedOverRmiActsInTheServiceUntilRemovedOverRmi() throws Exception {
        RemoteSession rs = snmp.makeSession(Snmpd.HOST, agent.port, Snmpd.READ, Snmpd.WRITE);
        SnmpPoller poller = new SnmpPoller(500, new OID[] {new OID("1.3.6.1.2.1.1.3.0")},
            (SnmpPoller.Action & Serializable) (cookie, newValues, oldValues, time) -> passes.add(newValues[0]));
        snmp.add(rs, poller, "cookie");
        assertInstanceOf(TimeTicks.class, passes.poll(2000, TimeUnit.MILLISECONDS));
        snmp.remove(rs, poller);            // the service holds a copy of the poller
        // Lets a pass already running finish before the queue is cleared.
        Thread.sleep(100);
        passes.clear();
        // 1200 ms is longer than the 500 ms interval, so a poller still running would queue a
        // value.
        assertNull(passes.poll(1200, TimeUnit.MILLISECONDS));
        snmp.closeSession(rs);
    }

    @Test
    void aVersion3SessionTakesItsUserFromTheSnmpParametersFile() throws Exception {
        // baseDirectory is a private static field, set by reflection so that the parameters file
        // resolves under the temporary directory; it is restored in finally.
        Field base = SystemComponent.class.getDeclaredField("baseDirectory");
        base.setAccessible(true);
        Object saved = base.get(null);
        base.set(null, dir.toString());         // <baseDir>/mibserver/config/snmpParameters
        try {
            File parameters = new File(SnmpSessionFactory.getFileName(SnmpSessionFactory.PARAMETERS_FILE_NAME));
            parameters.getParentFile().mkdirs();
            // User name, password and authentication protocol are keyed by host, as the factory
            // reads them for version 3.
            Files.write(parameters.toPath(), List.of(Snmpd.HOST + ".userName=shauser",
                Snmpd.HOST + ".password=v3password", Snmpd.HOST + ".authProto=2"));
            // Version 3 with no community names, so the user comes only from the parameters file.
            RemoteSession rs = snmp.makeSession(Snmpd.HOST, agent.port, null, null, 3);
            assertNull(rs.getErrorMsg());
            assertEquals("jdm-test", text(snmp.get(rs, vbl(SYS_NAME + ".0")), 0));
            snmp.closeSession(rs);
        } finally {
            base.set(null, saved);
        }
    }
}
