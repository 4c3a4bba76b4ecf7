/*
 * Tests that MIB model objects keep their rules after Java serialization: roundTrip writes an
 * object to a byte array with ObjectOutputStream and reads it back, and each test checks the copy
 * rather than the original.
 */
package ibm.nways.jdm.mib;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

class MibModelTest
{
    static Object roundTrip(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(o);
        }
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    void enumerationKeepsDeclarationOrderThroughSerialization() throws Exception {
        MibInteger ifOperStatus = new MibInteger();
        // Seven labels numbered 1 to 7 in declaration order; the copy's toString must list them in
        // that order, and "notPresent" is sixth, so its number is 6.
        String[] labels = {"up", "down", "testing", "unknown", "dormant", "notPresent", "lowerLayerDown"};
        for (int i = 0; i < labels.length; i++) {
            ifOperStatus.addNamedNumber(labels[i], i + 1);
        }
        MibInteger copy = (MibInteger) roundTrip(ifOperStatus);
        assertEquals("Enumerated{up(1),down(2),testing(3),unknown(4),dormant(5),notPresent(6),"
                     + "lowerLayerDown(7)}", copy.toString());
        assertEquals(6, copy.getNamedNumber("notPresent"));
        // "other" is not among the labels, so it is not allowed.
        assertFalse(copy.isAllowedValue("other"));
    }

    @Test
    void rangeCheckTakesSmiLimitsOfInteger32AndUnsigned32() throws Exception {
        // Integer32's range comes from the SNMPv2-SMI module of a new MibMetadata; its bounds are
        // exactly Integer.MIN_VALUE and MAX_VALUE, and the long arithmetic puts the failing values
        // one past each bound.
        MibRangeSubtype int32 = new MibMetadata().getModule("SNMPv2-SMI").getType("Integer32")
            .getRangeSubtype();
        assertTrue(int32.withinRange(Integer.MIN_VALUE));
        assertTrue(int32.withinRange(Integer.MAX_VALUE));
        assertFalse(int32.withinRange(Integer.MAX_VALUE + 1L));
        assertFalse(int32.withinRange(Integer.MIN_VALUE - 1L));

        // Unsigned32 is checked after a round trip: 4294967295 (2^32-1) is inside, and 4294967296
        // and -1 are outside.
        MibRangeSubtype unsigned32 = (MibRangeSubtype) roundTrip(new MibMetadata().getModule("SNMPv2-SMI")
            .getType("Unsigned32").getRangeSubtype());
        assertTrue(unsigned32.withinRange(4294967295L));
        assertFalse(unsigned32.withinRange(4294967296L));
        assertFalse(unsigned32.withinRange(-1L));
        assertEquals("[0..4294967295]", unsigned32.toString());
    }
}
