/*
 * Receives broadcasts but takes no action; it exposes a reply key name and the same notification
 * ID, 200, that MyFirebaseMessagingService posts under.
 */
package onplus.worldonplusinfol.onplus.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public class NotificationReceiver extends BroadcastReceiver {
    public static final String NOTIFICATION_REPLY = "NotificationReply";
    public static final int NOTIFICATION_ID = 200;

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
    }


}
