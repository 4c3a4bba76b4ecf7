package ibm.nways.jdm.snmp;

import ibm.nways.jdm.common.Queue;
import ibm.nways.jdm.common.Timer;

import java.net.DatagramPacket;

import org.apache.log4j.Category;

/**
 * A request waiting for its answer: what SnmpSocket needs to resend it, time it out and hand the
 * answer to the queue or the callback the request was sent with.
 */
class PendingResponse {

    static final Category log = Category.getInstance(PendingResponse.class.getName());

    SnmpSession session;
    int reqID;
    /** retries left; below 0 the request has expired */
    int retries;
    /** ms to wait for the answer, doubled on each retry */
    int timeout;
    /** the datagram sent; null when the request never left */
    DatagramPacket pack;
    int correlator;
    Timer timer;
    long sendTime;
    private Queue queue;
    private Snmp_callback callback;
    private Object cookie;

    PendingResponse(SnmpSession session, int reqID, int retries, int timeout, DatagramPacket pack,
                    int correlator, Queue queue, Snmp_callback callback, Object cookie) {
        this.session = session;
        this.reqID = reqID;
        this.retries = retries;
        this.timeout = timeout;
        this.pack = pack;
        this.correlator = correlator;
        this.queue = queue;
        this.callback = callback;
        this.cookie = cookie;
        sendTime = System.currentTimeMillis();
    }

    /**
     * Tells the session whether its agent answered or timed out, then delivers the answer.  The
     * ActiveSwitcher's probes test other addresses, so their answers tell the session nothing.  It
     * runs on the socket's receive thread or the timer thread, so a failing callback is logged
     * and the thread goes on.
     */
    void handleResponse(SnmpPDU pdu) {
        // Probes are known only by their callback's type, so a request without an ActiveSwitcher
        // callback always reports to the session.
        boolean probe = callback instanceof SnmpSession.ActiveSwitcher;
        // Only a status below 100 counts as the agent answering. A TIMEOUT counts against the
        // session only when a datagram was actually sent (pack not null).
        if (pdu.errorStatus < 100 && !probe) {
            session.dataReceived();
        } else if (pdu.errorStatus == SnmpPDU.TIMEOUT && pack != null && !probe) {
            session.timeoutReceived();
        }
        // The queue gets the PDU before the callback runs, so a thread waiting on the queue may
        // see it first.
        if (queue != null) {
            queue.enqueue(pdu);
        }
        if (callback != null) {
            try {
                callback.handle_response(reqID, pdu, session, cookie);
            } catch (Throwable t) {
                log.error("handleResponse - the callback failed: " + t, t);
            }
        }
    }
}
