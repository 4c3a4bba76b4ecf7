package ibm.nways.jdm.snmp;

import ibm.nways.jdm.common.AddressChangeEvent;
import ibm.nways.jdm.common.AddressChangeListener;
import ibm.nways.jdm.common.OctetString;
import ibm.nways.jdm.common.Queue;
import ibm.nways.jdm.common.Timer;
import ibm.nways.jdm.common.TimerService;
import ibm.nways.jdm.common.Wakeable;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * A session with a remote SNMP agent.  It sends requests over its socket,
 * drives the pollers added to it and switches to backup addresses when
 * the agent stops answering.
 */

public class SnmpSession extends SnmpTarget implements Wakeable, Observer {

  private static byte[] timeoutData = new byte[1];	// same for all timeouts here

  private static Hashtable agents = new Hashtable();

  /**
   * A collection of all valid sessions stored in a vector
   */
  protected static Vector sessions = new Vector();

  /**
   * Current hostname where an agent might be configured
   */
  protected String	currentHostname;
  
  /**
   * Keeps track of what is configured as the primary agent
   */
  protected String	primaryAddress;

  /**
   * Encapsulated security info, such as version, and communities
   */
  protected SessionInfo	securityInfo;

  /**
   * Number of times to retransmit before a timeout
   */
  protected int retries;

  /**
   * Time in ms to wait before deciding the packet was lost
   */
  protected int timeout;

  /**
   * Port where SNMP process is running on target device (default = 161) */
  protected int remotePort;

  /**
   * The socket reference to use when sending and receiving this protocol
   */
  protected SnmpSocket socket;

  /**
    * An object to gather statistics about SnmpSession traffic
    */
  protected SnmpStatistics stats;

  /** closed flag - set once close() has been called for this */
  protected boolean closed;

  /**
   * List of polling objects which have been added to this session
   */
  protected Hashtable pollDrivers;

  /**
   * Holds the red shift used for this session's pollers.  By default
   * a random multiple of 100 between 100 and 59900.
   */
  protected int redshift;

  public final static String DEFAULT_COMM_NAME = "public";
  public final static String DEFAULT_SET_COMM = "public";
  public final static int DEFAULT_RETRIES = 3;
  public final static int DEFAULT_TIMEOUT = 1000; // this is ms.
  public final static int DEFAULT_REMOTEPORT = 161;
  private static DatagramSocket timeoutSock = null;
  private static InetAddress localAddr = null;
  private SessionObservable watchMe = null;

  // Max N of consecutive timeouts.
  private int max_consecutive_timeouts = 1;
  
  
  // Switching modes
  
  protected static final int SEND = 0;
  protected static final int TIMEOUT = 1;

  protected int transmit_state = SEND;
  private int createTimeoutPeriod = 4000;	// 4 seconds
  private Timer createTimeoutPeriodTimer = null;
  private int timeoutCount = 0;
  private Vector backupAddresses = null;
  private Object backupAddressLock = new Object();
  private int nextBackup = 0;
  private BackupAlgorithm customBackupAlgorithm = null;
  protected boolean switchedDestination = false;
  protected Vector addressChangeListeners = null;
  protected Object addressChangeLock = new Object();
  private boolean switching = false;
  private boolean useActiveSwitcher = true;
  
  /**
   * The constructor for this class.  Sessions are normally created
   * through open().
   *
   * @param ipChangedTo IP address or hostname of the host this session
   * talks to
   * @param getCommName Community name for gets
   * @param setCommName Community name for set
   * @param retry Maximum number of retries before a timeout
   * @param timeou Maximum number of milliseconds to wait before a timeout
   * @param remoteport The SNMP port to send requests to on the remote machine
   * @param sock SnmpSocket reference
   */
  protected SnmpSession(String ipChangedTo,
			String getCommName, String setCommName,
			int retry, int timeou, int remoteport,
			SnmpSocket sock) {

    canReplayMessages = true;
    securityInfo = new SessionInfoCommString(getCommName, setCommName);
    currentHostname = ipChangedTo;
    primaryAddress = ipChangedTo;
    retries = retry;
    timeout = timeou;
    remotePort = remoteport;
    socket = sock;
    stats	= new SnmpStatistics();
    pollDrivers = null;
    closed = false;
    // random red shift, a multiple of 100 between 100 and 59900
    redshift = (int)(Math.random() * 599.0 + 1.0) * 100;
    synchronized (sessions) {
      sessions.addElement(this);
    }
  }

  /**
   * The constructor for this class.  Sessions are normally created
   * through open().
   *
   * @param ipChangedTo IP address or hostname of the host this session
   * talks to
   * @param getCommName Community name for gets
   * @param setCommName Community name for set
   * @param retry Maximum number of retries before a timeout
   * @param timeou Maximum number of milliseconds to wait before a timeout
   * @param remoteport The SNMP port to send requests to on the remote machine
   * @param sock SnmpSocket reference
   */
  protected SnmpSession(String ipChangedTo,
			OctetString getCommName, OctetString setCommName,
			int retry, int timeou, int remoteport,
			SnmpSocket sock) {

    canReplayMessages = true;
    securityInfo = new SessionInfoCommString(getCommName, setCommName);
    currentHostname = ipChangedTo;
    primaryAddress = ipChangedTo;
    retries = retry;
    timeout = timeou;
    remotePort = remoteport;
    socket = sock;
    stats	= new SnmpStatistics();
    pollDrivers = null;
    closed = false;
    // random red shift, a multiple of 100 between 100 and 59900
    redshift = (int)(Math.random() * 599.0 + 1.0) * 100;
    synchronized (sessions) {
      sessions.addElement(this);
    }
  }

  /**
   * The copy constructor for this class.
   *
   * @param orig the SnmpSession to clone from
   */
  protected SnmpSession(SnmpSession orig) {

    canReplayMessages = orig.canReplayMessages;
    // Security info is cloned so changing communities on the copy does not alter the original; the
    // socket is shared.
    securityInfo = (SessionInfo) orig.securityInfo.clone();
    currentHostname = orig.currentHostname;
    primaryAddress = orig.primaryAddress;
    retries = orig.retries;
    timeout = orig.timeout;
    remotePort = orig.remotePort;
    socket = orig.socket;
    // Statistics and pollers are not inherited; the copy starts empty.
    stats	= new SnmpStatistics();
    pollDrivers = null;
    closed = false;
    // inherit redshift from orig session
    redshift = orig.redshift;
    synchronized (sessions) {
      sessions.addElement(this);
    }
  }

