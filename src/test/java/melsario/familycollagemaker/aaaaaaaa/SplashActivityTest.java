/*
 * Robolectric tests of the splash screen. setUp clears Globals.splashAppLists, serves the stub
 * file, and builds a SplashActivity whose GridView each test reads. Tests switch connectivity so
 * the screen either fetches its list from the server or, offline, shows JSON saved in preferences.
 * The last test checks the hand-off with the exit screen on Back. SAVED is also used by
 * ExitActivityTest as its saved two-entry answer.
 */
package melsario.familycollagemaker.aaaaaaaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import appservice.AppListServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import melsario.familycollagemaker.AppHost;
import melsario.familycollagemaker.R;
import melsario.familycollagemaker.aaaaaaaa.activities.ExitActivity;
import melsario.familycollagemaker.aaaaaaaa.activities.SplashActivity;
import melsario.familycollagemaker.aaaaaaaa.parser.Globals;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Two entries with empty icon links, so an offline list built from it has count 2.
     */
    static final String SAVED = "{\"status\":true,\"data\":[{\"application_name\":\"Saved One\",\"application_link\":\"https://x.example/1\",\"icon_link\":\"\"},"
            + "{\"application_name\":\"Saved Two\",\"application_link\":\"https://x.example/2\",\"icon_link\":\"\"}]}";
    private AppListServer server;
    private ActivityController<SplashActivity> controller;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        Globals.splashAppLists = new ArrayList<>();
        server = AppHost.serve("stubs/appservice/applist.json");
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        grid = (GridView) controller.get().findViewById(R.id.gvAppList);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int count() {
        // Gives -1 when no adapter is set, as in MainActivityTest.
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
    }

    @Test
    public void listFromTheServiceShowsAndATapOpensItsLink() throws Exception {
        AppHost.network(true);
        // 6 entries from the stub file, and at least one cell laid out so getChildAt(0) is not
        // null.
        assertTrue(AppHost.waitFor(() -> count() == 6 && grid.getChildCount() > 0));
        assertEquals("Photo Frames", ((TextView) grid.getChildAt(0).findViewById(R.id.txtname)).getText().toString());
        // Position 1 with id 1 stands for a tap on the second cell, whose link the next lines
        // check.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent view = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.sketch.maker", view.getDataString());
    }

    @Test
    public void offlineTheListSavedFromAnEarlierAnswerShows() {
        // Saved under SPLASH_JSON before going offline, so the offline broadcast has a list to
        // show.
        Globals.setPrefString(controller.get(), Globals.SPLASH_JSON, SAVED);
        AppHost.network(false);
        assertEquals(2, count());
    }

    @Test
    public void statusFalseOrNoServiceLeavesAnEmptyList() throws Exception {
        File data = File.createTempFile("applist", ".json");
        // An answer that refuses with status false.
        Files.write(data.toPath(), "{\"photo_video_developer_splash\":{\"status\":false}}".getBytes());
        // Repoints the URLs at this server; the one from setUp runs on until tearDown.
        AppListServer refusing = AppHost.serve(data.getPath());
        AppHost.network(true);
        assertTrue(AppHost.waitFor(() -> count() == 0));
        refusing.stop();
        // Clearing the adapter sets count() back to -1, so the next wait passes only when a new,
        // empty adapter is set.
        grid.setAdapter(null);
        // With the server stopped, the fetch gets no answer, and the test expects an empty list
        // and an empty splashAppLists.
        AppHost.network(true);
        assertTrue(AppHost.waitFor(() -> count() == 0));
        assertEquals(0, Globals.splashAppLists.size());
    }

    @Test
    public void backOpensTheExitScreenAndItsOkClosesThisOne() {
        controller.get().onBackPressed();
        // Back must start ExitActivity for a result rather than finish the splash screen directly.
        ShadowActivity.IntentForResult exit = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), exit.intent.getComponent().getClassName());
        // RESULT_CANCELED keeps the splash screen open; only RESULT_OK finishes it.
        shadowOf(controller.get()).receiveResult(exit.intent, Activity.RESULT_CANCELED, null);
        assertTrue(!controller.get().isFinishing());
        shadowOf(controller.get()).receiveResult(exit.intent, Activity.RESULT_OK, null);
        assertTrue(controller.get().isFinishing());
    }
}
