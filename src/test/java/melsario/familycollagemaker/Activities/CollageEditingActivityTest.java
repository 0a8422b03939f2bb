/*
 * Robolectric tests that drive the picker, the collage editor and the screens that follow it
 * through their views. They use native graphics and a 360 by 640 dp screen, so layouts get real
 * sizes and bitmaps get real pixels. Most tests start from AppHost.editor(n), whose collage they
 * expect to hold n slots. They then click, pick list items, or dispatch touch and drag events, and
 * check the visible result together with shared static fields such as
 * ImagePickerActivity.mSelectedImages and CollageEditingActivity.BgId. Results from started
 * activities are fed back by hand with receiveResult, and some state is read from private fields
 * by reflection.
 */
package melsario.familycollagemaker.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import melsario.familycollagemaker.AppHost;
import melsario.familycollagemaker.DevicePhotos;
import melsario.familycollagemaker.ImageViews.HorizontalListView;
import melsario.familycollagemaker.ImageViews.TouchImageView;
import melsario.familycollagemaker.R;
import melsario.familycollagemaker.RoundedCornerLayout;
import melsario.familycollagemaker.multiselect.ImagePickerActivity;
import melsario.familycollagemaker.stickerviewNew.CustomTextView;
import melsario.familycollagemaker.stickerviewNew.StickerView;

