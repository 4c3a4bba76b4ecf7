/*
 * Starts the SNMP API, registers this component under a registry port on a background thread, and
 * then serves callers that open sessions, send GET, GETNEXT and SET requests, and attach or detach
 * pollers. Sessions live in SnmpSessionFactory and are known here only by the string id held in a
 * RemoteSession, so every request first looks the session up by that id. start() sets the
 * polling-parameters client that makeSession reads to fill in community names. When send() gets no
 * var binds back, it returns a copy of the request with a marker value in each var bind.
 */
package ibm.nways.jdm.snmp;

import com.tivoli.netview.pollingparameters.PollingParameters;
import com.tivoli.netview.pollingparameters.client.PollingParametersClient;
import com.tivoli.netview.snmp.server.SnmpServer;

import ibm.nways.jdm.Service;
import ibm.nways.jdm.SystemComponent;
import ibm.nways.jdm.common.SingleInstanceFactory;
import ibm.nways.jdm.common.SpecialValue;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Vector;

import org.apache.log4j.Category;

public class SnmpService extends SystemComponent implements Runnable, Service, SnmpInterface 
{
  /**
   * Static, so the value is shared by every instance; the int constructor and the -port option in
   * main both overwrite it before run() registers.
   */
  private static int registryPort = 2099;

  static final Category log = Category.getInstance(SnmpService.class.getName());
    
  /**
   * Set by start() and read by both makeSession forms, so start() must run before any session is
   * made.
   */
  private static PollingParametersClient nvPollingParameters;

  public SnmpService() throws RemoteException {}

  /**
   * Assigning through this still writes the static field, so the new port applies to every
   * instance.
   */
  public SnmpService(int registryPort) throws RemoteException 
  {
    this.registryPort = registryPort;
  }

  public void start() 
  {
    nvPollingParameters = SnmpServer.getPollingParametersClient();
    if (log.isDebugEnabled()) {
      log.debug("Enter start()");
    }
    // A failed initialization is only logged; the thread below still starts and registration still
    // happens.
    try {
      SnmpV1API.initialize();
    } catch (Exception e) {
      log.error("Cannot initialize the SNMP API: " + e, e);
    }

    // Registration runs on its own thread so start() returns without waiting for it.
    Thread thread = new Thread(this);
    thread.setName("SnmpServiceThread");
    thread.start();

    if (log.isDebugEnabled()) {
      log.debug("Exit start()");
    }
  }

  /**
   * Registers this service under getName() on the current registryPort; the meaning of the third
   * argument belongs to SystemComponent.register.
   */
  public void run() 
  {
    if (log.isDebugEnabled()) {
      log.debug("Enter run()");
    }

    // Register services
    register(getName(), registryPort, 2);

    if (log.isDebugEnabled()) {
      log.debug("Exit run()");
    }
  }

  public void shutdown() 
  {
    if (log.isDebugEnabled()) {
      log.debug("Enter shutdown()");
    }

    super.shutdown();

    if (log.isDebugEnabled()) {
      log.debug("Exit shutdown()");
    }
  }

  public String getName() 
  {
    return "SnmpService";
  }

  /**
   * Delegates with version 1.
   */
  public RemoteSession makeSession(String hostname, int port, String readCommName, String writeCommName) throws SnmpSocketException, Exception, SnmpUnknownHostException 
  {
    return makeSession(hostname, port, readCommName, writeCommName, 1);
  }

  public RemoteSession makeSession(String hostname, int port, String readCommName, String writeCommName, int version) throws SnmpSocketException, Exception, SnmpUnknownHostException 
  {
    if (log.isDebugEnabled()) {
      log.debug("Enter makeSession long readCommName=" + readCommName + " write=" + writeCommName);
    }

    // Community names passed in win; only a null name is filled from the polling parameters, and
    // if none are found the nulls go on to the factory.
    PollingParameters pp = nvPollingParameters.getParameters(hostname, " ");
    if (pp != null && readCommName == null) {
      readCommName = pp.getReadCommName();
    }

    if (pp != null && writeCommName == null) {
      writeCommName = pp.getWriteCommName();
    }

    if (log.isDebugEnabled()) {
      log.debug("in make Session (long) using (read/write):" + readCommName + ":" + writeCommName);
    }

    RemoteSession remote = null;
    try {
      String id = (String)SnmpSessionFactory.makeSession(hostname, port, readCommName, writeCommName, null, true, version);

      if (log.isDebugEnabled()) {
        log.debug("Enter makeSession (long) hostname=" + hostname + " id=" + id);
      }

      // The session records the community names and version actually used, including any filled
      // from the polling parameters.
      remote = new RemoteSession(id);
      remote.setCommunityNames(readCommName, writeCommName);
      remote.setVersion(version);
    } catch (SnmpSocketException e) {
      // This RemoteSession's id finds no session and it carries only the localized error text, so
      // callers must check for an error before using it.
      remote = new RemoteSession();
      remote.setErrorMsg(RemoteSessionResourceBundle.getLocalizedString("ibm.nways.jdm.socket_error"));
      log.warn("Caught socket Exception contining :" + e);
    } catch (SnmpUnknownHostException unke) {
      // Same recovery as the socket case, with the unknown-host message.
      remote = new RemoteSession();
      remote.setErrorMsg(RemoteSessionResourceBundle.getLocalizedString("ibm.nways.jdm.unknown_host"));
      log.warn("Caught unknown host exception :" + unke);
    }
    return remote;
  }

