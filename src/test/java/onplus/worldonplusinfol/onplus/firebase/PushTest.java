/*
 * Robolectric tests of MyFirebaseMessagingService, built fresh for each test with FirebaseApp
 * instances cleared before and after. They check that a new token queues a topic subscription. A
 * push tagged "movies" with a link must post a notification carrying the downloaded picture, and a
 * "wallet" push one without it. Pushes with another tag, no notification part or no data must post
 * nothing. Each notification's tap intent must open shareActivity with the list name as
 * "activity", also when a later push nests the name in its "data" JSON.
 */
package onplus.worldonplusinfol.onplus.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import onplus.worldonplusinfol.onplus.movies.shareActivity;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private MyFirebaseMessagingService service;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        // Clearing instances keeps a FirebaseApp set up by one test out of the next.
        FirebaseApp.clearInstancesForTest();
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void newTokenQueuesASubscriptionToTopicAll() {
        // Setting up the init provider creates the default FirebaseApp that onNewToken needs; only
        // this test does so.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);

        service.onNewToken("token"); // returns: getInstance() was non-null and subscribe did not throw

        // firebase-messaging 20.1.5 keeps pending topic operations as ",S!topic" entries here.
        String queue = service.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", null);
        // Exactly one pending operation: a subscribe to topic all.
        assertEquals(",S!all", queue);
    }

    @Test
    public void moviesPushPostsAPictureNotificationThatOpensItsList() throws Exception {
        // The app's launcher icon serves as a real PNG, so the service can decode a bitmap from
        // the response.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_launcher_round.png"));
        // Port 0 takes any free port on the loopback address; the link below reads the port
        // actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/poster.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            String link = "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                    + server.getAddress().getPort() + "/poster.png";
            // The server stops right after this call, so the picture must be fetched before
            // onMessageReceived returns.
            service.onMessageReceived(push("activity", "latestList", "movies", link));
        } finally {
            // stop(0) closes at once without waiting for open exchanges, and runs even if the call
            // above throws.
            server.stop(0);
        }

        Notification shown = single();
        assertEquals("New film", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Now showing", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A picture extra shows the downloaded image was decoded and attached.
        assertNotNull(shown.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertList("latestList", shown);
    }

    @Test
    public void walletPushPostsAPlainNotification() {
        service.onMessageReceived(push("activity", "latestList", "wallet", null));

        Notification shown = single();
        assertEquals("New film", shown.extras.getString(Notification.EXTRA_TITLE));
        assertNull(shown.extras.getString(Notification.EXTRA_TEMPLATE)); // no BigPictureStyle
        assertNull(shown.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertList("latestList", shown);
    }

    @Test
    public void pushesThatShowNothing() {
        service.onMessageReceived(push("activity", "latestList", "news", null)); // other tag
        service.onMessageReceived(push("activity", "latestList", null, null)); // no notification part
        service.onMessageReceived(push(null, null, "wallet", null)); // notification but no data

        // An empty list means none of the three pushes posted anything.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void nestedActivityOfALaterPushOpensItsList() {
        // single() below expects one notification after both pushes, so the later notification
        // must replace the earlier one instead of adding to it.
        service.onMessageReceived(push("activity", "latestList", "wallet", null));
        // getData().toString() is "{data={"activity":"mixList"}}"; Android's org.json accepts '='.
        service.onMessageReceived(push("data", "{\"activity\":\"mixList\"}", "wallet", null));

        assertList("mixList", single());
    }

    /**
     * key and value form the data payload when key is non-null; a non-null tag adds a notification
     * part with a fixed title and body through the gcm.n. keys, and link is added only together
     * with a tag.
     */
    private static RemoteMessage push(String key, String value, String tag, String link) {
        Bundle bundle = new Bundle();
        if (key != null) {
            bundle.putString(key, value);
        }
        if (tag != null) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", "New film");
            bundle.putString("gcm.n.body", "Now showing");
            bundle.putString("gcm.n.tag", tag);
            if (link != null) {
                bundle.putString("gcm.n.link", link);
            }
        }
        return new RemoteMessage(bundle);
    }

    private Notification single() {
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        // Fails unless exactly one notification was posted, then returns it.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static void assertList(String list, Notification shown) {
        // Reads the intent wrapped in the notification's PendingIntent, which is what a tap would
        // start.
        Intent opened = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(shareActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(list, opened.getStringExtra("activity"));
    }
}
