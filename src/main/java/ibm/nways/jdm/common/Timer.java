package ibm.nways.jdm.common;

import java.util.concurrent.ScheduledFuture;

/**
 * Handle of one wake-up scheduled by TimerService; pass it to TimerService.cancelWakeUp.
 */
public class Timer
{
    final Wakeable target;
    final Object closure;
    volatile ScheduledFuture future;
    volatile boolean canRunOnTimerThread = false;

    Timer(Wakeable target, Object closure) {
        this.target = target;
        this.closure = closure;
    }

    /**
     * Lets this wake-up run directly on the timer thread. Only for wake-ups that never block:
     * a blocked timer thread fires no other timer.
     */
    public void setCanRunOnTimerThread() {
        canRunOnTimerThread = true;
    }
}
