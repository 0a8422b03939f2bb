/*
 * Shows a six-cell photo collage in a Fragment: it loads six picked image files into touch-enabled
 * cells, sets a plain, chosen or blurred background, lets the user swap two cells by long-press
 * drag, and replaces a cell after a round trip through ImageEditingActivity. The cell images are
 * tracked in the static image_uris list, which becomes the same list object as
 * ImagePickerActivity.mSelectedImages. Which cell is being edited travels through static fields of
 * CollageEditingActivity (SelectedImg, selectedUri, isChanged, BgId), not through Intent extras.
 * onCreateView must run before setBlurBg, setCorners or setIvBackground, because only then are the
 * view fields bound.
 */
package melsario.familycollagemaker.collage6;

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

public class Collage_6_9 extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Static and shared: bindView assigns the picker's list reference here, so set and swap calls
     * below also change ImagePickerActivity.mSelectedImages. Index i holds the uri shown in cell
     * i+1.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * Request code passed to startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    public static final int SELECT_URI = 20;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6;
    private View rootview;
    private static final String TAG = "Collage_6_9";
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5, rc6;

    public Collage_6_9() {
    }

    private void bindView() {

        // Aliases the picker's list rather than copying it; setImages reads indexes 0 to 5, so the
        // list needs at least six entries or get throws IndexOutOfBoundsException.
        image_uris = ImagePickerActivity.mSelectedImages;

        // Rounded containers around the cells; setCorners changes their radius and onDrag
        // invalidates them after a swap.
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);
        rc6 = (RoundedCornerLayout) rootview.findViewById(R.id.rc6);

        this.fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        this.ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Every cell gets the same three hooks: long-click starts a drag, click opens the editor,
        // and the drag listener accepts drops from any other cell.
        this.ivImg1.setOnLongClickListener(new dragTouchListener());
        this.ivImg1.setOnClickListener(this);
        this.ivImg1.setOnDragListener(this);

        this.ivImg2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        this.ivImg2.setOnLongClickListener(new dragTouchListener());
        this.ivImg2.setOnClickListener(this);
        this.ivImg2.setOnDragListener(this);

        this.ivImg3 = (TouchImageView) rootview.findViewById(R.id.iv_Image3);
        this.ivImg3.setOnLongClickListener(new dragTouchListener());
        this.ivImg3.setOnClickListener(this);
        this.ivImg3.setOnDragListener(this);

        this.ivImg4 = (TouchImageView) rootview.findViewById(R.id.iv_Image4);
        this.ivImg4.setOnLongClickListener(new dragTouchListener());
        this.ivImg4.setOnClickListener(this);
        this.ivImg4.setOnDragListener(this);

        this.ivImg5 = (TouchImageView) rootview.findViewById(R.id.iv_Image5);
        this.ivImg5.setOnLongClickListener(new dragTouchListener());
        this.ivImg5.setOnClickListener(this);
        this.ivImg5.setOnDragListener(this);

        this.ivImg6 = (TouchImageView) rootview.findViewById(R.id.iv_Image6);
        this.ivImg6.setOnLongClickListener(new dragTouchListener());
        this.ivImg6.setOnClickListener(this);
        this.ivImg6.setOnDragListener(this);
    }

    private void setImages() {

        // The uri's string form is used as a file path; Glide decodes it as a bitmap sized by
        // override(700, 700), and the same drawable shows while loading and on error.
        Glide.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image).into(ivImg1);

        Glide.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image).into(ivImg2);

        Glide.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image).into(ivImg3);

        Glide.with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image).into(ivImg4);

        Glide.with(getActivity())
                .load(new File(image_uris.get(4).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image).into(ivImg5);

        Glide.with(getActivity())
                .load(new File(image_uris.get(5).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image).into(ivImg6);

        // The tag is each view's record of which uri it shows: onClick reads it to pass the
        // current image on, and onDrag swaps it together with the drawable.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that are RESULT_OK and carry request code SELECT_URI are handled; the new
        // image itself is read from CollageEditingActivity.selectedUri, and isChanged must be true
        // for anything to change.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {

                            // List slot, displayed image and tag are updated together so the three
                            // stay in step; SelectedImg is then cleared to an empty string so that
                            // a later result cannot match this cell again.
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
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

                        } else if (CollageEditingActivity.SelectedImg.equals("img5")) {

                            image_uris.set(4, CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";

                        } else if (CollageEditingActivity.SelectedImg.equals("img6")) {

                            image_uris.set(5, CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset even when SelectedImg matched none of the six labels, so a stale
                        // change flag is never applied later.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Maps the clicked view id to a label "img1" to "img6" and publishes that label and the
        // cell's current uri in static fields before launching the editor; onActivityResult later
        // uses the same label to choose which cell and list index to update.
        switch (view.getId()) {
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
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework attaches the returned view to the
        // container itself.
        this.rootview = inflater.inflate(R.layout.fragment_collage_6_9, container, false);

        // bindView must come first: it fills image_uris and the view fields that setImages and the
        // background code use.
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);

        // A BgId of 0 means no background was chosen; setIvBackground has just shown
        // R.drawable.plain, and this replaces it with the first image decoded from its uri string
        // and blurred with radius 25.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return this.rootview;
    }

    @Override
    public boolean onDrag(View view, DragEvent ev) {
        // Only ACTION_DROP does any work, but true is returned for every event, including
        // ACTION_DRAG_STARTED, which keeps this view receiving the rest of the drag.
        switch (ev.getAction()) {
            case DragEvent.ACTION_DROP: {

                // swap the drawables and uri tags of the dragged view and the drop target
                ImageView image1 = (ImageView) view;

                // The local state is the PassObject built in dragTouchListener, so image2 is the
                // cell the drag began on and view is the cell it was dropped on.
                PassObject obj = (PassObject) ev.getLocalState();
                ImageView image2 = (ImageView) obj.view;

                // The source drawable is held in a temporary so the exchange takes three steps;
                // dropping a cell onto itself swaps it with itself and leaves it unchanged.
                Drawable drawable1 = image2.getDrawable();
                image2.setImageDrawable(image1.getDrawable());
                image1.setImageDrawable(drawable1);

                Uri previousImage1 = (Uri) view.getTag();
                view.setTag(image2.getTag());
                image2.setTag(previousImage1);
                // After the tag swap, view carries the source's old uri and image2 the target's
                // old uri. Example: target cell 2 shows B at index 1 and source cell 5 shows E at
                // index 4. The tags become E and B, indexOf gives 4 and 1, and the swap puts E at
                // index 1 and B at index 4, matching the cells. If a uri appears twice in the
                // list, indexOf finds the first occurrence.
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(image2.getTag()));

                // All six containers are redrawn so that their rounded clipping applies to the new
                // drawables.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
            }
            break;
            default:
                break;
        }
        return true;
    }

    /**
     * Carries the dragged view as the drag's local state, which Android delivers to drop targets
     * in the same activity; the ClipData stays empty.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            this.view = v;
        }
    }

    /**
     * Blurs the given bitmap with radius 25 into the background; getActivity must be non-null, so
     * the fragment has to be attached.
     */
    public void setBlurBg(Bitmap bwBitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bwBitmap, 25));
    }

    public void setCorners(int progress) {
        // Integer division turns the progress value into a radius: 50 gives 12, and 3 gives 0. All
        // six containers get the same value.
        int val = progress / 4;
        rc1.setCORNER_RADIUS(val);
        rc2.setCORNER_RADIUS(val);
        rc3.setCORNER_RADIUS(val);
        rc4.setCORNER_RADIUS(val);
        rc5.setCORNER_RADIUS(val);
        rc6.setCORNER_RADIUS(val);
    }

    public void setIvBackground(int bgId) {

        // 0 is treated as meaning no background and shows R.drawable.plain; any other value is
        // used directly as a drawable resource id.
        if (bgId == 0)
            ivBackground.setImageResource(R.drawable.plain);
        else {
            ivBackground.setImageResource(bgId);
        }
    }

    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // The clip data is empty text because the drop handler reads only the local state;
            // returning true consumes the long-click, so the click handler does not also open the
            // editor.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);
            return true;
        }
    }

}
