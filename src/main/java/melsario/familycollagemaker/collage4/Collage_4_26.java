/*
 * Fragment that lays out four picked images in rounded containers over a background, with
 * tap-to-edit and drag-to-swap. bindView points the static image_uris at the picker's list and
 * attaches listeners, then setImages loads URIs 0 to 3 and tags each view with its URI. Tapping a
 * view records its slot and URI in CollageEditingActivity statics and starts ImageEditingActivity;
 * the result replaces that slot's URI. Dropping one view on another exchanges their drawables,
 * tags and list positions. The host's background, blur and corner setters all need the views bound
 * by onCreateView.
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

public class Collage_4_26 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_4_26";
    /**
     * Request code that onClick launches with and onActivityResult checks.
     */
    public static final int SELECT_URI = 20;
    LinearLayout fl_Container_Fragment;
    RoundedCornerLayout rc1, rc2, rc3, rc4;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    ImageView ivBackground;
    /**
     * One list shared by every instance because it is static; positions 0 to 3 belong to ivImg1 to
     * ivImg4.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    private View rootview;

    /**
     * Needs rootview to be inflated; gives each image view a drag starter, a tap handler and a
     * drop target.
     */
    private void bindView() {
        // Only the reference is copied, so swaps and replacements here change mSelectedImages too.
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
     * Throws IndexOutOfBoundsException with fewer than four URIs. Each URI string is opened as a
     * file and scaled to at most 700 by 700 pixels.
     */
    private void setImages() {
        Glide.with(getActivity()).load(new File((image_uris.get(0)).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File((image_uris.get(1)).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File((image_uris.get(2)).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File((image_uris.get(3)).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);

        // Tags go on immediately, ahead of Glide's asynchronous load, so onClick and onDrag always
        // find a URI.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful SELECT_URI result with isChanged set touches any slot.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // The slot names match those stored by onClick; if none matches, no slot
                        // changes but the flag is still reset.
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

                        // Resetting here keeps a later activity return from reapplying this URI.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent i;
        // Slot and URI are stored before startActivityForResult, so the result handler knows which
        // view to update.
        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                i = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i, SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                i = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i, SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                i = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i, SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                i = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i, SELECT_URI);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the fragment framework adds the view to its container.
        rootview = inflater.inflate(R.layout.fragment_collage_4_26, container, false);
        // Order matters: the later calls use the views and list this sets.
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        // With no background chosen, this blurred first image, radius 25, replaces the plain one
        // setIvBackground just drew.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView v1 = (ImageView) v;
                PassObject state = (PassObject) event.getLocalState();
                View vw = state.view;
                ImageView v2 = (ImageView) vw;
                Drawable dr = v2.getDrawable();
                v2.setImageDrawable(v1.getDrawable());
                v1.setImageDrawable(dr);
                Uri uri1 = (Uri) v.getTag();
                v.setTag(v2.getTag());
                v2.setTag(uri1);
                // When a URI is duplicated, indexOf picks its first occurrence.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(v2.getTag()));

                // Forces the rounded containers to redraw their clipped images.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                break;
        }
        // A view must return true on ACTION_DRAG_STARTED to be sent the later drop, so every
        // action answers true.
        return true;
    }

    /**
     * Blur radius 25, as in onCreateView; getActivity() is null if this is called while detached.
     */
    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    public void setCorners(int rad) {
        // For example, rad 30 gives 7, since integer division drops the remainder.
        int corners = rad / 4;
        rc1.setCORNER_RADIUS(corners);
        rc2.setCORNER_RADIUS(corners);
        rc3.setCORNER_RADIUS(corners);
        rc4.setCORNER_RADIUS(corners);
    }

    public void setIvBackground(int id) {
        // Id 0 stands for no chosen background and selects the plain drawable.
        if (id == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(id);
        }

    }

    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {

            // The clip carries no data; the source view travels as the local state instead.
            ClipData data = ClipData.newPlainText("", "");

            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            // PassObject hands the source view to onDrag; flags 0 means a plain local drag.
            v.startDrag(data, shadowBuilder, new PassObject(v), 0);
            // Consuming the long press stops a click from firing after it.
            return true;
        }
    }

    /**
     * Wraps the dragged view so onDrag can cast it back from getLocalState().
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

}
