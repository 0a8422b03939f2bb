/*
 * Robolectric tests of the home screen, MainActivity. Each test points the app's service URLs at a
 * local AppListServer and reaches the home screen, either through the splash screen's Start button
 * or directly. It then switches connectivity with AppHost.network so the screen fetches its app
 * list. AppHost.waitFor keeps running the main looper while the answer arrives on other threads.
 * The assertions check the RecyclerView's item count, the stored privacy link, and the intents
 * that taps start.
 */
package melsario.familycollagemaker.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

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

import melsario.familycollagemaker.AppHost;
import melsario.familycollagemaker.R;
import melsario.familycollagemaker.Utilities.Utils;
import melsario.familycollagemaker.aaaaaaaa.activities.ExitActivity;
import melsario.familycollagemaker.aaaaaaaa.activities.SplashActivity;
import melsario.familycollagemaker.multiselect.ImagePickerActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Started in setUp and stopped in tearDown. Its base() is the prefix the fetched privacy link
     * is expected to carry.
     */
    private AppListServer server;

    @Before
    public void setUp() throws Exception {
        // These static fields are shared with the app. Resetting them gives each test an empty
        // list and an empty policy link, which anAnswerWithoutPrivacyLinkGivesAnEmptyList relies
        // on when it expects "" back.
        Utils.splashAppLists = new ArrayList<>();
        Utils.privacyPolicy = "";
        // serve also copies the server's URL into Globals.strURL and Utils.strURL, so both screens
        // ask this server.
        server = AppHost.serve("stubs/appservice/applist.json");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The start screen's Start, as the user comes to the home screen. */
    private MainActivity home() {
        // The splash screen is fully set up first so that its Start button exists to be clicked.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btnStart).performClick();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The home screen is built from the very intent the splash screen started, so anything the
        // splash screen put into it reaches MainActivity.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static int count(RecyclerView list) {
        // Gives -1 when no adapter is set, so a wait for 0 tells an empty answer apart from no
        // answer at all.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void homeShowsTheServicesListAndACardOpensItsLink() throws Exception {
        MainActivity home = home();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rvAppList);
        // network(true) sets an active wifi connection, sends the sticky connectivity broadcast
        // and idles the looper. The fetch is expected to start from that broadcast, not from
        // setup.
        AppHost.network(true);
        // 6 is the number of entries the test expects from the stub file. getChildCount() > 0
        // waits until at least one card is laid out, so getChildAt(0) is not null.
        assertTrue(AppHost.waitFor(() -> count(list) == 6 && list.getChildCount() > 0));
        assertEquals(server.base() + "/privacy.html", Utils.privacyPolicy);
        list.getChildAt(0).findViewById(R.id.cardview).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.beauty.camera", view.getDataString());

        // With the list shown, Start must open the image picker and Back must start the exit
        // screen for a result.
        home.findViewById(R.id.btnStart).performClick();
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void offlineNothingIsRequested() throws Exception {
        MainActivity home = home();
        AppHost.network(false);
        // A condition that never holds just runs the looper for one second; the false result is
        // ignored.
        AppHost.waitFor(() -> false, 1000);
        // A null adapter shows that no list was built while offline.
        assertNull(((RecyclerView) home.findViewById(R.id.rvAppList)).getAdapter());
    }

    @Test
    public void anAnswerWithoutPrivacyLinkGivesAnEmptyList() throws Exception {
        File data = File.createTempFile("applist", ".json");
        // An answer with status true and an empty data array, but no privacy link field.
        Files.write(data.toPath(), "{\"studio_splash\":{\"status\":true,\"ac_link\":\"x\",\"data\":[]}}".getBytes());
        // Repoints the service URLs at this server. The one from setUp keeps running, unused,
        // until tearDown.
        AppListServer other = AppHost.serve(data.getPath());
        MainActivity home = home();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rvAppList);
        AppHost.network(true);
        // 0 here means an adapter was set with no items, not -1 for no adapter.
        assertTrue(AppHost.waitFor(() -> count(list) == 0));
        assertEquals("", Utils.privacyPolicy);
        // Once this server is stopped, the next broadcast's fetch gets no answer.
        other.stop();
        // nothing answers: the list stays empty
        AppHost.network(true);
        assertTrue(AppHost.waitFor(() -> count(list) == 0));
    }

    @Test
    public void aConnectivityBroadcastRefreshesTheHomeList() throws Exception {
        // Built directly, not through the splash screen, so the controller can pause and resume
        // it.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = (RecyclerView) home.get().findViewById(R.id.rvAppList);
        // While paused, the screen must ignore the broadcast: after half a second of looper time
        // the adapter is still null.
        home.pause();
        AppHost.network(true);
        AppHost.waitFor(() -> false, 500);
        assertNull(list.getAdapter());
        // After resume, a fresh broadcast is needed to bring in the 6 entries.
        home.resume();
        AppHost.network(true);
        assertTrue(AppHost.waitFor(() -> count(list) == 6));
    }

    @Test
    public void privacyPolicyLoadsTheServicesLinkAndHandsOtherLinksOn() throws Exception {
        MainActivity home = home();
        AppHost.network(true);
        // A non-empty privacyPolicy shows that the fetch has stored the link before Privacy is
        // clicked.
        assertTrue(AppHost.waitFor(() -> !Utils.privacyPolicy.isEmpty()));
        home.findViewById(R.id.btnPrivacy).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, open).setup().get();
        WebView web = (WebView) policy.findViewById(R.id.webPrivacyPolicy);
        assertEquals(server.base() + "/privacy.html", shadowOf(web).getLastLoadedUrl());
        // false means the WebView loads an https link itself.
        assertTrue(!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://x.example/terms"));
        // true for a mailto link means the activity handles it, and the next line checks that it
        // is passed on as an intent with that data.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@x.example"));
        assertEquals("mailto:help@x.example", shadowOf(policy).getNextStartedActivity().getDataString());
    }
}
