/*
 * Shows a two-slot photo collage. Two selected photos are loaded into rounded slots above a
 * background that is either a chosen drawable or a blur of the first photo. Tapping a slot hands
 * its URI to the image editor through CollageEditingActivity's static fields and applies the
 * edited URI when the editor returns OK. Long-pressing one slot and dropping it on the other swaps
 * their pictures, tags and list positions. Views are bound in onCreateView, so the public setters
 * work only after it has run.
 */
package melsario.familycollagemaker.collage2;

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

public class Collage_2_2 extends Fragment implements View.OnClickListener , View.OnDragListener{

    private static final String TAG = "Collage_2_2";
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();
    private View rootview;

    RoundedCornerLayout rc1;
    TouchImageView ivImg1;
    RoundedCornerLayout rc2;
    TouchImageView ivImg2;
    ImageView ivBackground;
    LinearLayout fl_Container_Fragment;
    /**
     * Request code for the editor launch; onActivityResult ignores every other code.
     */
    public final static int SELECT_URI = 20;
    private void bindView() {
        // Re-pointed on each view creation, so a recreated view reads the picker's current
        // selection.
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = rootview.findViewById(R.id.rc1);
        rc2 = rootview.findViewById(R.id.rc2);
        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);
        ivImg1 = rootview.findViewById(R.id.iv_Image1);
        // The same fragment is drag listener on both slots, which makes each slot a drop target
        // for the other.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg2 = rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
    }

    private void setImages() {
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

        // Tags store each slot's URI so clicks, drops and results can find it without a separate
        // map.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for SELECT_URI with isChanged set changes anything; a cancelled or
        // unchanged edit leaves the slot as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the slot name, and then isChanged below, keeps a later
                            // result from reapplying the same edit.
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1, CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindView must fill the fields before setImages and the background calls use them.
        rootview = inflater.inflate(R.layout.fragment_collage_2_2, container, false);
        bindView();
        setImages();

        // With no background chosen, the plain one is replaced by the blurred first image.
        setIvBackground(CollageEditingActivity.BgId);

        // The first URI string is decoded as a path and blurred with radius 25.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }

        return rootview;
    }
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DROP:
                // Swap the images and their URIs between the drop target and the dragged view
                ImageView imgOne = (ImageView) v;
                // The source view comes from the PassObject set as local state in onLongClick.
                ImageView imgTwo = (ImageView) ((Collage_2_2.PassObject) event.getLocalState()).view;
                Drawable temp = imgTwo.getDrawable();
                imgTwo.setImageDrawable(imgOne.getDrawable());
                imgOne.setImageDrawable(temp);

                Uri temp1 = (Uri) v.getTag();
                v.setTag(imgTwo.getTag());
                imgTwo.setTag(temp1);
                // The list is swapped along with the tags, so list index 0 keeps matching the
                // first slot. For example, [u0, u1] becomes [u1, u0] after the tags trade places.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(imgTwo.getTag()));

                // Redraws both rounded containers around the swapped drawables.
                rc1.invalidate();
                rc2.invalidate();
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                break;
        }
        return true;
    }

    /**
     * Wraps the dragged view as drag local state, which lets the drop handler reach the source
     * view directly.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }


    private final class dragTouchListener implements View.OnLongClickListener {

        public dragTouchListener() {
        }

        @Override
        public boolean onLongClick(View view) {
            // The clip data is an empty placeholder; the payload is the PassObject.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            Collage_2_2.PassObject passObj = new Collage_2_2.PassObject(view);
            view.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setBlurBg(Bitmap blurImage) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), blurImage, 25));
    }
    public void setCorners(int corners) {
        // Integer division: a value of 7 gives a radius of 1.
        corners = corners / 4;
        rc1.setCORNER_RADIUS(corners);
        rc2.setCORNER_RADIUS(corners);
    }

    public void setIvBackground(int resId) {
        // Zero selects R.drawable.plain; anything else is treated as a drawable resource id.
        if (resId == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(resId);
        }
    }
}
