/*
 * Shows four picked photos in a collage. The user can swap any two by long-press drag and drop,
 * and can open one in the image editor with a tap. onCreateView binds the four slots and their
 * listeners, loads the first four Uris of the picker's list with Glide, stores each Uri as its
 * view's tag, and then chooses the background. For each slot, the picture shown, the view's tag
 * and the entry in image_uris must stay in step: a drop swaps all three between two slots, and an
 * editing result replaces all three for one slot. The slot being edited is passed through static
 * fields on CollageEditingActivity, written in onClick and read back in onActivityResult.
 */
package melsario.familycollagemaker.collage4;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import melsario.familycollagemaker.Activities.CollageEditingActivity;
import melsario.familycollagemaker.Activities.ImageEditingActivity;
import melsario.familycollagemaker.ImageViews.Blur_image;
import melsario.familycollagemaker.ImageViews.TouchImageView;
import melsario.familycollagemaker.R;
import melsario.familycollagemaker.RoundedCornerLayout;
import melsario.familycollagemaker.multiselect.ImagePickerActivity;

public class Collage_4_1 extends Fragment implements View.OnDragListener,View.OnClickListener {

    private static final String TAG = "Collage_4_1";
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    /**
     * bindView points this at the picker's own selection list, so swaps and sets made here change
     * that shared list; index 0 to 3 match ivImg1 to ivImg4.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();
    private View rootview;
    RoundedCornerLayout rc1, rc2, rc3, rc4;
    /**
     * Request code passed with startActivityForResult; only results carrying it are handled.
     */
    public static final int SELECT_URI = 20;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_collage_4_1, container, false);
        bindView();
        setImages();
        // The background is set before the blur check, so with a zero BgId the plain drawable is
        // replaced right away by a radius-25 blur of the first photo.
        setIvBackground(CollageEditingActivity.BgId);
        if (CollageEditingActivity.BgId == 0) {
            // The first Uri's text is decoded as a file path, so the list must hold at least one
            // entry here.
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }


    private void bindView() {
        // The selection must contain at least four Uris before setImages reads index 3.
        image_uris = ImagePickerActivity.mSelectedImages;

        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        // Each slot is wired the same way: long press begins a drag, a click opens the editor, and
        // drops from the other slots land on it.
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);

        ivImg2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);

        ivImg3 = (TouchImageView) rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);


        ivImg4 = (TouchImageView) rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
    }

    private void setImages() {

        // The Uri text is treated as a local file path, and the bitmap is decoded at most 700 by
        // 700; R.drawable.image fills the slot while loading and if loading fails.
        Glide.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);

        Glide.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg2);

        Glide.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg3);

        Glide.with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg4);

        // These tags are the source of truth for which Uri each slot shows; clicks read them and
        // drops swap them.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));

    }

    /**
     * Returning true marks the long press as handled, so no click follows it and the editor does
     * not open during a drag.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // The clip data is empty on purpose, because the source view is handed over as local
            // state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);
            return true;
        }
    }


    /* swapping the image views.*/
    class PassObject {
        /**
         * The view the drag started from, read back in onDrag.
         */
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        int action = event.getAction();

        // Only ACTION_DROP does work. Returning true for all events, including
        // ACTION_DRAG_STARTED, is what lets each slot receive the drop.
        switch (action) {

            case DragEvent.ACTION_DROP:

                ImageView viewtarget = (ImageView) v;
                // The cast requires that the drag was started by dragTouchListener on one of these
                // slots.
                ImageView viewSource = (ImageView) ((PassObject) event.getLocalState()).view;

                // The source drawable is held in a local first, because the next line replaces it.
                Drawable drawable1 = viewSource.getDrawable();
                viewSource.setImageDrawable(viewtarget.getDrawable());
                viewtarget.setImageDrawable(drawable1);

                // Swaps the tags too, so taps open the picture now shown.
                Uri uri1 = (Uri) v.getTag();
                v.setTag(viewSource.getTag());
                viewSource.setTag(uri1);
                // With the tags already swapped, indexOf finds where each Uri sat before, so the
                // two list entries trade places. For example, dragging slot 4 (D) onto slot 1 (A)
                // turns [A, B, C, D] into [D, B, C, A]. Dropping a slot onto itself swaps an index
                // with itself, which leaves the list unchanged.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(viewSource.getTag()));

                // Forces the rounded frames to redraw their clipped pictures.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();

                break;
        }
        return true;
    }

    /**
     * Blurs the given bitmap with radius 25 through the activity's base context and shows it as
     * the background.
     */
    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    public void setCorners(int round) {
        // Integer division by four: a value of 30 gives a radius of 7, and 0 to 3 give 0.
        int cornerRadius = round / 4;
        rc1.setCORNER_RADIUS(cornerRadius);
        rc2.setCORNER_RADIUS(cornerRadius);
        rc3.setCORNER_RADIUS(cornerRadius);
        rc4.setCORNER_RADIUS(cornerRadius);
    }

    public void setIvBackground(int BgId) {
        // A BgId of zero falls back to R.drawable.plain; any other value must be a drawable
        // resource id.
        if (BgId == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else
            ivBackground.setImageResource(BgId);
    }

    @Override
    public void onClick(View v) {
        // Each case saves the slot name and that slot's tagged Uri into CollageEditingActivity's
        // static fields before starting the editor, and onActivityResult uses the name to route
        // the result back.
        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                Intent intent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent, SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                Intent intent1 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent1, SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                Intent intent2 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent2, SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                Intent intent3 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent3, SELECT_URI);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_URI:
                // Nothing changes unless the editor returned RESULT_OK and set isChanged;
                // otherwise SelectedImg keeps the name onClick stored.
                if (resultCode == Activity.RESULT_OK) {
                    if (CollageEditingActivity.isChanged) {
                        // The saved slot name decides which index, view and tag take the edited
                        // Uri, keeping all three matched. setImageURI loads the file directly,
                        // without Glide's 700 by 700 limit.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the name keeps a later result from landing in this slot.
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1, CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            image_uris.set(2, CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3, CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // The flag is cleared whether or not a slot name matched, so a new change
                        // is needed before another update.
                        CollageEditingActivity.isChanged = false;
                    }
                }
                break;
        }
    }
}
