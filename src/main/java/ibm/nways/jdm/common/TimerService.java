package ibm.nways.jdm.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Category;

/**
 * One-shot timers in milliseconds. Each scheduled timer calls target.wakeUp(closure) once.
 *
 * A single daemon timer thread keeps the time. Wake-ups are handed to other threads unless the
 * timer was marked with Timer.setCanRunOnTimerThread(), because some of them block (PollingDriver
 * and WalkThread wait in wakeUp for replies or for socket timeouts, which are timers too).
 */
public final class TimerService
{
    static final Category log = Category.getInstance(TimerService.class.getName());

    private static ScheduledThreadPoolExecutor timerThread = null;

    /** Runs the wake-ups that may block; idle threads end after a minute. */
    private static final ExecutorService dispatcher = Executors.newCachedThreadPool(daemons("TimerService wake-up"));

    private TimerService() {
    }

    private static ThreadFactory daemons(final String name) {
        return new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }

    /**
     * Starts the timer thread; does nothing when it runs already.
     */
    public static synchronized void initialize() {
        if (timerThread == null) {
            timerThread = new ScheduledThreadPoolExecutor(1, daemons("TimerService"));
            timerThread.setRemoveOnCancelPolicy(true);
        }
    }

    /**
     * Stops the timer thread and drops every pending timer; initialize() may start it again.
     */
    public static synchronized void terminate() {
        if (timerThread != null) {
            timerThread.shutdownNow();
            timerThread = null;
        }
    }

    public static Timer scheduleWakeUp(int ms, Wakeable target) {
        return scheduleWakeUp(ms, target, null);
    }

    /**
     * Calls target.wakeUp(closure) once, ms milliseconds from now (at once when ms is 0 or
     * less). Starts the service when it is not running.
     */
    public static synchronized Timer scheduleWakeUp(int ms, Wakeable target, Object closure) {
        initialize();
        final Timer timer = new Timer(target, closure);
        timer.future = timerThread.schedule(new Runnable() {
            public void run() {
                if (timer.canRunOnTimerThread) {
                    fire(timer);
                } else {
                    dispatcher.execute(new Runnable() {
                        public void run() {
                            fire(timer);
                        }
                    });
                }
            }
        }, Math.max(ms, 0), TimeUnit.MILLISECONDS);
        return timer;
    }

    /**
     * Stops a timer from firing. A null, fired or cancelled timer is ignored.
     */
    public static void cancelWakeUp(Timer timer) {
        if (timer != null && timer.future != null) {
            timer.future.cancel(false);
        }
    }

    private static void fire(Timer timer) {
        try {
            timer.target.wakeUp(timer.closure);
        } catch (Throwable t) {
            log.error("wakeUp of " + timer.target + " failed", t);
        }
    }
}
