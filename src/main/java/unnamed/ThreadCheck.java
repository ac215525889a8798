/*
 * Throws IllegalStateException with a fixed message when called on any thread other than the main
 * looper's.
 */
package unnamed;

import android.os.Looper;

import com.google.common.base.Preconditions;

public final class ThreadCheck {
    public static void ensureMainThread() {
        Preconditions.checkState(Looper.getMainLooper().isCurrentThread(), "Not in application's main thread");
    }
}
