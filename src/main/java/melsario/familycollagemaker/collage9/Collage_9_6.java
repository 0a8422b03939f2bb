/*
 * Builds a nine-cell collage screen and fills the cells with the first nine images from the
 * picker's shared list. Each cell is a TouchImageView inside a RoundedCornerLayout, and the
 * background is either a chosen drawable or a blurred copy of the first image. Tapping a cell
 * records which slot was tapped in static fields of CollageEditingActivity and opens
 * ImageEditingActivity; the result writes the new Uri back into that slot. Long-pressing a cell
 * starts a drag, and dropping it on another cell swaps their drawables, tags and list entries. The
 * host activity can later call the public setters to change the blur, corner radius or background.
 */
package melsario.familycollagemaker.collage9;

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

import melsario.familycollagemaker.Activities.CollageEditingActivity;
import melsario.familycollagemaker.Activities.ImageEditingActivity;
import melsario.familycollagemaker.ImageViews.Blur_image;
import melsario.familycollagemaker.ImageViews.TouchImageView;
import melsario.familycollagemaker.R;
import melsario.familycollagemaker.RoundedCornerLayout;
import melsario.familycollagemaker.multiselect.ImagePickerActivity;

/**
 * One instance acts as the click and drag listener for all nine cells, so onClick and onDrag tell
 * the cells apart by view id or by the views passed in.
 */
public class Collage_9_6 extends Fragment implements View.OnClickListener,View.OnDragListener {
    private static final String TAG = Collage_9_6.class.getSimpleName();
    /**
     * The list is static, so every instance of this fragment shares it, and the initializer is
     * replaced in bindView. Index i belongs to cell i+1, and onActivityResult and onDrag keep that
     * order in step with what is shown.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();
    /**
     * Request code that onActivityResult matches to recognise a return from ImageEditingActivity.
     */
    public static final int SELECT_URI = 20;
    RoundedCornerLayout rc1,rc2,rc3,rc4,rc5,rc6,rc7,rc8,rc9;
    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5,ivImg6,ivImg7,ivImg8,ivImg9;
    ImageView ivBackground;
    LinearLayout fl_Container_Fragment;
    /**
     * Kept so bindView can look up child views after onCreateView has inflated the layout.
     */
    private View rootview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The final false leaves attaching the view to the framework, which attaches whatever
        // onCreateView returns.
        rootview = inflater.inflate(R.layout.fragment_collage_9_6,container,false);

        // bindView has to run first, because setImages reads the view fields and the list that
        // bindView assigns.
        bindView();
        setImages();

        // With BgId 0 this first sets the plain drawable, and the branch below then replaces it
        // with the blurred first image.
        setIvBackground(CollageEditingActivity.BgId);
        // Entries are treated as file paths: the Uri string goes straight to decodeSampled.
        if (CollageEditingActivity.BgId == 0) {
            Bitmap toBlur = Blur_image.decodeSampled(String.valueOf(image_uris.get(0)));
            // Radius 25 is passed to fastblur, so the background is a heavily smoothed copy of the
            // first picked image.
            Bitmap blurredBitmap = Blur_image.fastblur(getActivity(), toBlur, 25);
            ivBackground.setImageBitmap(blurredBitmap);
        }

