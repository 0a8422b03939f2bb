/*
 * Shows three of the user's picked photos in a fixed layout and lets each be edited or swapped by
 * dragging. onCreateView inflates the layout, bindView wires listeners onto the three
 * TouchImageViews, and setImages loads the first three URIs into them, storing each URI as that
 * view's tag. A tap records the slot and its URI in static fields of CollageEditingActivity and
 * opens ImageEditingActivity; onActivityResult reads those same fields back to replace that slot's
 * image. A long press starts a drag, and a drop on another slot swaps the pictures, the tags and
 * the list entries, so image_uris stays in on-screen order.
 */
package melsario.familycollagemaker.collage3;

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

public class Collage_3_19 extends Fragment implements View.OnClickListener, View.OnDragListener
{
    /**
     * Request code passed to startActivityForResult in onClick and matched in onActivityResult.
     */
    public static final int SELECT_URI = 20;
    private static final String TAG = "Collage_6_1";
    /**
     * Static, so every instance of this class shares it; bindView points it at the picker's list,
     * so later set and swap calls change that same list object.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    TouchImageView ivImg1, ivImg2, ivImg3;
    ImageView ivBackground;

    private Bitmap bitmap;
    private View rootview;

    /**
     * Must run after rootview is inflated, since every lookup goes through it; each slot gets this
     * fragment as click and drag listener plus its own long-click listener that starts a drag.
     */
    private void bindView()
    {
        // Assigns the reference, not a copy; indexes 0, 1 and 2 belong to ivImg1, ivImg2 and
        // ivImg3.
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

    }

    /**
     * Needs at least three entries in image_uris, or get throws IndexOutOfBoundsException. Each
     * URI string is used as a file path and decoded by Picasso to 700 by 700, with
     * R.drawable.image shown while loading and on failure.
     */
    private void setImages()
    {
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

        // The tags are how onClick, onDrag and onActivityResult learn which URI a slot holds,
        // since the drawable does not carry it.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));

    }


    /**
     * Handles the return from ImageEditingActivity; the slot to update comes from
     * CollageEditingActivity.SelectedImg, set in onClick, and the returned intent is never read.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent)
    {
        super.onActivityResult(i, i2, intent);
        // -1 is Activity.RESULT_OK, so a cancelled edit leaves every slot unchanged.
        if (i2 == -1)
        {
            switch (i)
            {
                case SELECT_URI:
                    // Nothing is replaced unless isChanged is true; the new image is whatever
                    // CollageEditingActivity.selectedUri holds now.
                    if(CollageEditingActivity.isChanged)
                    {
                        if (CollageEditingActivity.SelectedImg.equals("img1"))
                        {
                            // Keeps the list in step with the slot, e.g. editing ivImg1 replaces
                            // index 0.
                            image_uris.set(0, CollageEditingActivity.selectedUri);

                            Picasso.with(getActivity())
                                    .load(new File(CollageEditingActivity.selectedUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.drawable.image)
                                    .error(R.drawable.image)
                                    .into(ivImg1);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the slot name means no branch matches if another result
                            // arrives without a fresh tap.
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img2"))
                        {
                            image_uris.set(1, CollageEditingActivity.selectedUri);

                            Picasso.with(getActivity())
                                    .load(new File(CollageEditingActivity.selectedUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.drawable.image)
                                    .error(R.drawable.image)
                                    .into(ivImg2);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img3"))
                        {
                            image_uris.set(2, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity())
                                    .load(new File(CollageEditingActivity.selectedUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.drawable.image)
                                    .error(R.drawable.image)
                                    .into(ivImg3);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset after every handled result, whether or not a slot name matched.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    /**
     * Each case stores the tapped slot and its current URI in CollageEditingActivity's static
     * fields before launching the editor; onActivityResult depends on them being set first.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_Image1:
            {
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                Intent intent = new Intent(getActivity(), ImageEditingActivity.class);
                // Started from the fragment, so the result returns to this fragment's
                // onActivityResult with SELECT_URI.
                startActivityForResult(intent, SELECT_URI);
            }
                break;
            case R.id.iv_Image2:
            {
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                Intent intent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent, SELECT_URI);
            }
            break;
            case R.id.iv_Image3:
            {
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                Intent intent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent, SELECT_URI);
            }
            break;


        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootview = layoutInflater.inflate(R.layout.fragment_collage_3_19, container, false);
        // bindView must come before setImages, which uses the views it finds.
        bindView();
        setImages();

        return rootview;
    }

    /**
     * Returns true for every action, because the framework only keeps sending drag events,
     * ACTION_DROP included, to views that accepted ACTION_DRAG_STARTED. Only drops do any work.
     */
    @Override
    public boolean onDrag(View v, DragEvent event)
    {
        switch (event.getAction())
        {
            case DragEvent.ACTION_DROP:
                ImageView previousView = (ImageView) v;

                // The dragged view arrives in the local state set by dragTouchListener; dropping a
                // view on itself swaps it with itself and changes nothing.
                ImageView droppedView = (ImageView) ((PassObject) event.getLocalState()).view;
                Drawable previousImage = droppedView.getDrawable();
                droppedView.setImageDrawable(previousView.getDrawable());
                previousView.setImageDrawable(previousImage);

                // Tags are swapped along with the drawables so each slot's tag still names the
                // image it shows.
                Uri tempUri = (Uri) v.getTag();
                v.setTag(droppedView.getTag());
                droppedView.setTag(tempUri);
                // Looks up each URI's position after the tag swap and exchanges them. For list [A,
                // B, C], dropping ivImg3 (C) on ivImg1 (A): v's tag is now C at index 2,
                // droppedView's is A at index 0, giving [C, B, A]. If a URI appears twice, indexOf
                // finds its first copy.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(droppedView.getTag()));

                break;
        }

        return true;
    }

    /**
     * Starts a drag of the pressed view with an empty clip; the view itself travels in a
     * PassObject as local state, which onDrag reads back.
     */
    private final class dragTouchListener implements View.OnLongClickListener
    {
        @Override
        public boolean onLongClick(View view)
        {
            //create a clip context
            ClipData data = ClipData.newPlainText("", "");
            //which view to drag
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            //Drag!
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    /**
     * Holder for the dragged view, carried as the drag's local state from onLongClick to onDrag.
     */
    class PassObject
    {
        View view;

        PassObject(View v)
        {
            view = v;
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Requests a garbage collection each time the fragment starts; the runtime may ignore it.
        System.gc();
    }

}
