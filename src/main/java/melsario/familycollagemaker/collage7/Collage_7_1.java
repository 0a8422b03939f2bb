/*
 * Shows seven picked images in a collage layout, each in a rounded container over a background
 * image, and lets the user edit a slot or swap two slots. onCreateView inflates the layout, wires
 * every image view as a click target, long-press drag source and drop target, loads the first
 * seven picked URIs and stores each URI as the view's tag. A tap records the slot and its URI in
 * shared static fields of CollageEditingActivity and opens ImageEditingActivity; onActivityResult
 * writes the returned URI back into that slot. A drop swaps drawables, tags and list positions so
 * the list order keeps matching the slot order, and the public setters let the host change
 * background and corner radius.
 */
package melsario.familycollagemaker.collage7;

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

import melsario.familycollagemaker.Activities.ImageEditingActivity;
import melsario.familycollagemaker.ImageViews.Blur_image;
import melsario.familycollagemaker.ImageViews.TouchImageView;
import melsario.familycollagemaker.R;
import melsario.familycollagemaker.RoundedCornerLayout;
import melsario.familycollagemaker.multiselect.ImagePickerActivity;

import static melsario.familycollagemaker.Activities.CollageEditingActivity.BgId;
import static melsario.familycollagemaker.Activities.CollageEditingActivity.SelectedImg;
import static melsario.familycollagemaker.Activities.CollageEditingActivity.isChanged;
import static melsario.familycollagemaker.Activities.CollageEditingActivity.selectedUri;

/**
 * A simple {@link Fragment} subclass.
 */
public class Collage_7_1 extends Fragment implements View.OnClickListener, View.OnDragListener
{
    /**
     * Request code passed to startActivityForResult in onClick and matched in onActivityResult.
     */
    public static final int SELECT_URI = 20;
    private static final String TAG = Collage_7_1.class.getSimpleName();
    private View rootview;

    /**
     * Static list shared across instances; bindView replaces it with the picker's list reference,
     * so the set and swap calls below change that same list object.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    ImageView ivBackground;

    RoundedCornerLayout rc1, rc2, rc3, rc4,rc5,rc6,rc7;
    LinearLayout fl_Container_Fragment;
    /**
     * Slot views; each one's tag holds the Uri currently shown in it, and onClick,
     * onActivityResult and onDrag all rely on that tag.
     */
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6, ivImg7;

    public Collage_7_1()
    {
    }


