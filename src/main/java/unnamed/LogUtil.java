package unnamed;

import android.util.Log;

public final class LogUtil {
    public static void error(String message) {
        Log.e("FlutterEngineGroup", message);
    }
}