  /**
   * Method to tell this session instance that one of its attributes
   * has changed for a session. The object/parameter will be an updated session
   * whose retries, timeout, remote port, red shift and community names
   * are copied into this one.
   *
   * @param changable Observable object that will notify this object.
   * @param parm A SnmpSession instance updated to the attributes the user
   * wants this instance to take on.
   */
  public void update (Observable changable, Object parm) {

    SnmpSession configParms = (SnmpSession) parm;
    retries = configParms.retries;
    timeout = configParms.timeout;
    remotePort = configParms.remotePort;
    redshift = configParms.redshift;
    changeCommName(configParms.getCommName());
    changeSetCommName(configParms.getSetCommName());
    // the version is not copied
  }

  /**
   * cancels the red shifting feature that delays polling objects at a random
   * interval to break up possible coalescing of polling requests. If the poller
   * instances have already been added, this method will throw an Exception.
   */
  public synchronized void cancelRedShift() throws Exception {

    // Pollers already added were scheduled with the current shift, so it may only be cleared
    // before any are added.
    if (pollDrivers != null) {
      if (pollDrivers.size() != 0) {
	log.error("red shift cannot be cancelled once pollers have been added");
	throw new Exception ("red shift cannot be cancelled once pollers have been added");
      }
    }
    redshift = 0;
    if (watchMe != null) watchMe.parmsChanged(this);
  }


  /**
   * Creates an Snmp session with the default communities, retries,
   * timeout and remote port.
   *
   * @param ipaddr The IP address of the remote device
   * @return A handle to a SnmpSession object
   *
   */
  public static SnmpSession open(String ipaddr)
  throws SnmpUnknownHostException, SnmpSocketException {
    return open(ipaddr,DEFAULT_COMM_NAME,DEFAULT_SET_COMM,
    	DEFAULT_RETRIES,DEFAULT_TIMEOUT,DEFAULT_REMOTEPORT);
  }

  /**
   * Creates an Snmp session with the given get community and the default
   * set community, retries, timeout and remote port.
   *
   * @param ipaddr The IP address of the remote device
   * @param commname The community name which the remote device services
   * @return A handle to a SnmpSession object
   *
   */
  public static SnmpSession open(String ipaddr, String commname) 
  throws SnmpUnknownHostException, SnmpSocketException {
    return open(ipaddr,commname,DEFAULT_SET_COMM,
	DEFAULT_RETRIES,DEFAULT_TIMEOUT,DEFAULT_REMOTEPORT);
  }

  /**
   * Creates an Snmp session with the given communities and the default
   * retries, timeout and remote port.
   *
   * @param ipaddr The IP address of the remote device
   * @param getCommName The community name for get operations
   * @param setCommName The community name for set operations
   * @return A handle to a SnmpSession object
   *
   */
  public static SnmpSession open(String ipaddr, String getCommName, String setCommName)
  throws SnmpUnknownHostException, SnmpSocketException {
    return open(ipaddr,getCommName,setCommName,
	DEFAULT_RETRIES,DEFAULT_TIMEOUT,DEFAULT_REMOTEPORT);
  }

  /**
   * The main form of the SnmpSession open method.  You may specify unique
   * parms of retry, timeout, and remoteport using this method.
   *
   * @param addr The IP address of the remote device
   * @param getCommName The community name which the remote device services
   * for get operations
   * @param setCommName The community name which the remote device services
   * for set operations
   * @param retry The number of times to re-send a request which has not
   * resulted in a reply (default is 3).
   * @param timeou The number of milliseconds to wait before a timeout occurs
   * (default is 1000 ms).
   * @param remoteport The UDP port on which the remote SNMP entity lives
   * (default is 161).
   * @return A handle to a SnmpSession object
   *
   */
  public static SnmpSession open(String addr,
			 String getCommName,
			 String setCommName,
			 int retry,
			 int timeou,
			 int remoteport)
  throws SnmpUnknownHostException, SnmpSocketException {

    if (! validateInfo(addr)) {
      // validateInfo either returns true or throws, so this null return is never reached with the
      // shown code.
      return null;
    }
    String ipchangedto = null;
    try {
      // The host is resolved once here; the session stores only the numeric address string.
      ipchangedto = InetAddress.getByName(addr).getHostAddress();
    } catch (UnknownHostException unExc) {
      log.warn("open() Bad host/ip address. Caught:"+unExc);
      throw new SnmpUnknownHostException(addr);
    }
    SnmpSocket socket = SnmpSocket.getSocket(ipchangedto);
    return (new SnmpSession(ipchangedto,getCommName,setCommName,
      retry,timeou,remoteport, socket));
  }

  public static SnmpSession open(String addr,
			 OctetString getCommName,
			 OctetString setCommName,
			 int retry,
			 int timeou,
			 int remoteport)
  throws SnmpUnknownHostException, SnmpSocketException {

    if (! validateInfo(addr)) {
      return null;
    }
    String ipchangedto = null;
    try {
      ipchangedto = InetAddress.getByName(addr).getHostAddress();
    } catch (UnknownHostException unExc) {
      log.warn("Really bad host/ip. Caught in open() trying getByName():"+unExc);
      throw new SnmpUnknownHostException(addr);
    }
    SnmpSocket socket = SnmpSocket.getSocket(ipchangedto);
    return (new SnmpSession(ipchangedto,getCommName,setCommName,
      retry,timeou,remoteport, socket));
  }

  /**
   * Checks that the SNMP API is available and initializes the common
   * services on the first call.
   *
   * @param ipAddr
   * @exception SnmpSocketException if the SNMP API is not available or the
   * local socket cannot be opened.
   */
  protected static boolean validateInfo(String ipAddr)
  throws SnmpSocketException, SnmpUnknownHostException {
    // check that we have an API and socket on which to communicate
    if (! SnmpV1API.initialized) {
      log.error("SnmpAPI is not available");
      throw new SnmpSocketException("SnmpAPI is not available");
    }
    // Cache some commonly used stuff for Send()
    if (localAddr == null) { // it's the first open(), do init
      initCommonStuff();
    }
    return true;
  }

