package unnamed;

import android.util.Log;

public final class Log2 {
    /** Reports the message; the caller returns after it. */
    public static void fail(String message) {
        Log.e("Log2", message);
    }
}
