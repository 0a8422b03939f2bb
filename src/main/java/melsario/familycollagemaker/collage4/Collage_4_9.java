/*
 * Shows a four-image collage. Each of four TouchImageViews sits in a RoundedCornerLayout and shows
 * one entry of a URI list that is shared with the image picker. The background is a chosen
 * resource, a plain drawable, or a blur of the first image. Each image view keeps its URI in its
 * tag, and both the tap path and the drag path read that tag. Tapping a slot stores the slot name
 * and its URI in static fields of CollageEditingActivity and opens ImageEditingActivity; when that
 * returns, the named slot takes the new URI. Dropping one slot on another swaps their pictures,
 * tags and list positions.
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

public class Collage_4_9 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_4_9";
    /**
     * Static, so every instance of this fragment sees the same list. bindView points it at the
     * picker's list object, so the set and swap calls here change
     * ImagePickerActivity.mSelectedImages too. Slot n uses index n-1.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    public static final int SELECT_URI = 20;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    /**
     * Rounded wrappers around the four image views. setCorners resizes them and onDrag redraws
     * them.
     */
    RoundedCornerLayout rc1,rc2,rc3,rc4;
    private View rootview;

    /**
     * Must run after rootview is inflated. Each image view gets the fragment as its click and drag
     * listener and also its own long-click listener, so any slot can be both a drag source and a
     * drop target.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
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


    }

    /**
     * Needs at least four URIs in image_uris, or get throws IndexOutOfBoundsException. The string
     * form of each URI is used as a file path. Glide decodes each one as a bitmap limited to 700
     * by 700 pixels and shows the image drawable while it loads or if it fails.
     */
    private void setImages() {

        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
        // Tags hold each slot's URI. onClick passes it to the editor and onDrag swaps it, so tags
        // and list positions must stay in step.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
    }

    /**
     * Nothing changes unless the result is RESULT_OK, the code is SELECT_URI and isChanged is set.
     * Then SelectedImg names the slot: for example "img3" writes selectedUri to index 2 and to the
     * third view and its tag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // The new image is shown through setImageURI, not Glide, so it skips
                            // the 700-pixel limit and the placeholder. Clearing SelectedImg stops
                            // a later result from reaching this slot again.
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
                        }
                        // Reset even when SelectedImg matched no slot, so the flag does not carry
                        // over into the next result.
                        CollageEditingActivity.isChanged = false;

                    }
                    break;

            }
        }
    }


    /**
     * The intent carries no extras. The slot name and URI stored in CollageEditingActivity's
     * static fields are the only data passed, and onActivityResult reads them back to find which
     * slot to update.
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
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_4_9, container, false);
        bindView();
        setImages();
        // Views must be bound before images and background are set. With no background chosen,
        // the blurred first image set next replaces the plain one.
        setIvBackground(CollageEditingActivity.BgId);

        if (CollageEditingActivity.BgId == 0) {
            // Blurs, with radius 25, a sampled decode of the first list entry read as a path
            // string. setImages has already needed index 0 to exist.
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(),Blur_image.decodeSampled(String.valueOf(image_uris.get(0))) , 25));
        }

        return rootview;
    }

    /**
     * Returns true for every event, which tells the drag framework this view accepts the drag and
     * keeps sending it events up to ACTION_DROP. Only the drop does work: v is the target, and the
     * local state holds the source view.
     */
    @Override
    public boolean onDrag(View v, DragEvent ev) {
        switch (ev.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView v1 = (ImageView) v;
                ImageView v2 = (ImageView) ((PassObject) ev.getLocalState()).view;
                Drawable dImg1 = v2.getDrawable();
                v2.setImageDrawable(v1.getDrawable());
                v1.setImageDrawable(dImg1);

                // Example: list [A,B,C,D], with slot 1 dropped on slot 3. After the tag swap the
                // target holds A and the source holds C, indexOf gives 0 and 2, and the list
                // becomes [C,B,A,D], which matches the screen. indexOf finds the first match, so
                // repeated URIs swap their first copies.
                Uri fpath1 = (Uri) v.getTag();
                v.setTag(v2.getTag());
                v2.setTag(fpath1);
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(v2.getTag()));
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                break;
        }
        return true;
    }

    public void setBlurBg(Bitmap path) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), path , 25));
    }

    /**
     * Integer division by four: 10 gives 2 and 3 gives 0. All four wrappers get the same radius.
     */
    public void setCorners(int value) {
        int f = value/4;
        rc1.setCORNER_RADIUS(f);
        rc2.setCORNER_RADIUS(f);
        rc3.setCORNER_RADIUS(f);
        rc4.setCORNER_RADIUS(f);
    }

    /**
     * Drag local state that carries the view the drag started from, so the drop target can swap
     * with it.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }

    }

    /**
     * Returning true consumes the long press, so no click follows it. The clip data is empty
     * because the source travels as local state.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {

            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);
            view.startDrag(dragData, myShadow, new PassObject(view), 0);
            return true;
        }
    }

    /**
     * 0 means no background was chosen and shows the plain drawable. Any other value is used as a
     * drawable resource id.
     */
    public void setIvBackground(int id) {
        if (id == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(id);

        }
    }


}
