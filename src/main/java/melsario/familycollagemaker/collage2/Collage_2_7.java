/*
 * Shows a two-picture collage and lets the user edit either picture or swap the two. The first two
 * URIs come from the picker's shared list. Each one is loaded into a TouchImageView and also
 * stored as that view's tag, so the tag always names the picture now on screen. A tap writes the
 * slot name and its URI into static fields of CollageEditingActivity, then opens
 * ImageEditingActivity; onActivityResult reads those same fields back to replace that slot. A long
 * press starts a drag, and the drop swaps the drawables, the tags and the list entries of the two
 * views together.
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

public class Collage_2_7 extends Fragment implements  View.OnClickListener,View.OnDragListener {


    /**
     * Request code that onClick passes to startActivityForResult and that onActivityResult
     * matches.
     */
    public static final int SELECT_URI = 20;
    /**
     * After bindView this points at the picker's own list object, not a copy, so every set and
     * swap done here also changes ImagePickerActivity.mSelectedImages.
     */
    public static ArrayList<Uri> image_uris = new ArrayList();
    private static final String TAG = "Collage_6_1";
    private View rootview;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2;
    private Bitmap bitmap;

    public Collage_2_7() {
    }



    /**
     * Must run before setImages, which reads image_uris and both view fields set here. Each view
     * gets a long-click listener that starts a drag, and this fragment as its click listener and
     * as its drag listener, so either view can be dragged or be a drop target.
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
     * Needs at least two entries in image_uris, or get(1) throws IndexOutOfBoundsException. Each
     * URI's string form is opened as a file and scaled to 700 by 700, with R.drawable.image shown
     * while loading and when loading fails.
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
        // Picasso loads in the background, but the tags are set at once; onClick and onDrag read
        // these tags, never the drawables.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));

    }


    /**
     * Does anything only for RESULT_OK on SELECT_URI, and only when
     * CollageEditingActivity.isChanged is set. SelectedImg, written in onClick, picks the slot:
     * "img1" updates list index 0 and ivImg1, and "img2" updates index 1 and ivImg2. Any other
     * value changes no slot but still clears isChanged.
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
                            // Clearing the slot name keeps a later result from landing on this
                            // slot again.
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
                        // Reset so that a later result with no new edit leaves both pictures as
                        // they are.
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
                // The URI is read from the tag, so after a drag swap the editor gets the picture
                // now shown in this view, not the one first loaded there.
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
        rootview = inflater.inflate(R.layout.fragment_collage_2_7, container, false);

        bindView();

        setImages();

        return rootview;
    }



    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only ACTION_DROP does any work. Returning true for every action, ACTION_DRAG_STARTED
        // included, is what keeps the view receiving the later drop.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:

                // The dragged view comes from the PassObject set in onLongClick; the clip data is
                // never read.
                ImageView imgview = (ImageView) ((PassObject)event.getLocalState()).view;

                Drawable dropped_Img= imgview.getDrawable();
                ImageView dropTarget = (ImageView) v;

                imgview.setImageDrawable(dropTarget.getDrawable());
                dropTarget.setImageDrawable(dropped_Img);

                // Use the tags for the current order.
                Uri uri=(Uri)v.getTag();
                v.setTag(imgview.getTag());
                imgview.setTag(uri);
                // Example: the list is [A, B] and ivImg1 (tag A) is dropped on ivImg2 (tag B).
                // After the tag swap, v holds A at index 0 and imgview holds B at index 1, so the
                // list becomes [B, A], matching the screen. Dropping a view on itself leaves the
                // tags alone and swaps an index with itself.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(imgview.getTag()));

                break;
        }
        return true;

    }

    @Override
    public void onStart() {
        super.onStart();
        // System.gc only asks the runtime to collect garbage; it may do nothing.
        System.gc();
    }

    /**
     * Wraps the dragged view as the drag's local state, which onDrag casts back to this type.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    /**
     * Both views share this listener type. Returning true consumes the long press, so the click
     * listener does not also open the editor.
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
