/*
 * Handles incoming OneSignal pushes whose additional data carries a "priority" and an "apps" JSON
 * array string. Each array element becomes a GCMModel. With priority "high", every entry is shown
 * at once under its own increasing notification id. Any other priority adds the entries to the
 * static queue listGcmModels, persists that queue as JSON under "GCMList" for NotificationService,
 * and shows only the queue head. Display runs in MyAsyncTask: the background step downloads images
 * and builds the views and builder, and the main-thread step posts the notification under the
 * model's priority as id.
 */
package melsario.familycollagemaker.aaaaaaaa.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import melsario.familycollagemaker.R;
import melsario.familycollagemaker.aaaaaaaa.parser.Globals;

public class CustomNotificationExtender extends NotificationExtenderService {
    /**
     * Per-process counter used as notification id and request code for high-priority entries. It
     * starts at 1, so these ids differ from the id 0 that queued entries use.
     */
    public static int notificationCount=1;
    private NotificationHelper notificationHelper;
    /**
     * Queue of pending low-priority entries, shared with NotificationService. That service
     * replaces this list with the copy it reads from preferences.
     */
    public static ArrayList<GCMModel> listGcmModels = new ArrayList<>();

    /**
     * Downloads and decodes an image on the calling thread, so callers must be off the main
     * thread. An IOException, including a malformed URL, yields null.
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

    /**
     * Serializes the whole queue under the same "GCMList" key that NotificationService reads and
     * rewrites.
     */
    private void saveList(){
        Gson gson = new Gson();
        String objGcmList = gson.toJson(listGcmModels);
        Globals.setPrefString(this,"GCMList",objGcmList);
    }

    private void sendNotificationLow(GCMModel objGcmModel) {
        Log.e("OneSignalExample","NotificationID objGcmModel: "+objGcmModel);
        // Passes a String[] as the varargs array, which is why the cast in doInBackground
        // succeeds.
        new MyAsyncTask(objGcmModel).execute(new String[0]);

    }

    class MyAsyncTask extends AsyncTask {
        GCMModel model;

        Notification.Builder notificationBuilder;
        NotificationCompat.Builder compatBuilder;
        NotificationManager notificationManager;

        public MyAsyncTask(GCMModel model) {
            this.model = model;
        }


        /**
         * Runs in doInBackground because it downloads the icon, and also the banner when present.
         * The big view exists only for a non-empty banner. The tap intent targets
         * NotificationService with the priority and play link as extras. The priority is also the
         * request code, so each high-priority id gets its own PendingIntent. It always returns
         * null; showNotification relies only on the builder fields set here.
         */
        protected Bitmap buildNotification(String... params) {
            try {
                RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.notification);
                expandedView.setImageViewBitmap(R.id.ivAppImage, getBitmapFromURL(model.getIcon()));
                expandedView.setTextViewText(R.id.txtAppName, model.getAppname());
                expandedView.setTextViewText(R.id.txtAppDescription, model.getMessage());
                RemoteViews expandedViewBig;
                if (model.getBanner() != null && !model.getBanner().equals("")) {
                    expandedViewBig = new RemoteViews(getPackageName(), R.layout.notification_big);
                    expandedViewBig.setImageViewBitmap(R.id.ivAppImage, getBitmapFromURL(model.getIcon()));
                    expandedViewBig.setImageViewBitmap(R.id.ivBanner, getBitmapFromURL(model.getBanner()));
                    expandedViewBig.setTextViewText(R.id.txtAppName, model.getAppname());
                    expandedViewBig.setTextViewText(R.id.txtAppDescription, model.getMessage());

                } else {
                    expandedViewBig = null;

                }
                Intent notificationIntent = new Intent(CustomNotificationExtender.this, NotificationService.class);
                notificationIntent.putExtra("priority", model.getPriority());
                notificationIntent.putExtra("playlink", model.getPlaylink());
                PendingIntent pendingIntent = PendingIntent.getService(CustomNotificationExtender.this, model.getPriority(),
                        notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // API 26 and up need a channel, which NotificationHelper creates. Older versions
                // use the compat builder with the same options.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationHelper = new NotificationHelper(getApplicationContext());
                    notificationBuilder = notificationHelper.getNotification1(expandedView, expandedViewBig, pendingIntent, defaultSoundUri);

                } else {
                    compatBuilder = new NotificationCompat.Builder(CustomNotificationExtender.this)
                            .setSmallIcon(R.drawable.ic_bell_1)
                            .setTicker(getString(R.string.app_name))
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(false)
                            .setOngoing(true)
                            .setContent(expandedView);

                    if (expandedViewBig != null) {
                        compatBuilder.setCustomBigContentView(expandedViewBig);
                    }

                }
                // Assigned last inside the try block. If any earlier step throws, it stays null
                // and showNotification posts nothing.
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            }catch (Exception e){
                e.printStackTrace();
                Log.e("OneSignalExample"," "+e.getMessage());
            }


