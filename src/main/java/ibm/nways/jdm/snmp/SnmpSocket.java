/*
 * Sends SNMP requests and matches the replies on one shared UDP socket, with a single background
 * thread that receives every reply. getSocket starts that thread on first use and makes a pending
 * table for each target host. Each send stores a PendingResponse in two tables: the table of its
 * target host, keyed by request id, and allPendingRsps, which maps the request id to the host
 * address. It also schedules a timer that calls wakeUp. The receive loop and wakeUp both remove
 * the entry under the instance lock, so whichever removes it first delivers the outcome, and the
 * other then finds nothing. Retries resend the stored packet with a doubled timeout, and
 * closedSession answers every request a session still has pending.
 */
package ibm.nways.jdm.snmp;

import ibm.nways.jdm.common.OctetString;
import ibm.nways.jdm.common.Queue;
import ibm.nways.jdm.common.Timer;
import ibm.nways.jdm.common.TimerService;
import ibm.nways.jdm.common.Wakeable;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

import org.apache.log4j.Category;

/**
 * The class is a Thread, and its run method is the receive loop; it is also the Wakeable passed to
 * TimerService, so request timeouts come back to wakeUp on this object.
 */
class SnmpSocket extends Thread implements Wakeable
{

    public synchronized void addUser()
    {
	// not needed
    }

    public synchronized void removeUser()
    {
	// not needed
    }

    /**
     * Always returns true, so a caller that checks inUse treats the shared socket as still in use.
     */
    public synchronized boolean inUse()
    {
	// not needed
	return true;
    }

    /**
     * Logger shared by all instances; the debug output below is only built when debug logging is
     * enabled.
     */
    static final Category log = Category.getInstance(SnmpSocket.class.getName());
    /**
     * True only when the os.name property is exactly "Linux"; the constructor chooses the receive
     * timeout from this flag.
     */
    private static boolean isLinux = (System.getProperty("os.name").equals("Linux"));
    /**
     * Set by run once the receive thread has begun, and read through isReady; it stays false if
     * the socket could not be created.
     */
    private boolean started = false;
    /**
     * The one datagram socket used by every session for both sending and receiving; static, so
     * closeSocket and the next constructor replace it for all users.
     */
    private static DatagramSocket sock = null;
    /**
     * Receive-loop flag: run sets it once the socket is ready, and closeSocket or the stop packet
     * clears it. encodeThePDU and both send methods refuse to send while it is false.
     */
    private static  boolean running = false;
    /**
     * The single receive-thread instance that getSocket hands out; null until the first call and
     * again after closeSocket.
     */
    private static SnmpSocket socket = null;
    /**
     * Maps a host address string to a Hashtable of request id to PendingResponse; getSocket adds
     * an entry per host, and send, wakeUp, closedSession and getPendingRsp look the entry up by
     * that same address string.
     */
    private static Hashtable hosts = new Hashtable();
    /**
     * Reverse index from request id to the host address it was sent to, so a reply can be matched
     * by id alone; an id that is missing here means the request was already answered, timed out or
     * closed.
     */
    private static Hashtable allPendingRsps = new Hashtable();

    /**
     * Tell the socket receive thread to stop running and close the socket.
     */
    protected static void closeSocket()
    {
        // Clearing running before the close means the IOException that the blocked receive then
        // throws is not logged as an error, and run leaves its loop; nulling socket makes the next
        // getSocket build a fresh thread and socket.
        running = false;
        sock.close();
        socket = null;
    }

    /**
     * Start the socket receive thread on first use, and make sure there is
     * a pending response table for the given host.
     *
     * @param hostName the host whose pending response table is set up
     */
    protected static SnmpSocket getSocket( String hostName) throws SnmpUnknownHostException, SnmpSocketException
    {
        // First call: create the thread, which opens the socket, then start it and block until run
        // signals that it is receiving.
        if (socket==null)
        {
            // then this is our first time thru.  start up the receive thread
            if(log.isDebugEnabled()) log.debug("Starting new socket thread");
            socket = new SnmpSocket(null);
            if(log.isDebugEnabled()) log.debug("Waiting on Socket");
            try {
                // The lock is taken before start, so run's notifyAll cannot happen until wait has
                // released this lock; without this order the notify could be lost and the caller
                // would wait for ever.
                synchronized (socket) {
                    socket.start();
                    socket.wait();
                }
            }catch (InterruptedException e) {
                log.error("Caught exception waiting on socket thread:"+e);
            }

        } else {
            synchronized(socket){
                // A later caller that arrives before run has set running waits on the same monitor
                // for run's notifyAll.
                if (!running) {
		    try {
			socket.wait();
		    } catch (InterruptedException e) {}
                }
            }
        }

        // create the pending response table for this host if it does not exist yet

        try {
            // The table is keyed by the resolved numeric address, not the name given; for example
            // "localhost" is stored under its literal address. A failed lookup is only logged, so
            // no table is created for that host.
            String hostAddress = InetAddress.getByName(hostName).getHostAddress();
            if (hosts.get(hostAddress) == null)
                hosts.put(hostAddress, new Hashtable());
        }
        catch(Exception e){
            log.error("getSocket - caught an error getting the host address: "+e, e);
        }

        // The same instance is returned to every caller.
        return socket;
    }

