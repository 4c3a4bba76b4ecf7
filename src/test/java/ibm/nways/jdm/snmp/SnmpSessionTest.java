/*
 * Exercises SnmpSession against a private snmpd started once for the class, with a fresh v1
 * session opened before each test and closed after it. The tests cover synchronous GET, GETNEXT
 * and SET, v1 error replies, v2c exception values and GETBULK, and delivery of asynchronous
 * replies to a queue or a callback. They also cover retries toward silent ports, closing one of
 * several sessions, switching to a backup address, parameter copying between observing sessions,
 * and splitting of tooBig answers. Sessions opened inside a test are closed in finally blocks so
 * that a failed assertion leaves no socket or pending request behind.
 */
package ibm.nways.jdm.snmp;

import static org.junit.jupiter.api.Assertions.*;

import ibm.nways.jdm.common.AddressChangeEvent;
import ibm.nways.jdm.common.NoSuchInstance;
import ibm.nways.jdm.common.NoSuchObject;
import ibm.nways.jdm.common.OID;
import ibm.nways.jdm.common.OctetString;
import ibm.nways.jdm.common.Queue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class SnmpSessionTest {

    @RegisterExtension
    static Snmpd agent = new Snmpd();

    static final String SYS_DESCR = "1.3.6.1.2.1.1.1.0";
    static final String SYS_NAME = "1.3.6.1.2.1.1.5.0";
    /**
     * An instance the agent does not have, used to provoke error replies.
     */
    static final String MISSING = "1.3.6.1.2.1.1.99.0";

    SnmpSession session;

    @BeforeEach
    void open() throws Exception {
        session = agent.open();
    }

    @AfterEach
    void close() {
        session.close();
    }

    /**
     * Builds a request with one value-less varBind per OID; the session's makePDU decides the PDU
     * class, which becomes SnmpV2PDU once the version is set to 2.
     */
    SnmpPDU request(int operation, String... oids) {
        SnmpPDU pdu = session.makePDU();
        pdu.operation = operation;
        for (String oid : oids) pdu.addVarBind(oid);
        return pdu;
    }

    @Test
    void v1GetReadsTwoObjectsInOnePdu() {
        SnmpPDU reply = session.send(request(SnmpPDU.GET, SYS_DESCR, SYS_NAME));
        assertEquals(0, reply.errorStatus);
        assertEquals(SnmpPDU.RESPONSE, reply.operation);
        assertEquals(new OID(SYS_NAME), reply.varBindAt(1).get_oid());
        assertTrue(reply.varBindAt(0).get_value() instanceof OctetString);
        // A length above zero shows that the agent filled in a value rather than an empty string.
        assertTrue(((OctetString) reply.varBindAt(1).get_value()).value.length > 0);
    }

    @Test
    void v1GetNextAnswersTheFollowingObject() {
        SnmpPDU reply = session.send(request(SnmpPDU.GETNEXT, "1.3.6.1.2.1.1.1"));
        assertEquals(new OID(SYS_DESCR), reply.varBindAt(0).get_oid());
    }

    @Test
    void v1SetWithTheWriteCommunityIsReadBack() {
        SnmpPDU set = session.makePDU();
        set.operation = SnmpPDU.SET;
        // The nanoTime suffix makes the value new on every run, so the read-back can only match if
        // this SET took effect.
        set.addVarBind("1.3.6.1.2.1.1.6.0", new OctetString("rack " + System.nanoTime(), true));
        SnmpPDU reply = session.send(set);
        assertEquals(0, reply.errorStatus, reply.toString());
        assertEquals(set.varBindAt(0).get_value(),
                     session.send(request(SnmpPDU.GET, "1.3.6.1.2.1.1.6.0")).varBindAt(0).get_value());
    }

    @Test
    void v1GetOfAMissingObjectAnswersNoSuchNameWithItsIndex() {
        SnmpPDU reply = session.send(request(SnmpPDU.GET, SYS_DESCR, MISSING));
        assertEquals(SnmpPDU.NOSUCHNAME, reply.errorStatus);
        // errorIndex counts varBinds from 1, so MISSING, the second varBind, gives 2.
        assertEquals(2, reply.errorIndex);
    }

    @Test
    void v2cAnswersExceptionValuesAndBulkRows() {
        session.setVersion(2);
        SnmpPDU get = request(SnmpPDU.GET, MISSING, "1.3.6.1.2.1.1.1.1");
        assertTrue(get instanceof SnmpV2PDU);
        SnmpPDU reply = session.send(get);
        // The version field on the wire is 0 for v1 and 1 for v2c, so setVersion(2) shows up here
        // as 1.
        assertEquals(1, reply.version);
        // In v2c a missing object or instance is reported per varBind as an exception value, and
        // the PDU's errorStatus stays 0, unlike the v1 case above.
        assertEquals(0, reply.errorStatus);
        assertTrue(reply.varBindAt(0).get_value() instanceof NoSuchObject);
        assertTrue(reply.varBindAt(1).get_value() instanceof NoSuchInstance);

        // In GETBULK the errorStatus and errorIndex fields carry non-repeaters and
        // max-repetitions. With 0 and 3, the single varBind is walked three times, which gives
        // three rows, the first being SYS_DESCR, the successor of the group OID.
        SnmpPDU bulk = request(SnmpPDU.GETBULK, "1.3.6.1.2.1.1");
        bulk.errorStatus = 0;           // non-repeaters
        bulk.errorIndex = 3;            // max-repetitions
        reply = session.send(bulk);
        assertEquals(3, reply.varBindListSize());
        assertEquals(new OID(SYS_DESCR), reply.varBindAt(0).get_oid());
    }

    @Test
    void asyncAnswersReachTheQueueAndTheCallbackEvenAfterAFailingCallback() throws Exception {
        Queue queue = new Queue(true);
        session.send(request(SnmpPDU.GET, SYS_NAME), queue);
        // What the session puts on the queue is the reply PDU itself.
        assertEquals(0, ((SnmpPDU) queue.dequeue()).errorStatus);

        BlockingQueue<Object[]> calls = new ArrayBlockingQueue<>(2);
        // The callback records its arguments and then throws; the second send only gets a callback
        // if the session's receive thread outlives the first exception.
        Snmp_callback cb = (id, pdu, s, cookie) -> {
            calls.add(new Object[] {pdu, s, cookie});
            throw new IllegalStateException("a broken callback");
        };
        session.send(request(SnmpPDU.GET, SYS_NAME), cb, "first");
        session.send(request(SnmpPDU.GET, SYS_NAME), cb, "second");
        for (String cookie : new String[] {"first", "second"}) {
            // The five-second wait makes a lost reply fail the test instead of hanging it.
            Object[] call = calls.poll(5, TimeUnit.SECONDS);
            assertNotNull(call);
            assertEquals(0, ((SnmpPDU) call[0]).errorStatus, "the receive thread survives the callback");
            assertEquals(session, call[1]);
            assertEquals(cookie, call[2]);
        }
    }

    @Test
    void aSilentPortEndsInTimeoutAfterTheRetries() throws Exception {
        // One retry and a 200 ms timeout on a port nothing listens on; the 600 ms lower bound
        // below holds only if the retry waits twice as long as the first try.
        SnmpSession dead = SnmpSession.open(Snmpd.HOST, Snmpd.READ, Snmpd.WRITE, 1, 200, Snmpd.freeUdpPort());
        try {
            long start = System.currentTimeMillis();
            SnmpPDU reply = dead.send(request(SnmpPDU.GET, SYS_NAME));
            assertEquals(SnmpPDU.TIMEOUT, reply.errorStatus);
            assertTrue(System.currentTimeMillis() - start >= 600, "200 ms, then a retry with 400 ms");
        } finally {
            dead.close();
        }
    }

    @Test
    void closingASessionAnswersOnlyItsOwnPendingRequests() throws Exception {
        // another session to the same host waits on a port where nothing answers
        SnmpSession idle = agent.open();
        // No retries and a 3000 ms timeout, so busy's request stays pending through the whole try
        // block; idle.close must return within 1000 ms, without waiting for that request.
        SnmpSession busy = SnmpSession.open(Snmpd.HOST, Snmpd.READ, Snmpd.WRITE, 0, 3000, Snmpd.freeUdpPort());
        Queue queue = new Queue(true);
        try {
            busy.send(request(SnmpPDU.GET, SYS_NAME), queue);
            long start = System.currentTimeMillis();
            idle.close();
            assertTrue(System.currentTimeMillis() - start < 1000);
        } finally {
            busy.close();
        }
        // The pending request is answered by busy's own close, with SESSIONWHACKED rather than
        // TIMEOUT.
        assertEquals(SnmpPDU.SESSIONWHACKED, ((SnmpPDU) queue.dequeue()).errorStatus, "still pending after the other close");
    }

    @Test
    void aSilentPrimarySwitchesOnlyToABackupThatAnswers() throws Exception {
        // nothing listens on 127.0.0.2 to 127.0.0.4 at the agent's port
        SnmpSession s = SnmpSession.open("127.0.0.2", Snmpd.READ, Snmpd.WRITE, 0, 300, agent.port);
        // Events may arrive on another thread, so a blocking queue lets the test wait for them
        // with a time limit.
        BlockingQueue<AddressChangeEvent> events = new LinkedBlockingQueue<>();
        try {
            // Backups are added in this order, and only the last one, HOST, has the agent, so the
            // switch has to pass over the two silent addresses.
            for (String backup : new String[] {"127.0.0.3", "127.0.0.4", Snmpd.HOST}) s.addBackupAddress(backup);
            s.addAddressChangeListener(events::add);
            // the second timeout in a row starts the switch
            assertEquals(SnmpPDU.TIMEOUT, s.send(request(SnmpPDU.GET, SYS_NAME)).errorStatus);
            assertEquals(SnmpPDU.TIMEOUT, s.send(request(SnmpPDU.GET, SYS_NAME)).errorStatus);
            // The switch runs in the background, so the event is awaited rather than expected at
            // once.
            AddressChangeEvent event = events.poll(5, TimeUnit.SECONDS);
            assertNotNull(event);
            assertSame(s, event.getSource());
            assertEquals("127.0.0.2", event.getOldAddress());
            assertEquals(Snmpd.HOST, event.getNewAddress());
            assertNull(events.poll(1, TimeUnit.SECONDS), "the dead addresses' probes start no new switch");
            // Waits at most 50 × 20 ms = 1 s for the switch to finish before reading the current
            // address.
            for (int i = 0; i < 50 && s.isSwitching(); i++) Thread.sleep(20);
            assertEquals(Snmpd.HOST, s.getCurrentAddress());
            assertEquals(0, s.send(request(SnmpPDU.GET, SYS_NAME)).errorStatus);

            // a later round in which no address answers leaves the session where it is
            s.changeCommName("unknown");
            // With a community the agent does not know, it stays silent too, so two timeouts in a
            // row start a round in which every address is silent.
            for (int i = 0; i < 2; i++) assertEquals(SnmpPDU.TIMEOUT, s.send(request(SnmpPDU.GET, SYS_NAME)).errorStatus);
            for (int i = 0; i < 50 && s.isSwitching(); i++) Thread.sleep(20);
            s.changeCommName(Snmpd.READ);
            assertEquals(0, s.send(request(SnmpPDU.GET, SYS_NAME)).errorStatus);
            // isSwitching was waited out above, so any event from that round would already be
            // queued; poll without a wait is enough.
            assertNull(events.poll());
        } finally {
            s.close();
        }
    }

    @Test
    void observingSessionsCopyChangedParameters() throws Exception {
        SnmpSession observer = agent.open();
        try {
            // After the changes, the observer must hold the new retries and read community, while
            // its set community stays WRITE because only the read community was changed.
            session.getObservable().addObserver(observer);
            session.changeRetries(5);
            session.changeCommName("other");
            assertEquals(5, observer.getRetries());
            assertEquals("other", observer.getCommName());
            assertEquals(Snmpd.WRITE, observer.getSetCommName());
        } finally {
            observer.close();
        }
    }

    @Test
    void aFailingBackupAlgorithmLeavesTheSessionWhereItIs() throws Exception {
        SnmpSession s = SnmpSession.open(Snmpd.HOST, Snmpd.READ, Snmpd.WRITE, 0, 200, Snmpd.freeUdpPort());
        BlockingQueue<AddressChangeEvent> events = new LinkedBlockingQueue<>();
        try {
            // The backup algorithm throws instead of giving an address; the two timeouts still end
            // in TIMEOUT replies, and the session must keep its address without firing an event.
            s.setBackupAlgorithm(() -> { throw new IllegalStateException("no backup"); });
            s.addAddressChangeListener(events::add);
            for (int i = 0; i < 2; i++) assertEquals(SnmpPDU.TIMEOUT, s.send(request(SnmpPDU.GET, SYS_NAME)).errorStatus);
            assertNull(events.poll(500, TimeUnit.MILLISECONDS));
            assertEquals(Snmpd.HOST, s.getCurrentAddress());
        } finally {
            s.close();
        }
    }

    @Test
    void aTooBigAnswerIsSplitAndJoinedInRequestOrder() throws Exception {
        // an agent that finds every request of more than one varBind too big
        DatagramSocket fake = new DatagramSocket(0, InetAddress.getByName(Snmpd.HOST));
        // The fake agent decodes each request, turns it into a response in place, and answers
        // tooBig whenever there is more than one varBind. It sets each value to its OID's last arc
        // so that the test can check the order.
        Thread agentThread = new Thread(() -> {
            byte[] buf = new byte[2000];
            try {
                while (true) {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    fake.receive(p);
                    SnmpPDU req = new SnmpPDU(p.getData(), p.getLength());
                    req.operation = SnmpPDU.RESPONSE;
                    req.errorStatus = req.varBindListSize() > 1 ? SnmpPDU.TOOBIG : 0;
                    for (int i = 0; i < req.varBindListSize(); i++) {
                        OID oid = req.varBindAt(i).get_oid();
                        req.varBindAt(i).set_value(new Integer(oid.value[oid.value.length - 1]));
                    }
                    byte[] out = req.encode();
                    fake.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
                }
            } catch (Exception closed) {
            }
        });
        agentThread.start();
        // No retries and a 2000 ms timeout, so a part that went unanswered would show as a timeout
        // rather than a slow retry.
        SnmpSession s = SnmpSession.open(Snmpd.HOST, Snmpd.READ, Snmpd.WRITE, 0, 2000, fake.getLocalPort());
        try {
            // 20 -> 10 -> 5 -> 3 -> 2: more nested halvings than the pool has threads
            String[] oids = new String[20];
            for (int i = 0; i < oids.length; i++) oids[i] = "1.3.6.1.9." + (i + 1);
            // The preemptive ten-second limit fails the test instead of hanging it if nested
            // splits wait on one another for pool threads.
            SnmpPDU reply = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> s.send(request(SnmpPDU.GET, oids)));
            assertEquals(0, reply.errorStatus);
            // Index i holding i + 1 shows that the single-varBind answers were joined back in
            // request order.
            for (int i = 0; i < oids.length; i++) assertEquals(new Integer(i + 1), reply.varBindAt(i).get_value());
        } finally {
            s.close();
            fake.close();
        }
    }
}
