/*
 * Holds the SNMP layer's process-wide static state: the initial configuration of host and user
 * definitions, statistics, thread pools, the trace stream and a shared trap socket. initialize
 * builds these once and starts the UDP tracer service, and terminate closes every open session,
 * stops the timer service and stops the tracer if it is ready. findHost, findUser, addUserDef and
 * addSystemDef read initialConfiguration, which stays null until initialize has run. Tracing is
 * switched by startTrace and stopTrace, and other code reads the current stream through
 * getTraceFile.
 */
package ibm.nways.jdm.snmp;

import com.tivoli.netview.util.ThreadPool;

import ibm.nways.jdm.common.TimerService;

import java.io.PrintStream;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Category;

/*
 *   Description: Provides the SNMP API primitives.
*/

public class SnmpV1API {
      static final Category log = Category.getInstance(SnmpV1API.class.getName());

  /**
   * The tracer port used by every initialize overload that takes no port.
   */
  static final int default_trace_port = 7777;
  /**
   * Null until initialize runs; SnmpSessionFactory checks it for null before looking up host and
   * user definitions.
   */
  static InitialConfig initialConfiguration = null;
  public static boolean useEBCDIC = false;
  /**
   * Set through setSecurityInfoPolicy.
   */
  public static boolean exposeSecurityInfo = true;

static final String apiVersion = "1.9"; 
  public static com.tivoli.netview.util.ThreadPool threadpool =
      new com.tivoli.netview.util.ThreadPool (0, 4, 0.0, 1000);
  public static com.tivoli.netview.util.ThreadPool tableThreadPool =
      new com.tivoli.netview.util.ThreadPool (0, 2, 0.0, 1000);
  public static com.tivoli.netview.util.ThreadPool oneShotThreadPool =
      new com.tivoli.netview.util.ThreadPool (0, 4, 0.0, 1000);
  protected static boolean initialized = false;
  private static SnmpStatistics stats = null;
  protected static boolean tracing = false;
  protected static PrintStream traceFile = null;
  protected static DatagramSocket trapSocket = null;
  /**
   * Counts the callers of initializeTraps that share trapSocket; terminateTraps closes the socket
   * once this count falls to zero.
   */
  private static int trapSessions = 0;

protected SnmpV1API () {}

  public static synchronized void initialize() throws SnmpSocketException, Exception
{
      initialize ("", SnmpV1API.default_trace_port, true, true);
}

public static synchronized void initialize (String pathToMIBs) throws SnmpSocketException, Exception
  {
      initialize (pathToMIBs, SnmpV1API.default_trace_port, true, true);
  }

public static synchronized void initialize (int snmpTracerPort) throws SnmpSocketException, Exception
  {
      initialize ("", snmpTracerPort, true, true);
  }

public static synchronized void initialize (String pathToMIBs, int snmpTracerPort) throws SnmpSocketException, Exception
{
      initialize (pathToMIBs, snmpTracerPort, true, true);
}

public static synchronized void initialize (String pathToMIBs, int snmpTracerPort, boolean readFiles) throws SnmpSocketException, Exception
  {
      initialize (pathToMIBs, snmpTracerPort, readFiles, true);
  }

/**
 * Every other initialize overload delegates here, with an empty MIB path and true for any flag it
 * does not take.
 */
public static synchronized void initialize (String pathToMIBs, int snmpTracerPort, boolean readFiles, boolean testLoadedMIB) throws SnmpSocketException, Exception
  {
    if (log.isDebugEnabled())
        log.debug("Starting SnmpV1API.initialize"+
			"(\""+pathToMIBs+"\","+snmpTracerPort+","+readFiles+","+testLoadedMIB+")");

      // initialized is set only when testLoadedMIB is true, so after a call with false, a later
      // call rebuilds the statistics and configuration.
      if (initialized) return;

	// On OS/390, useEBCDIC is switched on; elsewhere it keeps its prior value.
	if ("OS/390".equals(System.getProperty("os.name"))) {
		if (log.isDebugEnabled())
                    log.debug("Fount OS/390 "+"Setting useEBCDIC=true");

		SnmpV1API.useEBCDIC = true;
	}

      stats = new SnmpStatistics();
      TimerService.initialize();
      initialConfiguration = new InitialConfig (pathToMIBs, readFiles);
      // Tracing can be started and stopped with "start" and "stop" datagrams to this port; the API
      // works without it when the port is taken.
      try {
        SnmpTracer.initialize (snmpTracerPort);
        // isReady turns true in the tracer's own thread; terminate stops only a ready tracer
        while (!SnmpTracer.isReady()) Thread.yield();
      } catch (SocketException e) {
        log.warn("SNMP tracer not started on port "+snmpTracerPort+": "+e);
      }


      if (testLoadedMIB) {
        if (log.isDebugEnabled())
            log.debug("setting initialized=true");
	      initialized = true;
      }

      if (log.isDebugEnabled())
	log.debug("Exit init");

  }

public static synchronized void terminate () {
    if (log.isDebugEnabled())
        log.debug("Enter terminate");
    // Holding the session table lock stops new sessions from being registered while every open one
    // is closed. close() removes the session from the table, so a copy is walked.
    synchronized (SnmpSession.sessions) 
    {
	      initialized = false;
	      Enumeration e = ((Vector) SnmpSession.sessions.clone()).elements();
	      while (e.hasMoreElements())
	      {
		  ((SnmpSession) e.nextElement()).close();
	      }
    }
      TimerService.terminate();
      if (SnmpTracer.isReady()) SnmpTracer.terminate();
      Thread.yield();
    if (log.isDebugEnabled())
        log.debug("Exit terminate");
  }

