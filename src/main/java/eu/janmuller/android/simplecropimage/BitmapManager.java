/*
 * A singleton from instance() holds a state for each thread it has been asked about, and every
 * state starts at ALLOW. cancelThreads turns every thread of a ThreadSet to CANCEL, calling
 * cancelThread once for each, all under the manager's lock. ThreadSet and the state map both key
 * threads weakly, so neither keeps a thread alive.
 */
package eu.janmuller.android.simplecropimage;

import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * Class designed to provide access to threads cancellation. Cancelling a thread marks its state
 * and wakes up the threads waiting on this registry.
 */
public final class BitmapManager {
    /**
     * Possible states of a thread.
     */
    static final class State {
        /**
         * The two codes are distinct; ThreadStatus.toString prints any other value as "?".
         */
        public static final int CANCEL = 1;
        public static final int ALLOW = 2;
    }

    /**
     * Simple thread grouping class. Groups the threads together.
     */
    public static final class ThreadSet implements Iterable<Thread> {
        /**
         * Weak keys let grouped threads be garbage-collected, so iteration only sees threads still
         * referenced elsewhere.
         */
        private final WeakHashMap<Thread, Object> weakCollection = new WeakHashMap<Thread, Object>();

        @Override
        public Iterator<Thread> iterator() {
            return weakCollection.keySet().iterator();
        }
    }

    static class ThreadStatus {
        /**
         * Every thread starts in state State.ALLOW until cancelThread(Thread) sets it to
         * State.CANCEL.
         */
        public int state = State.ALLOW;

        @Override
        public String toString() {
            return "thread state = "
                    + (state == State.CANCEL ? "Cancel"
                    : state == State.ALLOW ? "Allow" : "?")
                    + ", options = " + null;
        }
    }

    /**
     * Created lazily by instance() and nowhere else, because the constructor is private.
     */
    private static BitmapManager manager = null;
    /**
     * Per-thread states. A thread's entry disappears once the thread itself is collected.
     */
    private final WeakHashMap<Thread, ThreadStatus> threadStatus = new WeakHashMap<Thread, ThreadStatus>();

    private BitmapManager() {
    }

    /**
     * Creates and stores a state on the first lookup, so every thread queried gets an entry.
     */
    private synchronized ThreadStatus getOrCreateThreadStatus(Thread current) {
        ThreadStatus state = threadStatus.get(current);
        if (state == null) {
            state = new ThreadStatus();
            threadStatus.put(current, state);
        }
        return state;
    }

    public synchronized void cancelThreads(ThreadSet threadCollection) {
        // cancelThread is synchronized too, and Java monitors are reentrant, so the nested call
        // does not block and the whole set is cancelled while one lock is held.
        for (Thread thread : threadCollection) {
            cancelThread(thread);
        }
    }

    /**
     * Marks the thread cancelled, then wakes all threads waiting on this object's monitor.
     */
    private synchronized void cancelThread(Thread thread) {
        // A thread never seen before gets an entry that starts at ALLOW and is switched to CANCEL
        // at once.
        ThreadStatus state = getOrCreateThreadStatus(thread);
        state.state = State.CANCEL;
        this.notifyAll();
    }

    /**
     * Synchronized on the class, so only one instance is ever built.
     */
    public static synchronized BitmapManager instance() {
        if (manager == null) {
            manager = new BitmapManager();
        }
        return manager;
    }
}
