package unnamed;

import android.util.Log;

public final class Diagnostics {
    /** Reports the message; the caller returns after it. */
    public static void fail(String message) {
        Log.e("Diagnostics", message);
    }
}
