// Stand-in for outside code: share_plus's receiver of the chooser's callback.
package dev.fluttercommunity.plus.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SharePlusPendingIntent extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The real plugin reads the chosen component here; the stand-in does nothing.
    }
}