    /**
     * Must run after rootview is inflated; gives each of the seven image views a long-press drag
     * starter, this fragment as click handler, and this fragment as drop target.
     */
    private void bindView()
    {
        // Assignment shares the list rather than copying it, so edits and swaps made here are
        // visible through ImagePickerActivity.mSelectedImages.
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = rootview.findViewById(R.id.rc1);
        rc2 = rootview.findViewById(R.id.rc2);
        rc3 = rootview.findViewById(R.id.rc3);
        rc4 = rootview.findViewById(R.id.rc4);
        rc5 = rootview.findViewById(R.id.rc5);
        rc6 = rootview.findViewById(R.id.rc6);
        rc7 = rootview.findViewById(R.id.rc7);
        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);
        ivImg1 = rootview.findViewById(R.id.iv_Image1);
        // A fresh listener per view is harmless because dragTouchListener keeps no state.
        ivImg1.setOnLongClickListener(new Collage_7_1.dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg2 = rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new Collage_7_1.dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg3 = rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new Collage_7_1.dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg4 = rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new Collage_7_1.dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg5 = rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new Collage_7_1.dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
        ivImg6 = rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new Collage_7_1.dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);
        ivImg7 = rootview.findViewById(R.id.iv_Image7);
        ivImg7.setOnLongClickListener(new Collage_7_1.dragTouchListener());
        ivImg7.setOnClickListener(this);
        ivImg7.setOnDragListener(this);
    }


    /**
     * Needs at least seven entries in image_uris; with fewer, get() throws
     * IndexOutOfBoundsException at the first missing index. Each URI's string form is loaded as a
     * File path, decoded to at most 700x700, with R.drawable.image shown while loading and on
     * failure.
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
        Glide.with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg4);
        Glide.with(getActivity())
                .load(new File(image_uris.get(4).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg5);
        Glide.with(getActivity())
                .load(new File(image_uris.get(5).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg6);
        Glide.with(getActivity())
                .load(new File(image_uris.get(6).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg7);

        // Tags are set right away, independent of when Glide finishes loading, because clicks and
        // drops read them.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
        ivImg7.setTag(image_uris.get(6));

    }

    /**
     * Acts only on RESULT_OK for SELECT_URI and only when isChanged is true; SelectedImg names the
     * slot tapped in onClick. For example, tapping the third image sets "img3", so the edited URI
     * lands at index 2 and in ivImg3.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode)
        {
            case Activity.RESULT_OK:
            {
                switch (requestCode)
                {

                    case SELECT_URI:
                    {
                        // Without a change flag the slot keeps its current image even on an OK
                        // result.
                        if (isChanged)
                        {

                            if (SelectedImg.equals("img1"))
                            {
                                // List, view and tag are updated together so later drags and taps
                                // see the edited image.
                                image_uris.set(0, selectedUri);
                                // setImageURI decodes the image directly, without the 700x700 cap
                                // used in setImages.
                                ivImg1.setImageURI(selectedUri);
                                ivImg1.setTag(selectedUri);
                                // Clearing the slot name stops a later result from being written
                                // into the same slot.
                                SelectedImg = "";
                            }
                            else if (SelectedImg.equals("img2"))
                            {
                                image_uris.set(1, selectedUri);
                                ivImg2.setImageURI(selectedUri);
                                ivImg2.setTag(selectedUri);
                                SelectedImg = "";
                            }
                            else if (SelectedImg.equals("img3"))
                            {
                                image_uris.set(2, selectedUri);
                                ivImg3.setImageURI(selectedUri);
                                ivImg3.setTag(selectedUri);
                                SelectedImg = "";
                            }
                            else if (SelectedImg.equals("img4"))
                            {
                                image_uris.set(3, selectedUri);
                                ivImg4.setImageURI(selectedUri);
                                ivImg4.setTag(selectedUri);
                                SelectedImg = "";
                            }
                            else if (SelectedImg.equals("img5"))
                            {
                                image_uris.set(4, selectedUri);
                                ivImg5.setImageURI(selectedUri);
                                ivImg5.setTag(selectedUri);
                                SelectedImg = "";
                            }
                            else if (SelectedImg.equals("img6"))
                            {
                                image_uris.set(5, selectedUri);
                                ivImg6.setImageURI(selectedUri);
                                ivImg6.setTag(selectedUri);
                                SelectedImg = "";
                            }
                            else if (SelectedImg.equals("img7"))
                            {
                                image_uris.set(6, selectedUri);
                                ivImg7.setImageURI(selectedUri);
                                ivImg7.setTag(selectedUri);
                                SelectedImg = "";
                            }

                            // Reset so a later OK result without a fresh edit is ignored.
                            isChanged = false;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Starts a drag when an image view is long-pressed.
     */
    private final class dragTouchListener implements View.OnLongClickListener
    {
        @Override
        public boolean onLongClick(View view)
        {
            // The clip data is empty; the dragged view travels as local state instead.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            // Flags 0 keeps this a drag within the app's own window, and the PassObject becomes
            // the local state read on drop.
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);
            // Returning true consumes the long-press, so the click handler does not also open the
            // editor.
            return true;
        }
    }

    @Override
    public void onClick(View v)
    {
        // Maps the tapped view to its slot name and URI; the Intent carries no extras, so the slot
        // and image reach the editing flow only through the shared static fields.
        switch (v.getId())
        {
            case R.id.iv_Image1:
            {
                SelectedImg = "img1";
                // The cast assumes the tag was set to a Uri by setImages, onActivityResult or
                // onDrag.
                selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            }
            case R.id.iv_Image2:
            {
                SelectedImg = "img2";
                selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            }
            case R.id.iv_Image3:
            {
                SelectedImg = "img3";
                selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            }
            case R.id.iv_Image4:
            {
                SelectedImg = "img4";
                selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            }

            case R.id.iv_Image5:
            {
                SelectedImg = "img5";
                selectedUri = (Uri) ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            }
            case R.id.iv_Image6:
            {
                SelectedImg = "img6";
                selectedUri = (Uri) ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            }
            case R.id.iv_Image7:
            {
                SelectedImg = "img7";
                selectedUri = (Uri) ivImg7.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_collage_7_1, container, false);

        // Order matters: views must be bound before setImages loads into them and before the
        // background is set.
        bindView();
        setImages();
        // setIvBackground shows the plain drawable for 0, which the next step then replaces.
        setIvBackground(BgId);
        if (BgId == 0) {
            // With no chosen background, a blurred copy of the first image (radius 25, decoded by
            // decodeSampled from its path string) becomes the background.
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    /**
     * Returning true for every event keeps each slot receiving the rest of the drag, including the
     * drop.
     */
    @Override
    public boolean onDrag(View v, DragEvent event)
    {

        // Entered, exited, started and ended events need no handling; only the drop changes
        // anything.
        switch (event.getAction())
        {
            case DragEvent.ACTION_DRAG_ENTERED:
            {

            }
            break;

            case DragEvent.ACTION_DROP:
            {
                // Gets a reference to the View that received the drop
                ImageView dragView = (ImageView) v;

                // Gets a reference to the View being dragged (from drag metadata)
                PassObject pass = (PassObject) event.getLocalState();
                // Dropping a view onto itself swaps it with itself, leaving the drawable, tag and
                // list unchanged.
                View view = pass.draggedView;

                // Swap the images and their uri tags between the two views
                ImageView draggedImageView = (ImageView) view;
                Drawable d1 = draggedImageView.getDrawable();
                draggedImageView.setImageDrawable(dragView.getDrawable());
                dragView.setImageDrawable(d1);

                // Despite its name, this holds the drop target's URI, saved before the target's
                // tag is overwritten.
                Uri draggedImageUri = (Uri) v.getTag();
                v.setTag(draggedImageView.getTag());
                draggedImageView.setTag(draggedImageUri);
                // After the tags swap, indexOf finds each URI's list position and the two entries
                // trade places. Example: slot 1 holds A at index 0, slot 3 holds C at index 2;
                // dragging slot 3 onto slot 1 gives slot 1 tag C, and the swap turns the list into
                // C,…,A. indexOf returns the first match, so two equal URIs resolve to one index
                // and the list stays as it was.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(draggedImageView.getTag()));

                // Each rounded container redraws so its clipping is reapplied to the swapped
                // drawables.
                rc1.invalidate();
                // The other containers are invalidated for the same reason as rc1.
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
                rc7.invalidate();
            }
            break;

            case DragEvent.ACTION_DRAG_EXITED:
            {

            }
            break;

            case DragEvent.ACTION_DRAG_STARTED:
            {
            }
            break;

            case DragEvent.ACTION_DRAG_ENDED:
            {
            }
        }
        return true;
    }

    /**
     * Blurs the given bitmap with radius 25 and shows it as the background; needs the fragment to
     * be attached because it calls getActivity().
     */
    public void setBlurBg(Bitmap bitmap)
    {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    /**
     * Radius is a quarter of s using integer division, e.g. s = 10 gives 2 and any s below 4 gives
     * 0; all seven containers get the same value.
     */
    public void setCorners(int s)
    {
        int radius = s / 4;
        rc1.setCORNER_RADIUS(radius);
        rc2.setCORNER_RADIUS(radius);
        rc3.setCORNER_RADIUS(radius);
        rc4.setCORNER_RADIUS(radius);
        rc5.setCORNER_RADIUS(radius);
        rc6.setCORNER_RADIUS(radius);
        rc7.setCORNER_RADIUS(radius);
    }

    /**
     * 0 selects the plain drawable; any other value is used directly as a drawable resource id.
     */
    public void setIvBackground(int i)
    {
        if (i == 0)
        {
            ivBackground.setImageResource(R.drawable.plain);
        }
        else
        {
            ivBackground.setImageResource(i);
        }
    }

    /**
     * Drag local state carrying the view where the drag started, so onDrag can find the source of
     * the swap.
     */
    class PassObject
    {
        /**
         * Set once in the constructor and read on ACTION_DROP.
         */
        View draggedView;

        PassObject(View view)
        {
            this.draggedView = view;
        }
    }

}// end of class
