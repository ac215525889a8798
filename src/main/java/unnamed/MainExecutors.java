package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainExecutors {
    /** Posts each task to the main looper. */
    public static Executor main() {
        return new Handler(Looper.getMainLooper())::post;
    }
}
