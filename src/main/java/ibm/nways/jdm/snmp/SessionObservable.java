package ibm.nways.jdm.snmp;

import java.util.Observable;

/**
 * Tells the sessions observing a session that its parameters changed.
 */
public class SessionObservable extends Observable {

    /**
     * @param s the changed session, handed to each observer's update
     */
    public void parmsChanged(SnmpSession s) {
        // Without setChanged, notifyObservers would tell no observer.
        setChanged();
        notifyObservers(s);
    }
}
