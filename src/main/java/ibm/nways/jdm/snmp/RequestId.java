package ibm.nways.jdm.snmp;

/**
 * The request ids of the process.  Ordinary requests take ids from 1 to 0x7FFFFF, polls from
 * 0x800000 to 0x7FFFFFFF, so the two never meet and every poll id encodes in exactly 4 bytes:
 * a replayed poll has its id patched into those 4 bytes in place.
 */
final class RequestId {

    static final int LAST_REQUEST_ID = 0x7FFFFF;
    static final int FIRST_POLL_ID = 0x800000;

    static int lastRequest = 0;
    /**
     * Starting at MAX_VALUE makes the first poll id FIRST_POLL_ID.
     */
    static int lastPoll = Integer.MAX_VALUE;

    private RequestId() {}

    static synchronized int newRequestId() {
        // Wraps from 0x7FFFFF back to 1, so 0 is never handed out.
        lastRequest = (lastRequest >= LAST_REQUEST_ID) ? 1 : lastRequest + 1;
        return lastRequest;
    }

    static synchronized int newPollId() {
        // After 0x7FFFFFFF the next id is 0x800000 rather than an overflow to a negative.
        lastPoll = (lastPoll == Integer.MAX_VALUE) ? FIRST_POLL_ID : lastPoll + 1;
        return lastPoll;
    }
}
