package ibm.nways.jdm.snmp;

import org.apache.log4j.Category;

/**
 * Answers a request the agent found too big.  The request is sent again in two halves (a half
 * found too big comes back here and is halved again), and the answers are joined in the order
 * of the request's varBinds, since pollers read the answer by position.  A single varBind that
 * is too big is answered with tooBig.
 */
class toobighandler implements Runnable {

    static final Category log = Category.getInstance(toobighandler.class.getName());

    private PendingResponse pending;

    toobighandler(PendingResponse p) {
        pending = p;
    }

    public void run() {
        SnmpSession session = pending.session;
        SnmpPDU answer = session.makePDU();
        try {
            SnmpPDU request = session.decodeMessage(pending.pack.getData(), pending.pack.getLength());
            int n = request.varBindListSize();
            if (n < 2) {
                answer = request;
                answer.errorStatus = SnmpPDU.TOOBIG;
                answer.errorIndex = n;
            } else {
                for (int from = 0, to = n / 2; from < n; from = to, to = n) {
                    SnmpPDU part = session.makePDU();
                    part.operation = request.operation;
                    for (int i = from; i < to; i++) part.addVarBind(request.varBindAt(i));
                    SnmpPDU reply = session.send(part);
                    if (reply.errorStatus != 0 && answer.errorStatus == 0) {
                        answer.errorStatus = reply.errorStatus;
                        answer.errorIndex = (reply.errorIndex == 0) ? 0 : reply.errorIndex + from;
                    }
                    // a local error answer has no varBinds: keep the requested ones
                    if (reply.varBindListSize() != to - from) reply = part;
                    for (int i = 0; i < to - from; i++) answer.addVarBind(reply.varBindAt(i));
                }
            }
        } catch (Exception e) {
            log.error("run - could not resend the request: " + e, e);
            answer.errorStatus = SnmpPDU.TOOBIG;
        }
        answer.operation = SnmpPDU.RESPONSE;
        answer.requestId = pending.reqID;
        answer.correlator = pending.correlator;
        pending.handleResponse(answer);
    }
}
