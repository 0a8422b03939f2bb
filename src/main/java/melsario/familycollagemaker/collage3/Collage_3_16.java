/*
 * Shows three photos in a collage over a background, lets the user tap a photo to edit it and
 * long-press one to drag it onto another so the two swap. onCreateView binds the views, loads the
 * first three entries of the picker's shared list and sets the background. When BgId is 0, that
 * background is a blurred copy of the first photo. onClick and onActivityResult pass the chosen
 * slot and Uri to and from ImageEditingActivity through static fields of CollageEditingActivity.
 * Each image view's tag holds its slot's Uri, and a drop swaps pictures, tags and list entries
 * together so all three stay matched.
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

public class Collage_3_16 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_3_16";

    /**
     * Static, so every instance shares it. bindView points it at the picker's own list object, so
     * set and swap here also change ImagePickerActivity.mSelectedImages.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * onClick sends this request code and onActivityResult matches it; results with any other code
     * are ignored.
     */
    public static final int SELECT_URI = 20;

    private View rootview;

    FrameLayout fl_Container_Fragment;
    TouchImageView ivImg1, ivImg2, ivImg3;
    ImageView ivBackground;
    RoundedCornerLayout rc1, rc2, rc3;

    /**
     * Must run after rootview is inflated and before setImages, which needs the list and views
     * bound here. Each image view starts a drag on long press, opens the editor on tap and accepts
     * drops.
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
     * Needs at least three entries in image_uris, or get throws IndexOutOfBoundsException. Each
     * Uri's string is loaded as a file path at a 700 by 700 target, with the same placeholder
     * shown while loading and on error.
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

        // onClick reads these tags to know what to edit, and onDrag swaps them.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
    }

    /**
     * Acts only on an OK result for SELECT_URI after the editor set isChanged. The slot key stored
     * by onClick then picks the list index, view and tag that take the new selectedUri.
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
                            // Clearing the key stops a later result from landing in this slot
                            // again.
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

                        // Cleared even if the key matched no slot, so each edit is applied at most
                        // once.
                        CollageEditingActivity.isChanged = false;

                    }
                    break;

            }
        }
    }

    /**
     * The slot key and current Uri are written before the editor starts, because these static
     * fields are the only channel to ImageEditingActivity and back.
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
     * Views must be bound before images load. setIvBackground runs first, so with BgId 0 the plain
     * drawable is then replaced by the blurred first photo.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_3_16, container, false);

        bindView();

        setImages();

        setIvBackground(CollageEditingActivity.BgId);

        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }

        return rootview;
    }

    /**
     * Returns true for every action. In Android, a listener that returns true to
     * ACTION_DRAG_STARTED keeps getting the drag, which is how ACTION_DROP arrives here.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {

        ImageView dropTarget, dragTarget;

        switch (dragEvent.getAction()) {

            case DragEvent.ACTION_DROP:
                dropTarget = (ImageView) view;
                // The local state is the PassObject made in onLongClick, holding the view where
                // the drag began.
                PassObject passObject = (PassObject) dragEvent.getLocalState();

                dragTarget = (ImageView) passObject.view;

                // Drawables and tags are swapped together so each tag still names its picture.
                // Dropping a slot on itself changes nothing.
                Drawable drawable = dragTarget.getDrawable();
                dragTarget.setImageDrawable(dropTarget.getDrawable());
                dropTarget.setImageDrawable(drawable);

                Uri uri = (Uri) view.getTag();
                view.setTag(dragTarget.getTag());
                dragTarget.setTag(uri);
                // After the tag swap, indexOf finds each Uri's old position so list order follows
                // the slots. Example: with [A, B, C], dropping slot 1 (A) on slot 3 (C) gives
                // indexes 0 and 2, and the list becomes [C, B, A].
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(dragTarget.getTag()));

                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();

                break;
        }

        return true;
    }


    /**
     * Carries the dragged view as the drag's local state so the drop handler can find the source
     * slot.
     */
    class PassObject {
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }

    /**
     * Blurs the given bitmap at radius 25 for the background. It needs the fragment attached,
     * since getActivity() supplies the context.
     */
    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    public void setCorners(int cornerRadius) {
        // Integer division: 30 becomes 7, and anything below 4 becomes 0.
        cornerRadius /= 4;
        rc1.setCORNER_RADIUS(cornerRadius);
        rc2.setCORNER_RADIUS(cornerRadius);
        rc3.setCORNER_RADIUS(cornerRadius);
    }

    /**
     * 0 means no chosen background and shows the plain drawable; any other value is used as a
     * drawable resource id.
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
            // The clip is empty because the drop handler reads only the local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);

            // Returning true consumes the long press, so onClick does not also fire for it.
            return true;
        }
    }
}
