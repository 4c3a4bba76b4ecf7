package ibm.nways.jdm.mib;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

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
        String[] labels = {"up", "down", "testing", "unknown", "dormant", "notPresent", "lowerLayerDown"};
        for (int i = 0; i < labels.length; i++) {
            ifOperStatus.addNamedNumber(labels[i], i + 1);
        }
        MibInteger copy = (MibInteger) roundTrip(ifOperStatus);
        assertEquals("Enumerated{up(1),down(2),testing(3),unknown(4),dormant(5),notPresent(6),"
                     + "lowerLayerDown(7)}", copy.toString());
        assertEquals(6, copy.getNamedNumber("notPresent"));
        assertFalse(copy.isAllowedValue("other"));
    }

    @Test
    void rangeCheckTakesSmiLimitsOfInteger32AndUnsigned32() throws Exception {
        MibRangeSubtype int32 = new MibMetadata().getModule("SNMPv2-SMI").getType("Integer32")
            .getRangeSubtype();
        assertTrue(int32.withinRange(Integer.MIN_VALUE));
        assertTrue(int32.withinRange(Integer.MAX_VALUE));
        assertFalse(int32.withinRange(Integer.MAX_VALUE + 1L));
        assertFalse(int32.withinRange(Integer.MIN_VALUE - 1L));

        MibRangeSubtype unsigned32 = (MibRangeSubtype) roundTrip(new MibMetadata().getModule("SNMPv2-SMI")
            .getType("Unsigned32").getRangeSubtype());
        assertTrue(unsigned32.withinRange(4294967295L));
        assertFalse(unsigned32.withinRange(4294967296L));
        assertFalse(unsigned32.withinRange(-1L));
        assertEquals("[0..4294967295]", unsigned32.toString());
    }

    @Test
    void resolveImportsCopiesImportsAndLinksTraps() throws Exception {
        MibMetadata md = new MibMetadata();
        MibModule mod = new MibModule(md);
        mod.name = "TEST-MIB";
        mod.putImport("Gauge32", new MibImport("Gauge32", "SNMPv2-SMI"));
        mod.putImport("transmission", new MibImport("transmission", "SNMPv2-SMI-v1"));
        mod.putValue("testMib", new MibObjectIdentifierValue(mod, "testMib", "enterprises.9999"));

        MibObject obj = new MibObject();
        obj.name = "testLoad";
        obj.type = new MibTypeRef(mod, "Gauge32");
        obj.id = new MibObjectIdentifierValue(mod, "testLoad", "testMib.1");
        obj.id.correspondingObject(true);
        mod.putValue("testLoad", obj.id);
        mod.putObject("testLoad", obj);

        MibTrap trap = new MibTrap();
        trap.name = "testTrap";
        trap.enterpriseName = "testMib";
        trap.specificTrap = 3;
        trap.variableList.addElement("testLoad");
        trap.variableList.addElement("ifIndex");
        mod.putTrap("testTrap", trap);
        mod.setTrapPostProcess(true);
        md.addModule(mod);

        md.resolveImports(new PrintStream(OutputStream.nullOutputStream()));

        assertTrue(md.allResolved);
        assertEquals(MibType.GAUGE, obj.type.getTypeEnum());
        assertEquals("1.3.6.1.2.1.10", ((MibObjectIdentifierValue) mod.getValue("transmission")).getValue());
        assertEquals("testLoad", md.findOI("1.3.6.1.4.1.9999.1").name);
        MibTrap copy = (MibTrap) roundTrip(md.getTrap("testTrap"));
        assertEquals("testTrap(1.3.6.1.4.1.9999.3):vars=[testLoad,ifIndex]", copy.toString());
        assertTrue(copy.getVariableList().elementAt(0) instanceof MibObject);
    }
}