  /**
   * Synchronized initialization of local vars in open().
   * This is synchronized to prevent one thread from grabbing the
   * ipaddress while another thread may be doing the grabbing!
   *
   */
  private static synchronized void initCommonStuff()
  throws SnmpUnknownHostException, SnmpSocketException {

    // Cache some commonly used stuff for Send()
    try {
      localAddr = InetAddress.getLocalHost();
      timeoutSock = new DatagramSocket();
    }
    catch (UnknownHostException e) {
      // unknown localhost: logged but not rethrown
      log.error("initCommonStuff() unknown host exception consumed: fix me!!!!! :"+e);
      localAddr = null;
      timeoutSock = null;
    }
    catch (SocketException ske) {
      log.error("initCommonStuff() caught trying to get localhost:"+ske);
      localAddr = null;
      timeoutSock = null;
      throw new SnmpSocketException(ske.getMessage());
    }
  }

  /**
   * Closes this session and releases it from its socket.  When the last
   * session is closed, the socket is closed too.
   *
   */
  public void close() {

    // The socket is closed only when the last session of the whole process goes, since all
    // sessions share it.
    closed = true;
    socket.closedSession(this);
    synchronized (sessions) {
      sessions.removeElement(this);
      if (sessions.isEmpty()) {	// this is the last of the sessions
	SnmpSocket.closeSocket();
      }
    }
  }

  /**
    * Send the specified pdu to this session's agent and put the response
    * into the specified queue.  Asynchronous operation.
    */
  public void send(SnmpPDU outpdu, Queue response) {
    socket.send(this, outpdu, response, null, null, false);
    return;
  }

  /**
    * Send the specified pdus to this session's agent and put the responses
    * into the specified queue.  Null entries are skipped.
    */
  public void send(SnmpPDU outpdus[], Queue response) {
    for (int i = 0, len = outpdus.length; i < len; i++) {
      if (outpdus[i] != null) {
	socket.send(this, outpdus[i], response, null, null, false);
      }
    }
    return;
  }

  /**
    * Send the specified pdu with the given datagram to this session's agent
    * and put the response into the specified queue.  Asynchronous operation.
    */
  public void send(SnmpPDU outpdu, DatagramPacket outDgram, Queue response) {
    socket.send(this, outpdu, outDgram, response, null, null);
    return;
  }

  /**
    * Send the specified pdus with the given datagrams to this session's agent
    * and put the responses into the specified queue.  Null entries are skipped.
    */
  public void send(SnmpPDU outpdus[], DatagramPacket outDgram[], Queue response) {
    for (int i = 0, len = outpdus.length; i < len; i++) {
      if (outpdus[i] != null) {
	socket.send(this, outpdus[i], outDgram[i], response, null, null);
      }
    }
    return;
  }

  /**
    * Send the specified pdu with the given datagram to this session's agent
    * and pass the response to the specified callback.  Asynchronous operation.
    */
  public void send(SnmpPDU outpdu, DatagramPacket outDgram, Snmp_callback cb, Object cookie) {

    socket.send(this, outpdu, outDgram, null, cb, cookie);
    return;
  }

  /**
    * Send the specified pdus with the given datagrams to this session's agent
    * and pass the responses to the specified callback.  Null entries are skipped.
    */
  public void send(SnmpPDU outpdus[], DatagramPacket outDgram[], Snmp_callback cb, Object cookie) {

    for (int i = 0, len = outpdus.length; i < len; i++) {
      if (outpdus[i] != null) {
	socket.send(this, outpdus[i], outDgram[i], null, cb, cookie);
      }
    }
    return;
  }

  /**
    * Send the specified pdu to this session's agent and pass the response
    * to the specified callback.
    */
  public void send(SnmpPDU outpdu, Snmp_callback cb, Object cookie) {

    socket.send(this, outpdu, null, cb, cookie, false);
    return;
  }

  /**
   * This sends an Snmp request and blocks until a reply is received from
   * the remote agent.  Since this call blocks, use reasonably.
   *
   * @param outpdu The PDU to send to the remote agent.
   * @return The SnmpPDU taken from the reply queue.
   */
  public SnmpPDU send(SnmpPDU outpdu) {
     Queue replies = null;

     // The queue is created blocking so dequeue waits for the reply; there is no separate timeout
     // here.
     replies = new Queue(true);
     send(outpdu, replies);
     return((SnmpPDU)replies.dequeue());
  }

  /**
   * This sends an SnmpV2PDU and blocks until a reply is 
   * received from the remote agent.
   *
   * @param outpdu The PDU to send to the remote agent.
   * @return The SnmpV2PDU taken from the reply queue.
   */
  public SnmpV2PDU send(SnmpV2PDU outpdu) {
    Queue replies = null;

    replies = new Queue(true);
    send(outpdu, replies);
    return((SnmpV2PDU) replies.dequeue());
  }

  /**
   * Returns the statistics gathered about the traffic of this session.
   */
  public final SnmpStatistics getSnmpStats() {
    return(stats);
  }

  /**
   * Runs a one shot poller on the API's one shot thread pool, reading on this session.
   *
   * @param poller the poller to run
   */
  public void addOneShotPoller(AbstractOneShotPoller poller) {
    poller.session = this;
    SnmpV1API.oneShotThreadPool.run(poller);
  }

  /** Add an AbstractSnmpPoller instance to the session.  The poller is
    * handed to the polling driver for its interval, which is created if
    * needed.  You can add a poller at any time.
    *
    * @param newone AbstractSnmpPoller instance to add.
    * @param refObj the Object to reference for notification
    */
  public void add(AbstractSnmpPoller newone, Object refObj) {

    PollingDriver temp;

    if (log.isDebugEnabled()) {
      log.debug("Enter add( poller)");
    }
    synchronized (this) {
      // Lazily created under the session lock so two concurrent adds cannot each create a table
      // and lose one.
      if (pollDrivers == null) pollDrivers = new Hashtable();
    }

    Integer key = new Integer(newone.interval.interval);
    synchronized (pollDrivers) {
      temp = (PollingDriver)pollDrivers.get(key);
      // One PollingDriver per polling interval; pollers with equal intervals share it.
      if (temp == null) {				// isn't there yet
	temp = new PollingDriver(this, newone.interval.interval);
	pollDrivers.put(key, temp);		// save for later
      }
    }
    temp.add(newone, refObj);	// let the driver notify it, etc.
    if (log.isDebugEnabled()) {
      log.debug("Exit add( poller)");
    }
  }

