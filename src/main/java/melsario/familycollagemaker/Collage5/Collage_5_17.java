/*
 * Fragment that shows five picked photos in five image views and lets the user edit or rearrange
 * them. bindView makes image_uris the same list as ImagePickerActivity's selection and wires each
 * view for click, long press and drop. setImages then loads the first five entries with Picasso
 * and tags each view with its Uri. Tapping a photo stores its slot name and Uri in
 * CollageEditingActivity's static fields and opens ImageEditingActivity, and onActivityResult
 * reads those fields back to reload that one slot. A long press starts a drag whose drop swaps
 * pictures, tags and list entries between two views, keeping tags and image_uris in the same
 * order.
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

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import melsario.familycollagemaker.Activities.CollageEditingActivity;
import melsario.familycollagemaker.Activities.ImageEditingActivity;
import melsario.familycollagemaker.ImageViews.TouchImageView;
import melsario.familycollagemaker.R;
import melsario.familycollagemaker.multiselect.ImagePickerActivity;

public class Collage_5_17 extends Fragment implements View.OnClickListener,View.OnDragListener{

    private View rootview;
    /**
     * After bindView this is the same object as ImagePickerActivity's list, so changes here show
     * there. Being static, it is shared by every instance of this fragment. Index 0 to 4 map to
     * ivImg1 to ivImg5.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    ImageView ivBackground;
    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5;


    private static final String TAG = "Collage_6_1";
    /**
     * Request code for the ImageEditingActivity round trip; onActivityResult acts only on results
     * carrying it.
     */
    public static final int SELECT_URI = 20;
    private Bitmap bitmap;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindView must run before setImages, which reads both the bound views and image_uris.
        rootview = inflater.inflate(R.layout.fragment_collage_5_17,container,false);
        bindView();
        setImages();
        return rootview;
    }

    private void bindView() {

        // Reference assignment, not a copy: from here on image_uris and mSelectedImages are one
        // list.
        image_uris = ImagePickerActivity.mSelectedImages;

        ivImg1 = (TouchImageView)rootview.findViewById(R.id.iv_Image1);
        // Each image view gets its own long-click listener to start a drag, this fragment as click
        // listener to open the editor, and this fragment as drag listener so it can take drops.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg2 = (TouchImageView)rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg3 = (TouchImageView)rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg4 = (TouchImageView)rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg5 = (TouchImageView) rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);

    }

    private void setImages() {
        // Needs at least five entries in image_uris, or get throws IndexOutOfBoundsException. Each
        // Uri string is read as a file path and scaled to 700 by 700, and the image drawable shows
        // while loading and on failure.
        Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg2);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg3);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg4);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(4).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg5);


        // Tags hold the Uri now in each slot; onClick hands it to the editor and onDrag swaps it,
        // so it must always match what the view shows.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for SELECT_URI with isChanged set changes anything; a cancelled edit
        // leaves the slot, its tag and both flags as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // SelectedImg, set in onClick before the launch, names the slot to
                        // replace. Each branch updates image_uris, reloads the view through
                        // Picasso with the same 700 by 700 sizing as setImages, and sets the tag.
                        // It then clears SelectedImg so a later result can't land on the same
                        // slot. selectedUri's string is read as a file path here too.
                        if(CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity())
                                    .load(new File(CollageEditingActivity.selectedUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.drawable.image)
                                    .error(R.drawable.image)
                                    .into(ivImg1);

                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg ="";
                        }else if(CollageEditingActivity.SelectedImg.equals("img2")){
                            image_uris.set(1, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity())
                                    .load(new File(CollageEditingActivity.selectedUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.drawable.image)
                                    .error(R.drawable.image)
                                    .into(ivImg2);

                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg ="";
                        }else if(CollageEditingActivity.SelectedImg.equals("img3")){
                            image_uris.set(2, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity())
                                    .load(new File(CollageEditingActivity.selectedUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.drawable.image)
                                    .error(R.drawable.image)
                                    .into(ivImg3);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg ="";
                        }else if(CollageEditingActivity.SelectedImg.equals("img4")){
                            image_uris.set(3, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity())
                                    .load(new File(CollageEditingActivity.selectedUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.drawable.image)
                                    .error(R.drawable.image)
                                    .into(ivImg4);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg ="";
                        }else if(CollageEditingActivity.SelectedImg.equals("img5")){
                            image_uris.set(4, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity())
                                    .load(new File(CollageEditingActivity.selectedUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.drawable.image)
                                    .error(R.drawable.image)
                                    .into(ivImg5);

                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg ="";
                        }
                        // Reset even when SelectedImg matched no slot.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case records the tapped slot and its current Uri in CollageEditingActivity's static
        // fields. The editor learns what to open from them, and onActivityResult learns where the
        // result goes.
        switch (v.getId()){
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(
                        new Intent(getActivity(), ImageEditingActivity.class),
                        SELECT_URI);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(
                        new Intent(getActivity(), ImageEditingActivity.class),
                        SELECT_URI);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(
                        new Intent(getActivity(), ImageEditingActivity.class),
                        SELECT_URI);
                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(
                        new Intent(getActivity(), ImageEditingActivity.class),
                        SELECT_URI);
                break;

            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                startActivityForResult(
                        new Intent(getActivity(), ImageEditingActivity.class),
                        SELECT_URI);
                break;
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch(event.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView draggedView, targetView;
                targetView=(ImageView)v;
                // The local state is the PassObject built in onLongClick, holding the view where
                // the drag began.
                draggedView=(ImageView)((PassObject)event.getLocalState()).draggedView;

                // Swaps the shown drawables through a temporary, so nothing is loaded again.
                Drawable tempImage = draggedView.getDrawable();
                draggedView.setImageDrawable(targetView.getDrawable());
                targetView.setImageDrawable(tempImage);


                // Swaps the tags, then the matching list entries. Example: with image_uris
                // [A,B,C,D,E], drag the B view onto the D view. After the tag swap the target
                // holds B and the dragged view holds D, indexOf gives 1 and 3, and the list
                // becomes [A,D,C,B,E], matching the views. indexOf uses equals and takes the first
                // match. A view dropped on itself swaps an index with itself.
                Uri uri = (Uri) v.getTag();
                v.setTag(draggedView.getTag());
                draggedView.setTag(uri);
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(draggedView.getTag()));
                break;
        }
        return true;
    }

    private final class dragTouchListener
            implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // Starts a drag on long press with empty clip data and a shadow drawn from the view.
            // The source view travels as local state, not in the clip. Returning true consumes the
            // long press, so no click follows it.
            ClipData data=ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);
            return true;
        }
    }

    /**
     * Holder for the drag local state; onDrag casts it back to read the source view.
     */
    class PassObject {
        View draggedView;
        PassObject(View view) {
            draggedView=view;
        }
    }


    @Override
    public void onStart() {
        // System.gc only requests a collection, which the runtime may ignore; it is asked for each
        // time the fragment starts.
        super.onStart();
        System.gc();
    }
}
