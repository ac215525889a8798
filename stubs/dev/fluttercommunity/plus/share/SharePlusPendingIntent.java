// Stand-in for outside code: share_plus's receiver of the chooser's callback.
package dev.fluttercommunity.plus.share;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class SharePlusPendingIntent extends BroadcastReceiver {
    /** The component the user chose in the last chooser, flattened, or "" when none was named. */
    public static String result = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        result = chosen == null ? "" : chosen.flattenToString();
    }
}
