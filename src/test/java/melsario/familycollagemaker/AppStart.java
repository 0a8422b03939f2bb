package melsario.familycollagemaker;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import appservice.AppListServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (see README): runs the launcher activity that the manifest names, with the
 * app-list stand-in serving on 127.0.0.1, and saves a PNG of the screen it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppListServer server = AppHost.serve("stubs/appservice/applist.json");
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is read from the manifest, so this follows any change there.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("the manifest names no launcher activity", launch);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Sent after setup, so the broadcast reaches a screen that is already running.
        AppHost.network(true);
        // the list and its icons arrive from the service on other threads
        AppHost.waitFor(() -> false, 3000);
        File png = AppHost.screenshot(activity, "start");
        System.out.println("The start screen is drawn in " + png.getAbsolutePath());
        server.stop();
    }
}
