package ibm.nways.jdm.snmp;

import org.apache.log4j.Category;

/**
 * Answers a request the agent found too big.  The request is sent again in two halves with this
 * handler as their callback, so no pool thread waits for an answer (a half found too big comes
 * back to a handler of its own and is halved again).  The answers are joined in the order of the
 * request's varBinds, since pollers read the answer by position.  A single varBind that is too
 * big is answered with tooBig.
 */
class toobighandler implements Runnable, Snmp_callback {

    static final Category log = Category.getInstance(toobighandler.class.getName());

    private PendingResponse pending;
    /** the two halves and their answers, in request order */
    private SnmpPDU[] parts = new SnmpPDU[2];
    private SnmpPDU[] replies = new SnmpPDU[2];

    toobighandler(PendingResponse p) {
        pending = p;
    }

    public void run() {
        SnmpSession session = pending.session;
        try {
            // The stored request bytes are decoded again to get its varBinds back.
            SnmpPDU request = session.decodeMessage(pending.pack.getData(), pending.pack.getLength());
            int n = request.varBindListSize();
            // A request with fewer than two varBinds cannot be halved. errorIndex is 1 for the
            // single varBind, or 0 when there is none.
            if (n < 2) {
                request.errorStatus = SnmpPDU.TOOBIG;
                request.errorIndex = n;
                answer(request);
                return;
            }
            for (int half = 0; half < 2; half++) {
                parts[half] = session.makePDU();
                parts[half].operation = request.operation;
                // The first half takes n/2 varBinds and the second the rest: for n = 5, varBinds
                // 0..1 and 2..4.
                for (int i = half * (n / 2); i < (half == 0 ? n / 2 : n); i++) parts[half].addVarBind(request.varBindAt(i));
            }
            // The cookie is the half's slot in replies.
            for (int half = 0; half < 2; half++) session.send(parts[half], this, new Integer(half));
        } catch (Exception e) {
            // The waiter still gets an answer: tooBig with no varBinds.
            log.error("run - could not resend the request: " + e, e);
            SnmpPDU answer = session.makePDU();
            answer.errorStatus = SnmpPDU.TOOBIG;
            answer(answer);
        }
    }

    /**
     * Keeps the answer to one half; the second one joins both and answers the request.
     */
    public void handle_response(int reqId, SnmpMetaPDU pdu, SnmpSession session, Object cookie) {
        // The halves may answer on different threads. Under the lock only the call that fills the
        // second slot goes on.
        synchronized (this) {
            replies[((Integer) cookie).intValue()] = (SnmpPDU) pdu;
            if (replies[0] == null || replies[1] == null) return;
        }
        SnmpPDU answer = session.makePDU();
        for (int half = 0, from = 0; half < 2; from += parts[half++].varBindListSize()) {
            SnmpPDU reply = replies[half];
            int size = parts[half].varBindListSize();
            // Only the first error is kept, with half 0 checked before half 1.
            if (reply.errorStatus != SnmpPDU.NOERROR && answer.errorStatus == SnmpPDU.NOERROR) {
                answer.errorStatus = reply.errorStatus;
                // The reply's errorIndex counts within its half, and from shifts it into the whole
                // request. For n = 5, index 2 in the second half becomes 4.
                answer.errorIndex = (reply.errorIndex == 0) ? 0 : reply.errorIndex + from;
            }
            // a local error answer has no varBinds: keep the requested ones
            if (reply.varBindListSize() != size) reply = parts[half];
            for (int i = 0; i < size; i++) answer.addVarBind(reply.varBindAt(i));
        }
        answer(answer);
    }

    private void answer(SnmpPDU answer) {
        // The original request id and correlator let pending match this as the answer to its
        // request.
        answer.operation = SnmpPDU.RESPONSE;
        answer.requestId = pending.reqID;
        answer.correlator = pending.correlator;
        pending.handleResponse(answer);
    }
}