        return rootview;
    }

    private void bindView()
    {
        // Assigning the reference makes both names point at one list, so the later set and swap
        // calls also change ImagePickerActivity.mSelectedImages.
        image_uris = ImagePickerActivity.mSelectedImages;

        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);
        rc6 = (RoundedCornerLayout) rootview.findViewById(R.id.rc6);
        rc7 = (RoundedCornerLayout) rootview.findViewById(R.id.rc7);
        rc8 = (RoundedCornerLayout) rootview.findViewById(R.id.rc8);
        rc9 = (RoundedCornerLayout) rootview.findViewById(R.id.rc9);

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Each cell gets its own listener object, but all of them start drags the same way. The
        // fragment itself receives both the tap and the drop.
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

        ivImg7 = (TouchImageView) rootview.findViewById(R.id.iv_Image7);
        ivImg7.setOnLongClickListener(new dragTouchListener());
        ivImg7.setOnClickListener(this);
        ivImg7.setOnDragListener(this);

        ivImg8 = (TouchImageView) rootview.findViewById(R.id.iv_Image8);
        ivImg8.setOnLongClickListener(new dragTouchListener());
        ivImg8.setOnClickListener(this);
        ivImg8.setOnDragListener(this);

        ivImg9 = (TouchImageView) rootview.findViewById(R.id.iv_Image9);
        ivImg9.setOnLongClickListener(new dragTouchListener());
        ivImg9.setOnClickListener(this);
        ivImg9.setOnDragListener(this);
    }

    private void setImages()
    {
        // Each load requires the list to hold at least nine entries, because get throws for a
        // missing index. Each decoded bitmap is sized to 700 by 700, and R.drawable.image is shown
        // while loading and after a failed load.
        Glide
                .with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);

        Glide
                .with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg2);

        Glide
                .with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg3);

        Glide
                .with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg4);

        Glide
                .with(getActivity())
                .load(new File(image_uris.get(4).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg5);

        Glide
                .with(getActivity())
                .load(new File(image_uris.get(5).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg6);

        Glide
                .with(getActivity())
                .load(new File(image_uris.get(6).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg7);

        Glide
                .with(getActivity())
                .load(new File(image_uris.get(7).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg8);

        Glide
                .with(getActivity())
                .load(new File(image_uris.get(8).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg9);

        // The tags hold each cell's current Uri. onClick passes the tag to the editor, and onDrag
        // swaps tags to keep them matched to the drawables.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
        ivImg7.setTag(image_uris.get(6));
        ivImg8.setTag(image_uris.get(7));
        ivImg9.setTag(image_uris.get(8));
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns fall through, leaving every cell and the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // isChanged must be true, otherwise the Uri in
                    // CollageEditingActivity.selectedUri is ignored.
                    if (CollageEditingActivity.isChanged) {
                        // SelectedImg holds the slot name written by onClick, such as "img3" for
                        // list index 2. Each branch updates the list entry, the shown image and
                        // the tag together, then clears the name so a later result cannot reuse
                        // it.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1, CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            image_uris.set(2, CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3, CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            image_uris.set(4, CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            image_uris.set(5, CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img7")) {
                            image_uris.set(6, CollageEditingActivity.selectedUri);
                            ivImg7.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg7.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img8")) {
                            image_uris.set(7, CollageEditingActivity.selectedUri);
                            ivImg8.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg8.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img9")) {
                            image_uris.set(8, CollageEditingActivity.selectedUri);
                            ivImg9.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg9.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }

                        // The flag is cleared even if SelectedImg matched no slot. The next result
                        // therefore needs a fresh isChanged set by other code.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                // The editor reads the slot name and the cell's current Uri from these static
                // fields, because the Intent carries no extras.
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                // Calling the fragment's own startActivityForResult sends the result back to this
                // fragment's onActivityResult.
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

            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = (Uri) ivImg7.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image8:
                CollageEditingActivity.SelectedImg = "img8";
                CollageEditingActivity.selectedUri = (Uri) ivImg8.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image9:
                CollageEditingActivity.SelectedImg = "img9";
                CollageEditingActivity.selectedUri = (Uri) ivImg9.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onDrag(View view, final DragEvent event)
    {
        // Returning true for every action, including ACTION_DRAG_STARTED, makes each cell keep
        // receiving events for the drag. Only ACTION_DROP changes anything.
        switch (event.getAction())
        {
            case DragEvent.ACTION_DROP:
                final ImageView targetview = (ImageView) view;
                // The local state is the PassObject built in dragTouchListener, so the cast
                // assumes the drag began in one of these cells.
                final ImageView starterview = (ImageView) ((PassObject) event.getLocalState()).view;

                final Drawable drawabletarget = targetview.getDrawable();
                final Drawable drawablestarter = starterview.getDrawable();

                // Both drawables are read before either is set, so the swap does not lose one of
                // them.
                starterview.setImageDrawable(drawabletarget);
                targetview.setImageDrawable(drawablestarter);

                // The target tag is cast to Uri because setImages and onActivityResult only ever
                // store Uris as tags.
                Uri targetTag = (Uri) view.getTag();
                // The starter's tag is read before any tag is written, because the next two lines
                // overwrite both views' tags.
                Object starterTag = starterview.getTag();

                view.setTag(starterTag);
                starterview.setTag(targetTag);
                // The swap runs after the tags are exchanged, and indexOf finds each Uri's old
                // position. Example: target tag at index 2 and starter tag at index 5; after the
                // swap, index 2 holds the starter's Uri and index 5 the target's, matching the
                // drawables. Dropping a cell on itself gives one index twice, so nothing moves.
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(starterview.getTag()));

                // All nine containers are asked to redraw, because the two cells whose drawables
                // changed are not tracked by index.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
                rc7.invalidate();
                rc8.invalidate();
                rc9.invalidate();
                break;

            default:
                break;
        }
        return true;
    }

    private final class dragTouchListener implements View.OnLongClickListener
    {
        public boolean onLongClick(View view)
        {
            // The clip data is empty; the dragged view travels only through the local state
            // argument.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            // The PassObject becomes the event's local state and is read back in onDrag on
            // ACTION_DROP. A flags value of 0 requests no special drag options.
            view.startDrag(data,shadowBuilder, new PassObject(view),0);
            return true;
        }
    }

    /**
     * Wraps the view being dragged so the drop handler can find the cell the drag started from.
     */
    class PassObject
    {
        View view;
        PassObject(View view)
        {
            this.view = view;
        }
    }

    public void setBlurBg(Bitmap bitmap)
    {
        // Uses the same radius of 25 as the first blur in onCreateView, so a background set later
        // looks alike.
        Bitmap blurredBitmap = Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25);
        ivBackground.setImageBitmap(blurredBitmap);
    }

    public void setCorners(int corner)
    {
        // Integer division means each container gets a quarter of the value, rounded down. For
        // example, 30 gives 7 and values below 4 give 0.
        rc3.setCORNER_RADIUS(corner/4);
        rc9.setCORNER_RADIUS(corner/4);
        rc2.setCORNER_RADIUS(corner/4);
        rc4.setCORNER_RADIUS(corner/4);
        rc1.setCORNER_RADIUS(corner/4);

        rc7.setCORNER_RADIUS(corner/4);
        rc8.setCORNER_RADIUS(corner/4);
        rc6.setCORNER_RADIUS(corner/4);
        rc5.setCORNER_RADIUS(corner/4);
    }

    public void setIvBackground(int bgId)
    {
        if (bgId == 0)
        {
            // A bgId of 0 means no background was chosen, so the plain drawable is shown.
            ivBackground.setImageResource(R.drawable.plain);
        }
        else
        {
            // Any non-zero value is used directly as a drawable resource id.
            ivBackground.setImageResource(bgId);
        }
    }
}
