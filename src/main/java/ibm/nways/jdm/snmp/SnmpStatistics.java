package ibm.nways.jdm.snmp;

/**
 * Traffic counters of a session or of the whole API.  They are counted from the sending
 * threads, the receive thread and the timer thread.
 */
public class SnmpStatistics {

    private long sends, receives, retries, timeouts;
    private long varBindsSent, varBindsReceived, responseMillis;

    public synchronized void incrSends(int varBinds) {
        sends++;
        varBindsSent += varBinds;
    }

    /**
     * @param duration ms from the first send to the answer or the timeout
     * @param varBinds varBinds in the answer, 0 for a timeout
     */
    public synchronized void incrReceives(int duration, int varBinds) {
        receives++;
        varBindsReceived += varBinds;
        responseMillis += duration;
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

    public synchronized String toString() {
        return "sends=" + sends + " (" + varBindsSent + " varBinds) receives=" + receives + " ("
            + varBindsReceived + " varBinds, " + responseMillis + " ms) retries=" + retries
            + " timeouts=" + timeouts;
    }
}
