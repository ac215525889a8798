/*
 * Logs failure messages at error level under the fixed tag StateLog and never throws.
 */
package unnamed;

import android.util.Log;

public final class StateLog {
    /** Reports the message; the caller returns after it. */
    public static void fail(String message) {
        Log.e("StateLog", message);
    }
}