  /** Add an array of AbstractSnmpPoller instances to the session.
    * Note: this method throws Exception if all the pollers in the array don't
    * have the same polling interval.
    *
    * @param newones array of AbstractSnmpPoller instances to add.
    * @param refObj Object for the event system to use as the "Source" for this add
    */
  public void add(AbstractSnmpPoller[] newones, Object refObj) throws Exception {

    PollingDriver temp;

    synchronized (this) {
      if (pollDrivers == null) {
	pollDrivers = new Hashtable();
      }
    }

    boolean bsetSame = true;
    // An empty array throws ArrayIndexOutOfBoundsException here.
    int iTest = newones[0].interval.interval;
    for (int i = 1; bsetSame && i < newones.length; i++) {
      bsetSame = (iTest == newones[i].interval.interval);
    }
    if (bsetSame == false) {
      log.error("all pollers in the array must have the same polling interval");
      throw new Exception ("all pollers in the array must have the same polling interval");
    }

    Integer key = new Integer(newones[0].interval.interval);
    synchronized (pollDrivers) {
      temp = (PollingDriver) pollDrivers.get(key);
      if (temp == null) {				// isn't there yet
	temp = new PollingDriver(this, iTest);
	pollDrivers.put(key, temp);		// save for later
      }
    }
    synchronized (temp) {
      for (int i = 0; i < newones.length; i++) {
	temp.add(newones[i], refObj);	// let the driver notify it, etc.
      }
    }
  }

  /** remove the AbstractSnmpPoller from this session.  This may be done
    * at any time.
    *
    * @param oldone AbstractSnmpPoller instance to remove
    */
  public void remove(AbstractSnmpPoller oldone) {

    if (log.isDebugEnabled()) {
      log.debug("Enter remove (poller)");
    }
    if (pollDrivers != null) {
      synchronized (pollDrivers) {
	// Every driver is asked: after a change of interval the poller stays in the old driver until
	// that driver's next pass.
	Enumeration loop = ((Hashtable) pollDrivers.clone()).keys();
	while (loop.hasMoreElements()) {
	  Object key = loop.nextElement();
	  PollingDriver temp = (PollingDriver) pollDrivers.get(key);
	  temp.remove(oldone);	// just pass it along.
	  // A driver left without pollers is dropped, so the next add at that interval creates a new
	  // one.
	  if (temp.count() == 0) {		// the driver can be deleted now
	    pollDrivers.remove(key);
	  }
	}
      }
    }
    if (log.isDebugEnabled()) {
      log.debug("Exit remove (poller)");
    }
  }

  /** remove an array of  AbstractSnmpPoller instances from this session.
   *  This may be done at any time.
   * @param oldones AbstractSnmpPoller instances to remove. All must
   * have the same polling interval as each other.
   * @exception Exception Thrown when not all pollers in the array are polled
   *	at the same interval
   */
  public void remove(AbstractSnmpPoller[] oldones) throws Exception {

    Integer key = new Integer(oldones[0].interval.interval);
    boolean bsetSame = true;
    int iTest = oldones[0].interval.interval;
    for (int i = 1; bsetSame && i < oldones.length; i++) {
      bsetSame = (iTest == oldones[i].interval.interval);
    }
    if (bsetSame == false) {
      throw new Exception ("all pollers in the array must have the same polling interval");
    }

    if (pollDrivers != null) {
      synchronized (pollDrivers) {
	PollingDriver temp = (PollingDriver) pollDrivers.get(key);
	if (temp != null) {
	  synchronized (temp) {
	    for (int i = 0; i < oldones.length; i++) {
	      temp.remove(oldones[i]);	// let the driver notify it of remove etc.
	    }
	  }
	  if (temp.count() == 0) {		// the driver can be deleted now
	    pollDrivers.remove(key);
	  }
	}
      }
    }
  }

  /**
   * method to create a new SnmpPDU compatible with the version level of this
   * session, using no parameters for the constructor.  Version 2 sessions
   * get a SnmpV2PDU, all others a SnmpPDU.
   *
   *
   * @return a SnmpPDU instance for the specific session
   */
  public SnmpPDU makePDU() {
    if (securityInfo != null) {
      // Any version other than 2, including 1 and 3, gets a plain SnmpPDU.
      if (securityInfo.version == 2)
	return(new SnmpV2PDU());
        return(new SnmpPDU());
    } else {
      return(new SnmpPDU());
    }
  }

  /**
   * method to create a new SnmpPDU compatible with the version level of this
   * session, using another PDU as the argument.  Version 2 sessions
   * get a SnmpV2PDU, all others a SnmpPDU.
   *
   *
   * @param orig the PDU to use as the model on which to build this new PDU.
   * @return a SnmpPDU instance for the specific session
   */
  public SnmpPDU makePDU(SnmpPDU orig) {
    if (securityInfo != null) {
      if (securityInfo.version == 2)
	return(new SnmpV2PDU((SnmpV2PDU)orig));
        return(new SnmpPDU(orig));
    } else {
      return(new SnmpPDU(orig));
    }
  }

  /**
   * method to create a new SnmpPDU from the array of bytes.  The object
   * created will be a SnmpV2PDU or SnmpPDU, depending on the version of
   * this session.
   *
   *
   * @param datain the encoded message
   * @param datalen the length of the encoded message
   * @return a SnmpPDU instance for the specific session; null if the
   * session has no security info
   */
  public SnmpPDU decodeMessage(byte datain[], int datalen) {
    if (securityInfo == null) {
	    return(null);
    } else {
      if (securityInfo.version == 2)
	return(new SnmpV2PDU(datain, datalen));
      else
        return(new SnmpPDU(datain, datalen));
    }
  }

