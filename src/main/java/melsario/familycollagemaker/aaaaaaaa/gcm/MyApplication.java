/*
 * Initializes OneSignal when the process starts. It is set not to prompt for location, to show
 * pushes as notifications even while the app is in focus, to unsubscribe when notifications are
 * disabled and to filter other GCM receivers. It then registers MyBroadcastReceiver for the alarm
 * action that NotificationService.SetAlarm schedules.
 */
package melsario.familycollagemaker.aaaaaaaa.gcm;

import android.app.Application;
import android.content.IntentFilter;

import com.onesignal.OneSignal;

public class MyApplication extends Application {
    private MyBroadcastReceiver myBroadcastReceiver;


    @Override
    public void onCreate() {
        super.onCreate();



        OneSignal.startInit(this).autoPromptLocation(false)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .filterOtherGCMReceivers(true)
                .init();
        myBroadcastReceiver = new MyBroadcastReceiver(this);
        registerReceiver(myBroadcastReceiver, new IntentFilter("melsario.familycollagemaker.alarm.ACTION"));

    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated process environments, so on a device the
        // receiver lives as long as the process.
        unregisterReceiver(myBroadcastReceiver);
    }
}
