/*
 * Presents three photos in a collage over a background. A tap sends a photo to the editor, and a
 * long-press drag onto another photo exchanges the two. onCreateView inflates the layout, binds
 * views, loads the first three Uris of the picker's shared list and picks the background, blurring
 * the first photo when BgId is 0. onClick and onActivityResult use static fields of
 * CollageEditingActivity to hand the slot and its Uri to ImageEditingActivity and take the result
 * back. Tags on the image views mirror the list, and a drop swaps drawables, tags and list entries
 * together.
 */
package melsario.familycollagemaker.collage3;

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
import android.widget.FrameLayout;
import android.widget.ImageView;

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

public class Collage_3_18 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_3_18";

    /**
     * One list for every instance. bindView sets it to the picker's own list object, so set and
     * swap calls here also alter ImagePickerActivity.mSelectedImages.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * onClick sends this code and onActivityResult checks it; results with other codes are
     * skipped.
     */
    public static final int SELECT_URI = 20;

    private View rootview;

    FrameLayout fl_Container_Fragment;
    TouchImageView ivImg1, ivImg2, ivImg3;
    ImageView ivBackground;
    RoundedCornerLayout rc1, rc2, rc3;

    /**
     * Must follow inflation and precede setImages, which uses the list and views bound here. All
     * three image views drag on long press, edit on tap and take drops.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;

        rc1 = rootview.findViewById(R.id.rc1);
        rc2 = rootview.findViewById(R.id.rc2);
        rc3 = rootview.findViewById(R.id.rc3);


        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);

        ivBackground = rootview.findViewById(R.id.iv_Background);

        ivImg1 = rootview.findViewById(R.id.iv_Image1);
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);

        ivImg2 = rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);

        ivImg3 = rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);

    }

    /**
     * Requires at least three Uris, or get throws IndexOutOfBoundsException. Each Uri's string is
     * treated as a file path and loaded at a 700 by 700 target, showing the same drawable while
     * loading and on failure.
     */
    private void setImages() {

        Glide.with(getActivity()).load(new File(image_uris.get(0).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);

        Glide.with(getActivity()).load(new File(image_uris.get(1).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg2);

        Glide.with(getActivity()).load(new File(image_uris.get(2).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg3);

        // onClick and onDrag rely on these tags to tell which Uri each view holds.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
    }

    /**
     * Nothing happens unless the result is OK, the code is SELECT_URI and the editor set
     * isChanged. Then the slot key from onClick selects the index, view and tag to update with
     * selectedUri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // With the key emptied, a later result cannot reach this slot again.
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

                        // Reset even when no key matched, so each edit is taken only once.
                        CollageEditingActivity.isChanged = false;

                    }
                    break;

            }
        }
    }

    /**
     * Stores the slot key and the view's Uri before starting the editor; ImageEditingActivity and
     * onActivityResult read them from these static fields.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();

                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();

                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();

                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
        }
    }

    /**
     * Binding comes before loading, and setIvBackground comes before the BgId test, so a BgId of 0
     * ends with the blurred first photo, not the plain drawable.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_3_18, container, false);

        bindView();

        setImages();

        setIvBackground(CollageEditingActivity.BgId);

        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }

        return rootview;
    }

    /**
     * In Android, a view keeps getting drag events only if it returns true to ACTION_DRAG_STARTED.
     * That is why every action returns true here, while only ACTION_DROP changes anything.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {

        ImageView dropTarget, dragTarget;

        switch (dragEvent.getAction()) {

            case DragEvent.ACTION_DROP:
                dropTarget = (ImageView) view;
                // The local state was set in onLongClick and names the view the drag began on.
                PassObject passObject = (PassObject) dragEvent.getLocalState();

                dragTarget = (ImageView) passObject.view;

                // A self-drop changes nothing.
                Drawable drawable = dragTarget.getDrawable();
                dragTarget.setImageDrawable(dropTarget.getDrawable());
                dropTarget.setImageDrawable(drawable);

                Uri uri = (Uri) view.getTag();
                view.setTag(dragTarget.getTag());
                dragTarget.setTag(uri);
                // Drawables and tags are exchanged first; indexOf on the new tags then finds the
                // old list positions, and swapping them keeps the list in slot order. Example:
                // with [A, B, C], dropping slot 3 (C) on slot 2 (B) gives indexes 2 and 1, and the
                // list becomes [A, C, B].
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(dragTarget.getTag()));

                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();

                break;
        }

        return true;
    }


    /**
     * Drag local state that carries the source view to whichever slot receives the drop.
     */
    class PassObject {
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }

    /**
     * Uses radius 25, and it needs an attached fragment because getActivity() provides the
     * context.
     */
    public void setBlurBg(Bitmap bitmap) { /*sets the blur background*/
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    public void setCorners(int cornerRadius) {
        // Integer division: 30 gives 7, and anything under 4 gives 0. All three containers share
        // the result.
        cornerRadius /= 4;
        rc1.setCORNER_RADIUS(cornerRadius);
        rc2.setCORNER_RADIUS(cornerRadius);
        rc3.setCORNER_RADIUS(cornerRadius);
    }

    /**
     * A value of 0 shows the plain drawable; any other value is taken as a drawable resource id.
     */
    public void setIvBackground(int drawable) {
        if (drawable == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(drawable);
        }
    }

    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            // The clip is left empty because the drop reads only the local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);

            // Returning true consumes the long press, so it is not also handled as a tap.
            return true;
        }
    }
}
