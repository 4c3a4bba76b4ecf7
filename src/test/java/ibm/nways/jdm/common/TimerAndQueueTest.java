/*
 * Tests TimerService wake-ups and the blocking Queue. A scheduled wake-up must fire exactly once,
 * no earlier than its delay, and be handed its closure. A cancelled wake-up must never fire. A
 * wake-up that blocks must not hold back a later timer. Queue.dequeue on an empty queue must wait
 * until an enqueue, which may hand over null.
 */
package ibm.nways.jdm.common;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class TimerAndQueueTest
{
    @Test
    void wakeUpFiresOnceAfterItsDelayWithItsClosure() throws Exception {
        // Terminating and then initializing gives this test a fresh timer service, whatever
        // earlier tests left scheduled.
        TimerService.terminate();
        TimerService.initialize();
        AtomicInteger count = new AtomicInteger();
        // One-element arrays let the wake-up lambda store results that the test thread reads after
        // the sleep.
        Object[] closure = new Object[1];
        long start = System.nanoTime();
        long[] firedAfter = new long[1];
        TimerService.scheduleWakeUp(150, c -> {
            firedAfter[0] = System.nanoTime() - start;
            closure[0] = c;
            count.incrementAndGet();
        }, "closure");
        // Sleeping four times the 150 ms delay leaves room for a second, unwanted firing to show
        // up as a count of 2.
        Thread.sleep(600);
        assertEquals(1, count.get());
        assertEquals("closure", closure[0]);
        assertTrue(firedAfter[0] >= TimeUnit.MILLISECONDS.toNanos(150));
    }

    @Test
    void cancelledWakeUpNeverFires() throws Exception {
        AtomicInteger count = new AtomicInteger();
        Timer timer = TimerService.scheduleWakeUp(100, c -> count.incrementAndGet());
        TimerService.cancelWakeUp(timer);
        // Cancelling null must be accepted without throwing.
        TimerService.cancelWakeUp(null);
        Thread.sleep(300);
        assertEquals(0, count.get());
    }

    @Test
    void blockedWakeUpDoesNotStopLaterTimers() throws Exception {
        // A default wake-up runs off the timer thread, so one that waits for a later timer (as
        // PollingDriver waits for a socket timeout) is released by it.
        CountDownLatch later = new CountDownLatch(1);
        CountDownLatch released = new CountDownLatch(1);
        TimerService.scheduleWakeUp(0, c -> {
            try {
                // The first wake-up waits up to 5 s for the second one's latch. If both ran in
                // turn on one thread, the wait would time out, released would stay closed, and the
                // assertion would fail.
                if (later.await(5, TimeUnit.SECONDS))
                    released.countDown();
            } catch (InterruptedException e) {
            }
        });
        TimerService.scheduleWakeUp(100, c -> later.countDown());
        assertTrue(released.await(5, TimeUnit.SECONDS));
    }

    @Test
    void dequeueBlocksUntilAnEnqueue() throws Exception {
        Queue q = new Queue(true);
        // got starts as a non-null marker, so the final assertNull proves dequeue really returned
        // null.
        Object[] got = {"nothing"};
        Thread consumer = new Thread(() -> got[0] = q.dequeue());
        consumer.start();
        // The consumer is still alive after a 200 ms join, which shows that dequeue blocks on an
        // empty queue.
        consumer.join(200);
        assertTrue(consumer.isAlive(), "dequeue returned on an empty queue");
        // A null item still wakes the consumer, and it is returned as it was given.
        q.enqueue(null);
        consumer.join(2000);
        assertFalse(consumer.isAlive());
        assertNull(got[0]);
    }
}
