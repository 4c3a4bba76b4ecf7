package ibm.nways.jdm.snmp;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The remote interface of SnmpService, as its clients reach it through SnmpService_Stub.  A
 * client opens a session with makeSession and hands the RemoteSession it gets back to every
 * later call; the Vectors hold SnmpVarBinds both ways.
 */
public interface SnmpInterface extends Remote
{
    public void add(RemoteSession rm, AbstractSnmpPoller poller, Object data) throws Exception, RemoteException;

    public void add(RemoteSession rm, AbstractSnmpPoller[] polls, Object data) throws Exception, RemoteException;

    /**
     * A handle left by a failed makeSession finds no session to close.
     */
    public void closeSession(RemoteSession rm) throws RemoteException;

    public Vector get(RemoteSession rm, Vector vbl) throws RemoteException;

    public Vector getNext(RemoteSession rm, Vector vbl) throws RemoteException;

    /**
     * A failure may come back thrown, or as a handle whose getErrorMsg is set and whose calls
     * answer SessionClosed.
     */
    public RemoteSession makeSession(String host) throws SnmpSocketException, SnmpUnknownHostException, Exception, RemoteException;

    public RemoteSession makeSession(String host, int port, String readComm, String writeComm) throws SnmpSocketException, SnmpUnknownHostException, Exception, RemoteException;

    /**
     * @param version the SNMP version of the session: 2 for v2c, 3 for v3, else v1
     */
    public RemoteSession makeSession(String host, int port, String readComm, String writeComm, int version) throws SnmpSocketException, SnmpUnknownHostException, Exception, RemoteException;

    public void remove(RemoteSession rm, AbstractSnmpPoller poller) throws Exception, RemoteException;

    public void remove(RemoteSession rm, AbstractSnmpPoller[] polls) throws Exception, RemoteException;

    /**
     * Send SnmpVarBinds carrying the values to set; the Vector returned holds the agent's answer.
     */
    public Vector set(RemoteSession rm, Vector vbl) throws RemoteException;
}
