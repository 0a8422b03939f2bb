/*
 * Handles the work started by promoted-app notifications. The queue of low-priority entries is
 * persisted as JSON under "GCMList" and reloaded into CustomNotificationExtender.listGcmModels
 * before use. An intent with isSend true shows the queue head as notification 0. Otherwise a
 * priority extra of 0 opens the head's play link, removes and saves it, and schedules an alarm for
 * the next entry. A non-zero priority cancels that high-priority notification and opens the play
 * link it carried.
 */
package melsario.familycollagemaker.aaaaaaaa.gcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import melsario.familycollagemaker.R;
import melsario.familycollagemaker.aaaaaaaa.parser.Globals;

public class NotificationService extends IntentService {
    private AlarmManager manager;
    private MyBroadcastReceiver myBroadcastReceiver;

    /**
     * Blocking download and decode, safe here only because onHandleIntent runs on the
     * IntentService worker thread. Any IOException returns null.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap myBitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
             myBitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {

        }
        return myBitmap;
    }

    public NotificationService() {
        super("NotificationService");
    }

    /**
     * Rebuilds the shared list from preferences so this service and the push handler agree. When
     * no string is stored, the in-memory list is left untouched. The Gson array is copied into an
     * ArrayList, so remove(0) later works.
     */
    private void getGCMList(){
        Gson gson = new Gson();
        String objGcmList = Globals.getPrefString(this,"GCMList");
        if(objGcmList!=null){
            CustomNotificationExtender.listGcmModels=new ArrayList<>();
            GCMModel[] model = gson.fromJson(objGcmList,GCMModel[].class);
            List<GCMModel> model_list = Arrays.asList(model);
            CustomNotificationExtender.listGcmModels.addAll(new ArrayList<>(model_list));
        }
    }

    private void saveList(){
        Gson gson = new Gson();
        String objGcmList = gson.toJson(CustomNotificationExtender.listGcmModels);
        Globals.setPrefString(this,"GCMList",objGcmList);
    }

    /**
     * Shows a queued entry under fixed id 0, replacing any earlier queued notification. Its tap
     * intent carries no extras, so the tap arrives with priority 0 and isSend false and takes the
     * queue branch in onHandleIntent.
     */
    private void sendNotification(GCMModel model) {
        RemoteViews expandedViewBig;
        RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.notification);
        expandedView.setImageViewBitmap(R.id.ivAppImage, getBitmapFromURL(model.getIcon()));
        expandedView.setTextViewText(R.id.txtAppName, model.getAppname());
        expandedView.setTextViewText(R.id.txtAppDescription, model.getMessage());
        if (model.getBanner() != null && !model.getBanner().equals("")) {
            expandedViewBig = new RemoteViews(getPackageName(), R.layout.notification_big);
            expandedViewBig.setImageViewBitmap(R.id.ivAppImage, getBitmapFromURL(model.getIcon()));
            expandedViewBig.setImageViewBitmap(R.id.ivBanner, getBitmapFromURL(model.getBanner()));
            expandedViewBig.setTextViewText(R.id.txtAppName, model.getAppname());
            expandedViewBig.setTextViewText(R.id.txtAppDescription, model.getMessage());

        } else {
            expandedViewBig = null;

        }
        Intent notificationIntent = new Intent(this, NotificationService.class);
        PendingIntent pendingIntent = PendingIntent.getService(this, model.getPriority(),
                notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification.Builder notificationBuilder = null;
        NotificationCompat.Builder notificationBuilderL = null;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
            notificationBuilder = notificationHelper.getNotification1(expandedView, expandedViewBig, pendingIntent, defaultSoundUri);
            notificationManager.notify(0, notificationBuilder.build());
        } else {
            notificationBuilderL = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_bell_1)
                    .setTicker(getString(R.string.app_name))
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContent(expandedView);

            if (expandedViewBig != null) {
                notificationBuilderL.setCustomBigContentView(expandedViewBig);
            }
            notificationManager.notify(0, notificationBuilderL.build());
        }
    }

    /**
     * Schedules the alarm broadcast at now plus mili milliseconds, for example "60000" fires about
     * one minute later. Request code 0 and flags 0 reuse one PendingIntent, so a new call replaces
     * the pending alarm.
     */
    public void SetAlarm(long mili){
        myBroadcastReceiver = new MyBroadcastReceiver(this);
        Intent baseIntent = new Intent("melsario.familycollagemaker.alarm.ACTION");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, baseIntent, 0);
        manager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Log.e("size 6", "setAlarm");
        manager.set(AlarmManager.RTC_WAKEUP,Calendar.getInstance().getTimeInMillis()+mili,pendingIntent);
    }

    public void cancelNotification(int id) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) getSystemService(ns);
        nMgr.cancel(id);
    }

    @Override
    protected void onHandleIntent(Intent arg0) {

        if (arg0 != null) {
            // Shows the current queue head without removing it; the entry is removed only when its
            // notification is tapped.
            if (arg0.getBooleanExtra("isSend", false)) {
                getGCMList();
                if (CustomNotificationExtender.listGcmModels!=null && CustomNotificationExtender.listGcmModels.size() > 0) {

                    sendNotification(CustomNotificationExtender.listGcmModels.get(0));

                }

                stopSelf();
            } else {
                // Defaults to 0, so taps on notifications posted by sendNotification, which carry
                // no extras, are treated as queue taps.
                int priority = arg0.getIntExtra("priority", 0);
                Log.e("priority", " " + priority);
                Log.e("priority1", " " + arg0.getStringExtra("playlink"));
                if (priority == 0) {
                    getGCMList();
                    Log.e("size 5", " " + CustomNotificationExtender.listGcmModels.size());
                    if (CustomNotificationExtender.listGcmModels.size() > 0) {
                        // Trace with queue [A,B]: A's link opens, A is removed leaving [B], the
                        // change is saved, notification 0 is cancelled, and an alarm is set for
                        // B's militime.
                        String url = CustomNotificationExtender.listGcmModels.get(0).getPlaylink();
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        CustomNotificationExtender.listGcmModels.remove(0);
                        saveList();
                        cancelNotification(priority);
                        Log.e("size 1", " " + CustomNotificationExtender.listGcmModels.size());
                        if (CustomNotificationExtender.listGcmModels.size() > 0) {
                            // Long.parseLong throws for a militime that is not numeric.
                            SetAlarm(Long.parseLong(CustomNotificationExtender.listGcmModels.get(0).getMilitime()));
                            stopSelf();
                        } else {
                            cancelNotification(0);
                            stopSelf();
                        }
                    } else {
                        cancelNotification(0);
                        stopSelf();
                    }
                } else {
                    // A high-priority tap carries its own id and link, so the queue is neither
                    // read nor changed.
                    cancelNotification(priority);
                    String url = arg0.getStringExtra("playlink");
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);

                }
            }

        } else {
            // A null intent carries no request, so the service just stops.
            stopSelf();
        }
    }
}