/**
 * Native graphics make decoding and drawing produce real bitmaps, which the width, square and
 * screenshot checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CollageEditingActivityTest {

    @Before
    public void setUp() {
        // BgId is static, so it is reset to 0 here and each test starts with no chosen background,
        // the value the background test checks against.
        CollageEditingActivity.BgId = 0;
        // Granting the storage permissions up front lets the picker load images at once instead of
        // waiting for a permission answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The photo slots of a collage fragment. */
    private static List<TouchImageView> slots(Fragment collage) {
        // Collects in depth-first child order, which the swap test relies on to line slot indexes
        // up with mSelectedImages.
        List<TouchImageView> slots = new ArrayList<>();
        collect(collage.getView(), slots);
        return slots;
    }

    private static void collect(View view, List<TouchImageView> slots) {
        // A TouchImageView is taken whole, and its own children, if any, are not searched.
        if (view instanceof TouchImageView) {
            slots.add((TouchImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), slots);
            }
        }
    }

    /**
     * Clicks through the adapter with no item view, passing the position as the id too.
     */
    private static void pick(Activity activity, int list, int position) {
        AdapterView<?> view = (AdapterView<?>) activity.findViewById(list);
        view.performItemClick(null, position, position);
    }

    @Test
    public void pickedPhotosOpenTheEditorOnThatCountsFirstTemplate() throws Exception {
        // Ten device photos, one more than the picker's cap, so the tenth tap is refused.
        DevicePhotos.make(10);
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gvImages);
        assertEquals(10, grid.getAdapter().getCount());
        // Done with nothing picked must show the toast and start nothing.
        picker.findViewById(R.id.btnDone).performClick();
        assertEquals("Please pick at least one photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
        // Tapping all ten selects nine, and the tenth tap shows the cap toast.
        for (int i = 0; i < 10; i++) {
            grid.performItemClick(null, i, i);
        }
        assertEquals(9, ImagePickerActivity.mSelectedImages.size());
        assertEquals("You can pick up to 9 photos", ShadowToast.getTextOfLatestToast());
        // Taps on the picked positions 8 and 7 toggle them off, leaving 7.
        grid.performItemClick(null, 8, 8);
        grid.performItemClick(null, 7, 7);
        assertEquals(7, ImagePickerActivity.mSelectedImages.size());
        picker.findViewById(R.id.btnDone).performClick();
        Intent open = shadowOf(picker).getNextStartedActivity();
        // The started intent carries no photos, so the editor works from the static selection of
        // 7.
        Activity editor = Robolectric.buildActivity(CollageEditingActivity.class, open).setup().get();
        Fragment collage = AppHost.collage(editor);
        // Expects the first template for seven photos, with its tag equal to its class name.
        assertEquals("Collage_7_1", collage.getTag());
        assertEquals(collage.getClass().getSimpleName(), collage.getTag());
        assertEquals(7, slots(collage).size());
    }

    @Test
    public void everyTemplateOfEveryCountOpensShowingThePhotos() throws Exception {
        // Counts every template visited across all photo counts; 130 in total are expected.
        int templates = 0;
        for (int count = 1; count <= 9; count++) {
            CollageEditingActivity editor = AppHost.editor(count);
            HorizontalListView strip = (HorizontalListView) editor.findViewById(R.id.hlv_Collage);
            // Each strip position opens one template in place of the last one.
            for (int position = 0; position < strip.getAdapter().getCount(); position++) {
                strip.performItemClick(null, position, position);
                Fragment collage = AppHost.collage(editor);
                assertEquals(collage.getClass().getSimpleName(), collage.getTag());
                assertTrue(collage.getTag(), collage.getTag().startsWith("Collage_" + count + "_"));
                List<TouchImageView> slots = slots(collage);
                assertEquals(collage.getTag(), count, slots.size());
                // Slots may fill after the click returns, so the test waits until every slot shows
                // a photo; the tag names the failing template.
                assertTrue(collage.getTag(), AppHost.waitFor(() -> {
                    for (TouchImageView slot : slots) {
                        if (!AppHost.showsPhoto(slot)) {
                            return false;
                        }
                    }
                    return true;
                }));
                templates++;
            }
        }
        assertEquals(130, templates);
    }

    @Test
    public void frameBackgroundGradientAndCornersChangeTheCollage() throws Exception {
        CollageEditingActivity editor = AppHost.editor(5);
        // The background tool is hidden on the opening template and shown once strip position 2 is
        // picked.
        assertEquals(View.GONE, editor.findViewById(R.id.ll_Bg).getVisibility());
        pick(editor, R.id.hlv_Collage, 2);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_Bg).getVisibility());
        ImageView frame = (ImageView) editor.findViewById(R.id.iv_Fl_Frame);
        editor.findViewById(R.id.ll_Frame).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.hlv_Frame).getVisibility());
        // Frame 3 sets an overlay drawable, and frame 0 removes it.
        pick(editor, R.id.hlv_Frame, 3);
        assertNotNull(frame.getDrawable());
        pick(editor, R.id.hlv_Frame, 0);
        assertNull(frame.getDrawable());

        ImageView background = (ImageView) AppHost.collage(editor).getView().findViewById(R.id.iv_Background);
        // The opening background drawable is kept so that each change can be checked to replace
        // the drawable.
        Drawable blurred = background.getDrawable();
        editor.findViewById(R.id.ll_Bg).performClick();
        // Position 2 stores bg_1 as the id and replaces the drawable; position 0 then goes back to
        // id 0 with yet another drawable.
        pick(editor, R.id.hlv_Background, 2);
        assertEquals(R.drawable.bg_1, CollageEditingActivity.BgId);
        Drawable image = background.getDrawable();
        assertNotSame(blurred, image);
        pick(editor, R.id.hlv_Background, 0);
        assertEquals(0, CollageEditingActivity.BgId);
        assertNotSame(image, background.getDrawable());

        // Position 1 asks a gallery app for a photo. The result hands back the third picked
        // photo's file, which must come back as a bitmap at most 300 pixels wide.
        pick(editor, R.id.hlv_Background, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(ImagePickerActivity.mSelectedImages.get(2).toString()))));
        Drawable fromGallery = background.getDrawable();
        assertTrue(fromGallery instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) fromGallery).getBitmap().getWidth() <= 300);

        editor.findViewById(R.id.ll_Shadow).performClick();
        // Gradient position 1 stores its drawable as the background id.
        pick(editor, R.id.hlv_Gradient, 1);
        assertEquals(R.drawable.g17, CollageEditingActivity.BgId);

        editor.findViewById(R.id.ll_Space).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_sp_Panel).getVisibility());
        RoundedCornerLayout corner = (RoundedCornerLayout) AppHost.collage(editor).getView().findViewById(R.id.rc1);
        // Cleared so that the later check sees only an invalidation caused by the seek bar.
        shadowOf(corner).clearWasInvalidated();
        ((SeekBar) editor.findViewById(R.id.sb_Corners)).setProgress(40);
        // Progress 40 is expected to give a corner radius of 20, read from the layout's field by
        // reflection.
        assertEquals(20, (int) ReflectionHelpers.getField(corner, "CORNER_RADIUS"));
        assertTrue(shadowOf(corner).wasInvalidated());
        // The condition never holds, so this call only lets 500 pass and the screen settles before
        // the screenshot.
        AppHost.waitFor(() -> false, 500);
        AppHost.screenshot(editor, "editor-tools");
        // Switching template must keep the chosen gradient: the new fragment's background comes
        // from g17.
        pick(editor, R.id.hlv_Collage, 3);
        background = (ImageView) AppHost.collage(editor).getView().findViewById(R.id.iv_Background);
        assertEquals(R.drawable.g17, shadowOf(background.getDrawable()).getCreatedFromResId());
    }

    private static void touch(View view, int action, float x, float y) {
        // One pointer with the same down time and event time and no meta state; the event is
        // recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void stickersAreAddedFromEachSetMovedAndDeleted() throws Exception {
        CollageEditingActivity editor = AppHost.editor(3);
        FrameLayout stickers = (FrameLayout) editor.findViewById(R.id.fl_Sticker);
        editor.findViewById(R.id.ll_Sticker).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.gridStickerList);
        List<Object> firsts = new ArrayList<>();
        // Visits the sets in the order c2, c3, c4, c1 and records each set's first item, so the
        // grid left showing is the c1 set.
        for (int set : new int[]{R.id.c2, R.id.c3, R.id.c4, R.id.c1}) {
            dialog.findViewById(set).performClick();
            firsts.add(((GridView) dialog.findViewById(R.id.gridStickerList)).getAdapter().getItem(0));
        }
        assertEquals(R.drawable.city_1, firsts.get(0));
        assertEquals(R.drawable.love_1, firsts.get(1));
        assertEquals(R.drawable.snap_flower_crown_0, firsts.get(2));
        assertEquals(R.drawable.emoji_001, firsts.get(3));
        grid = (GridView) dialog.findViewById(R.id.gridStickerList);
        // Picking one sticker closes the dialog and adds exactly one StickerView to the sticker
        // layer.
        grid.performItemClick(null, 4, 4);
        assertFalse(dialog.isShowing());
        assertEquals(1, stickers.getChildCount());
        StickerView sticker = (StickerView) stickers.getChildAt(0);
        // place() waits for a width, so the picture's position is known only after layout.
        AppHost.waitFor(() -> sticker.getWidth() > 0);
        // The test expects the picture at 160 by 160, centred in the view; left and top are its
        // top-left corner.
        float left = (sticker.getWidth() - 160) / 2f, top = (sticker.getHeight() - 160) / 2f;
        // a touch beside it goes to the views below
        assertFalse(sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0)));
        // A down at the picture's centre selects it, and the move drags it by (50, 20).
        touch(sticker, MotionEvent.ACTION_DOWN, left + 80, top + 80);
        touch(sticker, MotionEvent.ACTION_MOVE, left + 130, top + 100);
        touch(sticker, MotionEvent.ACTION_UP, left + 130, top + 100);
        AppHost.screenshot(editor, "editor-sticker");
        // The drag moved the top-left corner, and the delete handle with it, to (left + 50, top +
        // 20). A down there deletes the sticker, which works only while the sticker is in edit.
        touch(sticker, MotionEvent.ACTION_DOWN, left + 50, top + 20);
        assertEquals(0, stickers.getChildCount());
    }

    private Dialog openText(CollageEditingActivity editor) throws Exception {
        editor.findViewById(R.id.ll_Text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHost.waitFor(() -> dialog.findViewById(R.id.txtEnteredText).getWidth() > 0);
        return dialog;
    }

    @Test
    public void textIsRefusedEmptyAndAddedWithFontColourAndEachAlignment() throws Exception {
        CollageEditingActivity editor = AppHost.editor(2);
        FrameLayout stickers = (FrameLayout) editor.findViewById(R.id.fl_Sticker);
        Dialog dialog = openText(editor);
        // Done with an empty field must show the toast and keep the dialog open.
        dialog.findViewById(R.id.iv_done).performClick();
        assertEquals("Please enter text First", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // One round per alignment. Each round presses the alignment button once and expects these
        // values in turn.
        int[] gravities = {Gravity.RIGHT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL};
        for (int i = 0; i < gravities.length; i++) {
            if (i > 0) {
                // Done closes the dialog, so each later round opens a new one.
                dialog = openText(editor);
            }
            EditText text = (EditText) dialog.findViewById(R.id.edittext);
            text.setText("Family " + i);
            dialog.findViewById(R.id.iv_fontstyle).performClick();
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.lyfontlist).getVisibility());
            ((GridView) dialog.findViewById(R.id.gvfontlist)).performItemClick(null, 6 + i, 6 + i);
            dialog.findViewById(R.id.iv_color).performClick();
            ((GridView) dialog.findViewById(R.id.gvcolorlist)).performItemClick(null, 3, 3);
            dialog.findViewById(R.id.iv_gravity).performClick();
            assertEquals(gravities[i], text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
            dialog.findViewById(R.id.iv_done).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(i + 1, stickers.getChildCount());
            CustomTextView added = (CustomTextView) stickers.getChildAt(i);
            // Reads StickerView's private fields: a newly added text is in edit and has its
            // rendered bitmap.
            assertTrue((boolean) ReflectionHelpers.getField(added, "inEdit"));
            assertNotNull(ReflectionHelpers.getField(added, "bitmap"));
        }
        AppHost.waitFor(() -> false, 300);
        AppHost.screenshot(editor, "editor-text");
        // A click on the collage area must take the last text off edit.
        editor.findViewById(R.id.fl_Collage_Fragment).performClick();
        assertFalse((boolean) ReflectionHelpers.getField(stickers.getChildAt(2), "inEdit"));
    }

    @Test
    public void aTappedPhotoIsEditedIntoItsSlotAndADropSwapsTwoSlots() throws Exception {
        CollageEditingActivity editor = AppHost.editor(4);
        Fragment collage = AppHost.collage(editor);
        List<TouchImageView> slots = slots(collage);
        // A tap on slot 1 opens the photo editor for a result.
        slots.get(1).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ImageEditingActivity.class.getName(), edit.intent.getComponent().getClassName());
        ImageEditingActivity photo = Robolectric.buildActivity(ImageEditingActivity.class, edit.intent).setup().get();
        photo.findViewById(R.id.btnRotate).performClick();
        photo.findViewById(R.id.btnCrop).performClick();
        photo.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        // The photo editor leaves the edited photo in a static field, read here before the result
        // is delivered.
        Uri edited = CollageEditingActivity.selectedUri;
        shadowOf(editor).receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertEquals(edited, slots.get(1).getTag());
        assertEquals(edited, ImagePickerActivity.mSelectedImages.get(1));
        Drawable shown = slots.get(1).getDrawable();
        // The crop is expected to leave a square photo.
        assertEquals(shown.getIntrinsicWidth(), shown.getIntrinsicHeight());

        Object first = slots.get(0).getTag();
        // PassObject is an inner class of the collage fragment, so its constructor takes the
        // fragment first and then slot 0 as the dragged view.
        Object pass = ReflectionHelpers.callConstructor(Class.forName(collage.getClass().getName() + "$PassObject"),
                ReflectionHelpers.ClassParameter.from(collage.getClass(), collage),
                ReflectionHelpers.ClassParameter.from(View.class, slots.get(0)));
        // DragEvent has no public factory, so the drop is built and filled through reflection,
        // with the drag payload as its local state.
        DragEvent drop = ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain");
        ReflectionHelpers.setField(drop, "mAction", DragEvent.ACTION_DROP);
        ReflectionHelpers.setField(drop, "mLocalState", pass);
        assertTrue(slots.get(0).performLongClick());
        // Dropping slot 0's payload on slot 1 must swap the two slots' tags and drawables and the
        // two entries of mSelectedImages.
        slots.get(1).dispatchDragEvent(drop);
        assertEquals(edited, slots.get(0).getTag());
        assertEquals(first, slots.get(1).getTag());
        assertEquals(shown, slots.get(0).getDrawable());
        assertEquals(edited, ImagePickerActivity.mSelectedImages.get(0));
        assertEquals(first, ImagePickerActivity.mSelectedImages.get(1));
    }

    @Test
    public void backFromThePhotoEditorLeavesTheSlot() throws Exception {
        CollageEditingActivity editor = AppHost.editor(2);
        // Cleared first, so the final check shows that backing out sets nothing.
        CollageEditingActivity.isChanged = false;
        slots(AppHost.collage(editor)).get(0).performClick();
        Intent edit = shadowOf(editor).getNextStartedActivityForResult().intent;
        ImageEditingActivity photo = Robolectric.buildActivity(ImageEditingActivity.class, edit).setup().get();
        photo.findViewById(R.id.btnBack).performClick();
        assertTrue(photo.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(photo).getResultCode());
        assertFalse(CollageEditingActivity.isChanged);
    }

    @Test
    public void saveWritesNumberedJpegsAndTheShareScreenSendsThem() throws Exception {
        CollageEditingActivity editor = AppHost.editor(3);
        // Saves go to this folder under external storage, numbered from 1.
        File folder = new File(Environment.getExternalStorageDirectory(), "Family Photo Collage");
        for (int n = 1; n <= 2; n++) {
            editor.findViewById(R.id.save).performClick();
            assertTrue(new File(folder, "Family_Photo_Collage_" + n + ".jpeg").length() > 0);
        }
        // The share path points at the latest save, and the share screen was started for a result.
        assertEquals(new File(folder, "Family_Photo_Collage_2.jpeg").getPath(), CollageEditingActivity.urlForShareImage);
        ShadowActivity.IntentForResult share = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, share.intent).setup().get();
        assertNotNull(((ImageView) screen.findViewById(R.id.finalimg)).getDrawable());
        AppHost.screenshot(screen, "share");

        // Buttons and expected packages pair up by index.
        int[] buttons = {R.id.iv_whatsapp, R.id.iv_hike, R.id.iv_instagram, R.id.iv_facebook, R.id.iv_Twitter};
        String[] packages = {"com.whatsapp", "com.bsb.hike", "com.instagram.android", "com.facebook.katana", "com.twitter.android"};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            assertEquals(Uri.fromFile(new File(CollageEditingActivity.urlForShareImage)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // With activity checking on, a send that no installed activity resolves fails, so the
        // Instagram button must show its not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.iv_instagram).performClick();
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());
        // Switched back off so that later starts are recorded instead of failing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        screen.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // A second share screen checks that back alone finishes it.
        ShareActivity again = Robolectric.buildActivity(ShareActivity.class, share.intent).setup().get();
        again.findViewById(R.id.ic_back).performClick();
        assertTrue(again.isFinishing());
        screen.findViewById(R.id.home).performClick();
        assertTrue(screen.isFinishing());
        // Home finishes with RESULT_OK, and feeding that result to the editor finishes the editor
        // too.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(editor).receiveResult(share.intent, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
    }
}