    /**
     * The no-argument DatagramSocket binds to any free local port. A creation failure leaves sock
     * null, so run returns at once and the error reaches the caller as SnmpSocketException.
     */
    protected SnmpSocket(InetAddress ipAddr) throws SnmpSocketException
    {
        running = false;
        try {
            sock = new DatagramSocket();
            // On Linux a timeout of 0 makes receive block with no limit; elsewhere
            // Integer.MAX_VALUE milliseconds gives an effectively unlimited wait, and an
            // InterruptedIOException from it only restarts the loop.
            if(isLinux == false) {
		if(log.isDebugEnabled()) log.debug("Constructor: Not a Linux box so use MAX_VALUE for SOTimeout");
                sock.setSoTimeout(Integer.MAX_VALUE);
            }else {
		if(log.isDebugEnabled()) log.debug("Constructor: Linux box so use 0 for SOTimeout");
                sock.setSoTimeout(0);
            }
        }
        catch (Exception e)    {
            // the socket could not be created
            sock = null;
            started = false;
            log.error("Caught exception creating socket in constructor:"+e);
            throw new SnmpSocketException(e.toString());
        }

    }

    /**
     * True once run has started the receive loop.
     */
    protected boolean isReady() {
        return(started);
    }

    /**
     * not used in this socket implementation
     */
    protected InetAddress getIpAddress()
    {
        return(null);
    }

