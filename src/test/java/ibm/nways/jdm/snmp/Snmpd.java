package ibm.nways.jdm.snmp;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * A private snmpd (/usr/sbin/snmpd) for the tests of a class, on a free 127.0.0.1 UDP port, with
 * its configuration, persistent directory and log in a temporary folder and no MIBs loaded.  It
 * answers the community READ for reads and WRITE for writes; extra snmpd.conf lines (createUser,
 * rwuser, ...) can be given.  Before the tests it also initializes the SNMP API once.
 *
 * <pre>  @RegisterExtension static Snmpd agent = new Snmpd();</pre>
 */
public class Snmpd implements BeforeAllCallback, AfterAllCallback {

    public static final String HOST = "127.0.0.1";
    public static final String READ = "public";
    public static final String WRITE = "private";

    /** the agent's UDP port */
    public int port;

    private final String[] extraConfig;
    private Path dir;
    private Process process;

    public Snmpd(String... extraConfigLines) {
        extraConfig = extraConfigLines;
    }

    /**
     * The API is initialized before the agent starts, and only once for all classes, since initApi
     * checks SnmpV1API.initialized.
     */
    public void beforeAll(ExtensionContext context) throws Exception {
        initApi();
        start();
    }

    public void afterAll(ExtensionContext context) throws Exception {
        stop();
    }

    /** A v1 session to the agent with short timeouts. */
    public SnmpSession open() throws Exception {
        return SnmpSession.open(HOST, READ, WRITE, 1, 1000, port);
    }

    /** Initializes the SNMP API, with the tracer on a free port, unless it is initialized. */
    public static void initApi() throws Exception {
        if (!SnmpV1API.initialized) SnmpV1API.initialize("", freeUdpPort());
    }

    /** A UDP port of 127.0.0.1 that nothing listens on. */
    public static int freeUdpPort() throws IOException {
        // Binding port 0 picks a free port; the socket closes at once so snmpd can take it.
        // Another process may take it first, which is why start tries more than once.
        try (DatagramSocket s = new DatagramSocket(0, InetAddress.getByName(HOST))) {
            return s.getLocalPort();
        }
    }

    public void start() throws Exception {
        dir = Files.createTempDirectory("snmpd");
        Path log = dir.resolve("snmpd.log");
        // Repeats with a new port until snmpd stays alive. The third failed attempt throws with
        // the log's text.
        for (int attempt = 0; process == null || !process.isAlive(); attempt++) {
            if (attempt == 3) throw new IOException("snmpd did not start: " + Files.readString(log));
            port = freeUdpPort();
            List<String> conf = new ArrayList<>(List.of("agentAddress udp:" + HOST + ":" + port,
                "rocommunity " + READ + " " + HOST, "rwcommunity " + WRITE + " " + HOST));
            conf.addAll(Arrays.asList(extraConfig));
            Files.write(dir.resolve("snmpd.conf"), conf);
            // Deleted so that the readiness check below cannot see a line from an earlier attempt.
            Files.deleteIfExists(log);
            // -f keeps snmpd in the foreground, so this process is the agent and destroy stops it.
            // -C skips the default configuration files. -M and -m "" load no MIBs.
            process = new ProcessBuilder("/usr/sbin/snmpd", "-f", "-C", "-c", dir.resolve("snmpd.conf").toString(),
                "-Lf", log.toString(), "--persistentDir=" + dir, "-M", dir.toString(), "-m", "")
                .redirectErrorStream(true).redirectOutput(dir.resolve("snmpd.out").toFile()).start();
            // snmpd logs its version once its transports are open
            for (int i = 0; i < 100 && process.isAlive()
                     && !(Files.exists(log) && Files.readString(log).contains("NET-SNMP version")); i++) {
                Thread.sleep(50);
            }
        }
    }

    public void stop() throws Exception {
        if (process != null) {
            process.destroy();
            // A polite stop first; if snmpd has not ended within 5 s, it is killed.
            if (!process.waitFor(5, TimeUnit.SECONDS)) process.destroyForcibly();
        }
        try (var paths = Files.walk(dir)) {
            // Reverse order deletes files before the directories that hold them.
            paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }
}
