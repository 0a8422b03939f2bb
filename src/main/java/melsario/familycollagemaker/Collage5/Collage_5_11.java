/*
 * Lays out a five-slot photo collage over a shared list of picked image Uris, with each slot
 * tagged with the Uri of the picture it shows. onCreateView inflates the layout, binds the slots
 * to this fragment's tap and drag handlers, loads the pictures and sets the backdrop. Tapping a
 * slot hands its key and Uri to the editor through static fields of CollageEditingActivity, and
 * onActivityResult applies the edited Uri back to that slot. Dragging one slot onto another swaps
 * their pictures, tags and list positions together.
 */
package melsario.familycollagemaker.Collage5;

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

public class Collage_5_11 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_5_11";
    /**
     * Request code used when onClick opens the editor; only results that return with it are
     * handled in onActivityResult.
     */
    public static final int SELECT_URI = 20;

    /**
     * Static and shared across instances; bindView replaces it with the picker's own list object,
     * so any change here is visible through ImagePickerActivity.mSelectedImages as well.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();


    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5;
    private View rootview;


    /**
     * Long-pressing a slot begins a drag of that slot, and the slot it is dropped on runs onDrag.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        public boolean onLongClick(View v) {
            // An empty clip is enough because the source slot travels as local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shdwBld = new View.DragShadowBuilder(v);
            v.startDrag(data, shdwBld, new PassObject(v), 0);
            // Consuming the long press keeps the same gesture from also counting as a tap.
            return true;
        }

    }

    /**
     * Wraps the view being dragged so onDrag can get the source slot back from
     * event.getLocalState().
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    /**
     * Depends on rootview already being inflated; setImages and the drag code use every field
     * assigned here.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;

        // The rounded layouts are stored for setCorners and for the redraw after a drop.
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // All five slots share these listeners: long press to drag, tap to edit, and this fragment
        // to take drops.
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
        ivImg5 = (TouchImageView) rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);


    }

    /**
     * image_uris must hold at least five Uris, or get(4) throws IndexOutOfBoundsException.
     */
    private void setImages() {
        // The Uri string is treated as a file path; Glide decodes it to a 700 by 700 bitmap and
        // falls back to the placeholder drawable both while loading and on error.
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
        Glide.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg3);
        Glide.with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg4);
        Glide.with(getActivity())
                .load(new File(image_uris.get(4).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg5);

        // The tags tie each slot to its Uri, and onClick and onDrag read them, so they are set to
        // the same entries the pictures were loaded from.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
    }

    /**
     * Finishes the edit started in onClick: which slot to change and its new Uri come from
     * CollageEditingActivity's statics, and the Intent is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case SELECT_URI:
                        // Without isChanged set, the result changes nothing.
                        if (CollageEditingActivity.isChanged) {

                            // The stored key selects the slot; "img1" through "img5" map to
                            // indexes 0 through 4 and ivImg1 through ivImg5.
                            if (CollageEditingActivity.SelectedImg.equals("img1")) {
                                image_uris.set(0, CollageEditingActivity.selectedUri);
                                ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                                ivImg1.setTag(CollageEditingActivity.selectedUri);
                                // Emptying the key keeps a later result from matching this slot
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
                            }
                            // Cleared whatever the key was, so the next edit starts with the flag
                            // off.
                            CollageEditingActivity.isChanged = false;
                        }
                        break;
                }
                break;


        }
    }

    @Override
    public void onClick(View view) {
        // No extras go in the Intent; the key and the slot's present Uri are left in
        // CollageEditingActivity's statics for the editing step.
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();

                // Starting from the fragment makes the result return to this fragment's
                // onActivityResult.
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
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindView has to run before setImages, since it fills in the list and views that
        // setImages uses.
        rootview = inflater.inflate(R.layout.fragment_collage_5_11, container, false);
        bindView();
        setImages();

        // With no background chosen, the blurred first image set next replaces the plain one.
        setIvBackground(CollageEditingActivity.BgId);
        if (CollageEditingActivity.BgId == 0) {
            // The first Uri's string is decoded to a bitmap before being blurred at radius 25.
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }

        return rootview;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Answering true to every event, ACTION_DRAG_STARTED included, is what lets this view go
        // on to receive the drop.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP: {
                // swap images and uri tags between the dragged view and the drop target
                ImageView targetView = (ImageView) v;
                // The PassObject from dragTouchListener identifies the slot the drag started from.
                View dragView = ((PassObject) event.getLocalState()).view;

                ImageView sourceView = (ImageView) dragView;

                // Reading both drawables first lets each be set on the other view without losing
                // one.
                Drawable targetDrawable = targetView.getDrawable();
                Drawable sourceDrawable = sourceView.getDrawable();
                sourceView.setImageDrawable(targetDrawable);
                targetView.setImageDrawable(sourceDrawable);

                // The Uri tags move along with the drawables so that each slot's tag still names
                // the picture it now shows.
                Uri tempUri = (Uri) v.getTag();

                v.setTag(sourceView.getTag());
                sourceView.setTag(tempUri);
                // Example: with the list [A,B,C,D,E], dropping slot 2 onto slot 5 leaves tag E on
                // slot 2 and B on slot 5; indexOf returns 1 and 4, giving [A,E,C,D,B]. A drop on
                // the same slot swaps an index with itself.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(sourceView.getTag()));

                // The five rounded layouts are invalidated so the new pictures are drawn with
                // their clipping.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();

            }
            break;
        }

        return true;

    }

    /**
     * Sets the background to a radius 25 blur of the supplied bitmap.
     */
    public void setBlurBg(Bitmap b) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), b, 25));
    }

    /**
     * Each slot gets a quarter of the value by integer division, for example 30 becomes 7, and
     * inputs from 0 to 3 give square corners.
     */
    public void setCorners(int corners) {

        rc1.setCORNER_RADIUS(corners / 4);
        rc2.setCORNER_RADIUS(corners / 4);
        rc3.setCORNER_RADIUS(corners / 4);
        rc4.setCORNER_RADIUS(corners / 4);
        rc5.setCORNER_RADIUS(corners / 4);

    }

    /**
     * Zero selects the plain drawable; any other id is shown as a drawable resource.
     */
    public void setIvBackground(int id) {
        if (id == 0)
            ivBackground.setImageResource(R.drawable.plain);
        else
            ivBackground.setImageResource(id);
    }
}