    /**
     * Receive loop: each datagram is checked for a minimum length, its SNMP version is read, it is
     * decoded and matched to a pending request, and then it is delivered, resent as too big, or
     * dropped. A return here, when the constructor failed, leaves started and running false.
     */
    public void run()
    {
        InetAddress ipAddr = null;
        setName("SnmpReceive ");

        if (sock==null){
            return;
        }

        // One 32 KB buffer is reused for every receive, so data refers to bytes that the next
        // receive overwrites; all decoding and tracing of a packet is done before the loop turns.
        byte buff[] = new byte[32*1024];    // 32kbyte max
        started = true;
        running = true;

        // Wakes the thread that started this one in getSocket, or any caller waiting because
        // running was still false.
        synchronized(this){
            // this lets the caller continue that just opened a new session
            notifyAll();
        }

        if(log.isDebugEnabled()) log.debug("run(): DatagramSocket local Port#=" + sock.getLocalPort());

        // Runs until running is cleared by closeSocket or the stop packet, or until an IOException
        // leaves the loop.
        while (running) {
            SnmpPDU pdu = null;
            byte data[] = null;
            DatagramPacket pack = null;
            byte version;
            Integer rid = null;
            PendingResponse pending = null;
            String receivedFrom = null;
            OctetString ostrpkt = null;

            // A break to this label drops the current packet and returns to the while test.
            transport:  {
                try {
                    pack = new DatagramPacket(buff, buff.length);
                    sock.receive(pack);

                    data = pack.getData();
                    int pktlen = pack.getLength();
                    // make sure this is a sequence: the BER length of the sequence plus the
                    // bytes up to and including the version byte
                    int minpktlen = 1+SnmpBERlength.size(data, 1)+3;
                    // The shortest accepted packet ends at the version byte: when
                    // SnmpBERlength.size(data, 1) reports 1, minpktlen is 1+1+3 = 5, so a packet
                    // of 4 bytes or fewer is never decoded.
                    if (pktlen < minpktlen)
                    {
                        // a single zero byte sent from this host is the special packet telling snmpsocket to stop
                        if ((pktlen == 1) && (0 == data[0]) && isLocalAddress(pack.getAddress()))
                        {
                            if(log.isDebugEnabled()) log.debug("Recieved special packet telling snmpsocket to stop");
                            if(log.isDebugEnabled())
                                log.debug("\nSpecial Packet: address= "+pack.getAddress()+
                                    " port= "+pack.getPort()+
                                    " length= "+pack.getLength()+
                                    " offset= "+pack.getOffset()+
                                    "\n");

                            // Closing the socket here ends the loop on the while test, because
                            // running is now false; only a one-byte zero packet from an address of
                            // this host has this effect, and any other short packet is logged and
                            // dropped.
                            synchronized(this){
                                running = false;
                                sock.close();
                                break transport;
                            }
                        }

                        // The hex dump of a rejected packet is only built when debug logging is
                        // on.
                        if(log.isDebugEnabled()) {
                            log.debug("\nBad packet: address= "+pack.getAddress()+
                                " port= "+pack.getPort()+
                                " length= "+pack.getLength()+
                                " offset= "+pack.getOffset()+
                                "\n");

                            ostrpkt = convertToOctet(data, pack.getLength());
                            log.debug("\nBad Packet: octet data= "+ostrpkt+"\n");
                        }

                        break transport;

                    }

                    // The sender's address is passed to getPendingRsp, which only logs it;
                    // matching is by request id and the address the request was sent to.
                    ipAddr = pack.getAddress();
                    if (ipAddr != null)
                        receivedFrom = ipAddr.getHostAddress();

                    // decode the response based on the version stored in the packet.

                    try {
			// The version value sits two bytes after the sequence length field, past the INTEGER
			// tag and length; with a one-byte length field it is read from data[4].
			version = data[1+SnmpBERlength.size(data, 1)+2];

			switch (version) {
			  // Versions 0 and 1 are decoded fully first, and the decoded request id is used to
			  // claim the pending entry.
			  case 0:
				pdu = new SnmpPDU(data, pack.getLength());
                                rid = new Integer(pdu.requestId);
                                pending = getPendingRsp(rid, receivedFrom, data, pack.getLength());
				break;

			  case 1:
                                pdu = new SnmpV2PDU(data, pack.getLength());
                                rid = new Integer(pdu.requestId);
                                pending = getPendingRsp(rid, receivedFrom, data, pack.getLength());
				break;

			  case 3:

				// Version 3 is looked up by message id before decoding, because only the pending
				// session can decode its own message. With no pending entry, pdu stays null and
				// the packet is dropped as unexpected.
				if(log.isDebugEnabled()) log.debug("run - looking up v3 message: MessageId is "+SnmpPDU.getMessageId(data));
                                pending = getPendingRsp(new Integer(SnmpPDU.getMessageId(data)), receivedFrom, data, pack.getLength());

				if (pending!=null) {
                                    try {
					 // A v3 message that its session cannot decode is still delivered, as an empty
					 // PDU carrying DECODEERROR, so the requester gets an answer instead of
					 // waiting for the timeout.
					 pdu = pending.session.decodeMessage(data, pack.getLength());
				    }
                                    catch (Exception e) {
                                        log.error("run - error decoding message: "+e);
                                        pdu = pending.session.makePDU();
                                        // v3 decode error
                                        pdu.errorStatus = SnmpPDU.DECODEERROR;
				    }
				}
				break;

			  default:
				// Any other version is thrown to the catch below, which logs it and drops the
				// packet.
				throw new Exception("Received PDU with unsupported version");
			}
                    }
                    catch(Exception e) {
                        // if there is a problem decoding the pdu, ignore it and
                        // continue with the receive loop.

                        Object o = convertToOctet(data, pack.getLength());

                        // A null from convertToOctet means the copy failed or the length was 0, so
                        // the raw array is logged instead.
                        if (o == null)
                            o = data;

                        log.error("Received some kind of bad response. Length of response is: "+pack.getLength()+". Unable to decode the following PDU: "+o);

			if(log.isDebugEnabled())log.error(e, e);

			// A decode failure in versions 0 or 1 happens before getPendingRsp runs, so the
			// request stays pending and its timer may still retry it.
			break transport;
                    }


                    // A non-null pending entry was claimed by getPendingRsp, so wakeUp can no
                    // longer find it; its timer is then cancelled so that no further wakeUp is
                    // scheduled for it.
                    if (pending != null)
                    {
                        // the request has not timed out - pass the pdu on to the requester

                        if(log.isDebugEnabled()) {
			    log.debug("run - Request not timed out. Pass the response to the requester. Formatted response PDU = "+pdu);
			}

                        // stop the time callback
                        TimerService.cancelWakeUp(pending.timer);

                        // too big
                        if (pdu.errorStatus == SnmpPDU.TOOBIG)
                        {
			    if(log.isDebugEnabled()) {
				log.debug("run - found pending response, Too Big handler invoked: "+pdu.toString());
			    }
			    PrintStream trace = SnmpV1API.getTraceFile();
			    if (trace!=null) trace.println("SnmpSocket:Too Big handler invoked: "+pdu.toString());

                            // the resend is handled on the thread pool
			    toobighandler resend = new toobighandler(pending);
			    // A too-big reply is not delivered; the pending entry goes to the thread pool for
			    // toobighandler to resend, and no receive statistics are counted for it.
			    SnmpV1API.threadpool.run(resend);
                        }
                        else
                        {
                            // update stats
                            int duration = (int) (System.currentTimeMillis()-pending.sendTime);
			    // The round trip is measured from the pending entry's send time in milliseconds
			    // and counted with the number of variable bindings, both per session and overall.
			    pending.session.stats.incrReceives(duration, pdu.varBindListSize());
			    SnmpV1API.getSnmpStats().incrReceives(duration, pdu.varBindListSize());

                            // pass back the correlator given with the original request
                            pdu.correlator = pending.correlator;
                            PrintStream trace = SnmpV1API.getTraceFile();
                            if(trace != null)
                            {
                                Date date = new Date();
                                Object ostrres = convertToOctet(data, pack.getLength());
                                if (ostrres == null)
                                    ostrres = data;
                                trace.println("<== Response from "+receivedFrom
                                    +", orginally sent to "+pending.session.currentHostname
									                  +", received at "+date
                                    +", by "+Thread.currentThread()+"\n"+ostrres );
                            }

                            // Only replies that were matched and not too big reach the requester,
                            // carrying the correlator of the original request.
                            pending.handleResponse(pdu);
                        }

                    }
                    else
                    {
                        // No pending entry: the request timed out, was closed or already answered,
                        // or the packet is a duplicate or unknown. It is only logged.
                        if(log.isDebugEnabled()) {
			    log.debug("The request has already timed out, or we've recieved a duplicate or unexpected or junk packet. Just ignore it. Formatted response PDU = "+pdu);
			}

                        if (log.isDebugEnabled())
                        {
                            log.debug("\nUnexpected packet: address= "+pack.getAddress()+
                                " port= "+pack.getPort()+
                                " length= "+pack.getLength()+
                                " offset= "+pack.getOffset()+
                                "\n");

                            OctetString ostrres = convertToOctet(data, pack.getLength());
                            log.debug("\nUnexpected Packet: octet data= "+ostrres+"\n");
                        }

                        // if we could not find the pending response for the rid then the
                        // request has already timed out or is unknown.  just ignore the packet
                    }
                }
                catch (InterruptedIOException e) {
                    // continue the receive loop - no recovery needed here
                    // the sender side will check for a timeout
                }
                catch (IOException e) {
                    // just break out of this thread
                    if (running)        // only report error if socket closed not by shutting down
                        log.error("run - error on receive - "+e.toString());
                    // An unlabelled break leaves the while loop and ends the thread. The error is
                    // logged only while running is still set, so a shutdown close stays silent.
                    break;
                }
            }

        }
    }

