package ibm.nways.jdm.snmp;

/**
 * Traffic counters of a session or of the whole API.  They are counted from the sending
 * threads, the receive thread and the timer thread.
 */
public class SnmpStatistics {

    /**
     * Every read and increment holds the object's lock, so counts from the three threads are not
     * lost.
     */
    private long sends, receives, retries, timeouts;

    // the varBind counts and durations the socket passes are not kept
    public synchronized void incrSends(int varBinds) {
        sends++;
    }

    public synchronized void incrReceives(int duration, int varBinds) {
        receives++;
    }

    public synchronized void incrRetries() {
        retries++;
    }

    public synchronized void incrTimeouts() {
        timeouts++;
    }

    public synchronized long getSends() {
        return sends;
    }

    public synchronized long getReceives() {
        return receives;
    }

    public synchronized long getRetries() {
        return retries;
    }

    public synchronized long getTimeouts() {
        return timeouts;
    }
}
