/*
 * Places three picked photos in a fixed layout where each can be tapped to edit or dragged onto
 * another to swap. onCreateView inflates the layout, bindView attaches listeners to the three
 * TouchImageViews, and setImages loads the first three URIs and tags each view with its URI. A tap
 * writes the slot name and URI into CollageEditingActivity's static fields and opens
 * ImageEditingActivity; onActivityResult reads them back to reload that slot. A drop exchanges the
 * two views' drawables and tags and swaps the matching entries in image_uris, keeping the list in
 * on-screen order.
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

public class Collage_3_20 extends Fragment implements View.OnClickListener, View.OnDragListener
{
    /**
     * Request code sent with startActivityForResult and checked in onActivityResult.
     */
    public static final int SELECT_URI = 20;
    private static final String TAG = "Collage_6_1";
    /**
     * Static and shared across instances; bindView makes it the picker's list itself, so set and
     * swap here change that list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    TouchImageView ivImg1, ivImg2, ivImg3;
    ImageView ivBackground;

    private Bitmap bitmap;
    private View rootview;

    /**
     * Must follow inflation of rootview; each slot gets this fragment for clicks and drops and a
     * dragTouchListener for long presses.
     */
    private void bindView()
    {
        // Same list object, not a copy; slot order is index 0, 1, 2 for ivImg1, ivImg2, ivImg3.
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
     * Throws IndexOutOfBoundsException with fewer than three URIs. Picasso reads each URI string
     * as a file path, resizes to 700 by 700 and shows R.drawable.image while loading or if loading
     * fails.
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

        // The tag is the only record of which URI a slot holds, read by onClick, onDrag and
        // onActivityResult.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));

    }


    /**
     * The slot to update is taken from CollageEditingActivity.SelectedImg, written by onClick; the
     * returned intent is not used.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent)
    {
        super.onActivityResult(i, i2, intent);
        // -1 is Activity.RESULT_OK; other results leave the collage unchanged.
        if (i2 == -1)
        {
            switch (i)
            {
                case SELECT_URI:
                    // Skipped unless isChanged is true; the replacement is
                    // CollageEditingActivity.selectedUri.
                    if(CollageEditingActivity.isChanged)
                    {
                        if (CollageEditingActivity.SelectedImg.equals("img1"))
                        {
                            // Keeps index 0 matched to ivImg1 before reloading it.
                            image_uris.set(0, CollageEditingActivity.selectedUri);

                            Picasso.with(getActivity())
                                    .load(new File(CollageEditingActivity.selectedUri.toString()))
                                    .resize(700, 700)
                                    .placeholder(R.drawable.image)
                                    .error(R.drawable.image)
                                    .into(ivImg1);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Emptying the slot name stops a later result without a new tap from
                            // matching a branch.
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
                        // Cleared after every handled result so the next one needs a new change.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    /**
     * Records the tapped slot and its current URI before launching the editor, since
     * onActivityResult reads them back.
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
                // Launched from the fragment, so this fragment's onActivityResult receives the
                // result.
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
        rootview = layoutInflater.inflate(R.layout.fragment_collage_3_20, container, false);
        // bindView has to precede setImages, which uses the found views.
        bindView();
        setImages();

        return rootview;
    }

    /**
     * Answers true to every action so the framework keeps delivering drag events, including the
     * drop; only ACTION_DROP changes anything.
     */
    @Override
    public boolean onDrag(View v, DragEvent event)
    {
        switch (event.getAction())
        {
            case DragEvent.ACTION_DROP:
                ImageView previousView = (ImageView) v;

                // Gets the dragged view back from the PassObject local state; dropping a view on
                // itself is a no-op swap.
                ImageView droppedView = (ImageView) ((PassObject) event.getLocalState()).view;
                Drawable previousImage = droppedView.getDrawable();
                droppedView.setImageDrawable(previousView.getDrawable());
                previousView.setImageDrawable(previousImage);

                // Swaps tags too so each slot's tag names the picture it now shows.
                Uri tempUri = (Uri) v.getTag();
                v.setTag(droppedView.getTag());
                droppedView.setTag(tempUri);
                // Looks up both URIs after the tag swap and swaps their positions. With [A, B, C],
                // dropping ivImg1 (A) on ivImg2 (B): v's tag A is at 0, droppedView's B at 1, so
                // the list becomes [B, A, C]. A duplicated URI resolves to its first copy.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(droppedView.getTag()));

                break;
        }

        return true;
    }

    /**
     * Begins a drag of the pressed view with an empty clip, passing the view in a PassObject as
     * local state for onDrag.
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
            // Consumes the long press so no click is fired after it.
            return true;
        }
    }

    /**
     * Wraps the dragged view so onDrag can recover it from the drag's local state.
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
        // Asks the runtime to collect garbage on every start; this is a request the runtime may
        // ignore.
        System.gc();
    }

}