  /**
   * Uses port -1 and the polling parameters' community names, or nulls when none are found; no
   * version is passed, so the factory's six-argument form decides it.
   */
  public RemoteSession makeSession(String hostname) throws SnmpSocketException, Exception, SnmpUnknownHostException 
  {
    if (log.isDebugEnabled()) {
      log.debug("Enter makeSession (short) hostname=" + hostname);
    }

    PollingParameters pp = nvPollingParameters.getParameters(hostname, "");

    RemoteSession remote = null;
    String id = null;
    try {

      if (pp != null) {
        id = (String)SnmpSessionFactory.makeSession(hostname, -1, pp.getReadCommName(), pp.getWriteCommName(), null, true);
        if (log.isDebugEnabled()) {
          log.debug("Using communityNames (r/w):" + pp.getReadCommName() + ":" + pp.getWriteCommName());
        }
      } else {
        if (log.isDebugEnabled()) {
          log.debug("Using default comm names");
        }
        id = (String)SnmpSessionFactory.makeSession(hostname, -1, null, null, null, true);
      }

      if (log.isDebugEnabled()) {
        log.debug("id =" + id);
      }

      if (log.isDebugEnabled()) {
        log.debug("Exit makeSession(short)");
      }

      remote = new RemoteSession(id);
      // Community names are recorded only when polling parameters were found; otherwise the
      // session keeps whatever RemoteSession defaults to.
      if (pp != null) {
        remote.setCommunityNames(pp.getReadCommName(), pp.getWriteCommName());
      }
    } catch (SnmpSocketException e) {
      remote = new RemoteSession();
      remote.setErrorMsg(RemoteSessionResourceBundle.getLocalizedString("ibm.nways.jdm.socket_error"));
      log.warn("Caught socket Exception contining.:" + e);
    } catch (SnmpUnknownHostException unke) {
      remote = new RemoteSession();
      remote.setErrorMsg(RemoteSessionResourceBundle.getLocalizedString("ibm.nways.jdm.unknown_host"));
      log.warn("Caught unknown host exception :" + unke);
    }
    return remote;
  }

  /**
   * Closes by id alone; the RemoteSession object itself is not changed here.
   */
  public void closeSession(RemoteSession session) 
  {
    SnmpSessionFactory.closeSession(session.getId());
  }

  /**
   * get, getNext and set differ only in the PDU operation code handed to send().
   */
  public Vector get(RemoteSession session, Vector vblist) 
  {
    return send(session, SnmpPDU.GET, vblist);
  }

  public Vector getNext(RemoteSession session, Vector vblist) 
  {
    return send(session, SnmpPDU.GETNEXT, vblist);
  }

  public Vector set(RemoteSession session, Vector vblist) 
  {
    return send(session, SnmpPDU.SET, vblist);
  }

  public void add(RemoteSession session, AbstractSnmpPoller poller, Object userData) throws Exception 
  {
    // If the id no longer maps to a session, the poller is silently not added.
    SnmpSession snmpSession = SnmpSessionFactory.getSession(session.getId());
    if (snmpSession != null) {
      snmpSession.add(poller, userData);
    }
  }

  public void add(RemoteSession session, AbstractSnmpPoller poller[], Object userData) throws Exception 
  {
    SnmpSession snmpSession = SnmpSessionFactory.getSession(session.getId());
    if (snmpSession != null) {
      snmpSession.add(poller, userData);
    }
  }

  public void remove(RemoteSession session, AbstractSnmpPoller poller) throws Exception 
  {
    SnmpSession snmpSession = SnmpSessionFactory.getSession(session.getId());
    if (snmpSession != null) {
      snmpSession.remove(poller);
    }
  }

  public void remove(RemoteSession session, AbstractSnmpPoller poller[]) throws Exception 
  {
    SnmpSession snmpSession = SnmpSessionFactory.getSession(session.getId());
    if (snmpSession != null) {
      snmpSession.remove(poller);
    }
  }