    /**
     * Picks the community for the session, assigns a new request id and encodes the PDU into a
     * datagram addressed to the session's host and port; it returns null when the receive loop is
     * not running or encoding fails.
     */
    protected DatagramPacket encodeThePDU(SnmpSession session, SnmpPDU pdu, boolean isPoll)
    {
        DatagramPacket pack = null;

        // Only community-string sessions are changed here: SET operations use the set community,
        // and every other operation uses the get community.
        if (session.securityInfo instanceof SessionInfoCommString)
        {
            // set requests use the set community
            if (pdu.operation != SnmpPDU.SET)
                pdu.communityString = ((SessionInfoCommString)session.securityInfo).getCommunityNameOctet;
            else
                pdu.communityString = ((SessionInfoCommString)session.securityInfo).setCommunityNameOctet;
        }

        // No request id is assigned while the socket is not running, and null is returned.
        if (running) {
            if (isPoll)
                pdu.requestId = RequestId.newPollId();
            else
                pdu.requestId = RequestId.newRequestId();

            try {
                byte encpdu[] = pdu.encode(session.securityInfo);

                // The encoded bytes are wrapped as they are, with the session's address and
                // remotePort as the destination.
                pack = new DatagramPacket(encpdu, encpdu.length, session.getInetAddress(), session.remotePort);
            }
            catch(SnmpEncodeException e) {
                // could not encode - bad pdu fields...
                log.error("Caught error encoding the PDU: "+e, e);
            }
        }

        // A null result makes send answer the request with SESSIONWHACKED.
        return(pack);
    }

    /**
    * Sends the request to the socket that implements the reliable transport.
    */