            return null;
        }

        /**
         * Runs on the main thread. The priority is the notification id, so posting again with an
         * id already in use replaces that notification; every queued entry uses 0.
         */
        protected void showNotification(Bitmap bmp) {
            super.onPostExecute(bmp);
            if (notificationManager != null) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    notificationManager.notify(model.getPriority(), notificationBuilder.build());

                } else {
                    notificationManager.notify(model.getPriority(), compatBuilder.build());
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return buildNotification((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showNotification((Bitmap) o);

        }
    }

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        // May be null when the push has no additional data, in which case nothing is done.
        JSONObject data = receivedResult.payload.additionalData;
        Log.e("OneSignalExample", "NotificationID data: " + data);
        if (data != null) {
            try {
            if (data.has("priority")) {
                Log.e("OneSignalExample", "NotificationID data: " + data);

                // org.json getString throws when a key is missing. A payload without "apps"
                // therefore lands in the outer catch.
                String priority =  data.getString("priority");
                if (priority != null) {
                    if (priority.equals("high")) {
                        if (data.getString("apps") != null&&!data.getString("apps").equals("")) {
                            try {
                                // "apps" holds a JSON array encoded as a string, so it is parsed a
                                // second time here.
                                JSONArray jsonArray = new JSONArray(data.getString("apps"));
                                if (jsonArray!=null&&jsonArray.length()>0){
                                    for (int i=0;i<jsonArray.length();i++){
                                        GCMModel model = new GCMModel();
                                        model.setMessage(jsonArray.getJSONObject(i).getString("message"));
                                        // A non-empty banner_url is appended to a fixed image base
                                        // URL. An empty one leaves the banner null, so no big view
                                        // is built. If any per-entry key is missing, the loop
                                        // stops, but entries already handled stay sent.
                                        if (jsonArray.getJSONObject(i).getString("banner_url") != null&&!jsonArray.getJSONObject(i).getString("banner_url").equals("")) {
                                            model.setBanner("http://media.example/images/" + jsonArray.getJSONObject(i).getString("banner_url"));
                                        }
                                        model.setIcon(jsonArray.getJSONObject(i).getString("icon_url"));
                                        model.setPlaylink(jsonArray.getJSONObject(i).getString("play_link"));
                                        model.setAppname(jsonArray.getJSONObject(i).getString("app_name"));
                                        // Post-increment means the first high-priority entry gets
                                        // id 1, the next 2, and so on.
                                        model.setPriority(notificationCount++);
                                        sendNotificationLow(model);
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Any priority value other than "high" takes the queue path.
                        if (data.getString("apps") != null&&!data.getString("apps").equals("")) {
                            try {
                                JSONArray jsonArray = new JSONArray(data.getString("apps"));
                                if (jsonArray!=null&&jsonArray.length()>0){
                                    for (int i=0;i<jsonArray.length();i++){
                                        GCMModel model = new GCMModel();
                                        model.setMessage(jsonArray.getJSONObject(i).getString("message"));
                                        if (jsonArray.getJSONObject(i).getString("banner_url") != null&&!jsonArray.getJSONObject(i).getString("banner_url").equals("")) {
                                            model.setBanner("http://media.example/images/" + jsonArray.getJSONObject(i).getString("banner_url"));
                                        }
                                        model.setIcon(jsonArray.getJSONObject(i).getString("icon_url"));
                                        model.setPlaylink(jsonArray.getJSONObject(i).getString("play_link"));
                                        model.setAppname(jsonArray.getJSONObject(i).getString("app_name"));
                                        // Every entry takes the payload's top-level militime,
                                        // which NotificationService later parses as a delay in
                                        // milliseconds.
                                        model.setMilitime(data.getString("militime"));
                                        // Priority 0 marks a queued entry. NotificationService's
                                        // tap handling treats 0 as "act on the queue head".
                                        model.setPriority(0);
                                        listGcmModels.add(model);
                                        // Saved after each add so NotificationService sees the
                                        // queue even if this process ends.
                                        saveList();
                                        // Size 1 holds only when the queue was empty before this
                                        // add. For example, an empty queue and three incoming apps
                                        // show just the first. If the queue already held items,
                                        // none is shown now.
                                        if (listGcmModels.size()==1){
                                            sendNotificationLow(model);

                                        }
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                    }
                }

            }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Returning true tells OneSignal the push was handled here, so it does not display its own
        // notification.
        return true;
    }
}