  /**
   * This returns the current host name for the remote agent.  In the event
   * multi-homed devices are involved, this method may not return the true
   * ip address of the device on which the agent lives.
   *
   *
   * @return String containing the host name of the agent
   * which can be used to establish a new SnmpSession
   */
  public String getIpAddress() {
    return currentHostname;
  }

  /**
   * Get the preferred/primary (target) IP address. This may be different from what is
   * returned by getIpAddress().
   *
   *
   * @return String containing the primary IP address
   */
  public String getPrimaryIpAddress()
  {
  	  return primaryAddress;
  }

  /**
   * Obtain the InetAddress instance in a naked form, not as a String.
   *
   * @return InetAddress instance for the remote agent; 'null' if the
   * address can't be formed
   */
  public InetAddress getInetAddress() {
    InetAddress retaddr = null;
    try {
      // Any resolution failure yields null rather than an exception.
      retaddr = InetAddress.getByName(currentHostname);
    } catch (Exception unkhostexc) {
    }
    return retaddr;
  }

  /**
   * This returns the published community name for the remote agent.
   *
   * @return String containing the community name of the agent
   */
  public String getCommName() {
    // Sessions whose security info is not community-based have no communities; the String getters
    // return "" and the OctetString getters null.
    if ( ! (securityInfo instanceof SessionInfoCommString) ) {
      return ("");
    }
    return (((SessionInfoCommString)securityInfo).get_getCommunityName());
  }


  /**
   * This returns the published set community name for the remote agent.
   *
   * @return String containing the community name of the agent
   */
  public String getSetCommName() {
    if ( ! (securityInfo instanceof SessionInfoCommString) ) {
      return ("");
    }
    return (((SessionInfoCommString)securityInfo).get_setCommunityName());
  }

  /**
   * This returns the published community name for the remote agent.
   *
   * @return OctetString containing the community name of the agent
   */
  public OctetString getCommNameOctet() {
    if ( ! (securityInfo instanceof SessionInfoCommString) ) {
      return (null);
    }
    return (((SessionInfoCommString)securityInfo).get_getCommunityNameOctet());
  }

  /**
   * This returns the published set community name for the remote agent.
   *
   * @return OctetString containing the community name of the agent
   */
  public OctetString getSetCommNameOctet() {
    if ( ! (securityInfo instanceof SessionInfoCommString) ) {
      return (null);
    }
    return (((SessionInfoCommString)securityInfo).get_setCommunityNameOctet());
  }

  /**
   * This changes the published community name for the remote agent.
   *
   * @param commname The new community name which which to talk to
   * the remote agent
   */
  public void changeCommName(String commname) {
    if ( ! (securityInfo instanceof SessionInfoCommString) ) {
      return;
    }
    // An unchanged name returns early so observers and pollers are not disturbed needlessly; a
    // null name throws NullPointerException.
    if (commname.equals(((SessionInfoCommString)securityInfo).getCommunityName) == true) return;
    ((SessionInfoCommString)securityInfo).set_getCommunityName(commname);
    completeChange();
  }

  /**
   * This changes the published community name for the remote agent.
   *
   * @param commname The new community name which which to talk to
   * the remote agent
   */
  public void changeCommName(OctetString commname) {
    if ( ! (securityInfo instanceof SessionInfoCommString) ) {
      return;
    }
    if (commname.equals(((SessionInfoCommString)securityInfo).get_getCommunityNameOctet()) == true) return;
    ((SessionInfoCommString)securityInfo).set_getCommunityName(commname);
    completeChange();
  }

  // notify observers and mark all polling drivers as changed
  private void completeChange() {
    if (watchMe != null) watchMe.parmsChanged(this);
    // Any parameter change ends a timeout pause so the new settings are tried at once.
    transmit_state = SEND;
    if (pollDrivers == null) return;
    synchronized (pollDrivers) {
      Enumeration loop = pollDrivers.elements();
      while (loop.hasMoreElements()) {
	((PollingDriver)loop.nextElement()).anyChanges = true;
      }
    }
  }

  /**
   * This changes the published set community name for the remote agent.
   *
   * @param scn The new community name which which to talk to
   * the remote agent
   */
  public void changeSetCommName(String scn) {
    if ( ! (securityInfo instanceof SessionInfoCommString) ) {
      return;
    }
    if (scn.equals(((SessionInfoCommString)securityInfo).setCommunityName) == true) return;
    ((SessionInfoCommString)securityInfo).set_setCommunityName(scn);
    if (watchMe != null) watchMe.parmsChanged(this);
    transmit_state = SEND;
  }

  /**
   * This changes the published set community name for the remote agent.
   *
   * @param scn The new community name which which to talk to
   * the remote agent
   */
  public void changeSetCommName(OctetString scn) {
    if ( ! (securityInfo instanceof SessionInfoCommString) ) {
      return;
    }
    if (scn.equals(((SessionInfoCommString)securityInfo).get_setCommunityNameOctet()) == true) return;
    ((SessionInfoCommString)securityInfo).set_setCommunityName(scn);
    if (watchMe != null) watchMe.parmsChanged(this);
    transmit_state = SEND;
  }

  /**
   * This returns the snmp version that operations on this session will use.
   *
   * @return int containing the snmp version number currently being used
   * by this session
   */
  public int getVersion() {
    return securityInfo.version;
  }

  /**
   * This changes the snmp version used for the remote agent.  The value
   * is stored as given.
   *
   *
   * @param version The new version of SNMP which can be used to talk to
   * the remote agent
   */
  public void setVersion(int version) {
    securityInfo.version =version;
    if (watchMe != null) watchMe.parmsChanged(this);
  }

  /**
   * This returns the currently set retries for this session
   *
   * @return int containing the retry count for talking to the agent
   */
  public int getRetries() {
    return retries;
  }

  /**
   * This returns the currently set timeout for this session
   *
   * @return int containing the timeout period in ms for this session
   */
  public int getTimeout() {
    return timeout;
  }

  /**
   * This returns the current remote port number in use for SNMP communications.
   *
   * @return Port number which is being used
   */
  public int getRemotePort() {
    return remotePort;
  }

