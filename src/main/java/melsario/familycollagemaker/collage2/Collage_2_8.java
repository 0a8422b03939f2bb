/*
 * Runs a two-slot collage fragment on the fragment_collage_2_8 layout. Its two image views show
 * the first two entries of the picker's shared URI list, and each view carries its URI as a tag.
 * Tapping a view stores the slot and its URI in CollageEditingActivity's static fields before
 * ImageEditingActivity is opened for a result; the result handler uses those fields to reload the
 * slot. Long-press drags carry the source view in a PassObject, and dropping it on the other view
 * exchanges their drawables, tags and list positions.
 */
package melsario.familycollagemaker.collage2;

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

public class Collage_2_8 extends Fragment implements  View.OnClickListener,View.OnDragListener {


    /**
     * Request code sent with the editor intent and checked when its result returns.
     */
    public static final int SELECT_URI = 20;
    /**
     * bindView makes this refer to the picker's list object itself, so changes made here are seen
     * through ImagePickerActivity.mSelectedImages too.
     */
    public static ArrayList<Uri> image_uris = new ArrayList();
    private static final String TAG = "Collage_6_1";
    private View rootview;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2;
    private Bitmap bitmap;

    public Collage_2_8() {
    }



    /**
     * Called before setImages, which uses image_uris and both views bound here. This fragment
     * listens for clicks and drops on both views, and a separate dragTouchListener on each one
     * starts the drags.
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

    }



    /**
     * Throws IndexOutOfBoundsException unless image_uris holds two or more URIs. Each URI string
     * is used as a file path and loaded at 700 by 700, with R.drawable.image shown before the load
     * ends and on failure.
     */
    private void setImages() {

        Picasso.with   (getActivity())
                .load(new File(image_uris.get(0).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);
        Picasso.with   (getActivity())
                .load(new File(image_uris.get(1).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg2);
        // The tags are set right away while Picasso is still loading; click and drop handling go
        // by the tags alone.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));

    }


    /**
     * Changes anything only for RESULT_OK with SELECT_URI while CollageEditingActivity.isChanged
     * is true. SelectedImg decides the slot: "img1" means index 0 and ivImg1, and "img2" means
     * index 1 and ivImg2. With any other value no slot changes, though isChanged is still cleared.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case SELECT_URI:

                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {

                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with   (getActivity())
                                    .load(new File(CollageEditingActivity.selectedUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.drawable.image)
                                    .error(R.drawable.image)
                                    .into(ivImg1);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Emptying the slot name stops a later result from reusing it.
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {

                            image_uris.set(1, CollageEditingActivity.selectedUri);
                            Picasso.with   (getActivity())
                                    .load(new File(CollageEditingActivity.selectedUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.drawable.image)
                                    .error(R.drawable.image)
                                    .into(ivImg2);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Cleared so that a later result without a fresh edit has no effect.
                        CollageEditingActivity.isChanged = false;
                    }

                    break;
            }
        }

    }


    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                // Taking the URI from the tag means a swapped slot sends its current picture to
                // the editor.
                CollageEditingActivity.selectedUri=(Uri)ivImg1.getTag();
                Intent startSingleImgAct1=new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(startSingleImgAct1,SELECT_URI);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri=(Uri)ivImg2.getTag();
                Intent startSingleImgAct2=new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(startSingleImgAct2,SELECT_URI);
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootview = inflater.inflate(R.layout.fragment_collage_2_8, container, false);

        bindView();

        setImages();

        return rootview;
    }



    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Work happens only on ACTION_DROP. The view must return true for ACTION_DRAG_STARTED to
        // get the drop at all, and here every action returns true.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:

                // The source view travels in the local state built by onLongClick, not in the clip
                // data.
                ImageView imgview = (ImageView) ((PassObject)event.getLocalState()).view;

                Drawable dropped_Img= imgview.getDrawable();
                ImageView dropTarget = (ImageView) v;

                imgview.setImageDrawable(dropTarget.getDrawable());
                dropTarget.setImageDrawable(dropped_Img);

                Uri uri=(Uri)v.getTag();
                v.setTag(imgview.getTag());
                imgview.setTag(uri);
                // Example: with [A, B], dropping ivImg2 (tag B) on ivImg1 (tag A) leaves ivImg1
                // tagged B and ivImg2 tagged A. indexOf(B) is 1 and indexOf(A) is 0, so the list
                // becomes [B, A].
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(imgview.getTag()));

                break;
        }
        return true;

    }

    @Override
    public void onStart() {
        super.onStart();
        // A request to the runtime to collect garbage, which it is free to ignore.
        System.gc();
    }

    /**
     * Drag local state holding the source view; onDrag casts getLocalState() back to this class.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    /**
     * A long press that returns true is consumed, so the same touch does not also fire onClick.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {

            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);

            // Starts the drag

            view.startDrag(data  //data to be dragged
                    , shadowBuilder  //drag shadow
                    , new PassObject(view)  //local data about the drag and drop operation
                    , 0   //no needed flags
            );

            return true;
        }
    }

}
