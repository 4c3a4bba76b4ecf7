package ibm.nways.jdm.common;

/**
 * Something TimerService can wake: wakeUp gets back the closure given to scheduleWakeUp.
 */
public interface Wakeable
{
    /**
     * One Wakeable can tell several wake-ups apart by the closure each was scheduled with.
     */
    void wakeUp(Object closure);
}