    protected boolean send(SnmpSession session, SnmpPDU pdu, Queue queue, Snmp_callback callback, Object cookie, boolean isAvailable) {
        // The pending entry starts with the session's retry count and timeout; wakeUp later counts
        // the retries down and doubles the timeout.
        PendingResponse pending = new PendingResponse(session, 0, session.retries, session.timeout, null, pdu.correlator, queue, callback, cookie);
        DatagramPacket pack = null;
        boolean rc = true;
        SnmpPDU errPDU = null;

    	// Check the state of the transmit state machine. The caller of this method is responsible
        // for handling the error and processing the callback.

        if(session.transmit_state == SnmpSession.TIMEOUT) {
            // A session in the TIMEOUT transmit state, or one that is switching when isAvailable
            // is false, gets a TIMEOUT answer without sending; rc stays true in these two cases,
            // so the error reaches the caller only through handleResponse.
            errPDU = pending.session.makePDU();
            errPDU.errorStatus = SnmpPDU.TIMEOUT;
        }
        else if (session.isSwitching() && (!isAvailable)) {
            errPDU = pending.session.makePDU();
            errPDU.errorStatus = SnmpPDU.TIMEOUT;
        }
        else {

	    // A normal send always takes a new request id, not a poll id.
	    pack = encodeThePDU(session, pdu, false);

            // A null packet, a stopped receive loop or a closed session all end in a
            // SESSIONWHACKED answer and a false return.
            if ((pack != null) && (running == true) && session.closed != true)
            {
                Timer timer;
                pending.pack = pack;
                pending.reqID = pdu.getCorrelatorValue();
                Integer ireqID = new Integer(pending.reqID);
                Hashtable h;

                // The request is stored and its timer scheduled before the datagram goes out, so a
                // reply that comes back at once still finds its pending entry; the send itself is
                // done outside the lock.
                synchronized(this)
                {
                    // hashtable is key=request, elem=pendingresponse
                    // get hashtable corresponding to this host
                    h = (Hashtable)hosts.get(session.getIpAddress());
                    // The host table must already exist for session.getIpAddress(), which means
                    // getSocket must have run for that host with a name that resolves to the same
                    // address string.
                    h.put(ireqID, pending);

                    // The key is the PDU's correlator value, while the receive loop looks up the
                    // decoded request id or v3 message id, so a reply is matched only when these
                    // values agree.
                    allPendingRsps.put(ireqID, session.getIpAddress());

        	    // The first wakeUp comes after session.timeout; wakeUp then doubles the timeout
        	    // for each retry.
        	    timer = TimerService.scheduleWakeUp(session.timeout, this, pending);
                    pending.timer = timer;
                }

                // send the request to the requested host.
                try
                {
                    // we release the lock so send can block
                    sock.send(pack);
                    pending.session.stats.incrSends(pdu.varBindListSize());
                    SnmpV1API.getSnmpStats().incrSends(pdu.varBindListSize());
                }
                catch(Exception ex) {
                    // remember that the socket can be closed by shutting down

		    log.error("send - caught an error sending the PDU: "+ex, ex);

                    // A failed send removes the entry from both tables and cancels the timer, so
                    // neither a late reply nor wakeUp can answer it a second time.
                    synchronized (this)
                    {
                        // remove current pdu from hashtable
                        h.remove(ireqID);
                        allPendingRsps.remove(ireqID);
                        TimerService.cancelWakeUp(timer);
                    }

                    rc = false;
                    errPDU = pending.session.makePDU();
                    errPDU.errorStatus = SnmpPDU.SENDERROR;
                }

            }
            else
            {
                // SESSIONWHACKED covers the case where the packet could not be built as well as a
                // closed session or a stopped socket.
                rc = false;
                errPDU = pending.session.makePDU();
                errPDU.errorStatus = SnmpPDU.SESSIONWHACKED;
            }
        }

        // A null errPDU means the datagram was handed to the socket; the answer will come from the
        // receive loop or from wakeUp.
        if (errPDU == null) {
            if (log.isDebugEnabled())
                log.debug("send - ==> Sent request to "+session.currentHostname+"\n"+pdu);


            PrintStream trace = SnmpV1API.getTraceFile();
            if (trace != null) {
                Date date = new Date();
                trace.println("==> Sent request to "+session.currentHostname
                    +" at "+ date
                    +", by "+Thread.currentThread()+"\n"+pdu);
            }
        }
        else {

            // send failed - handle request..
            errPDU.requestId = pdu.requestId;
            // The error PDU looks like a reply to the original request: it takes the same request
            // id and correlator, so the requester can match it.
            errPDU.operation = SnmpPDU.RESPONSE;
            errPDU.correlator = pdu.correlator;

            if (log.isDebugEnabled())
            {
                String reason = "send error";
                if(errPDU.errorStatus == SnmpPDU.SESSIONWHACKED)
                    reason="closed session";
                else if (session.transmit_state == SnmpSession.TIMEOUT)
                    reason="timeout without transmit to clear messages";

                log.debug("Send failed to "+session.currentHostname+" due to "+reason+"\n"+pdu);
            }

            PrintStream trace = SnmpV1API.getTraceFile();
            if (trace != null) {
                Date date = new Date();

                String reason = "send error";
                if(errPDU.errorStatus == SnmpPDU.SESSIONWHACKED)
                    reason="closed session";
                else if (session.transmit_state == SnmpSession.TIMEOUT)
                    reason="timeout without transmit to clear messages";

                trace.println("Send failed to "+session.currentHostname
                    +" at "+date
                    +", by "+Thread.currentThread()
                    +" due to "+reason+"\n"+pdu);
            }

            // Failures are answered at once on the calling thread, through the same handleResponse
            // path as a real reply.
            pending.handleResponse(errPDU);
        }

        return(rc);
    }

    /**
    * Sends an already encoded packet to the socket that implements the reliable
    * transport, after stamping a new poll request id into it.
    */

