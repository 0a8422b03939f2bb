/*
 * A fragment that shows five pictures in a collage layout and lets the user edit or rearrange
 * them. onCreateView inflates the layout, wires the five TouchImageViews in bindView, then
 * setImages loads the first five entries of the shared image_uris list with Picasso and tags each
 * view with its URI. A tap stores the slot name and URI in static fields of CollageEditingActivity
 * and opens ImageEditingActivity; onActivityResult reads those same fields back to replace that
 * slot's list entry, picture and tag. A long press starts a drag carrying the source view, and a
 * drop swaps pictures, tags and list positions between the two views.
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

/**
 * Slot n (ivImg1 to ivImg5) always mirrors image_uris index n-1 through its tag, and the strings
 * "img1" to "img5" tie a click to the result that comes back for it.
 */
public class Collage_5_18 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_6_1";
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5;
    private View rootview;
    /**
     * Static, so it is shared by every instance. After bindView it refers to the same list object
     * as ImagePickerActivity.mSelectedImages, so the set and swap calls here change that list too.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * Sent with startActivityForResult in onClick and matched in onActivityResult, so both places
     * must use this same value.
     */
    public static final int SELECT_URI=20;
    private Bitmap bitmap;

    public Collage_5_18() {
    }

    /**
     * Must run after rootview is inflated. Every slot gets its own long-press listener and uses
     * the fragment for clicks and drops, so any slot can be a drag source and a drop target.
     */
    private void bindView(){
        image_uris=ImagePickerActivity.mSelectedImages;
        ivImg1=(TouchImageView)rootview.findViewById(R.id.iv_Image1);
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);

        ivImg2=(TouchImageView)rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);

        ivImg3=(TouchImageView)rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);

        ivImg4=(TouchImageView)rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);

        ivImg5=(TouchImageView)rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
    }

    /**
     * Needs at least five URIs; with fewer, get throws IndexOutOfBoundsException. Each URI's
     * string form is used as a file path. Picasso loads asynchronously, shows the placeholder
     * until the picture arrives and the same drawable on failure.
     */
    private void setImages(){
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
        // The tags are what onClick hands to the editor and what onDrag swaps, so each one has to
        // match the list entry at the same index.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity())
                                    .load(new File(CollageEditingActivity.selectedUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.drawable.image)
                                    .error(R.drawable.image)
                                    .into(ivImg1);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the slot name means a later result can't be applied to this
                            // slot again by mistake.
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity())
                                    .load(new File(CollageEditingActivity.selectedUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.drawable.image)
                                    .error(R.drawable.image)
                                    .into(ivImg2);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            image_uris.set(2, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity())
                                    .load(new File(CollageEditingActivity.selectedUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.drawable.image)
                                    .error(R.drawable.image)
                                    .into(ivImg3);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity())
                                    .load(new File(CollageEditingActivity.selectedUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.drawable.image)
                                    .error(R.drawable.image)
                                    .into(ivImg4);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            image_uris.set(4, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity())
                                    .load(new File(CollageEditingActivity.selectedUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.drawable.image)
                                    .error(R.drawable.image)
                                    .into(ivImg5);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset so that returning from the editor without a change doesn't reapply
                        // the last URI.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
                default:
                    break;
            }
    }

    @Override
    public void onClick(View v) {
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
        // attachToRoot is false because the fragment host adds the returned view itself. bindView
        // must run before setImages, since setImages loads into the views that bindView finds.
        rootview=inflater.inflate(R.layout.fragment_collage_5_18,container,false);
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView dragTarget = (ImageView) view;
                // The local state is always the PassObject built in dragTouchListener, so the cast
                // holds for drags started in this fragment.
                ImageView dragSource = (ImageView) ((PassObject) dragEvent.getLocalState()).view;
                //Swap the drawables of the dragged and dropped images
                Drawable tempViewBg=dragSource.getDrawable();
                dragSource.setImageDrawable(dragTarget.getDrawable());
                dragTarget.setImageDrawable(tempViewBg);
                //Swap the uri tags of the dragged and dropped images
                Uri tempTag=(Uri)view.getTag();
                view.setTag(dragSource.getTag());
                dragSource.setTag(tempTag);
                // The tags are already swapped, so indexOf finds each URI's old position. Example:
                // for list [A,B,C,D,E], dragging slot 1 (A) onto slot 3 (C) leaves the tags C and
                // A, indexOf gives 2 and 0, and the list becomes [C,B,A,D,E]. Dropping a view on
                // itself swaps an index with itself and changes nothing.
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(dragSource.getTag()));
                break;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only asks the VM for a collection; it runs every time the fragment starts.
        System.gc();
    }

    /**
     * Holds the dragged view as the drag's local state, so the drop handler can reach the source
     * ImageView.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            // The clip is empty because the data goes through the PassObject local state, and
            // flags 0 requests no extra drag options. Returning true consumes the long press, so
            // no click fires after it.
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new PassObject(view), 0);
            return true;
        }

    }
}
