/*
 * Shows a six-image collage. Each of six TouchImageViews sits inside a RoundedCornerLayout and
 * shows one URI from a list that is shared with the image picker. Each view's tag holds its
 * current URI, and that tag links the views to the list. A tap stores the slot name and URI in
 * CollageEditingActivity's static fields and starts ImageEditingActivity; the result then replaces
 * that slot's entry. A long press starts a drag, and dropping on another slot swaps drawables,
 * tags and list order. Public setters let the host change the corner radius and the background,
 * which defaults to a blur of the first image.
 */
package melsario.familycollagemaker.collage6;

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

public class Collage_6_1 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_6_1";
    /**
     * Shared by every instance through static storage. bindView makes it refer to the picker's own
     * list, so replacing or swapping entries here also changes
     * ImagePickerActivity.mSelectedImages. Index 0 to 5 maps to slots 1 to 6.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * Request code passed to startActivityForResult and checked in onActivityResult. Results with
     * any other code are ignored.
     */
    public static final int SELECT_URI = 20;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    /**
     * One rounded wrapper per image slot. setCorners sets their radius and a drop invalidates all
     * six.
     */
    RoundedCornerLayout rc1,rc2,rc3,rc4,rc5,rc6;
    private View rootview;

    /**
     * Uses rootview, so it can only run after inflation in onCreateView. Every image view gets
     * three listeners, which lets it start a drag on long press, accept drops and open the editor
     * on tap.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);
        rc6 = (RoundedCornerLayout) rootview.findViewById(R.id.rc6);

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
        ivImg4 = rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg5 = rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
        ivImg6 = rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);

    }

    /**
     * Throws IndexOutOfBoundsException unless the list holds at least six URIs. Each URI's string
     * is treated as a file path and loaded by Glide as a bitmap limited to 700 by 700 pixels. The
     * image drawable stands in while the bitmap loads or if it fails.
     */
    private void setImages() {

        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg5);
        Glide.with(getActivity()).load(new File(image_uris.get(5).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg6);
        // After this, each view's tag equals its list entry. onClick reads the tag and onDrag
        // swaps it.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
    }

    /**
     * Acts only on RESULT_OK for SELECT_URI with isChanged set. SelectedImg picks the slot: "img5"
     * writes selectedUri into index 4, the fifth view and its tag, then clears SelectedImg.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // Each branch shows the edited image with setImageURI, not Glide, so it is
                        // not limited to 700 pixels. The branch also updates the list and the tag
                        // together so later taps and drags see the new URI.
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

                        } else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            image_uris.set(2, CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3, CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            image_uris.set(4, CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            image_uris.set(5, CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Cleared whether or not a slot matched, so a leftover flag cannot apply
                        // to the next result.
                        CollageEditingActivity.isChanged = false;

                    }
                    break;

            }
        }
    }


    /**
     * The editor intent has no extras, so SelectedImg and selectedUri on CollageEditingActivity
     * carry the slot and its URI across the round trip. onActivityResult reads SelectedImg to pick
     * which of the six slots to update.
     */
    @Override
    public void onClick(View v) {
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
                Intent intent2 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent2, SELECT_URI);


                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                Intent intent3 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent3, SELECT_URI);
                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                Intent intent4 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent4, SELECT_URI);
                break;

            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                Intent intent5 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent5, SELECT_URI);
                break;

            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                Intent intent6 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent6, SELECT_URI);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_6_1, container, false);
        bindView();
        // bindView must run first because setImages and the background calls use the views it
        // finds. With no background chosen, the blurred first image then replaces the plain one.
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        if (CollageEditingActivity.BgId == 0) {
            // The blur uses radius 25 on a sampled decode of the first URI's string. By this point
            // setImages has already read index 0, so the list is not empty.
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(),Blur_image.decodeSampled(String.valueOf(image_uris.get(0))) , 25));
        }

        return rootview;
    }

    /**
     * Returning true for every action keeps this view registered as a drop target for the whole
     * drag. Only ACTION_DROP changes anything; v is where the finger was released.
     */
    @Override
    public boolean onDrag(View v, DragEvent ev) {
        switch (ev.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView v1 = (ImageView) v;
                // The source view comes from the PassObject set as local state when the drag
                // started.
                ImageView v2 = (ImageView) ((PassObject) ev.getLocalState()).view;
                Drawable dImg1 = v2.getDrawable();
                v2.setImageDrawable(v1.getDrawable());
                // The drawables are swapped directly, so nothing is reloaded from disk.
                v1.setImageDrawable(dImg1);

                Uri fpath1 = (Uri) v.getTag();
                v.setTag(v2.getTag());
                v2.setTag(fpath1);
                // The tags are swapped first, then the list entries are swapped at the indexes
                // where those URIs sit. Example: list [A,B,C,D,E,F], with slot 2 dropped on slot
                // 6. The tags become target=B and source=F, indexOf gives 1 and 5, and the list
                // becomes [A,F,C,D,E,B]. With repeated URIs indexOf uses the first copy, and
                // dropping a slot on itself leaves the list as it was.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(v2.getTag()));
                // Redraws every wrapper after the images change.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
                break;
        }
        return true;
    }
    /**
     * Replaces the background with a radius-25 blur of the given bitmap. getActivity() must be
     * non-null, so the fragment has to be attached.
     */
    public void setBlurBg(Bitmap path) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), path , 25));
    }

    /**
     * The slider value is divided by four with integer division: 13 gives 3 and 2 gives 0. The
     * same radius goes to all six wrappers.
     */
    public void setCorners(int value) {
        int f = value/4;
        rc1.setCORNER_RADIUS(f);
        rc2.setCORNER_RADIUS(f);
        rc3.setCORNER_RADIUS(f);
        rc4.setCORNER_RADIUS(f);
        rc5.setCORNER_RADIUS(f);
        rc6.setCORNER_RADIUS(f);
    }

    /**
     * Passed as the drag's local state so the drop handler can reach the source view.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }

    }

    /**
     * The long press begins the drag. Returning true consumes it, so the view's click listener
     * does not also open the editor.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {

            // The clip is empty because the source view travels in the local state, not in the
            // clip data.
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);
            view.startDrag(dragData, myShadow, new PassObject(view), 0);
            return true;
        }
    }

    /**
     * 0 stands for "no background chosen" and shows the plain drawable. Any other value is applied
     * as a drawable resource id. onCreateView may then cover the plain drawable with the blur.
     */
    public void setIvBackground(int id) {
        if (id == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(id);

        }
    }

}
