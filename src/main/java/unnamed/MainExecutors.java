/*
 * Adapts runOnUIThread to an Executor, so code that takes an Executor can run its work on the UI
 * thread.
 */
package unnamed;

import com.cashfree.pg.core.api.utils.ThreadUtil;

import java.util.concurrent.Executor;

public final class MainExecutors {
    /** Posts each task to the main looper. */
    public static Executor main() {
        return ThreadUtil::runOnUIThread;
    }
}
