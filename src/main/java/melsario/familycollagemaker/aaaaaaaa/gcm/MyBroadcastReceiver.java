package melsario.familycollagemaker.aaaaaaaa.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that NotificationService.SetAlarm sets and has the service show the next
 * queued notification.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION = "melsario.familycollagemaker.alarm.ACTION";
    private final Context context;

    public MyBroadcastReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the alarm action is acted on; any other intent is ignored. The service is started
        // through the context given at construction, not the one passed here.
        if (ACTION.equals(intent.getAction())) {
            this.context.startService(new Intent(this.context, NotificationService.class).putExtra("isSend", true));
        }
    }
}
