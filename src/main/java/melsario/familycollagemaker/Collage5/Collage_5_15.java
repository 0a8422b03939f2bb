/*
 * Shows five picked photos in rounded frames over a background, lets a tap open a photo for
 * editing, and lets a long-press drag a photo onto another frame to swap the two. onCreateView
 * inflates the layout. bindView then finds the views, attaches listeners and makes image_uris the
 * picker's selection list. setImages loads entries 0 to 4 and tags each slot view with its Uri. A
 * tap hands the slot name and Uri to ImageEditingActivity through CollageEditingActivity's static
 * fields, and onActivityResult reads them back, keeping each slot's tag, drawable and list entry
 * in step.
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

/**
 * Handles clicks and drags for all five slot views: onClick tells slots apart by view id, and
 * onDrag by the view it receives.
 */
public class Collage_5_15 extends Fragment implements View.OnClickListener, View.OnDragListener {


    private static final String TAG = "Collage_5_15";

    /**
     * Used for every slot; the returning slot is identified by CollageEditingActivity.SelectedImg,
     * not by this code.
     */
    public static final int SELECT_URI = 20;

    /**
     * Static and shared by every instance of this class; after bindView it is the same object as
     * ImagePickerActivity.mSelectedImages, so edits and swaps here change that list too.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    ImageView ivBackground;
    /**
     * A slot's tag is the Uri of the image it displays, read on tap and exchanged on drop.
     */
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5;
    /**
     * Frames around the slots; setCorners sets their radius and a drop invalidates them.
     */
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5;
    LinearLayout fl_Container_Fragment;

    private View rootview;

    public Collage_5_15() {

    }


    /**
     * Runs before setImages and before any listener can fire, since both depend on the views and
     * the list assigned here.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;

        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);

        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        ivImg1.setOnLongClickListener(new Collage_5_15.dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new Collage_5_15.dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg3 = (TouchImageView) rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new Collage_5_15.dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg4 = (TouchImageView) rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new Collage_5_15.dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg5 = (TouchImageView) rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new Collage_5_15.dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);

    }

    /**
     * image_uris must hold at least five entries, or get(0) to get(4) throw
     * IndexOutOfBoundsException. Each Uri string is used as a file path, and Glide decodes it as a
     * bitmap at a 700 by 700 size, with R.drawable.image shown while loading and on error.
     */
    private void setImages() {

        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString())).asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg5);

        // Glide loads asynchronously, so these tags are in place before the bitmaps appear, and an
        // early tap or drag still finds the slot's Uri.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits leave the slot untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case SELECT_URI:
                    // Applied only when isChanged is set; otherwise SelectedImg keeps the value
                    // onClick gave it.
                    if (CollageEditingActivity.isChanged) {

                        // The slot name gives index slot minus one, e.g. "img5" writes index 4.
                        // The list, the image and the tag are updated together for later swaps,
                        // and SelectedImg is reset so it no longer names this slot.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // Loads the edited Uri directly rather than through Glide, so there is
                            // no 700 by 700 sizing or placeholder here.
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
                        }
                        CollageEditingActivity.isChanged = false;
                    }
                    break;


            }
        }
    }


    @Override
    public void onClick(View view) {
        // Each case writes the slot name and its Uri to CollageEditingActivity's statics before
        // launching, because that shared state is how the editor and onActivityResult learn which
        // slot is being edited.
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                // Reading the tag rather than image_uris means that after a swap the edit targets
                // the image the slot currently shows.
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                Intent i = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i, SELECT_URI);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                Intent i2 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i2, SELECT_URI);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                Intent i3 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i3, SELECT_URI);
                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                Intent i4 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i4, SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                Intent i5 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i5, SELECT_URI);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container.
        rootview = inflater.inflate(R.layout.fragment_collage_5_15, container, false);

        // setImages reads what bindView assigns, and the background step afterwards may blur entry
        // 0, so this order is required.
        bindView();
        setImages();
        // With no background chosen, the blurred first image set next replaces the plain one; a
        // chosen resource stays.
        setIvBackground(CollageEditingActivity.BgId);
        if (CollageEditingActivity.BgId == 0) {
            // Entry 0 goes through decodeSampled and is blurred with the same value 25 that
            // setBlurBg uses.
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    /**
     * Long-press begins a system drag from the pressed view; the drop ignores the clip data and
     * uses only the local state.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {

            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);
            // The local state carries the source view to onDrag on ACTION_DROP, and the system
            // delivers it only to views in the same activity.
            PassObject passObj = new PassObject(view);
            view.startDrag(data, myShadow, passObj, 0);

            // Consuming the long-press by returning true stops a click from following it.
            return true;
        }
    }

    class PassObject {
        View draggedView;

        PassObject(View v) {
            draggedView = v;
        }
    }

    // Drop Event
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true for every action, ACTION_DRAG_STARTED included, makes each slot accept
        // the drag and receive the drop; enter and exit do nothing.
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DROP:
                // The destination is v and the source comes from PassObject; dropping a slot onto
                // itself puts its own drawable back.
                ImageView imageView_dest = (ImageView) v;
                ImageView imageView_srouce = (ImageView) ((PassObject) event.getLocalState()).draggedView;
                Drawable d2 = imageView_srouce.getDrawable();
                imageView_srouce.setImageDrawable(imageView_dest.getDrawable());
                imageView_dest.setImageDrawable(d2);

                // Swap tags through a temporary Uri so both slots keep their Uri beside the
                // drawable they now show.
                Uri imgUri = (Uri) v.getTag();

                v.setTag(imageView_srouce.getTag());
                imageView_srouce.setTag(imgUri);
                // Once the tags are swapped, indexOf finds each tag's first position and the two
                // list entries are exchanged. E.g. slot 2 (Uri B, index 1) dropped on slot 4 (Uri
                // D, index 3) gives tags D and B and list entries D at 1, B at 3.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(imageView_srouce.getTag()));

                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();

                break;

        }
        return true;
    }

    /**
     * getActivity() is dereferenced for the blur context, so the fragment must be attached.
     */
    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    /**
     * Integer division by 4 is applied before the value reaches the frames, e.g. 10 becomes 2 and
     * 3 becomes 0.
     */
    public void setCorners(int cornerRadius) {
        cornerRadius = cornerRadius / 4;
        rc1.setCORNER_RADIUS(cornerRadius);
        rc2.setCORNER_RADIUS(cornerRadius);
        rc3.setCORNER_RADIUS(cornerRadius);
        rc4.setCORNER_RADIUS(cornerRadius);
        rc5.setCORNER_RADIUS(cornerRadius);
    }

    /**
     * A resourceId of 0 means no chosen background and shows R.drawable.plain; any other value is
     * treated as a drawable resource id.
     */
    public void setIvBackground(int resourceId) {
        if (resourceId == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(resourceId);
        }

    }
}
