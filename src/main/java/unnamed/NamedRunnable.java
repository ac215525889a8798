/*
 * Wraps a task so that it runs at a given Android thread priority.
 */
package unnamed;

import android.os.Process;

/** Sets the running thread's Android priority, then runs the task. */
public final class NamedRunnable implements Runnable {
    public final Runnable runnable;
    public final int priority;

    public NamedRunnable(Runnable runnable, int priority) {
        this.runnable = runnable;
        this.priority = priority;
    }

    @Override
    public void run() {
        // Set before the task so that all of it runs at that priority; lower values mean more
        // urgent threads.
        Process.setThreadPriority(priority);
        runnable.run();
    }
}
