package melsario.familycollagemaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import appservice.AppListServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import melsario.familycollagemaker.Activities.CollageEditingActivity;
import melsario.familycollagemaker.Utilities.Utils;
import melsario.familycollagemaker.aaaaaaaa.parser.Globals;
import melsario.familycollagemaker.multiselect.ImagePickerActivity;

/**
 * What the device and the outside world give the app under Robolectric: the app-list stand-in on
 * 127.0.0.1, the sticky connectivity broadcast the system sends, and a look at the screen.
 */
public final class AppHost {
    private AppHost() {
    }

    /** Serves the given data file and points the app's service URLs at it. */
    public static AppListServer serve(String dataFile) throws IOException {
        AppListServer server = new AppListServer(new File(dataFile));
        Globals.strURL = server.start();
        Utils.strURL = Globals.strURL;
        return server;
    }

    /** Sets the network state and sends the sticky broadcast the system sends on a change. */
    public static void network(boolean online) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Running the looper lets the receivers handle the broadcast before this returns.
        idle();
    }

    /** Opens the collage editor on count photos made on the device, as the picker's Done does. */
    public static CollageEditingActivity editor(int count) throws Exception {
        // A new list, so photos from an earlier call are not mixed in.
        ImagePickerActivity.mSelectedImages = new ArrayList<>();
        for (String path : DevicePhotos.make(count)) {
            ImagePickerActivity.mSelectedImages.add(Uri.parse(path));
        }
        CollageEditingActivity editor = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
        // Waits until the collage frame has a width, so it is laid out before the photos load.
        waitFor(() -> editor.findViewById(R.id.fl_Main).getWidth() > 0);
        // the photos load on other threads and fade in
        waitFor(() -> false, 500);
        return editor;
    }

    /** The collage fragment the editor shows. */
    public static Fragment collage(Activity editor) {
        return editor.getFragmentManager().findFragmentById(R.id.fl_Collage_Fragment);
    }

    /** True once the view shows a picture other than the placeholder of a photo slot. */
    public static boolean showsPhoto(ImageView view) {
        Drawable drawable = view.getDrawable();
        // A missing drawable or a width of 0 means nothing has loaded yet.
        return drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicWidth() != 200;
    }

    public static void idle() {
        // Runs the main-thread tasks due now without moving the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; false after ten seconds. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, 10000);
    }

    /** Runs the main looper until the condition holds; false after the given time. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // Uses the wall clock because other threads do the work; the looper's clock is moved
        // separately.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // a frame's time passes too, so that layout and drawing go on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return true;
            }
            // The sleep gives background threads time. Each pass moves the looper 16 ms but takes
            // at least 20 ms of wall time, so the looper's clock runs behind.
            Thread.sleep(20);
        }
        return false;
    }

    /** Draws the activity's window into target/screens/NAME.png and returns the file. */
    public static File screenshot(Activity activity, String name) throws IOException {
        return screenshot(activity.getWindow().getDecorView(), name);
    }

    public static File screenshot(View view, String name) throws IOException {
        // Math.max(1, ...) keeps the size above zero for a view that is not laid out, since
        // createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // cross-fades start on their first drawing: draw once, let them run, then draw the shot
        view.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
