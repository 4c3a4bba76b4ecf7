package ibm.nways.jdm.snmp;

/**
 * A PseudoPoller that is also given the timing of each pass, ms since the epoch.
 */
public class SwadeohPoller extends PseudoPoller {

    /**
     * Times of the latest pass only, each in ms since the epoch.
     */
    public long scheduledStartTime, actualStartTime, pdusBuiltTime, pdusReceivedTime;
    public long dataExtractedTime, secondRoundTime, pollersDoneTime, pseudosDoneTime;
    public int numOIDs, numPDUs, numDeviants;

    public SwadeohPoller(int interval, Action action) {
        super(interval, action);
    }
}