    protected boolean send(SnmpSession session, SnmpPDU pdu, DatagramPacket pack, Queue queue, Snmp_callback callback, Object cookie) {
        // Resends an already encoded packet: a fresh poll id is written into its bytes, so
        // encoding is not done again, and the request is tracked like any other send.
        PendingResponse pending = new PendingResponse(session, 0, session.retries, session.timeout, null, pdu.correlator, queue, callback, cookie);
        SnmpPDU errPDU = null;
        boolean rc = true;
        // A new poll id is taken for every call, even when the request is refused before sending.
        int rid = RequestId.newPollId();

        // Check the state of the transmit state machine. The caller of this method is responsible
        // for handling the error and processing the callback.

        if(session.transmit_state == SnmpSession.TIMEOUT) {
            // Unlike the first send, a switching session is refused here whatever its
            // availability.
            errPDU = pending.session.makePDU();
            errPDU.errorStatus = SnmpPDU.TIMEOUT;
        }
        else if (session.isSwitching()) {
            errPDU = pending.session.makePDU();
            errPDU.errorStatus = SnmpPDU.TIMEOUT;
        }
        else {

            // The stored packet and request id are what wakeUp resends and reports when the
            // request times out.
            pending.pack = pack;
            pending.reqID = rid;
            pdu.requestId = rid;
            Timer timer;

            // The same three conditions as the first send decide between sending and a
            // SESSIONWHACKED answer; here the packet is given by the caller and may be null.
            if ((pack != null) && (running == true) && session.closed != true)
            {
                // update the request id in the datagram
                byte data[] = pack.getData();
                int pos = pdu.requestIdPos;
                // The id is written big-endian into the four bytes starting at requestIdPos; for
                // example rid 0x01020304 gives the bytes 01 02 03 04. This relies on the original
                // encoding keeping exactly four bytes at that position.
                data[pos++] = (byte)((rid >> 24) & 0xff);
                data[pos++] = (byte)((rid >> 16) & 0xff);
                data[pos++] = (byte)((rid >>  8) & 0xff);
                data[pos]   = (byte)(rid & 0xff);

                // The pending table key is the correlator value read after pdu.requestId was set
                // to rid, while pending.reqID, which wakeUp uses, is rid itself.
                Integer ireqID = new Integer(pdu.getCorrelatorValue());
                Hashtable hts;

                synchronized(this)
                {
                    hts = (Hashtable)hosts.get(session.getIpAddress());
                    hts.put(ireqID, pending);
                    allPendingRsps.put(ireqID, session.getIpAddress());
        	    timer = TimerService.scheduleWakeUp(session.timeout, this, pending);
                    pending.timer = timer;
                    // Unlike the first send, this timer is marked with setCanRunOnTimerThread.
                    timer.setCanRunOnTimerThread();
                }

                // send the request to the requested host.
                try
                {
                    // Only IOException is caught here, whereas the first send catches any
                    // Exception.
                    sock.send(pack);
                    pending.session.stats.incrSends(pdu.varBindListSize());
                    SnmpV1API.getSnmpStats().incrSends(pdu.varBindListSize());
                }
                catch(IOException e) {
                    // remember that the socket can be closed by shutting down

                    synchronized (this)
                    {
                        // The same cleanup as the first send, so neither a late reply nor wakeUp
                        // can answer the request again.
                        hts.remove(ireqID);
                        allPendingRsps.remove(ireqID);
                        TimerService.cancelWakeUp(timer);
                    }

                    rc = false;
                    errPDU = pending.session.makePDU();
                    errPDU.errorStatus = SnmpPDU.SENDERROR;
                }
            }
            else
            {
                // A null packet, a stopped socket or a closed session give SESSIONWHACKED and a
                // false return.
                rc = false;
                errPDU = pending.session.makePDU();
                errPDU.errorStatus = SnmpPDU.SESSIONWHACKED;
            }
        }

        if (errPDU == null) {
            if (log.isDebugEnabled())
                log.debug("send - ==> Sent request to "+session.currentHostname+"\n"+pdu);


            PrintStream trace = SnmpV1API.getTraceFile();
            if (trace != null) {
                Date date = new Date();
                trace.println("==> Sent request to "+session.currentHostname
                    +" at "+ date
                    +", by "+Thread.currentThread()+"\n"+pdu);
            }
        }
        else {

            // send failed - handle request..
            errPDU.requestId = rid;
            // The error reply carries the new poll id rid, not the id the packet was first encoded
            // with.
            errPDU.operation = SnmpPDU.RESPONSE;
            errPDU.correlator = pdu.correlator;
            if (log.isDebugEnabled())
            {
                String reason = "send error";
                if(errPDU.errorStatus == SnmpPDU.SESSIONWHACKED)
                    reason="closed session";
                else if (session.transmit_state == SnmpSession.TIMEOUT)
                    reason="timeout without transmit to clear messages";

                log.debug("Send failed to "+session.currentHostname+" due to "+reason+"\n"+pdu);
            }

            PrintStream trace = SnmpV1API.getTraceFile();
            if (trace != null) {
                Date date = new Date();

                String reason = "send error";
                if(errPDU.errorStatus == SnmpPDU.SESSIONWHACKED)
                    reason="closed session";
                else if (session.transmit_state == SnmpSession.TIMEOUT)
                    reason="timeout without transmit to clear messages";

                trace.println("Send failed to "+session.currentHostname
                    +" at "+date
                    +", by "+Thread.currentThread()
                    +" due to "+reason+"\n"+pdu);
            }

            // As in the first send, a refused or failed request is answered at once on the
            // caller's thread.
            pending.handleResponse(errPDU);
        }

        return(rc);
    }


