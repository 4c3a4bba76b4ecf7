/*
 * Runs MibService in a separate JVM started once for the class with the test MIB, and calls it
 * over RMI through the MibInterface stub kept in mib. Those tests share one server, so the module
 * that secondFileLoadedRemotelyThenImportsResolved loads stays for any test run after it. The last
 * two tests build MibService objects in this JVM instead, set the mibsToLoad and baseDir system
 * properties, and read private fields through reflection. printed captures what a call writes to
 * System.out, so outputs compare as sorted line sets.
 */
package ibm.nways.jdm.mib;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MibService started by its main as the README does, asked by a client that looks it up in the
 * RMI registry.
 */
class MibServiceTest
{
    /**
     * A relative path, resolved against the working directory, so the tests expect to run from the
     * project root.
     */
    static final String MIBS = "src/test/resources/mibs/";
    static Process server;
    static MibInterface mib;

    /**
     * Port 0 lets the system pick a free port; the socket is closed before the number is returned.
     */
    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @BeforeAll
    static void start() throws Exception {
        int port = freePort();
        server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-Djava.security.policy=target/classes/ibm/nways/jdm/mib/MibService.policy",
            "-Djava.rmi.server.hostname=127.0.0.1", "-cp", System.getProperty("java.class.path"),
            "ibm.nways.jdm.mib.MibService", "-port", "" + port, MIBS + "JDM-TEST-MIB.mib")
            .redirectErrorStream(true).start();
        BufferedReader output = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line;
        // Reads until the initialization line; readLine gives null if the process ends first,
        // which the assert turns into a clear failure.
        do {
            line = output.readLine();
        } while (line != null && !line.equals("SMI MIB Metadata - initialization complete"));
        assertNotNull(line, "MibService ended before its initialization line");
        // Drains the rest of the output in a daemon thread so the server does not block on a full
        // pipe and the thread does not keep the test JVM alive.
        Thread drain = new Thread(() -> output.lines().count());
        drain.setDaemon(true);
        drain.start();
        // Looked up by its bound name once the initialization line has been seen.
        mib = (MibInterface) LocateRegistry.getRegistry("127.0.0.1", port).lookup("SMI MIB Metadata");
    }

    @AfterAll
    static void stop() {
        // Ends the server process without waiting for it.
        server.destroy();
    }

    @Test
    void objectsTypesValuesAndTraps() throws Exception {
        MibObject name = mib.getObject("jdmName");
        assertEquals("1.3.6.1.4.1.99999.1.2.1.2", name.id.getValue());
        assertEquals("read-create", MibAccess.toString(name.access));
        assertEquals("255a", name.type.getDisplayHint());
        // The object's range maximum (16) differs from that of its named type JdmName (32), so the
        // object carries its own narrower range.
        assertEquals(16, name.type.getRangeSubtype().rangeMaximum());
        assertTrue(name.isInTable());
        assertEquals(32, mib.getType("JdmName").getRangeSubtype().rangeMaximum());
        assertEquals("none", ((MibStringValue) name.defval).getValue());
        MibObject state = mib.getObject("JDM-TEST-MIB", "jdmState");
        assertTrue(state.isInTable());
        assertEquals(2, ((MibInteger) state.type).getNamedNumber("down"));
        assertEquals(42, ((MibNumericValue) mib.getObject("jdmCount").defval).getValue());
        assertEquals(MibType.BITSTRING, mib.getObject("jdmFlags").type.getTypeEnum());

        assertEquals(MibType.OCTETSTRING, mib.getType("JdmName").getTypeEnum());
        assertEquals("255a", mib.getType("JDM-TEST-MIB", "JdmName").getDisplayHint());
        assertEquals("1.3.6.1.4.1.99999.1.1", mib.getValue("jdmCount").toString());
        assertEquals("jdmTestMIB", mib.getValue("JDM-TEST-MIB", "jdmTestMIB").name);

        // Trap variables come back as MibObjects; the module-qualified and name-only lookups give
        // traps with equal toString.
        MibTrap trap = mib.getTrap("JDM-TEST-MIB", "jdmStateChange");
        assertEquals("1.3.6.1.4.1.99999.2.0", trap.enterpriseOid);
        assertEquals(1, trap.specificTrap);
        assertEquals("jdmState", ((MibObject) trap.getVariableList().get(1)).name);
        assertEquals(MibType.OCTETSTRING, ((MibObject) trap.getVariableList().get(0)).type.getTypeEnum());
        assertEquals(MibType.OCTETSTRING,
                     ((MibObject) mib.getTrap("jdmStateChange").getVariableList().get(0)).type.getTypeEnum());
        assertEquals(trap.toString(), mib.getTrap("jdmStateChange").toString());
    }

    @Test
    void unknownObjectOrTypeGivesNull() throws Exception {
        // Unknown names or modules give null rather than an exception.
        assertNull(mib.getObject("noSuchObject"));
        assertNull(mib.getObject("NO-SUCH-MIB", "jdmName"));
        assertNull(mib.getType("NoSuchType"));
        assertNull(mib.getType("JDM-TEST-MIB", "NoSuchType"));
    }

    @Test
    void oiTreeAndDottedSymbolic() throws Exception {
        MibOITreeNode node = mib.getOITreeNode("1.3.6.1.4.1.99999.1");
        assertEquals("jdmObjects", node.getOI().name);
        // The children of jdmObjects are arcs 1 and 2, which are jdmCount and jdmTable.
        assertEquals(Set.of(1, 2), new HashSet<Object>(node.getChildren()));
        // 99999.2 has a tree node but no object of its own, so its toString shows null with the
        // arc 2.
        MibOITreeNode between = mib.getOITreeNode("1.3.6.1.4.1.99999.2");
        assertNull(between.getOI());
        assertEquals("null (2)", between.toString());
        assertEquals("1.3.6.1.4.1.99999.1.2", mib.OISymbolicToDottedDecimal("jdmTable"));
        assertEquals("jdmTable", mib.OIDottedDecimalToSymbolic("1.3.6.1.4.1.99999.1.2"));
        // snmpV2 comes from SNMPv2-SMI, which is loaded beside the test MIB; 10.3 matches nothing.
        assertEquals("snmpV2", mib.OIDottedDecimalToSymbolic("1.3.6.1.6"));
        assertNull(mib.OIDottedDecimalToSymbolic("10.3"));
        // The Vector form maps each entry to a MibValue and keeps null where the input is null.
        Vector names = mib.OIDottedDecimalToSymbolic(new Vector(Arrays.asList("1.3.6.1.4.1.99999.1.1", null)));
        assertEquals("jdmCount", ((MibValue) names.get(0)).name);
        assertNull(names.get(1));
    }

    @Test
    void moduleListings() throws Exception {
        assertTrue(mib.getModules().containsAll(List.of("JDM-TEST-MIB", "RFC1155-SMI", "SNMPv2-SMI")));
        // A module's object and type names come back in alphabetical order.
        assertEquals(List.of("jdmCount", "jdmEntry", "jdmFlags", "jdmIndex", "jdmName", "jdmState", "jdmTable"),
                     mib.getModuleObjects("JDM-TEST-MIB"));
        assertEquals(List.of("JdmEntry", "JdmName"), mib.getModuleTypes("JDM-TEST-MIB"));
        assertTrue(mib.getModuleValues("JDM-TEST-MIB").containsAll(List.of("enterprises", "jdmTestMIB")));
        assertEquals(List.of("jdmStateChange"), mib.getModuleTraps("JDM-TEST-MIB"));
        // An unknown module gives an empty list, not null as getObject does.
        assertEquals(List.of(), mib.getModuleTraps("NO-SUCH-MIB"));
    }

    @Test
    void secondFileLoadedRemotelyThenImportsResolved() throws Exception {
        // An absolute path, so the server process finds the file whatever its working directory.
        mib.parseFile(new File(MIBS + "JDM-TEST-V1-MIB.mib").getAbsolutePath());
        mib.resolveImports();
        MibTrap v1 = mib.getTrap("jdmV1PortDown");
        assertEquals("1.3.6.1.4.1.99998", v1.enterpriseOid);
        assertEquals("jdmV1PortIndex", ((MibObject) v1.getVariableList().get(0)).name);
        // jdmStateChange still has two variables, so loading the second module left the first
        // intact.
        assertEquals(2, mib.getTrap("jdmStateChange").getVariableList().size());
        MibObject octets = mib.getObject("JDM-TEST-V1-MIB", "jdmV1PortInOctets");
        assertTrue(octets.isInTable());
        assertEquals(MibType.COUNTER, octets.type.getTypeEnum());
    }

    @Test
    void mibsToLoadTakesTheBaseDirectoryOnlyWhenRelative() throws Exception {
        // run is emptied, so only the setup that start itself performs, such as setting
        // initialLoadFile, is tested.
        MibService service = new MibService() {
            public void run() {
            }
        };
        Field loadFile = MibService.class.getDeclaredField("initialLoadFile");
        loadFile.setAccessible(true);
        System.setProperty("baseDir", "/nways");
        try {
            // An absolute path in Unix form, in backslash form or with a drive letter is kept as
            // given.
            for (String name : List.of("/mibs/A.mib", "\\mibs\\A.mib", "C:\\mibs\\A.mib")) {
                System.setProperty("mibsToLoad", name);
                service.start();
                assertEquals(name, loadFile.get(service));
            }
            System.setProperty("mibsToLoad", "A.mib");
            service.start();
            // A bare name is placed under baseDir in java/properties/mibs: A.mib becomes
            // /nways/java/properties/mibs/A.mib.
            assertEquals("/nways/java/properties/mibs/A.mib", loadFile.get(service));
        } finally {
            // Shut down and clear the properties even after a failure, so they do not reach later
            // tests.
            service.shutdown();
            System.clearProperty("baseDir");
            System.clearProperty("mibsToLoad");
        }
    }

    /** The lines a call prints on System.out, sorted; what it prints on System.err goes to err. */
    static Set<String> printed(Runnable call, ByteArrayOutputStream err) {
        // The real streams come back in finally, so a failing call does not leave System.out
        // redirected.
        PrintStream stdout = System.out, stderr = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
        try {
            call.run();
        } finally {
            System.setOut(stdout);
            System.setErr(stderr);
        }
        // A TreeSet drops order and duplicates, so two outputs are equal when they print the same
        // lines in any order.
        return new TreeSet<>(Arrays.asList(out.toString().split("\n")));
    }

    @Test
    void noThreadLoadThenSummaryTreeAndExportReadIn(@TempDir Path dir) throws Exception {
        System.setProperty("mibsToLoad", MIBS + "JDM-TEST-MIB.mib");
        MibService service = new MibService(freePort());
        ByteArrayOutputStream parserOutput = new ByteArrayOutputStream();
        // Loads mibsToLoad in this thread, with both parser streams going into one array.
        service.noThreadLoad(new PrintStream(parserOutput), new PrintStream(parserOutput));
        MibMetadata md = service.getParser().getMetadata();

        Set<String> summary = printed(md::genSummary, new ByteArrayOutputStream());
        // genSummary prints colon-separated fields for each object; jdmCount's line holds its OID,
        // its name and its description.
        assertTrue(summary.contains("1:1.3.6.1.4.1.99999.1:jdmObjects:"), summary.toString());
        assertTrue(summary.contains("2:1.3.6.1.4.1.99999.1.1:jdmCount:2:false:3:0::9:A scalar.:"));
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // dumpTree must reach the jdmName node and write nothing to System.err.
        assertTrue(printed(md::dumpTree, err).contains("1.3.6.1.4.1.99999.1.2.1.2"));
        assertEquals("", err.toString());

        // mibDbFile is pointed at a file in the temp directory, so export writes there.
        Field db = MibMetadata.class.getDeclaredField("mibDbFile");
        db.setAccessible(true);
        try {
            db.set(md, dir.resolve("mibsDb").toString());
            assertTrue(md.export());
            // A fresh MibMetadata reads the exported file back; the lookups and the full summary
            // must match the original, so the export keeps OIDs, objects and types.
            MibMetadata copy = new MibMetadata();
            db.set(copy, dir.resolve("mibsDb").toString());
            assertTrue(copy.readIn());
            assertEquals("jdmCount", copy.findOI("1.3.6.1.4.1.99999.1.1").name);
            assertEquals("1.3.6.1.4.1.99999.1.2.1.1", copy.getObject("jdmIndex").id.getValue());
            assertEquals(MibType.OCTETSTRING, copy.getObject("jdmName").type.getTypeEnum());
            assertEquals(MibType.OCTETSTRING, copy.getModule("JDM-TEST-MIB").getActualObjectType("jdmName").getTypeEnum());
            assertEquals(summary, printed(copy::genSummary, new ByteArrayOutputStream()));
        } finally {
            // The service is shut down and the property cleared even if an assert fails.
            service.shutdown();
            System.clearProperty("mibsToLoad");
        }
    }
}
