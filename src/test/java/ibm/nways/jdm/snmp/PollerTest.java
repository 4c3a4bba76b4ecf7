/*
 * Exercises the session's poller machinery against a live agent started by the Snmpd extension.
 * SnmpPoller, TablePoller, PseudoPoller, SwadeohPoller and TableOneShotPoller are added to a
 * session, and their actions push each pass into a BlockingQueue. The test thread drains that
 * queue through next, which waits for a bounded time. Before each test, open makes a fresh session
 * and reads ifNumber, which later tests use as the expected row count of ifTable; close ends the
 * session afterwards. Some tests build their own sessions instead: a v3 session with a wrong
 * password, one using the restricted community "last", and one pointed at a fake UDP agent.
 */
package ibm.nways.jdm.snmp;

import static org.junit.jupiter.api.Assertions.*;

import ibm.nways.jdm.common.NotSupported;
import ibm.nways.jdm.common.OID;
import ibm.nways.jdm.common.OctetString;
import ibm.nways.jdm.common.TimeTicks;
import ibm.nways.jdm.common.Timeout;

import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class PollerTest {

    /**
     * the community "last" sees ifType only, so its walk ends in noSuchName (v1) or endOfMibView (v2c);
     * the view endOfTheTable is the last row of vacmViewTreeFamilyTable, whose last column ends the full view
     */
    @RegisterExtension
    static Snmpd agent = new Snmpd("rocommunity last 127.0.0.1 .1.3.6.1.2.1.2.2.1.3", "createUser md5user MD5 v3password",
                                   "view endOfTheTable included .1");

    static final OID SYS_UP_TIME = new OID("1.3.6.1.2.1.1.3.0");
    static final OID SYS_NAME = new OID("1.3.6.1.2.1.1.5.0");
    static final OID MISSING = new OID("1.3.6.1.2.1.1.99.0");
    static final String IF_DESCR = "1.3.6.1.2.1.2.2.1.2";
    static final String IF_TYPE = "1.3.6.1.2.1.2.2.1.3";

    SnmpSession session;
    /**
     * Row count of ifTable as the agent reports it, so the table assertions hold on any host
     * whatever its interfaces.
     */
    int ifNumber;

    @BeforeEach
    void open() throws Exception {
        session = agent.open();
        SnmpPDU get = session.makePDU();
        get.addVarBind("1.3.6.1.2.1.2.1.0");
        // The cast expects an integer answer; a Timeout or NotSupported value would throw
        // ClassCastException and fail the setup before any test runs.
        ifNumber = (Integer) session.send(get).varBindAt(0).get_value();
        assertTrue(ifNumber > 0);
    }

    @AfterEach
    void close() {
        session.close();
    }

    /**
     * The wait of 2.5 s is longer than any interval used here (500 or 1000 ms), so a missing pass
     * fails with "no pass" instead of blocking the test forever.
     */
    static <T> T next(BlockingQueue<T> q) throws InterruptedException {
        T t = q.poll(2500, TimeUnit.MILLISECONDS);
        assertNotNull(t, "no pass");
        return t;
    }

    @Test
    void snmpPollerActsEachPassWithNewAndOldValuesUnlessFilteredUntilRemoved() throws Exception {
        BlockingQueue<Object[][]> passes = new LinkedBlockingQueue<>();
        // The action clones nv and ov, so each queued entry keeps that pass's values even if the
        // poller hands the same arrays again.
        SnmpPoller poller = new SnmpPoller(1000, new OID[] {SYS_UP_TIME, SYS_NAME},
            (cookie, nv, ov, t) -> passes.add(new Object[][] {nv.clone(), ov.clone(), {cookie}}));
        // With old values kept, ov carries the previous pass's nv, which is checked by comparing
        // the second pass's new value with the third's old one.
        poller.keepOldValues = true;
        AtomicInteger evaluated = new AtomicInteger(), suppressed = new AtomicInteger();
        SnmpPoller filtered = new SnmpPoller(1000, new OID[] {SYS_UP_TIME}, (c, nv, ov, t) -> suppressed.incrementAndGet());
        // The counter starts at 0 and only rises, so this filter returns false on every call; it
        // counts the evaluations, and suppressed staying 0 shows a false filter keeps the action
        // from running.
        filtered.filter = (c, nv, ov, t) -> evaluated.incrementAndGet() < 0;
        BlockingQueue<Object> missing = new LinkedBlockingQueue<>();
        SnmpPoller absent = new SnmpPoller(1000, new OID[] {MISSING}, (c, nv, ov, t) -> missing.add(nv[0]));
        // a pass calls the pollers in this order, so poller's action comes last
        session.add(new AbstractSnmpPoller[] {filtered, absent, poller}, "cookie");

        // Three passes at 1000 ms each; every next call gets its own 2.5 s wait.
        Object[][] first = next(passes), second = next(passes), third = next(passes);
        assertEquals("cookie", first[2][0]);
        assertTrue(second[0][1] instanceof OctetString);
        // sysUpTime must grow between two passes a second apart.
        assertTrue(((TimeTicks) third[0][0]).value > ((TimeTicks) second[0][0]).value);
        assertEquals(second[0][0], third[1][0]);
        // The agent has no object at MISSING, and the poller hands that to its action as a
        // NotSupported value rather than failing the pass.
        assertTrue(next(missing) instanceof NotSupported);
        assertTrue(evaluated.get() >= 3);
        assertEquals(0, suppressed.get());

        session.remove(new AbstractSnmpPoller[] {filtered, absent, poller});
        // Passes queued before remove returned are dropped, so only a pass run after removal could
        // show up.
        passes.clear();
        // 1.5 s covers more than one 1000 ms interval, so a poller still running would have queued
        // a pass.
        assertNull(passes.poll(1500, TimeUnit.MILLISECONDS));
    }

    @Test
    void anErrorAnswerWithoutAnIndexEndsThePassWithNotSupported() throws Exception {
        // with a wrong password every answer is a report, whose errorIndex is 0
        SnmpSession v3 = SnmpV3Session.open(Snmpd.HOST, 0, 1000, agent.port, 1472, 2, null, null, "md5user",
                                            "wrongpassword", null, null, false, 1, 0);
        BlockingQueue<Object> values = new LinkedBlockingQueue<>();
        SnmpPoller poller = new SnmpPoller(500, new OID[] {SYS_NAME}, (c, nv, ov, t) -> values.add(nv[0]));
        try {
            v3.add(poller, null);
            // Each pass ends with NotSupported, and the second wait shows the poller keeps its
            // schedule after an error answer.
            assertTrue(next(values) instanceof NotSupported);
            assertTrue(next(values) instanceof NotSupported, "polling goes on");
            v3.remove(poller);
        } finally {
            // Closed in finally, so a failed assertion still releases the session's socket.
            v3.close();
        }
    }

    @Test
    void removeStopsAPollerWhoseIntervalChanged() throws Exception {
        BlockingQueue<Object> passes = new LinkedBlockingQueue<>();
        SnmpPoller poller = new SnmpPoller(500, new OID[] {SYS_UP_TIME}, (c, nv, ov, t) -> passes.add(nv[0]));
        session.add(poller, null);
        next(passes);
        poller.interval.interval = 400;     // the old driver hands it on at its next pass
        // Removal must find the poller even though its interval no longer matches the one it was
        // added with.
        session.remove(poller);
        passes.clear();
        // Two seconds span several 400 or 500 ms intervals, so any pass left running would be
        // caught.
        assertNull(passes.poll(2000, TimeUnit.MILLISECONDS));
    }

    @Test
    void tablePollerReportsEachRowThenHandsItsValuesEachPass() throws Exception {
        Vector<OID> added = new Vector<>();
        // rowAdded returns the row OID as its row cookie; a deletion or timeout on ifTable during
        // the test fails it at once.
        TableRef ref = new TableRef() {
            public Object rowAdded(Object cookie, OID rowOid) { added.add(rowOid); return rowOid; }
            public void rowDeleted(Object cookie, Object rowCookie) { fail("row deleted " + rowCookie); }
            public void timeoutOccurred(Object cookie) { fail("timeout"); }
        };
        BlockingQueue<Vector[]> passes = new LinkedBlockingQueue<>();
        TablePoller poller = new TablePoller(1000, new OID[] {new OID(IF_DESCR), new OID(IF_TYPE)}, ref,
            (c, rows, nv, ov, t) -> passes.add(new Vector[] {new Vector(rows), new Vector(nv)}));
        session.add(poller, null);

        for (int pass = 0; pass < 2; pass++) {
            Vector[] values = next(passes);
            // Still ifNumber on the second pass, so rowAdded runs once per row, not once per pass.
            assertEquals(ifNumber, added.size());
            // The rows handed to the action are the cookies returned by rowAdded, in the same
            // order.
            assertEquals(added, values[0]);
            assertEquals(ifNumber, values[1].size());
            // Each row's values come as a Serializable[] in the order the columns were given:
            // ifDescr an OctetString, ifType an Integer.
            for (Object row : values[1]) {
                assertTrue(((Serializable[]) row)[0] instanceof OctetString);
                assertTrue(((Serializable[]) row)[1] instanceof Integer);
            }
        }
        session.remove(poller);
    }

    @Test
    void rowsCreatedInAnEmptyTableAreReported() throws Exception {
        String rowStatus = "1.3.6.1.6.3.13.1.1.1.5";    // snmpNotifyTable, empty until a row is created
        BlockingQueue<OID> added = new LinkedBlockingQueue<>();
        BlockingQueue<Vector> passes = new LinkedBlockingQueue<>();
        TablePoller poller = new TablePoller(500, new OID[] {new OID(rowStatus)}, new TableRef() {
            public Object rowAdded(Object cookie, OID rowOid) { added.add(rowOid); return null; }
            public void rowDeleted(Object cookie, Object rowCookie) {}
            public void timeoutOccurred(Object cookie) {}
        }, (c, rows, nv, ov, t) -> passes.add(rows));
        session.add(poller, null);
        // The first pass over the empty table must still call the action, with no rows.
        assertTrue(next(passes).isEmpty());
        SnmpPDU create = session.makePDU();
        create.operation = SnmpPDU.SET;
        create.addVarBind(rowStatus + ".1.97", new Integer(4));     // createAndGo of the row "a"
        // An errorStatus of 0 means the agent accepted the creating SET.
        assertEquals(0, session.send(create).errorStatus);
        // rowAdded receives the full instance OID of the polled column for the new row.
        assertEquals(new OID(rowStatus + ".1.97"), next(added));
        session.remove(poller);
    }

    @Test
    void rowsPastATablePollersLimitAreNotWalkedAgainEachPass() throws Exception {
        BlockingQueue<Vector> passes = new LinkedBlockingQueue<>();
        TablePoller poller = new TablePoller(500, new OID[] {new OID("1.3.6.1.6.3.16.1.5.2.1.6")}, new TableRef() {
            public Object rowAdded(Object cookie, OID rowOid) { return null; }
            public void rowDeleted(Object cookie, Object rowCookie) {}
            public void timeoutOccurred(Object cookie) {}
        }, (c, rows, nv, ov, t) -> passes.add(nv)) {
            // A limit of one row, below the number of rows in vacmViewTreeFamilyTable.
            public int getMaxRows() { return 1; }
        };
        session.add(poller, null);
        // The first pass still returns more than one row, though that is past the limit.
        assertTrue(next(passes).size() > 1);
        next(passes);
        // Sends are counted from the third pass on, after the rows are known.
        long sends = SnmpV1API.getSnmpStats().getSends();
        next(passes);
        next(passes);
        // At most three sends over two passes means the known rows are fetched by request each
        // pass, not walked again; the counter is global to SnmpV1API, so any other traffic would
        // count too.
        assertTrue(SnmpV1API.getSnmpStats().getSends() - sends <= 3, "a request a pass, no walk");
        session.remove(poller);
    }

    @Test
    void pseudoAndSwadeohPollersCompleteEachPassWithItsTiming() throws Exception {
        BlockingQueue<String> ticks = new LinkedBlockingQueue<>();
        PseudoPoller pseudo = new PseudoPoller(500, (c, t) -> ticks.add("pseudo"));
        SwadeohPoller swadeoh = new SwadeohPoller(500, (c, t) -> ticks.add("swadeoh"));
        // No action; this poller supplies the single OID and PDU that the swadeoh poller counts in
        // numOIDs and numPDUs.
        SnmpPoller poller = new SnmpPoller(500, new OID[] {SYS_UP_TIME}, null);
        // Added with swadeoh first, yet each pass reports pseudo before swadeoh, so their order
        // within a pass does not follow the order of addition.
        session.add(new AbstractSnmpPoller[] {swadeoh, pseudo, poller}, null);

        for (int pass = 0; pass < 2; pass++) {
            assertEquals("pseudo", next(ticks));
            assertEquals("swadeoh", next(ticks));
        }
        // The pass started within 500 ms, one interval, of its scheduled time.
        assertTrue(Math.abs(swadeoh.actualStartTime - swadeoh.scheduledStartTime) < 500);
        assertTrue(swadeoh.pdusBuiltTime >= swadeoh.actualStartTime);
        assertTrue(swadeoh.pdusReceivedTime >= swadeoh.pdusBuiltTime);
        // The recorded times rise through the pass: start, PDUs built, answers received, then
        // pollers and pseudos done.
        assertTrue(swadeoh.pseudosDoneTime >= swadeoh.pollersDoneTime);
        assertEquals(1, swadeoh.numOIDs);
        assertEquals(1, swadeoh.numPDUs);
        session.remove(new AbstractSnmpPoller[] {swadeoh, pseudo, poller});
    }

    /**
     * Reads the given columns once; the queue gets the index OIDs and the result rows as one
     * two-element array.
     */
    static BlockingQueue<Vector[]> readOnce(SnmpSession session, String... columns) {
        BlockingQueue<Vector[]> q = new LinkedBlockingQueue<>();
        session.addOneShotPoller(new TableOneShotPoller((indexOIDs, results) -> q.add(new Vector[] {indexOIDs, results}), columns));
        return q;
    }

    @Test
    void tableOneShotPollerHandsEveryRowOnce() throws Exception {
        Vector[] read = next(readOnce(session, IF_DESCR, IF_TYPE));
        // One index and one result row per interface; each result row is a Vector of values in
        // column order.
        assertEquals(ifNumber, read[0].size());
        assertEquals(ifNumber, read[1].size());
        for (Object row : read[1]) {
            assertTrue(((Vector) row).get(0) instanceof OctetString);
            assertTrue(((Vector) row).get(1) instanceof Integer);
        }
        // Index OIDs are instance OIDs of the first column given.
        assertTrue(((OID) read[0].get(0)).startsWith(new OID(IF_DESCR)));
    }

    @Test
    void aRowWhoseLaterColumnHasEndedIsLeftOutWithItsIndex() throws Exception {
        Vector[] read = next(readOnce(session, IF_DESCR, "1.3.6.1.2.1.2.2.1.99"));      // ifTable has no column 99
        // The row is dropped from both vectors, so the indexes and results stay the same length.
        assertEquals(0, read[1].size());
        assertEquals(0, read[0].size());
    }

    @Test
    void aTimeoutAfterSomeRowsHandsOnlyATimeoutRowPerColumn() throws Exception {
        // an agent that answers the first get-next with a row, then falls silent
        DatagramSocket fake = new DatagramSocket(0, InetAddress.getByName(Snmpd.HOST));
        new Thread(() -> {
            try {
                DatagramPacket p = new DatagramPacket(new byte[2000], 2000);
                fake.receive(p);
                // Parses the request and turns it into a RESPONSE that answers each varbind with
                // its OID plus ".1" and the value 1, giving one row under every requested column.
                SnmpPDU rsp = new SnmpPDU(p.getData(), p.getLength());
                rsp.operation = SnmpPDU.RESPONSE;
                for (int i = 0; i < rsp.varBindListSize(); i++) {
                    rsp.varBindList.set(i, new SnmpVarBind(rsp.varBindAt(i).oid.concatenate(new int[] {1}), new Integer(1)));
                }
                byte[] out = rsp.encode();
                // Only the first request gets an answer; the thread then ends, and later get-nexts
                // go unanswered.
                fake.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
            } catch (Exception closed) {
            }
        }).start();
        SnmpSession s = SnmpSession.open(Snmpd.HOST, Snmpd.READ, Snmpd.WRITE, 0, 300, fake.getLocalPort());
        try {
            Vector[] read = next(readOnce(s, IF_DESCR, IF_TYPE));
            // Two entries in each vector, and the first result row begins with a Timeout rather
            // than the value the fake agent sent.
            assertEquals(2, read[0].size());
            assertEquals(2, read[1].size());
            assertTrue(((Vector) read[1].get(0)).get(0) instanceof Timeout);
        } finally {
            s.close();
            fake.close();
        }
    }

    @ParameterizedTest
    @ValueSource(ints = {1, 2})
    void walksEndAtTheEndOfTheView(int version) throws Exception {
        // The community "last" sees only the ifType column; the version under test, 1 or 2, is set
        // before any request.
        SnmpSession last = SnmpSession.open(Snmpd.HOST, "last", Snmpd.WRITE, 1, 1000, agent.port);
        last.setVersion(version);
        try {
            // The one-shot walk must stop at the end of the view and still return every ifType
            // row.
            assertEquals(ifNumber, next(readOnce(last, IF_TYPE))[1].size());
            CountDownLatch rows = new CountDownLatch(ifNumber);
            // A 60 s interval leaves time for only the first pass within the wait; the latch
            // counts down once per row, and no action is needed.
            TablePoller poller = new TablePoller(60000, new OID[] {new OID(IF_TYPE)}, new TableRef() {
                public Object rowAdded(Object cookie, OID rowOid) { rows.countDown(); return null; }
                public void rowDeleted(Object cookie, Object rowCookie) {}
                public void timeoutOccurred(Object cookie) {}
            }, null);
            last.add(poller, null);
            assertTrue(rows.await(2500, TimeUnit.MILLISECONDS));
            last.remove(poller);
        } finally {
            last.close();
        }
    }

    @Test
    void aV1PassOfSeveralPDUsHandsTheLastRowAtTheEndOfTheView() throws Exception {
        // 4 columns of vacmViewTreeFamilyTable take two PDUs; the probe past the last row fails with noSuchName
        String table = "1.3.6.1.6.3.16.1.5.2.1.";
        BlockingQueue<Vector[]> passes = new LinkedBlockingQueue<>();
        // Four columns listed from 6 down to 3, so the first value of each row comes from column
        // 6.
        TablePoller poller = new TablePoller(1000, new OID[] {new OID(table + 6), new OID(table + 5), new OID(table + 4),
                                                              new OID(table + 3)}, new TableRef() {
            public Object rowAdded(Object cookie, OID rowOid) { return rowOid; }
            public void rowDeleted(Object cookie, Object rowCookie) {}
            public void timeoutOccurred(Object cookie) {}
        }, (c, rows, nv, ov, t) -> passes.add(new Vector[] {new Vector(rows), new Vector(nv)}));
        session.add(poller, null);
        // The first pass is skipped, so the pass checked is one that runs on rows already known.
        next(passes);
        Vector[] pass = next(passes);
        // More than 20 values in the pass means the request needs more than one PDU.
        assertTrue(pass[0].size() * 4 > 20);
        SnmpPDU get = session.makePDU();
        get.addVarBind((OID) pass[0].lastElement());
        // The last row's cookie is its column-6 OID, since rowAdded returns rowOid; a fresh GET of
        // that OID must equal the row's first value, so the last row survives the noSuchName
        // answer.
        assertEquals(session.send(get).varBindAt(0).get_value(), ((Serializable[]) pass[1].lastElement())[0]);
        session.remove(poller);
    }
}
