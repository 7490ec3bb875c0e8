/*
 * Subscribes the app to the "all" messaging topic each time a new registration token arrives,
 * after the base class handles it.
 */
package onplus.worldonplusinfol.onplus.firebase;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIdService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        FirebaseMessaging.getInstance().subscribeToTopic("all");

    }
}
