/*
 * Lays out three photos over a background in a collage. A tap opens a photo in the editor, and a
 * long-press drag onto another photo swaps the two. onCreateView inflates the layout, binds the
 * views, loads the first three entries of the picker's shared list and sets the background, which
 * is a blurred first photo when BgId is 0. The slot being edited and its Uri travel to
 * ImageEditingActivity and back through static fields of CollageEditingActivity. View tags hold
 * each slot's Uri, and drops keep pictures, tags and list order in step.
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

public class Collage_3_17 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_3_17";

    /**
     * Shared by all instances. bindView makes it the same list object as
     * ImagePickerActivity.mSelectedImages, so edits and swaps here change the picker's list too.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * onClick uses this request code, and onActivityResult ignores any other code.
     */
    public static final int SELECT_URI = 20;

    private View rootview;

    FrameLayout fl_Container_Fragment;
    TouchImageView ivImg1, ivImg2, ivImg3;
    ImageView ivBackground;
    RoundedCornerLayout rc1, rc2, rc3;

    /**
     * Call after inflation and before setImages. Every image view is wired the same way: long
     * press drags, tap edits, and it is a drop target.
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
     * image_uris must hold three or more Uris, or get throws IndexOutOfBoundsException. Each Uri's
     * string is opened as a file and loaded at a 700 by 700 target, with one drawable used as both
     * placeholder and error image.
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

        // These tags are how onClick and onDrag learn which Uri each view shows.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
    }

    /**
     * Only an OK result for SELECT_URI with isChanged set does anything. The slot key saved in
     * onClick then chooses which index, view and tag get selectedUri.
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
                            // Emptying the key keeps a later result from writing into this slot.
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

                        // Reset whether or not a slot matched, so one edit is not applied twice.
                        CollageEditingActivity.isChanged = false;

                    }
                    break;

            }
        }
    }

    /**
     * The slot key and its Uri are stored before the editor launches, since these static fields
     * are what ImageEditingActivity and onActivityResult read.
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
     * Order matters: views are bound before images load, and setIvBackground runs before the BgId
     * check, so a 0 shows the plain drawable and then the blurred first photo.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_3_17, container, false);

        bindView();

        setImages();

        setIvBackground(CollageEditingActivity.BgId);

        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }

        return rootview;
    }

    /**
     * Returning true to ACTION_DRAG_STARTED is what keeps an Android view receiving a drag, so
     * this handler says true to all actions and acts only on ACTION_DROP.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {

        ImageView dropTarget, dragTarget;

        switch (dragEvent.getAction()) {

            case DragEvent.ACTION_DROP:
                dropTarget = (ImageView) view;
                // The local state is the PassObject created in onLongClick for the view that was
                // pressed.
                PassObject passObject = (PassObject) dragEvent.getLocalState();

                dragTarget = (ImageView) passObject.view;

                // Pictures and tags swap as a pair so each tag keeps naming its picture. A drop on
                // the same slot is a no-op.
                Drawable drawable = dragTarget.getDrawable();
                dragTarget.setImageDrawable(dropTarget.getDrawable());
                dropTarget.setImageDrawable(drawable);

                Uri uri = (Uri) view.getTag();
                view.setTag(dragTarget.getTag());
                dragTarget.setTag(uri);
                // With the tags already swapped, indexOf gives the old positions, and swapping
                // them keeps list order equal to slot order. Example: with [A, B, C], dropping
                // slot 2 (B) on slot 1 (A) gives indexes 1 and 0, so the list becomes [B, A, C].
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(dragTarget.getTag()));

                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();

                break;
        }

        return true;
    }


    /**
     * Holds the view a drag started from, passed as local state to the drop target.
     */
    class PassObject {
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }

    /**
     * Sets the background to the bitmap blurred at radius 25. getActivity() must be non-null, so
     * the fragment must be attached.
     */
    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    public void setCorners(int cornerRadius) {
        // Integer division: 30 gives 7, and values under 4 give 0. All three containers get the
        // same radius.
        cornerRadius /= 4;
        rc1.setCORNER_RADIUS(cornerRadius);
        rc2.setCORNER_RADIUS(cornerRadius);
        rc3.setCORNER_RADIUS(cornerRadius);
    }

    /**
     * 0 stands for no chosen background and shows the plain drawable; other values are drawable
     * resource ids.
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
            // No clip data is needed; the drop handler uses only the local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);

            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