  /**
   * This changes the currently set retries for this session
   *
   * @param ret The retry count for trying to talk to the agent
   */
  public void changeRetries(int ret) {
    retries = ret;
    if (watchMe != null) watchMe.parmsChanged(this);
  }

  /**
   * This changes the currently set timeout period for this session.
   *
   * @param time timeout period in ms for receiving responses from this agent
   */
  public void changeTimeout(int time) {
    timeout = time;
    if (watchMe != null) watchMe.parmsChanged(this);
  }

  /**
   * This changes the number of consecutive timeouts for this session to
   * occur before switching the destination.
   *
   * @param count maximum number of consecutive timeouts
   */
  public void changeMaxconsecutiveTimeouts(int count) {
    max_consecutive_timeouts = count;
    if (watchMe != null) watchMe.parmsChanged(this);
  }

  /**
   * This changes the current remote port in use for SNMP communications.
   *
   * @param port Port number to use for the remote port
   */
  public void changeRemotePort(int port) {
    remotePort = port;
    if (watchMe != null) watchMe.parmsChanged(this);
  }

  /**
   * Method to get the Observable instance for an SnmpSession instance.
   */
  public final synchronized SessionObservable getObservable() {
    if (watchMe == null) {
      watchMe = new SessionObservable();
    }
    return (watchMe);
  }

  /**
   * Method to manually change the destination address (rather than relying on
   * the response address).
   */
  public void setAddress(String addr) {
       try {
         // Marked as switched and pollers flagged so they pick up the new socket; a failure leaves
         // currentHostname unchanged.
         switchedDestination = true;
         socket = SnmpSocket.getSocket(addr);
       if (pollDrivers != null) {
          synchronized (pollDrivers) {
           Enumeration loop = pollDrivers.elements();
           while (loop.hasMoreElements()) {
               ((PollingDriver)loop.nextElement()).anyChanges = true;
           }
          }
         }

	 currentHostname = addr;
         if (watchMe != null) watchMe.parmsChanged(this);
       } catch (Exception e) {e.printStackTrace();}
  }
  
  /**
   * Method to add a backup address to the table for sessionswitching.
   */
   
  public void addBackupAddress(String addr) {
    synchronized(backupAddressLock) {
      if (backupAddresses == null) {
        backupAddresses = new Vector();
        // The first address starts the cycle at index 0; later duplicates are ignored.
        backupAddresses.addElement(addr);
        nextBackup = 0;
      }
      else {
       if (backupAddresses.indexOf(addr) < 0 ) backupAddresses.addElement(addr);
      }
    }
  }
  
  /**
   * Method to add a backup address list to the table for sessionswitching.
   */
   
  public void addBackupAddresses(Vector addrs) {
    if (addrs == null) return;
    int N = addrs.size();
    // addBackupAddress takes the same lock again, which is allowed because Java monitors are
    // reentrant; holding it makes the whole list addition atomic.
    synchronized(backupAddressLock) {
     for (int i = 0; i < N; i++) {
       addBackupAddress((String)addrs.elementAt(i));
     }
    }
  }
  
  public Vector getBackupAddresses() {
    return backupAddresses;
  }
  
  public void removeBackupAddresses() {
    synchronized(backupAddressLock) {
      if (backupAddresses != null) {
       backupAddresses.removeAllElements();
       nextBackup = 0;
      }
    }
  }
  
  public String getCurrentAddress() {
    return (getInetAddress().getHostAddress());
  }
  
   public void addAddressChangeListener(AddressChangeListener addrChange) {
    synchronized(addressChangeLock) {
      if (addressChangeListeners == null) {
        addressChangeListeners = new Vector();
      }
      if (!addressChangeListeners.contains(addrChange)) {
      	addressChangeListeners.addElement(addrChange);
      }
    }
  }
  
  public void removeAddressChangeListener(AddressChangeListener addrChange) {
    synchronized(addressChangeLock) {
     if (addressChangeListeners != null && addressChangeListeners.contains(addrChange))
          addressChangeListeners.removeElement(addrChange);
    }
  }
  
  /**
   * Utility method to return if a given addr is a backup address
   *
   */
  public boolean isBackupAddress(String addr) {
    synchronized(backupAddressLock) {
      if (backupAddresses == null) return false;
      if (backupAddresses.indexOf(addr) < 0 ) return false;
      else return true;
    }
  }

  public void removeBackupAddress(String addr) {
    synchronized(backupAddressLock) {
      if (backupAddresses != null) {
       int pos = backupAddresses.indexOf(addr);
       if (pos < 0) return;
       // Keeps nextBackup pointing at the same next address after an earlier entry is removed;
       // e.g. list [a,b,c] with nextBackup 2 (c) becomes [b,c] with nextBackup 1.
       if (pos < nextBackup) nextBackup--;
       backupAddresses.removeElementAt(pos);
      }
    }
  }
  
  /**
   * Method to set a custom algorithm that chooses the backup address.
   *
   */
  public void setBackupAlgorithm(BackupAlgorithm alg) {
    customBackupAlgorithm = alg;
  }
  
  public void clearBackupAlgorithm() {
  	customBackupAlgorithm = null;
  }
  
  /**
   * Method to tell this session that the current destination
   * address is invalid and try a backup.
   */
   
  public void invalidateCurrentDestination() {
    switchDest();
  }
  
  /* Timeout Switching Methods */
  
  /**
   * Interface from SnmpSocket that notifies a session of a timeout.
   *
   */
  protected void timeoutReceived() {
    // Switching starts only after max_consecutive_timeouts + 1 timeouts in a row; with the default
    // of 1, the second timeout switches. dataReceived() resets the count.
    timeoutCount++;
    if(timeoutCount > max_consecutive_timeouts) switchDest();
  }
  
