/*
 * Fragment that fills a four-cell collage layout with the first four picked images. It lets the
 * user tap a cell to edit that picture in ImageEditingActivity, or long-press a cell and drop it
 * on another to swap the two pictures. It shares state through static fields: image_uris is
 * pointed at ImagePickerActivity.mSelectedImages, and CollageEditingActivity.SelectedImg,
 * selectedUri and isChanged carry the chosen cell to the editor and back into onActivityResult.
 * onCreateView binds the views before loading images and the background, because both steps use
 * the fields that binding assigns. The host can then restyle the view through setBlurBg,
 * setCorners and setIvBackground.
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

public class Collage_4_19 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_4_19";
    /**
     * Request code for the editor launch; onActivityResult acts only when the result matches this
     * code and is RESULT_OK.
     */
    public static final int SELECT_URI = 20;
    /**
     * Static, so every instance of this fragment class sees the same list; bindView makes it refer
     * to the picker's own list object, so set and swap here also change
     * ImagePickerActivity.mSelectedImages.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    private View rootview;
    LinearLayout fl_Container_Fragment;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    ImageView ivBackground;
    /**
     * Rounded containers around the four cells; setCorners sets their radius and onDrag asks them
     * to redraw after a swap.
     */
    RoundedCornerLayout rc1, rc2, rc3, rc4;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_4_19, container, false);
        // Must run first: setImages and the background calls below dereference the views and the
        // list that bindView assigns.
        bindView();
        setImages();
        // BgId of 0 means no background resource was picked; see setIvBackground.
        setIvBackground(CollageEditingActivity.BgId);
        // Runs after setIvBackground, so the blurred first image replaces the background resource
        // just set. The first entry is read as a plain file path. If it does not decode, fastblur
        // receives whatever decodeSampled returns for that path.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    private void bindView() {

        // The list needs at least four entries, since setImages reads indices 0 to 3 and get
        // throws IndexOutOfBoundsException on a shorter list.
        image_uris = ImagePickerActivity.mSelectedImages;

        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground=(ImageView)rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // The fragment is the click and drag listener of all four cells, so any cell can be both a
        // drag source and a drop target.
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

    private void setImages() {
        // Each entry's toString is used as a file path; Glide loads it at 700x700 and shows
        // R.drawable.image while loading or when loading fails.
        Glide.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);

        Glide.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg2);

        Glide.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg3);

        Glide.with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg4);

        // Each tag holds the Uri the cell currently shows; onClick reads it and onDrag swaps it,
        // keeping tags in step with the pictures.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves SelectedImg and selectedUri as onClick set them.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // isChanged gates the update; SelectedImg, set by onClick, names the cell, so
                    // "img3" replaces index 2, the third view's picture and its tag. The new
                    // picture is loaded with setImageURI, not through the Glide call used in
                    // setImages.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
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
                        }
                        // Reset even when SelectedImg matched no cell, so a later result cannot
                        // reapply the same change.
                        CollageEditingActivity.isChanged = false;
                    }
            }
        }
    }

    /**
     * Starts a drag on long press; the clip data is empty text and the real payload is the
     * local-state PassObject holding the pressed view, which onDrag reads on drop. Returning true
     * consumes the long press so no click follows it.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            PassObject obj = new PassObject(view);
            view.startDrag(data, shadowBuilder, obj, 0);
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        // Each case stores the cell name and its current Uri in the static fields before launching
        // the editor; the Intent carries no extras, so the editor and onActivityResult rely on
        // those fields.
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                Intent i = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i, SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                i = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i, SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                i = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i, SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                i = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i, SELECT_URI);
                break;

        }
    }

    /**
     * Holder for the dragged view, passed as the drag's local state from onLongClick to onDrag.
     */
    class PassObject {
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        // Only a drop does work, but returning true for every action, ACTION_DRAG_STARTED
        // included, is what keeps each cell receiving the later events of the drag, the drop among
        // them.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // Swap the images and their uris between the dragged view and the drop target
                ImageView target = (ImageView) view;
                PassObject obj = (PassObject) event.getLocalState();
                ImageView source = (ImageView) obj.view;

                // Dropping a cell on itself makes source and target the same view, so both swaps
                // below change nothing.
                Drawable targetDrawable = target.getDrawable();
                Drawable sourceDrawable = source.getDrawable();

                source.setImageDrawable(targetDrawable);
                target.setImageDrawable(sourceDrawable);
                // The tags are swapped with the drawables. Otherwise, tapping a cell after a swap
                // would open the other picture's Uri.
                Uri targetTag = (Uri) target.getTag();
                target.setTag(source.getTag());
                source.setTag(targetTag);
                // After the tag swap each view holds the other's old Uri, and indexOf finds where
                // each Uri sits now. Example: cell 2 shows B at index 1, cell 4 shows D at index
                // 3; dragging cell 2 onto cell 4 gives swap(1, 3), so index 1 becomes D, matching
                // cell 2. If both Uris are equal, indexOf returns the same index and the swap does
                // nothing.
                Collections.swap(image_uris, image_uris.indexOf(target.getTag()), image_uris.indexOf(source.getTag()));
                // Requests a redraw of each rounded container so it paints the swapped drawables.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                break;
        }
        return true;
    }

    /**
     * Blurs the given bitmap with radius 25; needs the fragment attached, because getActivity is
     * dereferenced, and its view created.
     */
    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    /**
     * Integer division by four: 10 gives radius 2, and any input below 4 gives 0; all four cells
     * get the same radius.
     */
    public void setCorners(int i) {
        i = i / 4;
        rc1.setCORNER_RADIUS(i);
        rc2.setCORNER_RADIUS(i);
        rc3.setCORNER_RADIUS(i);
        rc4.setCORNER_RADIUS(i);

    }

    /**
     * 0 falls back to R.drawable.plain; any other value is used directly as a drawable resource
     * id.
     */
    public void setIvBackground(int id) {
        if (id == 0)
            ivBackground.setImageResource(R.drawable.plain);
        else {
            ivBackground.setImageResource(id);
        }
    }
}
