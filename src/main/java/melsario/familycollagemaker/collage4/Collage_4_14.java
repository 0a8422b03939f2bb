/*
 * Shows a four-cell photo collage filled from the picker's list of selected images, with a
 * background image behind the cells. onCreateView inflates the layout, binds views and listeners,
 * loads the first four URIs into the cells and tags each cell with its URI, then sets the
 * background. Tapping a cell records its slot and URI in static fields of CollageEditingActivity
 * and opens ImageEditingActivity, and onActivityResult reads those fields back to replace that
 * cell. Long-pressing a cell starts a drag, and dropping it on another cell swaps their images,
 * tags and list positions. setCorners, setBlurBg and setIvBackground restyle the layout and need
 * onCreateView to have run first.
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

public class Collage_4_14 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_4_14";
    public static final int SELECT_URI = 20;
    /**
     * Holds the URIs in cell order. It is static, so every instance of this fragment shares it,
     * and after bindView it is the very list object held in ImagePickerActivity.mSelectedImages.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private View rootview;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    /**
     * Each cell's tag holds the Uri it currently shows; onClick, onActivityResult and onDrag all
     * depend on tag and image staying paired.
     */
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    /**
     * Rounded containers around the cells; setCorners sets their radius and onDrag invalidates
     * them after a swap.
     */
    RoundedCornerLayout rc1, rc2, rc3, rc4;

    /**
     * Must run after rootview is inflated. Each cell gets the fragment as click and drag listener
     * plus its own long-press listener that starts a drag, so any cell can be both a drag source
     * and a drop target.
     */
    private void bindView() {
        // This assigns the reference rather than copying, so later set and swap calls here write
        // into the picker's list as well.
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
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

        ivImg4 = (TouchImageView) rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);

    }

    /**
     * Needs at least four URIs; with fewer, get throws IndexOutOfBoundsException before any tag is
     * set. Each URI's string form is opened as a file path, decoded as a bitmap sized to fit 700
     * by 700, and the same drawable is shown while loading and on failure.
     */
    private void setImages() {
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg4);

        // Tags are set at once rather than when Glide finishes, so a tap before a load completes
        // still passes the right URI.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
    }

    /**
     * Anything but RESULT_OK returns early and leaves the shared fields as onClick set them. Only
     * when isChanged is true does the slot named by SelectedImg get its list entry, image and tag
     * replaced; an unknown slot name changes nothing but still clears isChanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;

        }

        switch (requestCode) {
            case SELECT_URI:
                if (CollageEditingActivity.isChanged) {
                    if (CollageEditingActivity.SelectedImg.equals("img1")) {
                        image_uris.set(0, CollageEditingActivity.selectedUri);
                        ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                        ivImg1.setTag(CollageEditingActivity.selectedUri);
                        // Clearing the slot name means a later result cannot match this cell again
                        // until it is tapped again.
                        CollageEditingActivity.SelectedImg = "";
                    } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                        image_uris.set(1, CollageEditingActivity.selectedUri);
                        ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                        ivImg2.setTag(CollageEditingActivity.selectedUri);
                        CollageEditingActivity.SelectedImg = "";
                    } else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                        image_uris.set(2, CollageEditingActivity.selectedUri);
                        ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                        ivImg3.setTag(CollageEditingActivity.selectedUri);
                        CollageEditingActivity.SelectedImg = "";
                    } else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                        image_uris.set(3, CollageEditingActivity.selectedUri);
                        ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                        ivImg4.setTag(CollageEditingActivity.selectedUri);
                        CollageEditingActivity.SelectedImg = "";
                    }

                    // Reset so the next result is ignored unless the flag is set again.
                    CollageEditingActivity.isChanged = false;
                }
                break;
        }


    }

    /**
     * The slot name and the cell's tagged URI go into CollageEditingActivity's static fields
     * before the editor starts, because the intent carries no extras and onActivityResult reads
     * the slot back from those fields.
     */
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

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment's view is added to container by the
        // framework, not here.
        rootview = inflater.inflate(R.layout.fragment_collage_4_14, container, false);
        bindView();
        setImages();
        // BgId of 0 means no background chosen; the blurred first image set next then overwrites
        // the plain one.
        setIvBackground(CollageEditingActivity.BgId);
        // decodeSampled returns null for a missing or unreadable path; blur radius is 25.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.
                    valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    /**
     * Only ACTION_DROP does any work. Returning true for every action, including the drag start,
     * keeps this view receiving events through to the drop.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        int dragEnvent = dragEvent.getAction();
        switch (dragEnvent) {
            case DragEvent.ACTION_DROP:
                final ImageView targetView = (ImageView) view;
                // The local state is the PassObject made in onLongClick, which holds the cell that
                // was dragged.
                PassObject state = (PassObject) dragEvent.getLocalState();
                ImageView sourceView = (ImageView) state.view;

                //Swap the ImageView
                final Drawable tempDrawable = sourceView.getDrawable();
                sourceView.setImageDrawable(targetView.getDrawable());
                targetView.setImageDrawable(tempDrawable);
                // Tags are swapped together with drawables so a later tap edits the image the cell
                // now shows.
                Uri temp = (Uri) view.getTag();
                view.setTag(sourceView.getTag());
                sourceView.setTag(temp);
                // After the tag swap, view holds the URI sourceView had, so the two indexOf calls
                // find the old positions. Example: dragging cell 1 (index 0) onto cell 3 (index 2)
                // swaps entries 0 and 2, so the list again matches the cells. Dropping a cell on
                // itself swaps a tag with itself and an index with itself, so nothing changes.
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(sourceView.getTag()));
                // Each rounded container is asked to redraw around its new image.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();

        }

        return true;

    }

    /**
     * Carries the dragged view from onLongClick to onDrag as the drag's local state.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    /**
     * Starts a drag with an empty clip and a shadow drawn from the pressed view; returning true
     * consumes the long press so no click follows it.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);
            return true;
        }


    }

    /**
     * Blurs the given bitmap with radius 25 and shows it behind the cells; needs ivBackground
     * bound and the fragment attached so getActivity is not null.
     */
    public void setBlurBg(Bitmap temp) {

        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), temp, 25));
    }

    /**
     * Every container gets a quarter of the given value by integer division: 30 gives 7, and
     * anything below 4 gives 0.
     */
    public void setCorners(int corner) {
        int divide = corner / 4;
        rc1.setCORNER_RADIUS(divide);
        rc2.setCORNER_RADIUS(divide);
        rc3.setCORNER_RADIUS(divide);
        rc4.setCORNER_RADIUS(divide);
    }

    /**
     * Zero selects the plain drawable; any other value is used directly as a drawable resource id.
     */
    public void setIvBackground(int id) {
        if (id == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(id);
        }
    }
}