  /**
   * Builds a PDU of the given operation from the caller's var binds, sends it on the session found
   * by id, and returns the response's var binds, marking the failing one on an SNMP error or
   * filling every binding with a marker when no var binds came back.
   */
  private Vector send(RemoteSession session, int type, Vector input) 
  {
    SnmpPDU result = null;
    Vector retVals = null;

    SnmpSession snmpSession = SnmpSessionFactory.getSession(session.getId());

    if (snmpSession != null) {
      SnmpPDU pdu = snmpSession.makePDU();

      pdu.operation = type;
      pdu.set_vblist(input);
      if (log.isDebugEnabled()) {
        log.debug("sending pdu:\n" + pdu);
      }

      result = snmpSession.send(pdu);

      if (log.isDebugEnabled()) {
        log.debug("results pdu=\n" + result);
      }

      // A null response leaves retVals null, which sends control to the marker step below.
      if (result != null) {
        retVals = result.get_vblist();

        if (log.isDebugEnabled()) {
          log.debug("result errorStatus =" + result.errorStatus);
        }
        // Both branches mark the failing binding the same way: errorIndex is 1-based, so
        // errorIndex 3 marks element 2, and 0 is treated as 1 so element 0 is marked; an index
        // past the list end throws and is only logged.
        if (result.errorStatus != SnmpPDU.NOERROR) {
          if ((result instanceof SnmpV3PDU) || (result instanceof SnmpV2PDU)) {
            if (retVals != null && retVals.size() != 0) {
              try {
                if (result.errorIndex == 0) {
                  result.errorIndex = 1;
                }
                ((SnmpVarBind)retVals.elementAt(result.errorIndex-1)).set_value((Serializable)SingleInstanceFactory.getInstance("ibm.nways.jdm.common.NotSupported"));
              } catch  (Exception e) {
                log.error("SnmpService: Error encountered setting error status in result "+e,e);
              }
            }
          } else {
            if (retVals != null && retVals.size() != 0) {
              try {
                if (result.errorIndex == 0) {
                  result.errorIndex = 1;
                }
                ((SnmpVarBind)retVals.elementAt(result.errorIndex-1)).set_value((Serializable)SingleInstanceFactory.getInstance("ibm.nways.jdm.common.NotSupported"));
              } catch  (Exception e) {
                log.error("SnmpService: Error encountered setting error status in result "+e,e);
              }
            }
          }
        }
      }
    } else {
      result = null;
      log.error("Session doesn't exist send result=null");
    }

    // Marker choice: no session gives SessionClosed, no response gives SendError, SESSIONWHACKED
    // gives SessionClosed, TIMEOUT gives Timeout, and any other status gives SendError.
    if (retVals == null || retVals.size() == 0) {
      SpecialValue special = null;
      if (snmpSession == null) {
        special = (SpecialValue)SingleInstanceFactory.getInstance("ibm.nways.jdm.common.SessionClosed");
      } else {
        if (result == null) {
          special = (SpecialValue)SingleInstanceFactory.getInstance("ibm.nways.jdm.common.SendError");
        } else {
          if (result.errorStatus == SnmpPDU.SESSIONWHACKED)
            special = (SpecialValue)SingleInstanceFactory.getInstance("ibm.nways.jdm.common.SessionClosed");
          else if (result.errorStatus == SnmpPDU.TIMEOUT)
            special = (SpecialValue)SingleInstanceFactory.getInstance("ibm.nways.jdm.common.Timeout");
          else
            special = (SpecialValue)SingleInstanceFactory.getInstance("ibm.nways.jdm.common.SendError");
        }
      }

      // Vector.clone is shallow, so set_value below changes the caller's own SnmpVarBind objects,
      // not copies; an empty input returns an empty vector.
      retVals = (Vector)input.clone();
      int size = retVals.size();

      for (int i = 0; i < size; i++) {
        ((SnmpVarBind)retVals.elementAt(i)).set_value(special);
      }
    }
    return retVals;
  }

  public static void main(String argv[]) 
  {
    // -port consumes the next argument; a missing or non-numeric value throws before the service
    // is created.
    for (int i = 0; i < argv.length; i++) {
      if (argv[i].equals("-help") || argv[i].equals("-h")) {
        System.out.println("Usage:");
        System.out.println("    java ibm.nways.jdm.snmp.SnmpService [ <options> ... ]");
        System.out.println("Options:");
        System.out.println("   -help    - show this list");
        System.out.println("   -port    - port at which the SNMP server will be registered");
        System.exit(0);
      } else if (argv[i].equals("-port")) {
        registryPort = Integer.parseInt(argv[++i]);
      }
    }

    try {
      // The no-argument constructor leaves the static port as main set it, so -port takes effect
      // here.
      SnmpService service = new SnmpService();
      service.start();
    } catch (Exception e) {
      System.out.println("Error starting SnmpService");
      e.printStackTrace();
    }
  }
}