  /**
   * Creates the socket only on the first call, and every successful call adds one to the count. A
   * failure to create it is rethrown as SnmpSocketException, and the count is then left unchanged.
   */
  protected static void initializeTraps() throws SocketException {
      if (trapSocket == null) {
          try {
              trapSocket = new DatagramSocket ();
          }
          catch (Exception e) {
              throw new SnmpSocketException (e.getMessage());
          }
      }
      trapSessions++;
  }

  /**
   * The count goes down by one on each call, and the socket is closed and cleared only when the
   * count reaches zero or below and a socket exists.
   */
  public static void terminateTraps() {
      if (--trapSessions <= 0) {
          if (trapSocket == null)
              return;
          trapSocket.close();
          trapSocket = null;
      }
  }

  /**
   * Only definitions whose verify() returns true are added. Failures are printed to standard
   * output and not thrown, so the caller cannot tell whether the entry was stored.
   */
  public static void addUserDef (Def u) {
    if (u.verify()) {
      System.out.println ("SnmpAPI: addUserDef called - " + u.toString());
      System.out.flush();
      try {
        initialConfiguration.users.addEntry (u);
      }
      catch (Exception e) {
        System.out.println ("SnmpAPI: addUserDef failed - " + e.toString());
        e.printStackTrace();
      }
    } else {
      System.out.println ("SnmpAPI: addUserDef called with invalid UserDef - " + u.toString());
    }
  }

  public static void addSystemDef (SystemDef s) {
    if (s.verify()) {
      System.out.println ("SnmpAPI: addSystemDef called - " + s.toString());
      System.out.flush();
      try {
        initialConfiguration.systems.addEntry (s);
      }
      catch (Exception e) {
        System.out.println ("SnmpAPI: addUserDef failed - " + e.toString());
        e.printStackTrace();
      }
    } else {
      System.out.println ("SnmpAPI: addSystemDef called with invalid SystemDef - " + s.toString());
    }
  }

  public static Def findHost (String name) {
    return initialConfiguration.systems.findEntry (name);
  }

  public static Def findUser (String name) {
    return initialConfiguration.users.findEntry (name);
  }

  public static SnmpStatistics getSnmpStats() {
      return stats;
  }

  /**
   * Replaces any current stream without closing it; SnmpTracer calls this with System.out when it
   * receives a "start" datagram.
   */
  public static synchronized void startTrace (PrintStream traceStream) {
    tracing = true;
    traceFile = traceStream;
    Date now = new Date();
    traceFile.println ("*** Starting trace at " + now);
  }

  /**
   * Does nothing when tracing is off, so a repeated "stop" is harmless.
   */
  public static synchronized void stopTrace() {
    if (tracing) {
        Date now = new Date();
        traceFile.println ("*** Stopping trace at " + now);
        tracing = false;
        traceFile = null;
    }
  }

  public static void setSecurityInfoPolicy(boolean expose) {
    exposeSecurityInfo = expose;
  }


  /**
   * Synchronized like startTrace and stopTrace, so a caller sees either the stream or null and
   * never a half-done switch.
   */
  public static synchronized PrintStream getTraceFile() {
      return traceFile;
  }

/**
 * An instance method, although the class is used through its static members.
 */
public String getApiVersion() { return apiVersion; }
}
