package ibm.nways.jdm.snmp;

import ibm.nways.jdm.SystemComponent;
import ibm.nways.jdm.common.OctetString;
import ibm.nways.jdm.modelgen.PolledInstrumentationContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Category;

/*
 *   Description:  Make a new SNMP session object to manage
 *                 the transmission of a particular SNMP PDU.
*/

public class SnmpSessionFactory
{
public static void main(String args[])
{
Hashtable  cname = null;
System.out.println(cname.toString());
}

/**
 * The log category is named after this class.
 */
static final Category log = Category.getInstance(SnmpSessionFactory.class.getName());

// labels used in property functions
public static final String  versionLabel   = "snmpVersion";
public static final String  readCommLabel  = "readComm";
public static final String  writeCommLabel = "writeComm";
public static final String  retriesLabel   = "retries";
public static final String  timeoutLabel   = "timeout";
public static final String  portLabel      = "port";
public static final String  pollingLabel   = "polling";

public static final String  backupAddressesLabel = "backupAddresses";
public static final String  engineIdLabel        = "engineId";
public static final String  userNameLabel        = "userName";
public static final String  passwordLabel        = "password";
public static final String  authKeyLabel         = "authKey";
public static final String  privKeyLabel         = "privKey";
public static final String  authProtoLabel       = "authProto";
public static final String  privProtoLabel       = "privProto";
public static final String  PARAMETERS_FILE_NAME = "snmpParameters";


/**
 * Maps a session key string to a shared SnmpSession. Lookup, use-count changes, insertion and
 * removal all happen while synchronized on this table, so two callers asking for the same key get
 * one session.
 */
private static Hashtable   sessions = new Hashtable();


/**
  * return the path to file fileName in the mibserver config directory
  *
  * @param fileName	the filename to be added
*/
public static String getFileName(String fileName)
{
    SystemComponent.buildComponentDirectory(null);
    // Builds "mibserver<sep>config<sep>fileName" with the platform separator, for example
    // "mibserver/config/snmpParameters" on Unix, then resolves it through buildComponentDirectory.
    String subpath = System.getProperty("file.separator");
    StringBuffer path = new StringBuffer("mibserver");
    path.append(subpath);
    path.append("config");
    path.append( subpath );  // now we are in the ../mibserver/config directory
    path.append(fileName);
    return SystemComponent.buildComponentDirectory(path.toString());
}


/**
  * The host's entry of the snmpParameters file, lines "host.label=value", keyed by label:
  * engineId, authKey and privKey in hex, authProto, privProto and maxMsgSize numbers, the
  * others text.  Empty when the file or the entry is missing.
  *
  * @param hostname	the host as the caller names it
*/
static Hashtable readParameters(String hostname) throws IOException
{
    Hashtable props = new Hashtable();
    File file = new File(getFileName(PARAMETERS_FILE_NAME));
    if (!file.exists())
	return props;
    Properties p = new Properties();
    FileInputStream in = new FileInputStream(file);
    try {
	p.load(in);
    } finally {
	in.close();
    }
    for (Enumeration e = p.propertyNames(); e.hasMoreElements(); ) {
	String key = (String) e.nextElement();
	int dot = key.lastIndexOf('.');
	if (dot <= 0 || !key.substring(0, dot).equals(hostname))
	    continue;
	String label = key.substring(dot + 1);
	String value = p.getProperty(key).trim();
	if (label.equals(engineIdLabel) || label.equals(authKeyLabel) || label.equals(privKeyLabel))
	    props.put(label, new OctetString(value, false));
	else if (label.equals(authProtoLabel) || label.equals(privProtoLabel) || label.equals("maxMsgSize"))
	    props.put(label, new Integer(value));
	else
	    props.put(label, value);
    }
    return props;
}


/**
  * Make and return a new SnmpSession object.
  *
  * @param hostname	the MIBserver hostname
  * @param portNumber	the MIBserver port number
  * @param readComm	the community name string for a retrieval operation
  * @param writeComm	the community name string for a set operation
  * @exception SnmpSocketException if a socket cannot be created
  * @exception SnmpUnknownHostException if the host is not found
*/
public static SnmpSession makeSession (String hostname, int portNumber,
                                       String readComm, String writeComm)
	throws SnmpSocketException,
	       SnmpUnknownHostException, Exception
{
    // Delegates with no session user, returnKeyOnly false and version 1.
    return (SnmpSession) makeSession(hostname, portNumber, readComm, writeComm,
				 null, false, 1);
}


/**
  * Make and return a new SnmpSession object.
  *
  * @param hostname	the MIBserver hostname
  * @param portNumber	the MIBserver port number
  * @param readComm	the community name string for a retrieval operation
  * @param writeComm	the community name string for a set operation
  * @param sessionUser	the session user
  * @exception SnmpSocketException if a socket cannot be created
  * @exception SnmpUnknownHostException if the host is not found
*/
public static SnmpSession makeSession (String hostname, int portNumber,
                                       String readComm, String writeComm,
                                       PolledInstrumentationContext sessionUser)
	throws SnmpSocketException, SnmpUnknownHostException,
	       Exception
{
    return (SnmpSession) makeSession(hostname, portNumber, readComm,
				 writeComm, sessionUser, false, 1);
}


/**
  * Make and return a new SnmpSession object, but optionally return
  * the session key instead if returnKeyOnly is true.
  *
  * @param hostname	the MIBserver hostname
  * @param portNumber	the MIBserver port number
  * @param readComm	the community name string for a retrieval operation
  * @param writeComm	the community name string for a set operation
  * @param sessionUser	the session user
  * @param returnKeyOnly       whether to return the session key instead of the session
  * @exception SnmpSocketException if a socket cannot be created
  * @exception SnmpUnknownHostException if the host is not found
*/
public static Object makeSession (String hostname, int portNumber,
                                  String readComm,  String writeComm,
                                  PolledInstrumentationContext sessionUser,
				  boolean returnKeyOnly)
	throws SnmpSocketException, SnmpUnknownHostException,
	       Exception
{
    // Delegates with version 1, so this form always builds a V1 session.
    return makeSession(hostname, portNumber, readComm, writeComm,
		       sessionUser, returnKeyOnly, 1);
}


/**
  * Make and return a new SnmpSession object, specifying protocol version,
  * and optionally return  the session key instead if returnKeyOnly is true.
  *
  * @param hostname	the MIBserver hostname
  * @param portNumber	the MIBserver port number
  * @param readComm	the community name string for a retrieval operation
  * @param writeComm	the community name string for a set operation
  * @param sessionUser	the session user
  * @param returnKeyOnly       whether to return the session key instead of the session
  * @param version             SNMP version to use
  * @exception SnmpSocketException if a socket cannot be created
  * @exception SnmpUnknownHostException if the host is not found
*/
public static Object makeSession (String hostname, int portNumber,
                                  String readComm,  String writeComm,
				  PolledInstrumentationContext sessionUser,
                                  boolean returnKeyOnly, int version)
	throws SnmpSocketException, SnmpUnknownHostException,
	       Exception
{
    // The other overloads funnel into this one; it is the only place sessions are created and
    // counted.
    if (log.isDebugEnabled())
        log.debug("Enter makeSession (the real one");
	int                  secLevel   = 0;
	OctetString          engineId   = null;
	String               userName   = null;
	String               password   = null;
	OctetString          authKey    = null;
	OctetString          privKey    = null;
	SnmpSession          session    = null;
	Def  prim_def      = null;
	Def  sec_def       = null;
	// The caller's port (161 when none, -1, is given), a fixed timeout in ms and retry count;
	// they go into both the session key and the open call, so a change alters which sessions
	// are shared.
	int                  snmpPort     = (portNumber == -1) ? SnmpSession.DEFAULT_REMOTEPORT : portNumber;
	int                  timeoutVal   = SnmpSession.DEFAULT_TIMEOUT;
	int                  retriesVal   = SnmpSession.DEFAULT_RETRIES;
	int                  maxMsgSize   = 0;
	int                  authproto    = 0;
	int                  privproto    = 0; 
	Vector               backups      = null;
	Hashtable            props        = null;
	Integer              pollingSeconds = null;
	String               versionStr;
	String               sessionIdx;

    if (log.isDebugEnabled()) {
	    StringBuffer sb = new StringBuffer("hostname=");
            sb.append(hostname);
            sb.append(" portNumer=");
            sb.append(portNumber);
            sb.append(" readComm=");
            sb.append(readComm);
            sb.append(" writeComm=");
            sb.append(writeComm);
            sb.append(" sessionUser=");
            sb.append(sessionUser);
            sb.append(" returnKeyOnly=");
            sb.append(returnKeyOnly);
            sb.append(" version=");
            sb.append(version);
	    log.debug(sb.toString());
    }

// clear the local variables and get ready; props is the host's entry of the snmpParameters file
	props = readParameters(hostname);
       	// Any version other than 2 or 3, including 0 or negative values, is treated as V1.
       	if (version == 2) {
		versionStr = new String("V2");
       	} else {
	    if (version == 3) {
		versionStr = new String("V3");
	    } else {
		 versionStr = new String("V1");
	   }
	}
	// the host's definition (a plain one when it has none) and that of the user props names
	if (SnmpV1API.initialConfiguration != null) {
		prim_def = SnmpV1API.findHost(hostname);
		if (props.get(userNameLabel) != null)
			sec_def = SnmpV1API.findUser((String) props.get(userNameLabel));
	}
	if (prim_def == null)
		prim_def = new SystemDef(hostname, version);
	// Null communities default to "public"; the V1 key below calls toString on both, so they must
	// not be null there.
	if (readComm == null)
		readComm = new String("public");
	if (writeComm == null)
		writeComm = new String("public");

	backups        = null;
	pollingSeconds = null;


// trace to the trace file if tracing is on
	PrintStream traceFile = SnmpV1API.getTraceFile();
	if (traceFile != null)
	    traceFile.println("SnmpSessionFactory: starting a session");


	if (log.isDebugEnabled())
	    log.debug("SnmpSessionFactory starting a session");


// find or create a local SNMP session object
 
	if ((versionStr != null && versionStr.equalsIgnoreCase("V3"))
		|| (prim_def != null && prim_def.versionIs(3)) 
		|| (sec_def != null && sec_def.versionIs(3))) {
	    if (log.isDebugEnabled())
		log.debug("SnmpSessionFactory: starting a session -- V3");
	    if (traceFile != null)
			traceFile.println("SnmpSessionFactory: starting a session -- V3");

		Integer obj_maxMsgSize = null;
		Integer obj_authproto = null;
		Integer obj_privproto  = null;

		engineId   = (OctetString) props.get(engineIdLabel);
		password   = (String) props.get(passwordLabel);
		authKey    = (OctetString) props.get("authKey");
		privKey    = (OctetString) props.get("privKey");
		userName   = (String) props.get(userNameLabel);
		obj_authproto   = (Integer) props.get("authProto");
		obj_privproto = (Integer) props.get(privProtoLabel);
		obj_maxMsgSize = (Integer) props.get("maxMsgSize");
		// Maximum message size defaults to 1472 bytes when none is given.
		maxMsgSize = obj_maxMsgSize == null ? 1472 :
					   	obj_maxMsgSize.intValue();

		// 99: protocol not set in the definition; fall back to the
		// secondary definition, then to the default
		if (obj_authproto == null) 
		{
			authproto = prim_def.getAuthProtocol(); 
			if (authproto == Def.NOT_SET)
			{
				// The secondary definition is consulted only when the primary one reports 99. The
				// final fallback is 1 for the auth protocol and 0 (none) for privacy.
				if (sec_def != null)
				{
					authproto = sec_def.getAuthProtocol(); 
					if (authproto == Def.NOT_SET)
						authproto = 1;
				}	
				else 
					authproto = 1;
			} 
		}	
		else
			authproto = obj_authproto.intValue();

		if (obj_privproto == null) 
		{
			privproto = prim_def.getPrivProtocol(); 
			if (privproto == Def.NOT_SET)
			{
				if (sec_def != null)
				{
					privproto = sec_def.getPrivProtocol(); 
					if (privproto == Def.NOT_SET)
						privproto = 0;
				}	
				else 
					privproto = 0;
			} 
		}	
		else
			privproto = obj_privproto.intValue();

		// security level: 1 = no auth, 2 = auth, 3 = auth and privacy
		if (authproto == 0) 
		{
			// An auth protocol of 0 gives level 1 whatever privproto is; for example authproto 1
			// with privproto 0 gives level 2, and with privproto 2 gives level 3.
			secLevel = 1;
		}
		else
		{
			if (privproto == 0) 
				secLevel = 2;
			else
				secLevel = 3;
		}

		// Password precedence: the property table, then the primary definition, then the secondary
		// definition when one exists.
		if (password == null) 
		{
			password = prim_def.getPassword();
		}

		if (password == null)
		{
			if (sec_def != null)
				password = sec_def.getPassword();
		}

		if (userName == null)
			userName = prim_def.getName();

		if (traceFile != null)
		{
			traceFile.println("SnmpSessionFactory: Starting session:");
			// The password is written only as asterisks, or null when absent.
			traceFile.println(hostname+","+engineId+","+userName+","+snmpPort+","+
					  (password == null ? null : "********")+","+authproto+","+privproto);
			traceFile.println("systemInfo="+prim_def.toString());
		}

		// The V3 key is a plain concatenation with no separators, for example host "h" with 3
		// retries, 1000 ms and port 161 starts "h31000161". Sessions with equal keys are shared.
		StringBuffer sbV3 = new StringBuffer(hostname);
		sbV3.append(retriesVal);
		sbV3.append(timeoutVal);
		sbV3.append(snmpPort);
		sbV3.append(secLevel);
		sbV3.append(engineId);
		sbV3.append(userName);
		sbV3.append(password);
		sbV3.append(authproto);
		sbV3.append(privproto);
		sessionIdx = sbV3.toString();

// if a session with the same key already exists, reuse it

		synchronized (sessions){
			// The lookup, the use-count increment and the insertion stay in one synchronized block
			// so concurrent callers cannot open two sessions for one key.
			session = (SnmpSession)sessions.get(sessionIdx);

			if (session != null)
			{
				// Each caller holds one count, which closeSession releases; the session is closed
				// only when the count falls to zero.
				session.useCount++;
				
				if (log.isDebugEnabled())
					log.debug("makeSession() ("+session.primaryAddress+","+session.currentHostname+
					") using already extisting session. usecount="+ session.useCount);
	
			} 
			else 
			{
				session = SnmpV3Session.open(
					hostname, retriesVal, timeoutVal, snmpPort, maxMsgSize, 
					secLevel, engineId,
					null, userName,  password,  authKey,   
					privKey, false, authproto, privproto );
				session.useCount++;

				if (log.isDebugEnabled())
			    	log.debug("makeSession() new session.("+
						  session.primaryAddress+","+session.currentHostname+")"+" usecount="+session.useCount);
				sessions.put(sessionIdx, session);
			}
		}
	}
	else
	{ 
		if (log.isDebugEnabled())
		    log.debug("SnmpSessionFactory: startin a session -- V1!!");
		if (traceFile != null)
			traceFile.println("SnmpSessionFactory: starting a session -- V1!!");

	
		if (log.isDebugEnabled())
		{
			log.debug("this SnmpSession.open()\n"+
					  " readComm="+readComm+ " writeComm="+writeComm+
					  " retriesVal="+retriesVal+ " timeoutVal="+timeoutVal+
					  " portNumber="+snmpPort);
		}

		// The V1/V2 key: the caller's host name, retries, timeout, port, both communities and the version.
		StringBuffer sbV1 = new StringBuffer(hostname);
		sbV1.append(retriesVal);
		sbV1.append(timeoutVal);
		sbV1.append(snmpPort);
		sbV1.append(readComm.toString());
		sbV1.append(writeComm.toString());
		sbV1.append(versionStr);
		sessionIdx = sbV1.toString();
		synchronized (sessions){

			session = (SnmpSession)sessions.get(sessionIdx);
			if (session != null)
			{
				session.useCount++;
				if (log.isDebugEnabled())
					log.debug("using existing session.("+session.primaryAddress+","+session.currentHostname+")"+
							   " usecount="+session.useCount);
			}
			else {
				

				// Chooses the open overload by the runtime type of the communities; OctetString
				// forms are converted with new OctetString(..., true).
				if ((readComm instanceof String) && (writeComm instanceof String)) {
					session = SnmpSession.open (
						hostname, readComm, writeComm, retriesVal,
						 timeoutVal, snmpPort);
				} else if (((Object) readComm instanceof OctetString) && ((Object) writeComm instanceof OctetString)) {
					session = SnmpSession.open (
						hostname, (OctetString)(Object)readComm, (OctetString)(Object)writeComm, retriesVal,
						 timeoutVal, snmpPort);
				} else if ((readComm instanceof String) && ((Object) writeComm instanceof OctetString)) {
					session = SnmpSession.open (
						hostname, new OctetString(readComm, true), (OctetString)(Object)writeComm, retriesVal,
						 timeoutVal, snmpPort);
				} else if (((Object) readComm instanceof OctetString) && (writeComm instanceof String)) {
					session = SnmpSession.open (
						hostname, (OctetString)(Object)readComm, new OctetString(writeComm, true), retriesVal,
						 timeoutVal, snmpPort);
				}
				session.useCount++;
				if (log.isDebugEnabled())
				    log.debug("created new session.("+session.primaryAddress+","+session.currentHostname+")"+
					      " usecount="+session.useCount);
				sessions.put(sessionIdx, session);
			}
		}

		// A new session opens as V1, so a V2 one is switched to version 2 here.
		if (versionStr != null)
		{
			if("V2".equalsIgnoreCase(versionStr))
			    session.setVersion(2);
		}
	}


// associate a session user to one or more SNMP sessions

	if (backups != null)
	    session.addBackupAddresses(backups);

	// Polling seconds are converted to milliseconds, for example 30 becomes 30000.
	if (pollingSeconds !=null && sessionUser !=null)
		sessionUser.setInterval(pollingSeconds.intValue()*1000);

	if (sessionUser != null) {
		// The user keeps a reference to the same property table used for this session.
		sessionUser.setPersistentDataRef(props);
	}

	// return a session key or session reference, depending on
	// caller's option
	if (returnKeyOnly)
		return sessionIdx;
	else
		return session;
}



/**
  * Get a session reference for an existing session, given
  * a session key
  * @param sessionKey	the key to use to find a session in the sessions hash table
*/
public static SnmpSession getSession(String sessionKey)
{
    // Returns null when the key was never issued or its session has already been closed and
    // removed.
    return (SnmpSession)sessions.get(sessionKey);
}


/**
  * Close an existing session, given a session key.
  * Only close the underlying session when its session use count is
  * 0 or less (all session users have called this close method)
  * @param sessionKey	the key to use to find a session in the sessions hash table
*/
public static void closeSession (String sessionKey)
{
    if (log.isDebugEnabled())
	log.debug("enter closeSession(id)");
	SnmpSession session = null;

	synchronized(sessions){

		session = (SnmpSession)sessions.get(sessionKey);
		if (session != null)
		{
		    if (log.isDebugEnabled())
		    {
			log.debug("("+session.primaryAddress+","+session.currentHostname+")"+"session.useCount ="+
				      session.useCount);
		    }
			// The count is decremented first; at zero or below the entry is removed before
			// closing, so no later makeSession call can reuse a closed session.
			session.useCount--;
			if (session.useCount <= 0)
			{
				session = (SnmpSession)sessions.remove(sessionKey);
				session.close();
			}
		}
	}
}


/**
  * Close an existing session, given a session reference
  * Only close the underlying session when its session use count is
  * 0 or less (all session users have called this close method)
  * @param session	 the session to be closed if possible
*/
public static void closeSession (SnmpSession session)
{
    if (log.isDebugEnabled())
	log.debug("Enter closeSession (SnmpSession)"+
		  "("+session.primaryAddress+","+session.currentHostname+")");
	SnmpSession ses = null;

	synchronized(sessions){
	// Sessions are matched by identity rather than by rebuilding the key, since the key holds
	// the caller's host name (the session keeps only the resolved address) and, for V3, the
	// password.
		boolean found = false;
		Enumeration et = sessions.elements();
		Enumeration ek = sessions.keys();
		String key;

		while (et.hasMoreElements())
		{
			ses = (SnmpSession)et.nextElement();
			// Hashtable's elements and keys enumerations walk the table in the same order, so key
			// is the key of ses.
			key = (String)ek.nextElement();
			if (ses == session)
			{
				found = true;
				ses.useCount--;
				if (ses.useCount <=0)  
					sessions.remove(key);
				break;
			}
		}
		if (found == false) ses = null;

	// Still under the table lock, the session is closed only once its last user has released it.
	if (ses != null)
		if (ses.useCount <= 0)
                    ses.close();
	}
}
}
