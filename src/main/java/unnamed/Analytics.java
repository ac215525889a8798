package unnamed;

import android.util.Log;

/** Writes the SDK's log lines to the Android log. */
public final class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
