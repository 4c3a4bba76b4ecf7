package ibm.nways.jdm.common;

import java.util.LinkedList;

/**
 * A thread-safe FIFO. A blocking queue makes dequeue wait until an element arrives; a
 * non-blocking one returns null when empty. Null elements are allowed and counted like any other.
 */
public class Queue
{
    private final LinkedList elements = new LinkedList();
    private final boolean blocking;

    public Queue(boolean blocking) {
        this.blocking = blocking;
    }

    public synchronized void enqueue(Object o) {
        elements.addLast(o);
        notifyAll();
    }

    /**
     * Returns the oldest element. A blocking queue waits for one; null is returned when the
     * queue is non-blocking and empty, or when the waiting thread is interrupted.
     */
    public synchronized Object dequeue() {
        while (elements.isEmpty()) {
            if (!blocking) {
                return null;
            }
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return elements.removeFirst();
    }
}
