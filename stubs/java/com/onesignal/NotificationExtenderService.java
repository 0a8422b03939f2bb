// Stand-in for OneSignal's NotificationExtenderService, which is not served here. The push
// service's part: it is started with the action below and the payload's additional data as a JSON
// string in the extra "data", and hands it to onNotificationProcessing on a worker thread.
package com.onesignal;

import android.app.IntentService;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends IntentService {
    public static final String ACTION = "com.onesignal.NotificationExtender";
    public static final String EXTRA_DATA = "data";

    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    protected void onHandleIntent(Intent intent) {
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = new OSNotificationPayload();
        String data = intent == null ? null : intent.getStringExtra(EXTRA_DATA);
        try {
            result.payload.additionalData = data == null ? null : new JSONObject(data);
        } catch (JSONException e) {
            result.payload.additionalData = null;
        }
        // The return value is ignored here; in OneSignal, false lets the SDK show its own
        // notification.
        onNotificationProcessing(result);
    }
}
