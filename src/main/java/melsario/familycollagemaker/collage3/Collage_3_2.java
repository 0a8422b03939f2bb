/*
 * Shows three picked photos in rounded frames over a background image, with tap-to-edit and
 * drag-to-swap. onCreateView inflates the layout, bindView finds the three RoundedCornerLayouts,
 * the background and the three TouchImageViews and attaches listeners, setImages loads the first
 * three URIs through Glide and tags each view with its URI, and the background is then chosen from
 * CollageEditingActivity.BgId. A tap stores the slot and URI in CollageEditingActivity's static
 * fields and opens ImageEditingActivity, whose result updates that slot; a drop swaps pictures,
 * tags and list entries. setBlurBg, setCorners and setIvBackground are public and restyle the
 * collage after creation.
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

public class Collage_3_2 extends Fragment implements View.OnClickListener, View.OnDragListener
{
    /**
     * Request code used by onClick and checked in onActivityResult.
     */
    public static final int SELECT_URI = 20;
    private static final String TAG = "Collage_3_2";
    /**
     * Static and shared by every instance; after bindView it is the picker's own list, so edits
     * and swaps here change that list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    TouchImageView ivImg1, ivImg2, ivImg3;
    ImageView ivBackground;
    LinearLayout fl_Container_Fragment;
    /**
     * Redrawn after each drop and given their radius by setCorners.
     */
    RoundedCornerLayout rc3, rc2, rc1;
    private View rootview;

    /**
     * Needs rootview already inflated; every view lookup and listener setup goes through it.
     */
    private void bindView()
    {
        // Reference assignment; indexes 0, 1 and 2 map to ivImg1, ivImg2 and ivImg3.
        image_uris = ImagePickerActivity.mSelectedImages;

        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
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
     * Requires at least three URIs, or get throws IndexOutOfBoundsException. Each URI string is
     * read as a file path and Glide decodes it as a bitmap limited to 700 by 700, showing
     * R.drawable.image while loading and on error.
     */
    private void setImages()
    {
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

        // Tags record which URI each slot shows; onClick, onDrag and onActivityResult all rely on
        // them.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));

    }


    /**
     * Returns from ImageEditingActivity; the slot comes from CollageEditingActivity.SelectedImg
     * set by onClick, and the intent passed back is ignored.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent)
    {
        super.onActivityResult(i, i2, intent);
        // -1 is Activity.RESULT_OK; any other result code changes nothing.
        if (i2 == -1)
        {
            switch (i)
            {
                case SELECT_URI:
                    // Only acts when isChanged is true, using the URI now held in
                    // CollageEditingActivity.selectedUri.
                    if(CollageEditingActivity.isChanged)
                    {
                        if (CollageEditingActivity.SelectedImg.equals("img1"))
                        {
                            // Updates the list at the slot's index, then the view and its tag.
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // Set straight from the URI rather than through Glide, so neither the
                            // 700 by 700 limit nor the placeholder applies here.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the slot name keeps a later result without a tap from
                            // matching any branch.
                            CollageEditingActivity.SelectedImg = "";

                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img2"))
                        {
                            image_uris.set(1, CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img3"))
                        {
                            image_uris.set(2, CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Cleared after each handled result, matched slot or not.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    /**
     * Saves the tapped slot's name and current URI into CollageEditingActivity's static fields,
     * then opens the editor; onActivityResult reads these back.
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
                // Called on the fragment, so the result comes back to this fragment's
                // onActivityResult.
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
        // bindView must run before setImages and the background calls, which use the views it
        // finds.
        rootview = layoutInflater.inflate(R.layout.fragment_collage_3_2, container, false);
        bindView();
        setImages();
        // BgId 0 gives R.drawable.plain here.
        setIvBackground(CollageEditingActivity.BgId);
        if (CollageEditingActivity.BgId == 0) {
            // With BgId 0 the plain image just set is replaced by the first photo blurred with
            // radius 25, decoded by Blur_image.decodeSampled from the URI's string.
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    /**
     * Returns true for every action so the view stays registered for the drag and receives
     * ACTION_DROP; only the drop does work.
     */
    @Override
    public boolean onDrag(View v, DragEvent event)
    {
        switch (event.getAction())
        {
            case DragEvent.ACTION_DROP:
                ImageView previousView = (ImageView) v;

                // The dragged view comes from the local state set in dragTouchListener; a drop on
                // the same view swaps it with itself and changes nothing.
                ImageView droppedView = (ImageView) ((PassObject) event.getLocalState()).view;
                Drawable previousImage = droppedView.getDrawable();
                droppedView.setImageDrawable(previousView.getDrawable());
                previousView.setImageDrawable(previousImage);

                // Swapping tags keeps each slot's tag matched to the picture it now shows.
                Uri tempUri = (Uri) v.getTag();
                v.setTag(droppedView.getTag());
                droppedView.setTag(tempUri);
                // Finds each URI's index after the tag swap and exchanges them. With [A, B, C],
                // dropping ivImg2 (B) on ivImg3 (C): v's tag B is at 1, droppedView's C at 2,
                // giving [A, C, B]. A duplicated URI resolves to its first copy.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(droppedView.getTag()));

                // Redraws the rounded frames so the swapped images are shown with their corners.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();

                break;
        }

        return true;
    }

    /**
     * Blurs the given bitmap with radius 25 and shows it as background; getActivity() must be
     * non-null, so the fragment has to be attached.
     */
    public void setBlurBg(Bitmap bmp)
    {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bmp, 25));
    }

    public void setCorners(int corners)
    {
        // Each frame gets a quarter of the value by integer division, e.g. 40 gives 10 and 3 gives
        // 0.
        rc1.setCORNER_RADIUS(corners / 4);
        rc2.setCORNER_RADIUS(corners / 4);
        rc3.setCORNER_RADIUS(corners / 4);
    }

    /**
     * 0 means no chosen background and shows R.drawable.plain; any other value is used as a
     * drawable resource id.
     */
    public void setIvBackground(int imgResId)
    {
        if (imgResId == 0)
        {
            ivBackground.setImageResource(R.drawable.plain);
        }
        else
        {
            ivBackground.setImageResource(imgResId);
        }
    }

    /**
     * On long press, starts a drag with an empty clip and the view wrapped in a PassObject as
     * local state, which onDrag unwraps.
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
            // Consuming the long press stops a click from following it.
            return true;
        }
    }

    /**
     * Carries the dragged view from onLongClick to onDrag as the drag's local state.
     */
    class PassObject
    {
        View view;

        PassObject(View v)
        {
            view = v;
        }
    }

}