  private void switchDest() {
    // With neither a backup list nor a custom algorithm the session only pauses: TIMEOUT lasts
    // createTimeoutPeriod ms (4000 by default) until wakeUp().
    if (backupAddresses == null && customBackupAlgorithm==null) {

    // No backup to switch to: just set the CreateWaitPeriod Timer.
    
      transmit_state = TIMEOUT;
      createTimeoutPeriodTimer = TimerService.scheduleWakeUp(createTimeoutPeriod, this, null);
    }
    else {
      // Choose a destination.
      String newaddr = null;
      // Reset here so the new destination gets its own full allowance of consecutive timeouts.
      timeoutCount = 0;
      if (customBackupAlgorithm != null) try {   // custom backup algorithm
        newaddr = customBackupAlgorithm.getBackupAddress();
        // The old socket is released before the new one is fetched; a failure on the way leaves
        // the session's address as it was, and no switch is announced.
        socket.closedSession(this);  		// let go of old socket here & now
	socket = SnmpSocket.getSocket(newaddr);
	switchedDestination = true;
      } catch (Exception e) {log.error("SnmpSession:Switch to backup failed");e.printStackTrace();return;}
      else {
	// nextBackup is an integer pointing to what the next target will be.
	// If (nextBackup >= backupAddresses.size()) then nextBackup = 0 and
	// the newaddress is the primaryaddress.
	// Thus, the format is: 0 - primaryAddress, 1:N addresses from backupAddresses.
	if (useActiveSwitcher) {
	  // Only one ActiveSwitcher runs per session at a time; the thread clears switching when it
	  // finishes, and this call returns at once without touching the socket.
	  if (!switching) {
	    switching = true;
	    (new ActiveSwitcher(this)).start();
	  }
	  return;
	}
	try {
          // Let go of the old socket and acquire a new one:
	  synchronized(backupAddressLock) {
	    // nextBackup cycles 0..N: when it has passed the last backup the primary is used next and
	    // the index restarts. With two backups the order is backup 0, backup 1, primary, backup 0.
	    if (nextBackup >= backupAddresses.size()) {
	      newaddr = primaryAddress;
	      nextBackup = 0;
	    }
	    else newaddr = (String)backupAddresses.elementAt(nextBackup++);
	  }
	  socket.closedSession(this);  		// let go of old socket here & now
      	  socket = SnmpSocket.getSocket(newaddr);
      	  switchedDestination = true;
        } catch (Exception e) {if(log.isDebugEnabled())log.debug("SnmpSession:Switch to backup failed");return;}
      }
      // Pollers are flagged so they pick up the new destination.
      if (pollDrivers!=null) {
        // all pollers must retry
        synchronized (pollDrivers) {
          Enumeration loop = pollDrivers.elements();
          while (loop.hasMoreElements()) {
            ((PollingDriver)loop.nextElement()).anyChanges = true;
          }
        }
      }

  	  if(log.isDebugEnabled())log.debug("SnmpSession: Switching to backup: new addr="+newaddr);
      if (watchMe != null) watchMe.parmsChanged(this);
      // The listener enumeration is taken under the lock but walked outside it, so a listener may
      // safely add or remove listeners while being called.
      Enumeration loop = null;
      synchronized (addressChangeLock) {
        if (addressChangeListeners != null) {
          loop = addressChangeListeners.elements();
        }
      }

      if (loop != null) {
        AddressChangeEvent evt = new AddressChangeEvent(this, currentHostname, newaddr);
          while (loop.hasMoreElements()) {
            try {
              ((AddressChangeListener)loop.nextElement()).ipAddressChanged(evt);
            } catch (Exception e) {
              log.error("Recovered from following exception:"+e);
            }
          }
      }
      // currentHostname changes only after listeners are told, so the event carries both the old
      // and new address.
      currentHostname = newaddr;
      securityInfo = getSecurityInfoForAddress(newaddr);
    }
  }

  public void wakeUp(Object o) {
      transmit_state = SEND;
      createTimeoutPeriodTimer = null;
  }

  protected void dataReceived() {
    timeoutCount = 0;
    transmit_state = SEND;
    // A reply ends any pending timeout pause early.
    if (createTimeoutPeriodTimer != null) {
      TimerService.cancelWakeUp(createTimeoutPeriodTimer);
      createTimeoutPeriodTimer = null;
    }
  }
  
  /* Returns the current security info for any address */
  private SessionInfo getSecurityInfoForAddress(String newaddr) {
    if (log.isDebugEnabled()) log.debug("SnmpSession: returning old securityInfo after address change");
    // Every address currently uses the same security info.
    return securityInfo;
  }
  
  public SessionInfo getSecurityInfo() {
    return securityInfo;
  }
  
  protected boolean isSwitching() {
    return switching;
  }

  /**
     * Method to set an acceptable number of timeouts for this session before switching to a backup destination.
     */

    public void setMaxTimeouts(int maxtimeouts) {
        // Zero or negative values are ignored, unlike changeMaxconsecutiveTimeouts which stores
        // any value.
        if (maxtimeouts > 0) this.max_consecutive_timeouts = maxtimeouts;
    }

    static final Category log = Category.getInstance(SnmpSession.class.getName());
   
   static class ActiveSwitcher extends Thread implements Snmp_callback {
  final Category log=Category.getInstance(ActiveSwitcher.class.getName());
  private SnmpSession session;
  private int foundOne;
  private int numBads;
  private int numSends;

 ActiveSwitcher(SnmpSession s) {
   foundOne = -1;  /* Means not found yet */
   numBads = 0;
   numSends = 0;
   session = s;
 }

 public synchronized void handle_response(int r, SnmpMetaPDU pdu, SnmpSession socksess, Object cb_parm) {
   if (log.isDebugEnabled())log.debug("Enter handle_response");
   // Only the first good answer counts; later answers must not change foundOne after run() may
   // already have read it.
   if (foundOne >= 0) return;  // already found
   
   switch (((SnmpPDU)pdu).errorStatus) {
   case SnmpPDU.TIMEOUT:
   case SnmpPDU.SENDERROR:
   case SnmpPDU.SESSIONWHACKED:
   case SnmpPDU.DECODEERROR:
     numBads++;
     break;
   default:           
     // The cookie is the index of the probed address: 0 is the primary, i + 1 is backupAddresses
     // entry i; the first answer that is not an error status 100 to 103 wins and wakes run().
     foundOne = ((Integer)cb_parm).intValue();
     notifyAll();
     break;
   }
   // When every probe sent so far has come back with one of those errors there is nothing left to
   // wait for, so run() is woken with foundOne still -1 and no switch happens.
   if (numBads >= numSends) notifyAll();
   if (log.isDebugEnabled())log.debug("Exit handle_response()");
 }


