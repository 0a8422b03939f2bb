/*
 * Shows three images picked in ImagePickerActivity inside rounded-corner frames, over a background
 * that is either a chosen resource or a blurred copy of the first image. onCreateView inflates the
 * layout, wires the listeners in bindView, loads the images and stores each image's Uri as its
 * view tag; clicks, drops and edit results all read and update that per-slot state. A click
 * records the slot and its Uri in static fields of CollageEditingActivity and opens
 * ImageEditingActivity, and onActivityResult reads those fields back to replace that slot. A long
 * press starts a drag, and a drop swaps the two images, their tags and their positions in the
 * shared image_uris list. setBlurBg, setIvBackground and setCorners work on the bound views, so
 * onCreateView must have run first.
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

/**
 * Collage fragment of category 3 showing three images over a blurred background.
 * Images can be opened for editing by a click and swapped by drag and drop.
 */
public class Collage_3_10 extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Request code for ImageEditingActivity; onActivityResult acts only on results that carry this
     * value.
     */
    public static final int SELECT_URI = 20;
    private static final String TAG = "Collage_3_10";
    LinearLayout fl_Container_Fragment;
    TouchImageView ivImg1, ivImg2, ivImg3;
    ImageView ivBackground;
    RoundedCornerLayout rc1, rc2, rc3;
    /**
     * Static and public, so every instance shares it. bindView points it at
     * ImagePickerActivity.mSelectedImages, so later set and swap calls change that same list;
     * indexes 0 to 2 belong to slots 1 to 3.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();
    private View rootview;

    /**
     * Must run after rootview is inflated. Each slot gets a long-press handler (start a drag), a
     * click handler (edit) and a drag handler (drop target), so any slot can be the source or the
     * target of a swap.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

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

    }

    /**
     * Needs at least three entries in image_uris, or get throws IndexOutOfBoundsException. Each
     * Uri's string is used as a file path and loaded by Glide at a 700x700 size, with
     * R.drawable.image shown while loading or on error.
     */
    private void setImages() {
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);

        // The tag holds the slot's Uri, which onClick hands to the editor and onDrag swaps; it
        // must equal an element of image_uris for the swap lookup to work.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case SELECT_URI:

                    // Acts only when the editor set isChanged; SelectedImg, written in onClick
                    // before the editor opened, names the slot. The list entry, image and tag are
                    // updated together so that later drops still find the tag in the list.
                    if (CollageEditingActivity.isChanged) {

                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the marker means a later result without a new click matches
                            // no slot.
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
                        // Reset even when SelectedImg matched no slot, so the flag does not carry
                        // over to the next result.
                        CollageEditingActivity.isChanged = false;

                    }
                    break;
            }
        }

    }

    /**
     * Starts a drag with an empty ClipData; the only payload is the PassObject local state, which
     * holds the source view for onDrag. Returning true consumes the long press.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            v.startDrag(data, shadowBuilder, new PassObject(v), 0);
            return true;
        }
    }

    /**
     * Slot marker and current Uri are stored before the editor starts, because onActivityResult
     * reads them from these static fields and ignores the result Intent's data.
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Order matters: bindView needs rootview, setImages needs the bound views and the list,
        // and the blur below replaces the plain background that setIvBackground sets for BgId 0.
        rootview = inflater.inflate(R.layout.fragment_collage_3_10, container, false);
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        // BgId 0 means no background was picked; the first image's Uri string is decoded as a path
        // and passed with 25 to Blur_image.fastblur.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }


        return rootview;

    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {

        // Returns true for every action, including ACTION_DRAG_STARTED, which keeps each slot
        // registered to receive the drop.
        int dragEventAction = dragEvent.getAction();

        switch (dragEventAction) {

            case DragEvent.ACTION_DRAG_ENTERED:
                break;

            case DragEvent.ACTION_DRAG_EXITED:
                break;

            case DragEvent.ACTION_DROP:
                final ImageView iv2 = (ImageView) view; //the view the image is dropped on
                // Source view, taken from the PassObject that dragTouchListener attached to the
                // drag.
                ImageView iv1 = (ImageView) ((PassObject) dragEvent.getLocalState()).view;
                Drawable iv1drw = iv1.getDrawable();
                iv1.setImageDrawable(iv2.getDrawable());
                iv2.setImageDrawable(iv1drw);

                Uri iv1uri = (Uri) view.getTag();
                view.setTag(iv1.getTag());
                iv1.setTag(iv1uri);
                // Example: list [A,B,C], slot 1 dropped on slot 3. After the tag swap slot 3 holds
                // A and slot 1 holds C; indexOf(A)=0 and indexOf(C)=2, so the list becomes
                // [C,B,A], as on screen. Dropping a slot on itself swaps nothing.
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(iv1.getTag()));

                //invalidate the rounded corner layouts ...
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();

                break;
        }
        return true;
    }

    /**
     * Replaces the background with Blur_image.fastblur of the given bitmap at 25; the fragment
     * must be attached, since getActivity() is used.
     */
    public void setBlurBg(Bitmap signatureBitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), signatureBitmap, 25));
    }

    /**
     * Each frame gets x/4 with integer division, e.g. x=30 gives 7 and x=3 gives 0.
     */
    public void setCorners(int x) {
        rc1.setCORNER_RADIUS(x / 4);
        rc2.setCORNER_RADIUS(x / 4);
        rc3.setCORNER_RADIUS(x / 4);
    }

    /**
     * Drag local state that carries the view a drag started from.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    /**
     * 0 selects the plain drawable; any other value is used as a drawable resource id.
     */
    public void setIvBackground(int bgi) {
        if (bgi == 0)
            ivBackground.setImageResource(R.drawable.plain);
        else
            ivBackground.setImageResource(bgi);
    }
}
