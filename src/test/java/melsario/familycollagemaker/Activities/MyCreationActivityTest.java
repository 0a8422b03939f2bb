/*
 * A single end-to-end Robolectric test of the saved-collages screen, with native graphics and a
 * fixed 360x640dp screen so that bitmaps are really drawn. It first checks the empty state, then
 * saves two collages through the editor and opens the screen from the home screen. It works one
 * grid cell's full view, share and set-as-wallpaper in turn, and finally deletes the first cell.
 * Glob.IMAGEALLARY holds the paths the grid shows and is read after the steps that change or use
 * them.
 */
package melsario.familycollagemaker.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import melsario.familycollagemaker.AppHost;
import melsario.familycollagemaker.Glob;
import melsario.familycollagemaker.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MyCreationActivityTest {

    @Test
    public void savedCollagesShowAndAreOpenedSharedSetAsWallpaperAndDeleted() throws Exception {
        // Both permissions are granted before any activity starts, so the save and wallpaper steps
        // below run with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.SET_WALLPAPER);
        MyCreationActivity empty = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // Before any collage is saved, the no-creations text is visible.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txtNoCreations).getVisibility());

        // AppHost.editor(2) makes two device photos and opens the editor on them once its layout
        // has a width.
        CollageEditingActivity editor = AppHost.editor(2);
        editor.findViewById(R.id.save).performClick();
        // Two saves give two files; the check on index 1 below expects the second to be numbered
        // 2.
        editor.findViewById(R.id.save).performClick();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnCreations).performClick();
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) creations.findViewById(R.id.gvCreations);
        assertEquals(View.GONE, creations.findViewById(R.id.txtNoCreations).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(Glob.IMAGEALLARY.get(1).endsWith("Family Photo Collage/Family_Photo_Collage_2.jpeg"));
        // showsPhoto rejects a missing drawable and the slot placeholder, so this waits for a real
        // thumbnail in the second cell. The result is ignored, and the screenshot is taken either
        // way.
        AppHost.waitFor(() -> grid.getChildCount() == 2 && AppHost.showsPhoto((ImageView) grid.getChildAt(1).findViewById(R.id.imgIcon)));
        AppHost.screenshot(creations, "creations");

        // Cell 1 shows the second saved file, the one the share and wallpaper checks compare
        // against.
        View cell = grid.getChildAt(1);
        cell.findViewById(R.id.imgIcon).performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) full.findViewById(R.id.imgDisplay)).getDrawable());
        full.dismiss();

        cell.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(creations).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream must be a file Uri of that same path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(Glob.IMAGEALLARY.get(1))), send.getParcelableExtra(Intent.EXTRA_STREAM));

        cell.findViewById(R.id.imgSetAs).performClick();
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        // The shadow WallpaperManager keeps the bitmap that was set, so a non-null system bitmap
        // shows the wallpaper really changed.
        assertNotNull(shadowOf(WallpaperManager.getInstance(creations)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The first path is captured before deletion, because the list shifts once the entry is
        // removed.
        File first = new File(Glob.IMAGEALLARY.get(0));
        grid.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted after the confirmation run before the file and adapter are checked.
        AppHost.idle();
        assertFalse(first.exists());
        assertEquals(1, grid.getAdapter().getCount());
        // The remaining collage, numbered 2, has moved to index 0.
        assertTrue(Glob.IMAGEALLARY.get(0).endsWith("Family_Photo_Collage_2.jpeg"));
    }
}
