/*
 * Checks, against a private snmpd agent, that the session factory hands out one shared, counted
 * session for equal host, port, communities and version, and separate sessions when only the
 * version differs. Each makeSession with equal parameters adds one to the shared session's
 * useCount, and each closeSession, given either the session or its key, takes one away. The
 * session closes only when the count reaches zero, so every make in a test must be matched by a
 * close.
 */
package ibm.nways.jdm.snmp;

import static org.junit.jupiter.api.Assertions.*;

import ibm.nways.jdm.modelgen.PolledInstrumentationContext;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class SnmpSessionFactoryTest {

    @RegisterExtension
    static Snmpd agent = new Snmpd();

    @Test
    void equalParametersShareOneSessionUntilEveryUserClosedIt() throws Exception {
        // A one-element array lets the anonymous context count calls, since a plain local int
        // could not be changed from inside it.
        int[] handedOn = new int[1];
        PolledInstrumentationContext user = new PolledInstrumentationContext() {
            public void setInterval(int ms) {}
            // Counts how often the factory hands a property table to the user; each of the two
            // calls that pass a user is expected to do so once.
            public void setPersistentDataRef(Hashtable props) { handedOn[0]++; }
        };
        SnmpSession a = SnmpSessionFactory.makeSession("localhost", agent.port, Snmpd.READ, Snmpd.WRITE);
        SnmpSession b = SnmpSessionFactory.makeSession("localhost", agent.port, Snmpd.READ, Snmpd.WRITE, user);
        // With the trailing true the factory returns the session's lookup key instead of the
        // session, hence the cast to String.
        String key = (String) SnmpSessionFactory.makeSession("localhost", agent.port, Snmpd.READ, Snmpd.WRITE,
                                                             user, true);
        assertSame(a, b);
        assertSame(a, SnmpSessionFactory.getSession(key));
        // Three makes with equal parameters give a count of 3: the plain one, the one with a user
        // and the one that returns the key.
        assertEquals(3, a.useCount);
        assertEquals(2, handedOn[0], "the session user is handed on");
        assertEquals(agent.port, a.getRemotePort());
        SnmpPDU get = a.makePDU();
        get.addVarBind("1.3.6.1.2.1.1.5.0");
        assertEquals(0, a.send(get).errorStatus);

        // The three closes undo the three makes, so after the first two the count is 1 and the
        // session stays open; only the third closes it and removes it from the key lookup.
        SnmpSessionFactory.closeSession(a);
        SnmpSessionFactory.closeSession(key);
        assertFalse(a.closed);
        SnmpSessionFactory.closeSession(b);
        assertTrue(a.closed);
        assertNull(SnmpSessionFactory.getSession(key));
    }

    @Test
    void v1AndV2cSessionsAreNotShared() throws Exception {
        // The seven-argument form returns Object, hence the cast; its last argument picks version
        // 1 or 2, and that alone must be enough to get different sessions.
        SnmpSession v1 = (SnmpSession) SnmpSessionFactory.makeSession("localhost", agent.port, Snmpd.READ, Snmpd.WRITE, null, false, 1);
        SnmpSession v2 = (SnmpSession) SnmpSessionFactory.makeSession("localhost", agent.port, Snmpd.READ, Snmpd.WRITE, null, false, 2);
        assertNotSame(v1, v2);
        assertEquals(1, v1.getVersion());
        SnmpSessionFactory.closeSession(v1);
        SnmpSessionFactory.closeSession(v2);
    }

    @Test
    void noPortMeansPort161AndVersion2SwitchesTheSession() throws Exception {
        // Port -1 and null communities are given; the assertions expect port 161 and the READ
        // community to be filled in, and nothing is sent there.
        SnmpSession s = (SnmpSession) SnmpSessionFactory.makeSession("127.0.0.1", -1, null, null, null, false, 2);
        assertEquals(161, s.getRemotePort());
        assertEquals(2, s.getVersion());
        assertEquals(Snmpd.READ, s.getCommName());
        SnmpSessionFactory.closeSession(s);
        assertTrue(s.closed);
    }
}
