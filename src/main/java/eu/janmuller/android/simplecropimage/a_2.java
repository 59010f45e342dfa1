package eu.janmuller.android.simplecropimage;

import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * Class designed to provide access to threads cancellation. Cancelling a thread marks its state
 * and wakes up the threads waiting on this registry.
 */
public final class a_2 {
    /**
     * Possible states of a thread.
     */
    static final class a_3 {
        public static final int a = 1;
        public static final int b = 2;
    }

    /**
     * Simple thread grouping class. Groups the threads together.
     */
    public static final class b_2 implements Iterable<Thread> {
        /**
         * Weak keys let grouped threads be garbage-collected, so iteration only sees threads still
         * referenced elsewhere.
         */
        private final WeakHashMap<Thread, Object> a = new WeakHashMap<Thread, Object>();

        @Override
        public Iterator<Thread> iterator() {
            return a.keySet().iterator();
        }
    }

    static class c {
        /**
         * Every thread starts in state a_3.b ("Allow") until b(Thread) sets it to a_3.a
         * ("Cancel").
         */
        public int a = a_3.b;

        @Override
        public String toString() {
            return "thread state = "
                    + (a == a_3.a ? "Cancel"
                    : a == a_3.b ? "Allow" : "?")
                    + ", options = " + null;
        }
    }

    private static a_2 b = null;
    /**
     * Per-thread states. A thread's entry disappears once the thread itself is collected.
     */
    private final WeakHashMap<Thread, c> a = new WeakHashMap<Thread, c>();

    private a_2() {
    }

    /**
     * Creates and stores a state on the first lookup, so every thread queried gets an entry.
     */
    private synchronized c a(Thread current) {
        c state = a.get(current);
        if (state == null) {
            state = new c();
            a.put(current, state);
        }
        return state;
    }

    public synchronized void a(b_2 threadCollection) {
        for (Thread thread : threadCollection) {
            b(thread);
        }
    }

    /**
     * Marks the thread cancelled, then wakes all threads waiting on this object's monitor.
     */
    private synchronized void b(Thread thread) {
        c state = a(thread);
        state.a = a_3.a;
        this.notifyAll();
    }

    /**
     * Synchronized on the class, so only one instance is ever built.
     */
    public static synchronized a_2 a() {
        if (b == null) {
            b = new a_2();
        }
        return b;
    }
}
