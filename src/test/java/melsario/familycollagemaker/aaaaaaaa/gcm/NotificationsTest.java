/*
 * Robolectric tests that drive the app's push-notification path from end to end. A JSON payload is
 * handed to CustomNotificationExtender the way the push service would hand it over, and the
 * notifications it posts are read back through shadows. A tap is simulated by replaying a
 * notification's saved content intent into NotificationService. A local AppListServer serves the
 * icons the payloads name. The extender's static fields and the "GCMList" preference carry
 * low-priority apps from one service run to the next, and the alarm shadow stands in for the wait
 * between runs.
 */
package melsario.familycollagemaker.aaaaaaaa.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import appservice.AppListServer;

import com.onesignal.NotificationExtenderService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import melsario.familycollagemaker.AppHost;
import melsario.familycollagemaker.R;
import melsario.familycollagemaker.aaaaaaaa.parser.Globals;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private AppListServer server;

    @Before
    public void setUp() throws Exception {
        // The extender keeps its counter and model list in static fields that outlive a single
        // test, so both are reset here to give each test the same starting count and an empty
        // list.
        CustomNotificationExtender.notificationCount = 1;
        CustomNotificationExtender.listGcmModels = new ArrayList<>();
        // This must run before apps() is called, because apps() builds its icon URLs from
        // server.base().
        server = AppHost.serve("stubs/appservice/applist.json");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a JSON array string of count app entries numbered from 1, and only entry 2 gets a
     * banner. For example, count 2 gives icons at <base>/icons/app1.png and <base>/icons/app2.png
     * and Play links ending in app1 and app2.
     */
    private String apps(int count) throws Exception {
        JSONArray apps = new JSONArray();
        for (int i = 1; i <= count; i++) {
            apps.put(new JSONObject().put("message", "Try app " + i).put("banner_url", i == 2 ? "banner2.png" : "")
                    .put("icon_url", server.base() + "/icons/app" + i + ".png")
                    .put("play_link", "https://play.google.com/store/apps/details?id=com.example.app" + i)
                    .put("app_name", "App " + i));
        }
        return apps.toString();
    }

    /** What the push service does with a payload: starts the extender that the manifest names. */
    private void push(String data) {
        Intent intent = new Intent(NotificationExtenderService.ACTION).setPackage(app.getPackageName())
                .putExtra(NotificationExtenderService.EXTRA_DATA, data);
        ResolveInfo service = app.getPackageManager().resolveService(intent, 0);
        // A wrong manifest entry fails here, before the extender is started directly below.
        assertEquals(CustomNotificationExtender.class.getName(), service.serviceInfo.name);
        Robolectric.buildService(CustomNotificationExtender.class, intent).create().startCommand(0, 1);
    }

    /** A tap on the notification: the system sends its content intent, which starts the service. */
    private void tap(Notification notification) throws Exception {
        // The saved intent is what the pending intent would deliver, so starting
        // NotificationService with it stands in for the system doing so.
        Intent sent = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildService(NotificationService.class, sent).create().startCommand(0, 1);
    }

    private String appName(Notification notification) {
        // Inflates the notification's custom remote views into a throwaway parent to read the app
        // name the user would see.
        return ((TextView) notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.txtAppName)).getText().toString();
    }

    private Intent nextView() throws Exception {
        // The one-element array lets the polling lambda store the activity it finds.
        Intent[] view = new Intent[1];
        AppHost.waitFor(() -> (view[0] = shadowOf(app).getNextStartedActivity()) != null);
        return view[0];
    }

    @Test
    public void theAppStartsWithOneSignalAndTheAlarmReceiver() {
        assertTrue(app instanceof MyApplication);
        boolean registered = false;
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // The |= operator keeps an earlier match from being undone by later wrappers.
            registered |= wrapper.broadcastReceiver instanceof MyBroadcastReceiver
                    && wrapper.intentFilter.hasAction(MyBroadcastReceiver.ACTION);
        }
        assertTrue(registered);
    }

    @Test
    public void highPriorityAppsAreShownAtOnceAndATapOpensAndCancelsOne() throws Exception {
        push(new JSONObject().put("priority", "high").put("apps", apps(2)).toString());
        assertTrue(AppHost.waitFor(() -> shadowOf(notifications).size() == 2));
        Notification second = shadowOf(notifications).getNotification(2);
        assertEquals("App 1", appName(shadowOf(notifications).getNotification(1)));
        assertEquals("App 2", appName(second));
        tap(second);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app2", nextView().getDataString());
        // Tapping notification 2 should cancel only that one, which leaves notification 1.
        assertTrue(AppHost.waitFor(() -> shadowOf(notifications).size() == 1));
        assertNull(shadowOf(notifications).getNotification(2));
    }

    @Test
    public void lowPriorityAppsAreQueuedAndShownOneAtATime() throws Exception {
        // The militime value of 60000 ms is the gap expected between queued notifications and is
        // checked against the scheduled alarm below.
        push(new JSONObject().put("priority", "low").put("militime", "60000").put("apps", apps(3)).toString());
        assertTrue(AppHost.waitFor(() -> shadowOf(notifications).size() == 1));
        assertEquals(3, queued());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (int i = 1; i <= 3; i++) {
            // Queued apps are shown one at a time under id 0.
            Notification shown = shadowOf(notifications).getNotification(0);
            assertEquals("App " + i, appName(shown));
            // The tap time taken here and the clock after the wait bound the alarm. For example, a
            // tap at 1000 and a check at 1200 allow trigger times from 61000 to 61200.
            long before = System.currentTimeMillis();
            tap(shown);
            assertEquals("https://play.google.com/store/apps/details?id=com.example.app" + i, nextView().getDataString());
            int left = 3 - i;
            // the service goes on with the queue on its own thread
            assertTrue(AppHost.waitFor(() -> queued() == left
                    && (left == 0 ? shadowOf(notifications).size() == 0 : shadowOf(alarms).peekNextScheduledAlarm() != null)));
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
            if (left == 0) {
                assertNull(alarm);
                break;
            }
            assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
            assertEquals(0, shadowOf(notifications).size());
            // the alarm goes off: its broadcast reaches the receiver, which starts the service
            alarm.operation.send();
            // Idling the looper lets the alarm's broadcast reach the receiver, which should start
            // the service with isSend set.
            AppHost.idle();
            Intent next = shadowOf(app).getNextStartedService();
            assertTrue(next.getBooleanExtra("isSend", false));
            Robolectric.buildService(NotificationService.class, next).create().startCommand(0, 1);
            assertTrue(AppHost.waitFor(() -> shadowOf(notifications).size() == 1));
        }
    }

    private int queued() {
        try {
            // Counts the entries in the stored queue. It returns -1 when the preference does not
            // parse as a JSON array, and -1 never matches an expected count.
            return new JSONArray(Globals.getPrefString(app, "GCMList")).length();
        } catch (org.json.JSONException e) {
            return -1;
        }
    }

    @Test
    public void aPayloadWithoutPriorityOrWithBadAppsPostsNothing() throws Exception {
        push(new JSONObject().put("apps", apps(1)).toString());
        push(new JSONObject().put("priority", "high").put("apps", "[{\"message\":").toString());
        push(new JSONObject().put("priority", "low").put("apps", "not a list").toString());
        // A condition that is never true makes this call wait the full second, so that worker runs
        // for all three payloads can finish before the assertions.
        AppHost.waitFor(() -> false, 1000);
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(0, CustomNotificationExtender.listGcmModels.size());
    }
}