    /**
     * Timer callback for one pending request. If the request is still in both tables, it either
     * resends the stored packet with a doubled timeout or, when no retries are left, removes the
     * request and answers it with TIMEOUT. If the receive loop or closedSession got there first,
     * it does nothing.
     */
    public void wakeUp(Object state)
    {
        Hashtable h = null;
        PendingResponse pending = (PendingResponse) state;
        Timer timer = null;

        // set when the request was still pending
        boolean runme = false;
        // set when a retry was scheduled and the packet has to be sent again
        boolean resend = false;

        // Both the lookup here and the TIMEOUT reply use pending.reqID; this matches the table key
        // when the correlator value equals the request id.
        Integer ireqID = new Integer(pending.reqID);

        // The whole callback, including the retry send, holds the instance lock, so a reply cannot
        // be claimed halfway through a retry; the nested synchronized(this) below is reentrant.
        synchronized (this) {

            // if it is not there then the receive has already hit
            String hostname = (String)allPendingRsps.get(ireqID);

            // A missing host means getPendingRsp already took this id out of allPendingRsps, so a
            // reply is being delivered and the callback stops here.
            if (hostname != null)
            {
                h = (Hashtable)hosts.get(hostname);
                // The id must also still be in the host table; closedSession and getPendingRsp
                // remove it from there too.
                if (h.containsKey(ireqID))
                {
                    runme = true;

                    // Example with session retries 2 and timeout 1000 ms: the first wakeUp at 1000
                    // ms leaves 1 retry and schedules 2000 ms; the next leaves 0 and schedules
                    // 4000 ms; the third makes retries -1 and answers TIMEOUT, about 7000 ms after
                    // the first send.
                    pending.retries--;
                    if (pending.retries < 0)
                    {
                        h.remove(ireqID);
                        allPendingRsps.remove(ireqID);
                    }
                    else
                    {
                        resend = true;
                        // double the timeout for the retry
                        pending.timeout += pending.timeout;
                        // The new timer replaces the one that just fired; the receive loop cancels
                        // whichever timer pending.timer holds when a reply arrives.
                        timer = TimerService.scheduleWakeUp(pending.timeout, this, pending);
                        pending.timer = timer;
                    }
                }
            }

            // The stored datagram is sent again without change, so a retry uses the same request
            // id as the first attempt.
            if (resend == true)
            {
                // send the request to the requested host.
                try {
                    // Retries are counted both per session and overall.
                    sock.send(pending.pack);
                    pending.session.stats.incrRetries();
                    SnmpV1API.getSnmpStats().incrRetries();
                }
                catch(IOException e) {
                    // remember that the socket can be closed by shutting down

                    synchronized(this) {
                        h.remove(ireqID);
                        allPendingRsps.remove(ireqID);
                        TimerService.cancelWakeUp(timer);
                    }

                    // Setting retries to -1 after a failed resend makes the code below answer
                    // TIMEOUT on this same call.
                    pending.retries = -1;
                }
            }


            // Only a request that was still pending when this callback began gets a TIMEOUT answer
            // or a retry log.
            if (runme == true) {

                // A negative count means the request is no longer in either table, either because
                // retries ran out or because the resend failed.
                if (pending.retries < 0) {


                    // the request has expired due to the retry count reaching zero -
                    // return a time out.

                    SnmpPDU response = pending.session.makePDU();
                    response.errorStatus = SnmpPDU.TIMEOUT;
                    response.operation = SnmpPDU.RESPONSE;

                    response.requestId = pending.reqID;
                    response.correlator = pending.correlator;

                    // A timeout still counts as a receive with zero bindings, and its duration is
                    // measured from the first send, not from the last retry.
                    int duration = (int) (System.currentTimeMillis()-pending.sendTime);

                    pending.session.stats.incrTimeouts();
                    pending.session.stats.incrReceives(duration, 0);
                    SnmpV1API.getSnmpStats().incrTimeouts();
                    SnmpV1API.getSnmpStats().incrReceives(duration, 0);

                    if (log.isDebugEnabled())
                        log.debug("wakeup - <== Response "+pending.reqID+" from "+pending.session.currentHostname+" timed out.");

                    PrintStream trace = SnmpV1API.getTraceFile();
                    if (trace != null) {
                        Date date = new Date();
                        trace.println("<== Response "+pending.reqID
                            + " from "+pending.session.currentHostname
                            +" timed out at "+ date
                            +", by "+Thread.currentThread());

                    }

                    // The requester gets the TIMEOUT answer on the timer's thread.
                    pending.handleResponse(response);
                }
                else {
                    // The timeout was just doubled, so timeout/2 logs the interval that has just
                    // run out.
                    if (log.isDebugEnabled())
                        log.debug("wakeup - <== Response "+pending.reqID
                            +" from "+pending.session.currentHostname
                            +" retrying, "
                            +" remaining retries = " + pending.retries
                            +" out of " + pending.session.retries
                            +", timeout = " + (pending.timeout/2));

                    PrintStream trace = SnmpV1API.getTraceFile();
                    if (trace != null) {
                        Date date = new Date();
                        trace.println("<== Response "+pending.reqID
                            +" from "+pending.session.currentHostname
                            +" retrying "+ date
                            +" remaining retries = " + pending.retries
                            +" out of " + pending.session.retries
                            +", timeout = " + (pending.timeout/2)
                            +", by "+Thread.currentThread());
                    }

                }
            }
        }

    }

    /**
     * Answers every pending request of the given session with a
     * closed-session response.
     */

