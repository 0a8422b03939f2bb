/*
 * Shows four photos in a four-slot collage layout and lets the user edit or rearrange them.
 * onCreateView inflates the layout, binds the four image views, then loads the first four entries
 * of the static image_uris list into them and stores each Uri as its view's tag. A tap records the
 * slot name and its Uri in static fields of CollageEditingActivity and opens ImageEditingActivity.
 * On return, onActivityResult reads those same fields to replace that slot. A long press starts a
 * drag, and a drop onto another slot swaps the images, the tags and the list entries so all three
 * stay in step.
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

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import melsario.familycollagemaker.Activities.CollageEditingActivity;
import melsario.familycollagemaker.Activities.ImageEditingActivity;
import melsario.familycollagemaker.ImageViews.TouchImageView;
import melsario.familycollagemaker.R;
import melsario.familycollagemaker.multiselect.ImagePickerActivity;

public class Collage_4_29 extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Request code passed to startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    public static final int SELECT_URI = 20;
    private static final String TAG = "Collage_6_1";
    /**
     * Static, so every instance of this fragment shares it. bindView points it at the picker's
     * selection list, so the set and swap calls here change that same list object. Index i holds
     * the Uri for slot i+1.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    private View rootview;
    private Bitmap bitmap;

    public Collage_4_29() {
    }

    /**
     * Must run after rootview is inflated. All four views share this fragment as click and drag
     * listener, so onClick and onDrag tell the slots apart by view id or by the view passed in.
     * Each view gets its own long-click listener, which starts the drag.
     */
    private void bindView() {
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
    }

    /**
     * Needs image_uris to hold at least four entries, or get throws IndexOutOfBoundsException.
     * Each Uri's string form is used as a file path, so the entries must be plain paths. Images
     * are resized to 700 by 700, with the same drawable shown while loading and on error. onClick
     * and onDrag later read the tags set here, so each view's tag must keep matching the list
     * entry at its index.
     */
    private void setImages() {
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result leaves the slot, SelectedImg and isChanged as they were.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){

                case Collage_4_29.SELECT_URI:

                    // SelectedImg names the slot that onClick chose. For example, "img2" replaces
                    // index 1 and reloads ivImg2 from the returned Uri.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the slot name means a later result can't be applied to this
                            // slot through a stale name.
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
                        }
                        // Cleared even when SelectedImg matched no slot, so each change is applied
                        // at most once.
                        CollageEditingActivity.isChanged = false;
                    }

                    break;

            }
        }
    }

    @Override
    public void onClick(View view) {

        // Stores the slot name and its current Uri in static fields that onActivityResult reads
        // back, then opens the editor under SELECT_URI.
        if (view.getId() == R.id.iv_Image1) {
            CollageEditingActivity.SelectedImg="img1";
            CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
            Intent i = new Intent(getActivity(), ImageEditingActivity.class);
            startActivityForResult(i, Collage_4_29.SELECT_URI);

        } else if (view.getId() == R.id.iv_Image2) {
            CollageEditingActivity.SelectedImg="img2";
            CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
            Intent i = new Intent(getActivity(), ImageEditingActivity.class);
            startActivityForResult(i, Collage_4_29.SELECT_URI);

        } else if (view.getId() == R.id.iv_Image3) {
            CollageEditingActivity.SelectedImg="img3";
            CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();

            Intent i = new Intent(getActivity(), ImageEditingActivity.class);
            startActivityForResult(i, Collage_4_29.SELECT_URI);
        } else if (view.getId() == R.id.iv_Image4) {
            CollageEditingActivity.SelectedImg="img4";
            CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
            Intent i = new Intent(getActivity(), ImageEditingActivity.class);
            startActivityForResult(i, Collage_4_29.SELECT_URI);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate first, because bindView and setImages find their views through rootview.
        rootview = inflater.inflate(R.layout.fragment_collage_4_29, container, false);

        bindView();
        setImages();

        return rootview;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Every event returns true, so this view keeps receiving the drag's later events up to the
        // drop. Only ACTION_DROP does any work.
        switch (event.getAction()) {

            case DragEvent.ACTION_DROP:

                // v is the drop target. The source view comes from the PassObject that
                // dragTouchListener sets as local state, so drags must start there.
                ImageView imageView2 = (ImageView) v;
                ImageView imageView1 = (ImageView) ((PassObject) event.getLocalState()).view;

                Drawable backdrop1;
                backdrop1 = imageView1.getDrawable();

                // The source's drawable is kept in backdrop1 before it is overwritten, which gives
                // a plain two-way swap.
                imageView1.setImageDrawable(imageView2.getDrawable());
                imageView2.setImageDrawable(backdrop1);

                // Tags are swapped the same way, then the list entries follow. Example: slot 1
                // tagged A at index 0 is dropped on slot 3 tagged C at index 2. After the tag
                // swap, slot 3 holds A and slot 1 holds C. indexOf then gives 0 and 2, and
                // swapping those puts C at index 0 and A at index 2, matching the views. Dropping
                // a view on itself swaps an index with itself and changes nothing.
                Uri tempUri=(Uri) v.getTag();
                v.setTag(imageView1.getTag());
                imageView1.setTag(tempUri);
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(imageView1.getTag()));
                break;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks the runtime to run garbage collection each time the fragment starts. The runtime
        // may ignore the request.
        System.gc();
    }

    /**
     * Long-press handler that starts a system drag, using the pressed view as the drag shadow.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            // The clip data carries no payload. The source view travels in the local state
            // instead, which onDrag casts back to PassObject.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);
            // Returning true consumes the long press, so the click that opens the editor doesn't
            // also fire.
            return true;
        }
    }

    /**
     * Holds the view a drag started from, so the drop handler can swap with it.
     */
    class PassObject {
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }
}
