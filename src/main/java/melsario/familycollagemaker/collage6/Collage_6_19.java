/*
 * Shows six picked photos in a fixed collage layout, with no background or corner handling.
 * onCreateView binds the six slots, loads the first six URIs of the picker's shared list into them
 * with Picasso and tags each slot with its URI. A tap stores the slot key and URI in
 * CollageEditingActivity's static fields and opens ImageEditingActivity, and onActivityResult
 * reads those fields back to reload that slot. A long press starts a drag, and a drop swaps
 * images, tags and list entries between the two slots so the list keeps slot order.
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

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import melsario.familycollagemaker.Activities.CollageEditingActivity;
import melsario.familycollagemaker.Activities.ImageEditingActivity;
import melsario.familycollagemaker.ImageViews.TouchImageView;
import melsario.familycollagemaker.R;
import melsario.familycollagemaker.multiselect.ImagePickerActivity;

public class Collage_6_19 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_6_1";
    /**
     * Static and shared by every instance. After bindView it refers to the picker's list object,
     * so changes here reach that list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    private View rootview;


    private Bitmap bitmap;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6;
    /**
     * Request code used both when launching the editor and when matching its result.
     */
    public static final int SELECT_URI = 20;

    ImageView ivBackground;

    /**
     * Fills every slot field before setImages uses them. Each slot gets this fragment for clicks
     * and drops and a separate long-click listener that begins a drag.
     */
    private void bindView() {

        // A plain reference assignment, so image_uris and ImagePickerActivity.mSelectedImages are
        // the same list afterwards.
        image_uris = ImagePickerActivity.mSelectedImages;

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

        ivImg5 = (TouchImageView) rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);

        ivImg6 = (TouchImageView) rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);

    }


    /**
     * Requires at least six URIs, because get(5) throws IndexOutOfBoundsException on a shorter
     * list. Each URI's string form is treated as a file path, Picasso resizes the decoded image to
     * 700 by 700, and the image drawable shows while loading and on error.
     */
    private void setImages() {

        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
        Picasso.with(getActivity()).load(new File(image_uris.get(4).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg5);
        Picasso.with(getActivity()).load(new File(image_uris.get(5).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg6);

        // The tag is each slot's record of its URI; clicks read it, results replace it and drops
        // exchange it.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only when they are successful, carry SELECT_URI and arrive with
        // CollageEditingActivity.isChanged set; any other result leaves the collage alone.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:

                    if (CollageEditingActivity.isChanged) {
                        // The key onClick wrote picks the slot, and its number minus one is the
                        // list index, so img2 updates index 1 and ivImg2. If no key matches, no
                        // slot changes, but isChanged is still cleared below.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);

                            // The edited image is loaded the same way setImages loads it, with the
                            // same path handling, size and fallback drawables.
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";

                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1, CollageEditingActivity.selectedUri);

                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";

                        } else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            image_uris.set(2, CollageEditingActivity.selectedUri);

                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";

                        } else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3, CollageEditingActivity.selectedUri);

                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";

                        } else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            image_uris.set(4, CollageEditingActivity.selectedUri);

                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg5);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";

                        } else if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            image_uris.set(5, CollageEditingActivity.selectedUri);

                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg6);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";

                        }
                        // Cleared so that the next result without a new edit does not touch a
                        // slot.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The slot key and current URI go into CollageEditingActivity's static fields before the
        // editor starts, because onActivityResult depends on them to find the slot. The cast
        // expects the tag set by setImages, a result or a drop.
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
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindView has to come first, since setImages writes into the views it binds.
        rootview = inflater.inflate(R.layout.fragment_collage_6_19, container, false);
        bindView();
        setImages();

        return rootview;
    }

    /**
     * The drag carries empty clip data, a shadow copied from the pressed slot and a PassObject
     * holding that slot. Returning true consumes the long press, so the click that would open the
     * editor does not fire.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(v);

            v.startDrag(data, shadow, new PassObject(v), 0);
            return true;
        }
    }


    /**
     * Returning true for every event keeps each slot receiving events up to the drop. On a drop, v
     * is the target, the local state gives the source, and their drawables are exchanged.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView ivTarget = (ImageView) v;

                PassObject obj = (PassObject) event.getLocalState();
                ImageView vws = (ImageView) obj.view;
                Drawable dmp = vws.getDrawable();

                vws.setImageDrawable(ivTarget.getDrawable());
                ivTarget.setImageDrawable(dmp);

                // After a swap the tags say which URI each slot holds.
                Uri tempUri = (Uri) v.getTag();
                v.setTag(vws.getTag());
                vws.setTag(tempUri);
                // Worked case: the target tagged A sits at index 0 and the source tagged B at
                // index 2. After the tags swap, indexOf of the target's tag B gives 2 and of the
                // source's tag A gives 0, and swapping them leaves B at 0 and A at 2, in step with
                // the slots. A drop onto the same slot swaps nothing.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(vws.getTag()));
                break;
        }
        return true;
    }


    /**
     * Drag local state; view is the slot where the drag began.
     */
    class PassObject {
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }

    /**
     * Asks the runtime for a garbage collection each time the fragment starts; the request may be
     * ignored.
     */
    @Override
    public void onStart() {
        super.onStart();
        System.gc();
    }
}