    protected void closedSession(SnmpSession session)
    {
        // Answers only the requests of this session; other sessions pending on the same host
        // address keep their entries. The timers of the removed requests are not cancelled, but
        // when they fire wakeUp finds no entry and returns.
        Hashtable h = null;
        PendingResponse pending;

        // A session with no address has nothing to clean up.
        String addr = session.getIpAddress();
        if (addr == null)
        {
            if (log.isDebugEnabled())
                log.debug("closedSession - null IP address");
            return;
        }


        // The host table is read without the lock; it exists only if getSocket was called for this
        // address.
        h = (Hashtable)hosts.get(addr);

        // if there are pending requests. send response for each...
        if (h.size() > 0)
        {
            // The scan and the removals hold the lock, so neither the receive loop nor wakeUp can
            // claim these entries at the same time.
            synchronized (this)
            {
                Enumeration en = h.keys();
                while (en.hasMoreElements())
                {
                    pending = null;
                    Integer reqid = null;

                    try
                    {
                        reqid = (Integer)en.nextElement();
                    }
                    catch(NoSuchElementException e)
                    {
			if(log.isDebugEnabled()) log.debug("closedSession - no next element,"+e, e);
                        break;
                    }

		    pending = (PendingResponse) h.get(reqid);
		    if (pending!=null) {
                        // Entries are compared by session identity, so another session object for
                        // the same host is left untouched.
                        if (pending.session == session) {
			  h.remove(reqid);
                          allPendingRsps.remove(reqid);
                        }
			else pending = null;
                    }

                    if (pending != null)
                    {
                        SnmpPDU response = pending.session.makePDU();
                        response.errorStatus = SnmpPDU.SESSIONWHACKED;
                        response.requestId = pending.reqID;
                        response.operation = SnmpPDU.RESPONSE;

			response.correlator = pending.correlator;
                        // Each removed request gets a SESSIONWHACKED reply with its own request id
                        // and correlator.
                        pending.handleResponse(response);
                    }
                }
            }
        }
    }

    /**
     * Returns 0 when the socket was never created; otherwise the local port that all requests are
     * sent from and replies arrive on.
     */
    protected int getLocalPort()
    {
        int port = 0;
        if (sock != null)
            port = sock.getLocalPort();
        return(port);
    }



    // get the pendingRsp and remove it from the pendingRsp hashtables
    private PendingResponse getPendingRsp(Object rid, Object ip, byte[] data, int len)
    {
        // Claims the pending entry for a received id, removing it from allPendingRsps and then
        // from the host table it was sent to. Null means there is no such request, no table for
        // its host, or it was already removed; the ip argument is used only for logging.
        PendingResponse pending= null;
        Hashtable h = null;
        Object sentTo = null;

        // remove this from the allPending hashtable and get the ip address to whom the request was sent.

        synchronized (this)
        {
            // Removing from allPendingRsps first is what stops wakeUp: once the id is gone there,
            // wakeUp sees no host and does nothing, even before the second removal below.
            sentTo = allPendingRsps.remove(rid);
        }

        if (log.isDebugEnabled())
            log.debug("getPendingRsp - Received response for request "+rid+",  sent to "+sentTo+", received from "+ip+", received packet length="+len);

        // A duplicate reply ends here, because the first copy already removed the id.
        if (sentTo == null)
        {
            if (log.isDebugEnabled())
                log.debug("Not pending response for request "+rid);
            return null;
        }

        // The entry is found under the address the request was sent to, so a reply from a
        // different source address is still matched.
        h = (Hashtable) hosts.get(sentTo);

        if (h == null)
        {
            if (log.isDebugEnabled())
                log.debug("No pending response queue for destination host "+sentTo+", request "+rid);
            return null;
        }

        synchronized (this)
        {
            // Removal, not a lookup, means each request is claimed at most once.
            pending = (PendingResponse) h.remove(rid);
        }
        if (pending == null)
        {
	    if(log.isDebugEnabled()) 
                log.debug("No pending response for received response to request "+rid);
            return null;
        }


        // The caller now owns the entry and must cancel its timer.
        return pending;
    }

    /**
     * Copies the first len bytes of the packet into an OctetString, used for
     * readable debug and trace output. Returns null if len is less than 1.
     */

    private OctetString convertToOctet(byte pkt[], int len)
    {
        // Copies the first len bytes of the packet so that later changes to the shared receive
        // buffer do not affect the logged value.
        OctetString ostr = null;

        // Zero or negative lengths give null, and callers then log the raw array.
        if (len < 1)
            return ostr;

        // convert to octet string
        try {
            // A len larger than the array makes arraycopy throw; that is caught below and null is
            // returned.
            byte b[] = new byte[len];
            System.arraycopy(pkt, 0, b, 0, b.length);

            ostr = new OctetString(b);
        }
        catch(Throwable t) {
            // Every Throwable is caught, so logging a bad packet never stops the receive loop.
            log.error("Error converting received array to octet string: "+t,t);
        }

        return ostr;

    }

    /**
     * Tells whether the address belongs to this host.
     */

    private static boolean isLocalAddress(InetAddress addr)
    {
        // Decides whether a stop packet came from this host; a null address is never local.
        if (addr == null)
            return false;
        // Loopback and wildcard addresses count as local without asking the network interfaces.
        if (addr.isLoopbackAddress() || addr.isAnyLocalAddress())
            return true;
        try {
            // Otherwise the address is local only when a network interface of this host has it
            // bound; a SocketException counts as not local.
            return NetworkInterface.getByInetAddress(addr) != null;
        }
        catch (SocketException e) {
            return false;
        }
    }

}
