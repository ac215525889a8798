package unnamed;

import android.os.Looper;

public final class ThreadCheck {
    public static void ensureMainThread() {
        Checks.check("Not in application's main thread", Looper.getMainLooper().isCurrentThread());
    }
}
