/*
 * Checks the process-wide SnmpV1API. terminate closes every open session and makes new opens fail
 * until the API is initialized again. Sends, receives and timeouts are counted, tracing can go to
 * a given stream or be switched by UDP commands to the tracer's port, and system definitions can
 * be looked up by host. Two of the tests call terminate, and each initializes the API again before
 * returning.
 */
package ibm.nways.jdm.snmp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class SnmpV1APITest {

    @RegisterExtension
    static Snmpd agent = new Snmpd();

    /**
     * Sends one GET on s and returns the reply.
     */
    static SnmpPDU get(SnmpSession s) {
        SnmpPDU pdu = s.makePDU();
        pdu.addVarBind("1.3.6.1.2.1.1.5.0");
        return s.send(pdu);
    }

    @Test
    void terminateClosesEverySession() throws Exception {
        SnmpSession[] sessions = {agent.open(), agent.open(), agent.open()};
        SnmpV1API.terminate();
        try {
            for (SnmpSession s : sessions) assertTrue(s.closed);
            assertTrue(SnmpSession.sessions.isEmpty());
            // After terminate even a new open fails, with SnmpSocketException, until the API is
            // initialized again.
            assertThrows(SnmpSocketException.class, () -> agent.open());
        } finally {
            Thread.sleep(200);      // the tracer lets its port go
            Snmpd.initApi();
        }
        SnmpSession s = agent.open();
        assertEquals(0, get(s).errorStatus);
        s.close();
    }

    @Test
    void statisticsCountSendsReceivesAndTimeouts() throws Exception {
        SnmpStatistics stats = SnmpV1API.getSnmpStats();
        // The counters are shared by the whole process and other tests also add to them, so only
        // the growth from these starting values is checked.
        long sends = stats.getSends(), receives = stats.getReceives(), timeouts = stats.getTimeouts();
        SnmpSession s = agent.open();
        SnmpSession dead = SnmpSession.open(Snmpd.HOST, Snmpd.READ, Snmpd.WRITE, 0, 100, Snmpd.freeUdpPort());
        get(s);
        get(dead);
        s.close();
        dead.close();
        // Each GET goes out once, since dead has no retries, so sends grow by 2 and timeouts by 1,
        // from dead's unanswered GET.
        assertEquals(sends + 2, stats.getSends());
        assertEquals(receives + 2, stats.getReceives());
        assertEquals(timeouts + 1, stats.getTimeouts());
    }

    @Test
    void traceShowsEachRequestAndResponse() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SnmpSession s = agent.open();
        SnmpV1API.startTrace(new PrintStream(out, true));
        try {
            get(s);
        } finally {
            SnmpV1API.stopTrace();
            s.close();
        }
        String trace = out.toString();
        assertTrue(trace.contains("==> Sent request to 127.0.0.1"), trace);
        assertTrue(trace.contains("<== Response from 127.0.0.1"), trace);
    }

    @Test
    void theTracerPortStartsAndStopsTracing() throws Exception {
        SnmpV1API.terminate();
        int port = Snmpd.freeUdpPort();
        // Gives the terminated tracer time to release its port, as in the first test.
        Thread.sleep(200);
        SnmpV1API.initialize("", port);
        try (DatagramSocket sender = new DatagramSocket()) {
            // The tracer reacts on its own thread, so after each command the loop polls for up to
            // 100 × 20 ms = 2 s until getTraceFile turns non-null after start or null after stop.
            for (String command : new String[] {"start", "stop"}) {
                sender.send(new DatagramPacket(command.getBytes(), command.length(),
                                               InetAddress.getLoopbackAddress(), port));
                for (int i = 0; i < 100 && (SnmpV1API.getTraceFile() == null) == command.equals("start"); i++) {
                    Thread.sleep(20);
                }
                // A trace started through the port goes to System.out.
                assertEquals(command.equals("start"), SnmpV1API.getTraceFile() == System.out);
            }
        }
    }

    @Test
    void systemDefinitionsAreFoundByHost() {
        SystemDef router = new SystemDef("router7", 2);
        SnmpV1API.addSystemDef(router);
        SnmpV1API.addSystemDef(new SystemDef("", 2));
        assertSame(router, SnmpV1API.findHost("router7"));
        assertTrue(SnmpV1API.findHost("router7").versionIs(2));
        assertNull(SnmpV1API.findHost(""), "a definition that does not verify is not added");
        // A host definition is not found when looked up as a user.
        assertNull(SnmpV1API.findUser("router7"));
    }
}
