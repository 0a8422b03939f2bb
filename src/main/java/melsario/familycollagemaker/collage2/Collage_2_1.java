/*
 * Builds a two-photo collage screen. It puts the first two URIs of the picker's selection list
 * into two rounded image slots over a background. A tap sends one slot to the image editor, and a
 * long press drags one photo onto the other to swap them. The selection list and the static fields
 * of CollageEditingActivity are shared state: a tap writes the slot name and URI there before the
 * editor starts, and the result handler reads them back to replace that slot.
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

public class Collage_2_1 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_2_1";
    /**
     * After bindView this holds the picker's list itself, not a copy, so edits and swaps here
     * change that list too. Index 0 belongs to the first slot and index 1 to the second.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();
    private View rootview;

    RoundedCornerLayout rc1;
    TouchImageView ivImg1;
    RoundedCornerLayout rc2;
    TouchImageView ivImg2;
    ImageView ivBackground;
    LinearLayout fl_Container_Fragment;

    public final static int SELECT_URI = 20;

    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 =  rootview.findViewById(R.id.rc1);
        rc2 =  rootview.findViewById(R.id.rc2);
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
    }

    /**
     * Needs at least two URIs in the list, or ArrayList.get throws IndexOutOfBoundsException. Each
     * URI string is loaded as a file path at 700 by 700, and R.drawable.image is shown while
     * loading and on failure.
     */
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
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // SelectedImg names the slot that onClick sent to the editor: "img1" maps
                        // to list index 0 and "img2" to index 1.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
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
        // The editor is started with a bare intent, so the slot name and its current tag URI
        // travel through CollageEditingActivity's static fields, which onActivityResult reads
        // back.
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
        rootview = inflater.inflate(R.layout.fragment_collage_2_1, container, false);
        bindView();
        setImages();

        setIvBackground(CollageEditingActivity.BgId);

        // Overwrites the plain drawable just set by setIvBackground with the first photo, decoded
        // from its URI string and blurred with radius 25.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }

        return rootview;
    }

    /**
     * Returns true for every event, including ACTION_DRAG_STARTED, which keeps Android delivering
     * the later drop to this view; only the drop case does work.
     */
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
                ImageView imgTwo = (ImageView) ((PassObject) event.getLocalState()).view;
                Drawable temp = imgTwo.getDrawable();
                imgTwo.setImageDrawable(imgOne.getDrawable());
                imgOne.setImageDrawable(temp);

                Uri temp1 = (Uri) v.getTag();
                v.setTag(imgTwo.getTag());
                imgTwo.setTag(temp1);
                // Example: slot 1 tagged u0 is dropped on slot 2 tagged u1. Afterwards slot 2
                // holds u0 and slot 1 holds u1, and swapping indexOf(u0)=0 with indexOf(u1)=1
                // turns [u0, u1] into [u1, u0]. Index 0 matches the first slot's tag again.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(imgTwo.getTag()));

                rc1.invalidate();
                rc2.invalidate();
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                break;
        }
        return true;
    }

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
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            Collage_2_1.PassObject passObj = new Collage_2_1.PassObject(view);
            // Returning true consumes the long press, so no click, and no editor launch, follows
            // the drag.
            view.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Needs the fragment attached, since getActivity() is dereferenced for the context.
     */
    public void setBlurBg(Bitmap blurImage) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), blurImage, 25));
    }

    public void setCorners(int corners) {
        // Integer division by four: 10 gives radius 2, and 3 gives 0.
        corners = corners / 4;
        rc1.setCORNER_RADIUS(corners);
        rc2.setCORNER_RADIUS(corners);
    }

    public void setIvBackground(int resId) {
        // Zero means no background was chosen and falls back to R.drawable.plain; any other value
        // is used as a drawable resource id.
        if (resId == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(resId);
        }
    }

}