 public void run() {
   setName("ActiveSwitcher"+session.primaryAddress);
   if(log.isDebugEnabled())log.debug("Enter run()");
   if (session.backupAddresses != null) {
   String newaddr = null;
   try {
     
     synchronized(session.backupAddressLock) {
       int i, N;
       SnmpSocket backupSock;
       SessionInfo tempinfo = null;
       boolean commun = false;
       SnmpPDU pdu = session.makePDU();
       // Operation 0 with the single varbind below makes a minimal request whose only purpose is
       // to see which address answers.
       pdu.operation = SnmpPDU.GET;
       if (! (session instanceof SnmpV3Session)) commun = true;
       pdu.addVarBind("1.3.6.1.2.1.1.2.0");
       SnmpSocket socket =
       SnmpSocket.getSocket(session.primaryAddress);
       SessionInfo tempsecurityinfo = session.getSecurityInfoForAddress(session.primaryAddress);
       if (commun) {
	 pdu.communityString = 
	   ((SessionInfoCommString)tempsecurityinfo).getCommunityNameOctet;
	 tempinfo = session.securityInfo;
	 // For community-string sessions the community is carried in the pdu itself, so securityInfo
	 // is cleared for the duration of the send and restored right after; the backupAddressLock is
	 // held throughout.
	 session.securityInfo = null;
       }
       else session.securityInfo = tempsecurityinfo;
       // The probes are sent while holding this monitor so handle_response, which is synchronized
       // on the same object, cannot notify before wait() is reached; a reply arriving early blocks
       // until wait() releases the lock.
       synchronized(this) {
     if (log.isDebugEnabled())log.debug("Sending test to primary - "+session.primaryAddress);
	 // The final true argument is passed on every probe send; the ordinary send methods of the
	 // session pass false in that position.
	 // The socket sends to the session's current host, so each probe sets the address it tests
	 // for the duration of its send, as it does the security info.
	 String current = session.currentHostname;
	 session.currentHostname = session.primaryAddress;
	 socket.send(session, pdu, null, this, new Integer(0), true);
	 numSends++;
	 // Restored straight after each send so the session's own securityInfo is never left null
	 // between probes.
	 if (commun) session.securityInfo = tempinfo;
	 session.currentHostname = current;
	 N = session.backupAddresses.size();
	 for (i = 0; i < N; i++) {
	   String thisAddr = (String)session.backupAddresses.elementAt(i);
	   backupSock = SnmpSocket.getSocket(thisAddr);
	   tempsecurityinfo = session.getSecurityInfoForAddress(thisAddr);
	   if (commun) {
	     pdu.communityString = 
	       ((SessionInfoCommString)tempsecurityinfo).getCommunityNameOctet;
	     tempinfo = session.securityInfo;
	     session.securityInfo = null;
	   }
	   else session.securityInfo = tempsecurityinfo;
     if (log.isDebugEnabled())log.debug("Sending test to "+thisAddr);
	   session.currentHostname = thisAddr;
	   backupSock.send(session, pdu, null, this, new Integer(i + 1), true);
	   numSends++;
	   if (commun) session.securityInfo = tempinfo;
	   session.currentHostname = current;
	 }
	 // There is no timeout on this wait: it returns only when some probe answers or all probes
	 // have come back with an error status.
	 this.wait();
       }
       // nextBackup is set so a later non-active switch continues after the address that answered;
       // foundOne == 0 restarts the cycle at the primary.
       if (foundOne >= 0) {
	 if (foundOne == 0) {
	   newaddr = session.primaryAddress;
	   session.nextBackup = 0;
	 }
	 else {
	   newaddr = (String)session.backupAddresses.elementAt(foundOne - 1);
	   session.nextBackup = foundOne;
	 }
	 session.switchedDestination = true;
       }
     }
   } catch (Exception e) {log.error("SnmpSession:Switch to backup failed");e.printStackTrace();}
      if (session.pollDrivers != null) {
        // all pollers must retry
        synchronized (session.pollDrivers) {
          Enumeration loop = session.pollDrivers.elements();
          while (loop.hasMoreElements()) {
            ((PollingDriver)loop.nextElement()).anyChanges = true;
          }
        }
      }
   
   // newaddr stays null when no probe answered: the session then stays where it is
   if (newaddr != null) {
      	SnmpSocket oldsock = session.socket;
         try {
           // The new socket is acquired before the old one is released, so if getSocket fails the
           // session falls back to the old socket unchanged.
           session.socket = SnmpSocket.getSocket(newaddr);
           oldsock.closedSession(session);
         } catch(Exception e) { 
      	 log.error("Caught :"+e);
	 session.socket = oldsock; 
	 // switching must be reset on every exit path, otherwise switchDest would never start another
	 // switcher for this session.
	 session.switching = false;
	 return;
         }
      	 if(log.isDebugEnabled())log.debug("SnmpSession: Switching to backup: new addr="+newaddr);
      if (session.watchMe != null) session.watchMe.parmsChanged(session);
      Enumeration loop = null;
      synchronized (session.addressChangeLock) {
        if (session.addressChangeListeners != null) {
          loop = session.addressChangeListeners.elements();
        }
      }

      if (loop != null) {
        // Listeners see the old host as currentHostname because it is only updated after they are
        // called.
        AddressChangeEvent evt = new AddressChangeEvent(session, session.currentHostname, newaddr);
          while (loop.hasMoreElements()) {
            try {
              ((AddressChangeListener)loop.nextElement()).ipAddressChanged(evt);
            } catch (Exception e) {
              log.error("Recovered from following exception:"+e);
            }
          }
      }
      session.currentHostname = newaddr;
      session.securityInfo = session.getSecurityInfoForAddress(newaddr);
      session.timeoutCount = 0;
     }
   }
   else {
     // Without backups there is no probing: the session enters TIMEOUT and wakeUp() returns it to
     // SEND after createTimeoutPeriod ms.
     session.transmit_state = TIMEOUT;
     session.createTimeoutPeriodTimer = TimerService.scheduleWakeUp(session.createTimeoutPeriod, session, null); 
     }
   session.switching = false;
   return; 
 }

}
}
