/*
 * Arranges four picked photos in framed slots over a background, with long-press drag to reorder
 * and tap to replace through an editor screen. onCreateView inflates the layout, then bindView
 * sets up the listeners and makes image_uris the picker's selection list, and setImages loads
 * entries 0 to 3 and tags each view with its URI. Tapping records the slot and URI in
 * CollageEditingActivity's static fields, and onActivityResult reads them back. A drop swaps
 * drawables, tags and list entries together so they keep matching.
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

public class Collage_4_13 extends Fragment implements  View.OnClickListener,View.OnDragListener{
    private static final String TAG = "Collage_4_13";
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1;
    TouchImageView ivImg2;
    TouchImageView ivImg3;
    TouchImageView ivImg4;
    /**
     * Static and shared across instances of this class. bindView makes it the same object as
     * ImagePickerActivity.mSelectedImages, so changes made here show up in that list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private View rootview;
    RoundedCornerLayout rc1;
    RoundedCornerLayout rc2;
    RoundedCornerLayout rc3;
    RoundedCornerLayout rc4;


    /**
     * Request code sent by onClick and checked in onActivityResult.
     */
    public static final int SELECT_URI = 20;
    /**
     * Given to startDrag as local state so that onDrag can find the view the drag started from.
     */
    class PassObject {
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }

    /**
     * Must follow inflation and precede setImages. Every slot is a long-press drag source, a click
     * target and a drop target.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;

        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);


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
        ivImg4 = (TouchImageView) rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
    }

    /**
     * Requires at least four entries in image_uris, or get throws IndexOutOfBoundsException. Each
     * URI's string is treated as a file path and decoded at 700 by 700 pixels, with the image
     * drawable shown while loading or on error.
     */
    private void setImages() {

        Glide.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);

        Glide
                .with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg2);

        Glide
                .with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg3);

        Glide
                .with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg4);

        // onClick passes these tags on and onDrag swaps them; they link each view to its list
        // entry.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // The edited URI and the slot come back through CollageEditingActivity's
                    // static fields rather than the Intent. For example, "img2" updates index 1,
                    // ivImg2 and its tag.
                    if (CollageEditingActivity.isChanged) {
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
                        }


                        // Clearing this flag and the slot name prevents a later result from
                        // reapplying the same change.
                        CollageEditingActivity.isChanged = false;

                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The slot name and current URI are saved first, because onActivityResult reads them back
        // from these static fields.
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
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come before image loading. The background is set afterwards so the blur
        // below can override the plain drawable.
        rootview = inflater.inflate(R.layout.fragment_collage_4_13, container, false);
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        // With no background chosen, the first photo is decoded, blurred and used as the
        // background instead.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true for every event, including ACTION_DRAG_STARTED, is what lets this view
        // receive the drop.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                PassObject obj = (PassObject) event.getLocalState();
                ImageView view = (ImageView) v;
                ImageView owner = (ImageView) obj.view;

                Drawable dropped;
                dropped = owner.getDrawable();
                owner.setImageDrawable(view.getDrawable());
                view.setImageDrawable(dropped);
                Uri temp;

                // Tags are swapped, and then both tags are looked up in the list. For example,
                // take [a,b,c,d] and drop slot 2 onto slot 4: v gets b and owner gets d, indexOf
                // gives 1 and 3, and the list becomes [a,d,c,b]. Identical URIs resolve to one
                // index, so nothing moves.
                temp = (Uri) v.getTag();
                v.setTag(owner.getTag());
                owner.setTag(temp);
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(owner.getTag()));
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();

                break;
        }
        return true;
    }

    /**
     * Starts a system drag with an empty clip and the pressed view as the shadow. Returning true
     * consumes the long press, so no click follows.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");

            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    v);


            v.startDrag(data, shadowBuilder, new PassObject(v), 0);

            return true;
        }
    }



    /**
     * Works only while the fragment is attached, because it uses getActivity().
     */
    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }


    /**
     * The slider value is divided with integer division: 50 gives 12, and 0 to 3 give 0. All four
     * frames share the result.
     */
    public void setCorners(int progress) {

        progress = progress / 4;

        rc1.setCORNER_RADIUS(progress);
        rc2.setCORNER_RADIUS(progress);
        rc3.setCORNER_RADIUS(progress);
        rc4.setCORNER_RADIUS(progress);
    }

    /**
     * A value of 0 selects the plain drawable; any other value is used directly as a drawable
     * resource id.
     */
    public void setIvBackground(int BgId) {

        if (BgId == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(BgId);
        }

    }
}
