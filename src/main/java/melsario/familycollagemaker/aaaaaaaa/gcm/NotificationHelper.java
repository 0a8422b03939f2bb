/*
 * A context wrapper for API 26 and up that registers the "ONE" notification channel as soon as it
 * is constructed. That channel has default importance, red lights, badges and public lockscreen
 * visibility. It then builds Notification.Builder instances on that channel, attaching the given
 * custom views, sound and tap intent.
 */
package melsario.familycollagemaker.aaaaaaaa.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.RemoteViews;

import melsario.familycollagemaker.R;

public class NotificationHelper extends ContextWrapper {

    /**
     * Links every builder to the channel created in createChannels. A different id would make a
     * separate channel with its own user settings.
     */
    public static final String CHANNEL_ONE_ID = "melsario.familycollagemaker.ONE";

    public static final String CHANNEL_ONE_NAME = "Channel One";

    private NotificationManager notifManager;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationHelper(Context base) {
        super(base);
        createChannels();
    }

    /**
     * Lazily fetches the NotificationManager once and reuses it for later calls.
     */
    private NotificationManager getManager() {
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notifManager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannels() {
        // create android channel
        NotificationChannel androidChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        // Sets whether notifications posted to this channel should display notification lights,
        // on devices that support that feature
        androidChannel.enableLights(true);
        androidChannel.setLightColor(Color.RED);
        androidChannel.setShowBadge(true);
        // Sets whether notifications posted to this channel are shown on the lockscreen or not
        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        // Creating a channel whose id already exists does not add a second one, so constructing
        // this helper for every notification is harmless.
        getManager().createNotificationChannel(androidChannel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getNotification1(RemoteViews smallView,RemoteViews bigView, PendingIntent pendingIntent, Uri defaultSoundUri) {
        if (bigView!=null){

            return   new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                    .setSmallIcon(R.drawable.ic_bell_1)
                    .setTicker(getString(R.string.app_name))
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContent(smallView)
                    .setCustomBigContentView(bigView);
        }else {
            return   new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                    .setSmallIcon(R.drawable.ic_bell_1)
                    .setTicker(getString(R.string.app_name))
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContent(smallView);
        }

    }
}
