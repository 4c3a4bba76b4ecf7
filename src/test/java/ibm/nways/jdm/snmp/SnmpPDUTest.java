/*
 * Checks BER length coding, PDU encode and decode round trips for v1, v2c and v3 messages, the
 * ranges of the request and poll id generators, and the sample that SnmpPDU.main prints. No agent
 * is involved. Encoding takes a session info object, either a community pair or USM data for v3,
 * and decoding goes through the PDU constructors that take raw bytes.
 */
package ibm.nways.jdm.snmp;

import static org.junit.jupiter.api.Assertions.*;

import ibm.nways.jdm.common.Counter;
import ibm.nways.jdm.common.Counter64;
import ibm.nways.jdm.common.EndOfMibView;
import ibm.nways.jdm.common.Gauge;
import ibm.nways.jdm.common.Hex;
import ibm.nways.jdm.common.IPAddress;
import ibm.nways.jdm.common.NoSuchObject;
import ibm.nways.jdm.common.Null;
import ibm.nways.jdm.common.OID;
import ibm.nways.jdm.common.OctetString;
import ibm.nways.jdm.common.Opaque;
import ibm.nways.jdm.common.TimeTicks;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SnmpPDUTest {

    /**
     * Read name "public" and write name "private"; the round trip shows a SET goes out with the
     * write name.
     */
    static final SessionInfoCommString COMMUNITY = new SessionInfoCommString("public", "private");

    @Test
    void berLengthsUseTheShortestFormAndDecodeBack() throws Exception {
        int[] lengths = {0, 127, 128, 255, 256, 65535, 65536, 0xFFFFFF, 0x1000000};
        // Short form up to 127, then one prefix byte plus the value bytes: 128 takes 2 bytes,
        // 65536 takes 4, and 0x1000000 needs four value bytes, so 5.
        int[] sizes = {1, 1, 2, 2, 3, 3, 4, 4, 5};
        for (int i = 0; i < lengths.length; i++) {
            // Writing starts at offset 1, so encode returns the end offset, 1 plus the size.
            byte[] b = new byte[6];
            assertEquals(1 + sizes[i], SnmpBERlength.encode(lengths[i], b, 1));
            assertEquals(sizes[i], SnmpBERlength.size(lengths[i]));
            assertEquals(sizes[i], SnmpBERlength.size(b, 1));
            assertEquals(lengths[i], SnmpBERlength.decode(b, 1));
        }
    }

    @Test
    void aGetEncodesToTheStandardBytes() throws Exception {
        SnmpPDU get = new SnmpPDU();
        get.requestId = 1;
        get.addVarBind("1.3.6.1.2.1.1.1.0", new Integer(5));     // GET sends NULL whatever the value
        assertEquals("302602010004067075626c6963a019020101020100020100300e300c06082b060102010101000500",
                     Hex.toString(get.encode(COMMUNITY)).toLowerCase());
    }

    @Test
    void everyValueTypeSurvivesASetRoundTrip() throws Exception {
        // 300 bytes push the string length past the short form.
        byte[] big = new byte[300];
        Arrays.fill(big, (byte) 'x');
        // Edge values: negative, Integer.MIN_VALUE, 128 needing a leading zero byte, Counter at
        // the unsigned 32-bit top, Gauge with the high bit set, Counter64 at 2^64-1, and an OID
        // with large subidentifiers.
        Serializable[] values = {new Integer(-200), new Integer(Integer.MIN_VALUE), new Integer(128),
            new OctetString(big), new OctetString(new byte[0]), new Counter(0xFFFFFFFFL), new Counter(127),
            new Gauge(128), new Gauge(0x80000000L), new TimeTicks(0x7FFFFFFF), new IPAddress("10.1.2.3"),
            new Counter64(BigInteger.ONE.shiftLeft(64).subtract(BigInteger.ONE)), new Counter64(1),
            new OID("1.3.6.1.4294967295.2147483648.268435456.16384.128.0"),
            new Opaque(new byte[] {1, 2, 3}), new Null(), new NoSuchObject(), new EndOfMibView()};
        SnmpPDU set = new SnmpV2PDU();
        set.operation = SnmpPDU.SET;
        set.requestId = 0x7FFFFFFF;
        // Each value gets its own OID, for example i = 3 gives 1.3.6.1.4.1.3000.
        for (int i = 0; i < values.length; i++) set.addVarBind("1.3.6.1.4.1." + (i * 1000), values[i]);
        byte[] wire = set.encode(COMMUNITY);
        // Skips the sequence tag, the message length bytes, and the version's tag and length,
        // landing on the version value.
        assertEquals(1, wire[1 + SnmpBERlength.size(wire, 1) + 2], "v2c is version 1 on the wire");

        SnmpPDU back = new SnmpV2PDU(wire, wire.length);
        assertEquals(1, back.version);
        assertEquals(new OctetString("private", true), back.communityString);
        assertEquals(SnmpPDU.SET, back.operation);
        assertEquals(0x7FFFFFFF, back.requestId);
        assertEquals(values.length, back.varBindListSize());
        for (int i = 0; i < values.length; i++) {
            SnmpVarBind vb = back.varBindAt(i);
            assertEquals(set.varBindAt(i).oid, vb.oid);
            // Opaque values are compared through their byte arrays.
            if (values[i] instanceof Opaque) {
                assertArrayEquals(((Opaque) values[i]).value, ((Opaque) vb.variable).value);
            } else {
                assertEquals(values[i], vb.variable, "value " + i);
            }
            // A varbind copied by the copy constructor must equal the original.
            assertTrue(vb.equals(new SnmpVarBind(vb)));
        }
    }

    @Test
    void setValueRecomputesTheLengthsEncodeUses() throws Exception {
        SnmpPDU set = new SnmpPDU();
        set.operation = SnmpPDU.SET;
        set.addVarBind("1.3.6.1.2.1.1.6.0", new Integer(1));
        // The value is replaced after addVarBind, so encoding must use the 200-byte string's
        // length, not the integer's.
        set.varBindAt(0).set_value(new OctetString(new byte[200]));
        SnmpPDU back = new SnmpPDU(set.encode(COMMUNITY));
        assertEquals(200, ((OctetString) back.varBindAt(0).variable).value.length);
    }

    @Test
    void aDecodedV2cGetBulkEncodesBackToItselfAndATruncatedMessageDoesNotDecode() throws Exception {
        SnmpPDU bulk = new SnmpV2PDU();
        bulk.operation = SnmpPDU.GETBULK;
        // In a GETBULK this field goes on the wire in the errorIndex slot, which carries
        // max-repetitions.
        bulk.errorIndex = 10;
        bulk.addVarBind("1.3.6.1.2.1.1");
        byte[] wire = bulk.encode(COMMUNITY);
        SnmpPDU back = new SnmpPDU(wire);
        assertEquals(SnmpPDU.GETBULK, back.operation);
        // Passing null re-encodes with what was decoded, and the bytes must match the original
        // message exactly.
        assertArrayEquals(wire, back.encode(null));
        // Cutting 3 bytes leaves lengths that overrun the buffer, and the constructor rejects the
        // message.
        assertThrows(IllegalArgumentException.class, () -> new SnmpPDU(Arrays.copyOf(wire, wire.length - 3)));
    }

    @Test
    void pdusWithoutACommunityCompare() {
        assertTrue(new SnmpPDU().equals(new SnmpPDU()));
    }

    @Test
    void requestAndPollIdsKeepToTheirRanges() {
        for (int i = 0; i < 3; i++) {
            int id = RequestId.newRequestId();
            assertTrue(id >= 1 && id <= RequestId.LAST_REQUEST_ID);
            int poll = RequestId.newPollId();
            assertTrue(poll >= RequestId.FIRST_POLL_ID);
            assertEquals(4, SnmpMetaPDU.intLength(poll), "a poll id fills the 4 bytes replays patch");
        }
        // Setting the counter just under the top shows the next id is LAST_REQUEST_ID, then the id
        // wraps to 1.
        RequestId.lastRequest = RequestId.LAST_REQUEST_ID - 1;
        assertEquals(RequestId.LAST_REQUEST_ID, RequestId.newRequestId());
        assertEquals(1, RequestId.newRequestId());
        // Poll ids wrap from Integer.MAX_VALUE back to FIRST_POLL_ID.
        RequestId.lastPoll = Integer.MAX_VALUE - 1;
        assertEquals(Integer.MAX_VALUE, RequestId.newPollId());
        assertEquals(RequestId.FIRST_POLL_ID, RequestId.newPollId());
    }

    @Test
    void theDemoPrintsTheEncodedSamplePdu() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Standard output is captured and restored in finally, so a failing main cannot leave it
        // redirected.
        System.setOut(new PrintStream(out, true));
        try {
            SnmpPDU.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        String text = out.toString();
        // The hex dump starts on a line beginning "30 ", the sequence tag, and runs up to the next
        // heading.
        int start = text.indexOf("\n30 ");
        assertTrue(start > 0, text);
        String[] hex = text.substring(start, text.indexOf("Encoding the new way", start)).trim().split("\\s+");
        byte[] wire = new byte[hex.length];
        for (int i = 0; i < hex.length; i++) wire[i] = (byte) Integer.parseInt(hex[i], 16);
        SnmpPDU sample = new SnmpPDU(wire);
        assertEquals(99, sample.requestId);
        assertEquals(9, sample.varBindListSize());
        assertEquals(new OID("1.0.0.0.2.6.5.4.3.2.1"), sample.varBindAt(8).oid);
        assertTrue(text.contains("elapsed = "));
    }

    @Test
    void aV3MessageBelowTheSessionsSecurityLevelDoesNotDecodeUnlessItIsAReport() throws Exception {
        SessionInfoUSM plain = new SessionInfoUSM(1, "user", null, 0, 1472);
        plain.engineId = new OctetString("engine", true);
        SessionInfoUSM auth = new SessionInfoUSM(2, "user", null, 1, 1472);
        auth.authKey = new byte[16];
        SnmpV3PDU pdu = new SnmpV3PDU();
        pdu.operation = SnmpPDU.RESPONSE;
        byte[] response = pdu.encode(plain);
        pdu.operation = SnmpPDU.REPORT;
        byte[] report = pdu.encode(plain);
        // A plain RESPONSE is refused by a session expecting authentication, while a REPORT at the
        // same level still decodes.
        assertThrows(SnmpDecodeException.class, () -> new SnmpV3PDU(response, response.length, auth));
        assertEquals(SnmpPDU.REPORT, new SnmpV3PDU(report, report.length, auth).operation);
    }
}
