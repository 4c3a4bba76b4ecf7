/*
 * Tests the common value types: OID parsing, printing, ordering, prefix tests and copying;
 * OctetString hex and literal text; DisplayHint formatting of integers and octets; and the sorted
 * order of AlphabeticVector.
 */
package ibm.nways.jdm.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ValueTypesTest
{
    @Test
    void oidParsesAndPrintsUnsignedArcs() {
        // Arcs are 32-bit unsigned values held in ints, so 4294967295 (2^32-1) is stored as -1 and
        // 2147483648 (2^31) as Integer.MIN_VALUE, yet both print back unsigned.
        OID oid = new OID("1.3.6.1.4294967295.2147483648");
        assertEquals(-1, oid.value[4]);
        assertEquals("1.3.6.1.4294967295.2147483648", oid.toString());
        // An empty string gives an OID with zero arcs.
        assertEquals(0, new OID("").value.length);
    }

    @Test
    void oidSortsInGetNextOrder() {
        OID prefix = new OID("1.3.6.1.2");
        OID child = new OID("1.3.6.1.2.1");
        OID high = new OID("1.3.6.1.3000000000");
        // A prefix sorts before its own extension, as GETNEXT order needs.
        assertTrue(prefix.compareTo(child) < 0);
        assertTrue(child.compareTo(prefix) > 0);
        // 3000000000 is held as a negative int, so a signed comparison would wrongly put the high
        // OID first.
        assertTrue(child.compareTo(high) < 0, "arcs compare unsigned");
        assertEquals(0, child.compareTo(new OID("1.3.6.1.2.1")));
        assertEquals(child, new OID(new int[] {1, 3, 6, 1, 2, 1}));
        assertEquals(child.hashCode(), new OID(child).hashCode());
    }

    @Test
    void oidStartsWithIsInclusive() {
        OID column = new OID("1.3.6.1.2.1.2.2.1.2");
        assertTrue(new OID("1.3.6.1.2.1.2.2.1.2.7").startsWith(column));
        assertTrue(column.startsWith(column));
        assertFalse(new OID("1.3.6.1.2.1.2.2.1.3.7").startsWith(column));
        // A shorter OID does not start with a longer one, even when it is that OID's prefix.
        assertFalse(new OID("1.3.6.1.2.1.2.2.1").startsWith(column));
    }

    @Test
    void oidConcatenateAndCopyDoNotShareArrays() {
        OID base = new OID("1.3.6.1");
        OID longer = base.concatenate(new int[] {2, 1});
        longer.value[0] = 9;
        OID same = base.concatenate(null);
        same.value[3] = 9;
        OID copy = new OID(base);
        copy.value[1] = 9;
        assertEquals("1.3.6.1", base.toString());
        assertEquals("9.3.6.1.2.1", longer.toString());
        assertEquals("1.3.6.9", same.toString());
    }

    @Test
    void octetStringHexRoundTripAndLiteralText() {
        // Hex digits are read in either case, two digits per byte.
        OctetString hex = new OctetString("00a0C9ff");
        assertArrayEquals(new byte[] {0, (byte) 0xa0, (byte) 0xc9, (byte) 0xff}, hex.value);
        assertEquals(hex, new OctetString(hex.toString()));
        // With an odd count of hex digits, the last digit becomes the high half of a final byte:
        // "abc" gives ab, c0.
        assertArrayEquals(new byte[] {(byte) 0xab, (byte) 0xc0}, new OctetString("abc").value);
        // The true flag takes the text as literal bytes even though "cafe" is also valid hex.
        OctetString community = new OctetString("cafe", true);
        assertArrayEquals("cafe".getBytes(), community.value);
        assertEquals("cafe", community.toDisplayString());
    }

    @Test
    void displayHintFormatsIntegersAndOctets() {
        // "d-2" puts the decimal point two digits from the right, padding with zeros: 1234 gives
        // 12.34 and -5 gives -0.05.
        assertEquals("12.34", DisplayHint.stringFromHint("d-2", 1234));
        assertEquals("-0.05", DisplayHint.stringFromHint("d-2", -5));
        // "1x:" prints each byte as two hex digits, separated by colons.
        assertEquals("00:a0:c9:01", DisplayHint.stringFromHint("1x:", new byte[] {0, (byte) 0xa0, (byte) 0xc9, 1}));
        assertEquals("eth0", DisplayHint.stringFromHint("255a", "eth0".getBytes()));
        assertEquals("192.168.0.254", DisplayHint.stringFromHint("1d.1d.1d.1d", new byte[] {(byte) 192, (byte) 168, 0, (byte) 254}));
        // In this DateAndTime hint, "2d" reads the first two bytes as one number, 0x07e6 = 2022.
        // The following 1d fields take one byte each, and "1a" prints the '+' byte as a character.
        assertEquals("2022-12-12,15:20:46.0,+0:0", DisplayHint.stringFromHint("2d-1d-1d,1d:1d:1d.1d,1a1d:1d",
            new byte[] {7, (byte) 0xe6, 12, 12, 15, 20, 46, 0, '+', 0, 0}));
        assertEquals("0102", DisplayHint.stringFromHint("0q", new byte[] {1, 2}), "a bad hint falls back to hex");
    }

    @Test
    void alphabeticVectorStaysSorted() {
        AlphabeticVector v = new AlphabeticVector();
        for (String s : new String[] {"ifTable", "IF-MIB", "atTable", "Zeta", "ifDescr"}) {
            v.addElement(s);
        }
        // The order ignores case: "IF-MIB" sorts before "ifDescr" because '-' comes before 'd',
        // and "Zeta" sorts last.
        assertEquals(java.util.List.of("atTable", "IF-MIB", "ifDescr", "ifTable", "Zeta"), v);
    }
}
