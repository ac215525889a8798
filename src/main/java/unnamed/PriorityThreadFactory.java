/*
 * Creates threads through the wrapped ThreadPoolFactory. Each task is wrapped in a NamedRunnable
 * that carries the stored priority, and the thread's Java priority is derived from that same
 * value.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory which maps a priority onto a Java thread priority.
 */
public final class PriorityThreadFactory implements ThreadFactory {
	public final int priority;
	public final ThreadPoolFactory threadFactory;

	public PriorityThreadFactory(int nativePriority, ThreadPoolFactory threadFactory) {
		priority = nativePriority;
		this.threadFactory = threadFactory;
	}

	@Override
	public final Thread newThread(Runnable r) {
		// The first index i where priority is at least thresholds[i] gives Java priority i + 1. If
		// no threshold matches, the thread keeps MAX_PRIORITY.
		int javaPriority = Thread.MAX_PRIORITY;
		for (int i = 0; i < 10; i++) {
			if (priority >= ThreadPriorities.thresholds[i]) {
				javaPriority = i + 1;
				break;
			}
		}
		NamedRunnable namedRunnable = new NamedRunnable(r, priority);
		Thread thread = threadFactory.newThread(namedRunnable);
		thread.setPriority(javaPriority);
		return thread;
	}
}
