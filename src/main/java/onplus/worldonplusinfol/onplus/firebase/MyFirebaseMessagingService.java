/*
 * Turns incoming push messages into system notifications that open shareActivity, passing the
 * message's "activity" value as an extra. The class extends MyFirebaseInstanceIdService, so it
 * also keeps that class's topic subscription on each new token. onMessageReceived reads the
 * activity value and builds the launch intent and its PendingIntent. It then downloads the
 * notification image through getBitmapfromUrl into the bitmap field and picks a layout by
 * notification tag: "movies" gets a big-picture notification, "wallet" a plain one, and any other
 * tag shows nothing. Every exception is caught and printed, so a bad message posts no
 * notification.
 */
package onplus.worldonplusinfol.onplus.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import onplus.worldonplusinfol.onplus.R;
import onplus.worldonplusinfol.onplus.movies.shareActivity;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends MyFirebaseInstanceIdService {
    /**
     * Both notification kinds post under this ID, so each new one replaces the one still showing.
     */
    public static final int NOTIFICATION_ID = 200;
    /**
     * Set to null before each download, so an earlier message's image is never reused.
     */
    private Bitmap bitmap;

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {

        // Messages with an empty data map are ignored, even when they carry a notification part.
        if (remoteMessage.getData().size() > 0) {
            try {

                String activity = remoteMessage.getData().get("activity");
                // Without a top-level "activity" key, the data map's string form is parsed as JSON
                // and the value is read from a nested "data" object; if that parse or lookup
                // fails, the outer catch ends handling.
                if (activity == null) {
                    JSONObject jsonObject = new JSONObject(remoteMessage.getData().toString());
                    JSONObject data = jsonObject.getJSONObject("data");
                    activity = data.getString("activity");

                }

                // On API 19 and up, a message with no notification part throws
                // NullPointerException here and the outer catch swallows it, so nothing is posted;
                // the click action itself is discarded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Objects.requireNonNull(remoteMessage.getNotification()).getClickAction();
                }
                Intent intent = new Intent(this, shareActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // This call replaces the flags set on the line above, so only NEW_TASK and
                // CLEAR_TASK remain.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("activity", activity);
                RemoteMessage.Notification notification = remoteMessage.getNotification();
                // FLAG_ONE_SHOT makes the intent usable once, and request code 0 means each new
                // notification reuses the same slot; FLAG_UPDATE_CURRENT puts this push's list in it.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                Notification.Builder mBuilder = null;

                bitmap = null;
                if (notification != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        try {
                            // Downloads the image from the notification link. bitmap stays null
                            // when the link is null or the download fails.
                            bitmap = getBitmapfromUrl(Objects.requireNonNull(notification.getLink()).toString());
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (notification != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (Objects.equals(notification.getTag(), "movies")) {
                            // Builders are created only on API 21 and up; below that mBuilder
                            // stays null and the check before notify skips posting.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
                                // The same bitmap serves as big picture and large icon; after a
                                // failed download both are given null.
                                bigPictureStyle.bigPicture(bitmap);

                                mBuilder = new Notification.Builder(this)
                                        .setContentTitle(notification.getTitle())
                                        .setContentText(notification.getBody())
                                        .setAutoCancel(true)
                                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                        .setColor(Color.GRAY)
                                        .setLargeIcon(bitmap)
                                        .setStyle(bigPictureStyle)
                                        .setLights(Color.GRAY, 1000, 300)
                                        .setContentIntent(pendingIntent)
                                        .setDefaults(Notification.DEFAULT_VIBRATE)
                                        .setSmallIcon(R.mipmap.ic_launcher_round);

                            }

                            NotificationManager notificationManager =
                                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            if (notificationManager != null && mBuilder != null) {
                                notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                            }
                        } else if (Objects.equals(notification.getTag(), "wallet")) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // Same settings as the movies case, but with no image or style.
                                mBuilder = new Notification.Builder(this)
                                        .setContentTitle(notification.getTitle())
                                        .setContentText(notification.getBody())
                                        .setAutoCancel(true)
                                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                        .setColor(Color.GRAY)
                                        .setLights(Color.GRAY, 1000, 300)
                                        .setContentIntent(pendingIntent)
                                        .setDefaults(Notification.DEFAULT_VIBRATE)
                                        .setSmallIcon(R.mipmap.ic_launcher_round);

                            }

                            NotificationManager notificationManager =
                                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            if (notificationManager != null && mBuilder != null) {
                                notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Opens an HTTP connection to imageUrl and decodes the response body as a Bitmap on the
     * calling thread. Returns null when the URL is malformed or the connection or read throws;
     * BitmapFactory also returns null for data it cannot decode. The finally block disconnects
     * whether or not decoding succeeded.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            return myBitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
