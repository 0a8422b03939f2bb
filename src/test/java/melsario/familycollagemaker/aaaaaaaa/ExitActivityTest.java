/*
 * Robolectric tests of the exit screen. setUp clears the Globals list caches and the static
 * counter ExitActivity.i, and points the service URL at a local server. Each test opens a fresh
 * ExitActivity and works its buttons, its app grid, or the rate dialog the screen posts about a
 * second after opening. The rate test relies on the "isRated" and "dialog_count" preferences
 * carrying over between opens within one test. The last test checks that a connectivity broadcast
 * refreshes only the resumed screen.
 */
package melsario.familycollagemaker.aaaaaaaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import appservice.AppListServer;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import melsario.familycollagemaker.AppHost;
import melsario.familycollagemaker.R;
import melsario.familycollagemaker.aaaaaaaa.activities.ExitActivity;
import melsario.familycollagemaker.aaaaaaaa.activities.SplashActivity;
import melsario.familycollagemaker.aaaaaaaa.parser.Globals;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    private AppListServer server;

    @Before
    public void setUp() throws Exception {
        Globals.exitAppLists = new ArrayList<>();
        Globals.splashAppLists = new ArrayList<>();
        // Static, and read at the end of the rate test, so it is reset for each test to start the
        // count at 0.
        ExitActivity.i = 0;
        server = AppHost.serve("stubs/appservice/applist.json");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ExitActivity open() {
        return Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    /** The rate dialog is posted a second after the screen opens. */
    private Dialog rateDialogAfterASecond() {
        // Forgets older dialogs so that one shown before this open is not mistaken for the rate
        // dialog.
        ShadowDialog.reset();
        // 1100 ms of looper time is enough to pass the one-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog with the rate icon counts; any other latest dialog gives null.
        return dialog != null && dialog.findViewById(R.id.ivRateIcon) != null ? dialog : null;
    }

    @Test
    public void yesShowsThankYouAndDoneLeavesWithOk() {
        ExitActivity exit = open();
        exit.findViewById(R.id.btnYes).performClick();
        Dialog thanks = ShadowDialog.getLatestDialog();
        thanks.findViewById(R.id.done).performClick();
        assertTrue(exit.isFinishing());
        // RESULT_OK is what the splash screen treats as the signal to close too.
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
    }

    @Test
    public void noSlidesThePanelAwayAndBackBringsItBack() {
        ExitActivity exit = open();
        View panel = exit.findViewById(R.id.exit_dialog);
        exit.findViewById(R.id.btnNo).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // After No, Back restores the panel instead of leaving the screen.
        exit.onBackPressed();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertFalse(exit.isFinishing());
    }

    @Test
    public void homeFinishesAndRateOpensTheStore() {
        ExitActivity exit = open();
        exit.findViewById(R.id.btnRate).performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link for the app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=melsario.familycollagemaker", store.getDataString());
        exit.findViewById(R.id.btnHome).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void theExitListComesFromTheService() throws Exception {
        ExitActivity exit = open();
        GridView grid = (GridView) exit.findViewById(R.id.rvApplist);
        AppHost.network(true);
        // 6 entries from the stub file, read from the grid's adapter once one is set.
        assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6));
        assertEquals("Text on Photo", Globals.exitAppLists.get(0).getAppName());
    }

    @Test
    public void theRateDialogShowsUntilRatedAndComesBackWhenTheCountReachesFour() {
        open();
        Dialog rate = rateDialogAfterASecond();
        rate.findViewById(R.id.ivRateIcon).performClick();
        // Tapping the icon stores isRated as true in preferences.
        assertTrue(Globals.getPrefBoolean(rate.getContext(), "isRated"));
        // the counts stored on the next opens: 0, 1, 2, 3, 4; at 4 the cycle restarts
        for (int open = 1; open <= 5; open++) {
            open();
            // On each of these five opens, no rate dialog appears and the stored dialog_count
            // equals open - 1.
            assertNull(rateDialogAfterASecond());
            assertEquals(open - 1, Globals.getPref(rate.getContext(), "dialog_count"));
        }
        open();
        // The sixth open shows the dialog again, and the counter i is then 1.
        assertTrue(rateDialogAfterASecond() != null);
        assertEquals(1, ExitActivity.i);
    }

    @Test
    public void aConnectivityBroadcastRefreshesOnlyTheScreenThatRegistered() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen is paused, so only the exit screen is resumed when the broadcast
        // arrives.
        splash.pause();
        ExitActivity exit = open();
        // The two-entry saved answer gives the offline path something to show.
        Globals.setPrefString(exit, Globals.EXIT_JSON, SplashActivityTest.SAVED);
        AppHost.network(false);
        // Offline, the exit grid shows the 2 saved entries, while the paused splash grid gets no
        // adapter.
        assertEquals(2, ((GridView) exit.findViewById(R.id.rvApplist)).getAdapter().getCount());
        assertNull(((GridView) splash.get().findViewById(R.id.gvAppList)).getAdapter());
    }
}
