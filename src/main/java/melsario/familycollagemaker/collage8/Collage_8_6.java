/*
 * Shows an eight-cell photo collage: the view is inflated and wired, the first eight picked images
 * are loaded into the cells, and the background is set. Tapping a cell opens an editing screen,
 * and long-pressing a cell drags it onto another to swap their images. The cells, the image_uris
 * list and the static fields of CollageEditingActivity (SelectedImg, selectedUri, isChanged, BgId)
 * are kept in step as shared state. onCreateView must run first, because setCorners,
 * setIvBackground, setBlurBg and the listeners all use views that bindView looks up.
 */
package melsario.familycollagemaker.collage8;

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

public class Collage_8_6 extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Request code passed to startActivityForResult in onClick; onActivityResult acts only on
     * results carrying this code.
     */
    public static final int SELECT_URI = 20;
    private static final String TAG = "Collage_8_6";
    private View rootview;
    /**
     * Rounded-corner wrappers around the eight cells; setCorners sets their radius and onDrag
     * redraws them after a swap.
     */
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5, rc6, rc7, rc8;
    ImageView ivBackground;
    /**
     * Static, so it is shared by every instance; bindView replaces the empty initial list with the
     * picker's list, and index i holds the image shown in cell i+1.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * The eight cells; each cell's tag holds the Uri it currently shows, and onClick and onDrag
     * read that tag.
     */
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6, ivImg7, ivImg8;
    LinearLayout fl_Container_Fragment;

    /**
     * The radius is a quarter of the given size by integer division, so 40 gives 10 and 3 gives 0;
     * calling this before onCreateView hits null fields.
     */
    public void setCorners(int size) {
        size = size / 4;
        rc1.setCORNER_RADIUS(size);
        rc2.setCORNER_RADIUS(size);
        rc3.setCORNER_RADIUS(size);
        rc4.setCORNER_RADIUS(size);
        rc5.setCORNER_RADIUS(size);
        rc6.setCORNER_RADIUS(size);
        rc7.setCORNER_RADIUS(size);
        rc8.setCORNER_RADIUS(size);

    }

    /**
     * A bgId of 0 means no background was chosen, so the plain drawable is used; onCreateView then
     * replaces it with a blurred photo.
     */
    public void setIvBackground(int bgId) {
        if (bgId == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(bgId);
        }
    }

    /**
     * Each cell is both a drag source (long click), an edit trigger (click) and a drop target
     * (drag listener), so any cell can be dropped onto any other.
     */
    private void bindView() {
        // This copies a reference, not the elements, so later set and swap calls also change
        // ImagePickerActivity.mSelectedImages.
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);
        rc6 = (RoundedCornerLayout) rootview.findViewById(R.id.rc6);
        rc7 = (RoundedCornerLayout) rootview.findViewById(R.id.rc7);
        rc8 = (RoundedCornerLayout) rootview.findViewById(R.id.rc8);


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


    }

    /**
     * Needs at least eight entries, or get throws IndexOutOfBoundsException; each Uri's string
     * form is opened as a file path, decoding is capped at 700 by 700 pixels, and the same
     * drawable appears while loading or on failure.
     */
    private void setImages() {
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg5);
        Glide.with(getActivity()).load(new File(image_uris.get(5).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg6);
        Glide.with(getActivity()).load(new File(image_uris.get(6).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg7);
        Glide.with(getActivity()).load(new File(image_uris.get(7).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg8);

        // Tags are set right away, not when Glide finishes loading, so a tap or drag during
        // loading still sees the right Uri.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
        ivImg7.setTag(image_uris.get(6));
        ivImg8.setTag(image_uris.get(7));

    }

    /**
     * Only an OK result for SELECT_URI with isChanged true is applied; SelectedImg, set in
     * onClick, names the cell, so "img3" updates index 2 and ivImg3.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // List entry, shown image and tag are updated together so a later drag
                            // or tap works on the new Uri; clearing SelectedImg keeps a stale cell
                            // name from matching the next result.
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
                        } else if (CollageEditingActivity.SelectedImg.equals("img7")) {
                            image_uris.set(6, CollageEditingActivity.selectedUri);
                            ivImg7.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg7.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img8")) {
                            image_uris.set(7, CollageEditingActivity.selectedUri);
                            ivImg8.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg8.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        //Set this back false after use
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * The editing screen gets no intent extras; the chosen cell and its current Uri travel through
     * static fields, and onActivityResult uses SelectedImg to find the cell again.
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
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootview = inflater.inflate(R.layout.fragment_collage_8_6, container, false);
        bindView();
        setImages();
        // The background is set before the blur check, so with BgId 0 the plain drawable is shown
        // first and then replaced by a blurred copy of the first image at radius 25.
        setIvBackground(CollageEditingActivity.BgId);
        if (CollageEditingActivity.BgId == 0) {
            Bitmap src = Blur_image.decodeSampled(String.valueOf(image_uris.get(0)));
            Bitmap dest = Blur_image.fastblur(getActivity(), src, 25);
            ivBackground.setImageBitmap(dest);
        }
        return rootview;
    }

    /**
     * Returning true for every event keeps this view receiving the drag, which is what lets
     * ACTION_DROP arrive; all other actions are ignored.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        int action = event.getAction();

        switch (action) {
            case DragEvent.ACTION_DROP:
                ImageView target = (ImageView) v;
                // The local state is the PassObject made in onLongClick, so current is the cell
                // the drag started from and target is the cell it was dropped on.
                ImageView current = (ImageView) ((PassObject) event.getLocalState()).view;

                // The drawables swap through a temporary; dropping a cell on itself swaps it with
                // itself and leaves it unchanged.
                Drawable temp = current.getDrawable();

                current.setImageDrawable(target.getDrawable());
                target.setImageDrawable(temp);

                // Tags are swapped with the drawables so that a later tap edits the image the cell
                // actually shows.
                Uri tempUri = (Uri) v.getTag();
                v.setTag(current.getTag());
                current.setTag(tempUri);
                // After the tag swap, v holds the source's Uri and current holds the target's, so
                // swapping their indexes keeps list order matching the cells. Example: dragging
                // cell 2 (B at index 1) onto cell 5 (E at index 4) leaves E at index 1 and B at
                // index 4. With duplicate Uris, both indexOf calls can return the same first
                // match, and the list is left unchanged.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(current.getTag()));

                // The rounded wrappers are redrawn so their clipping matches the swapped
                // drawables.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
                rc7.invalidate();
                rc8.invalidate();

                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Carries the dragged view through startDrag's local state, which onDrag reads back on drop.
     */
    class PassObject {
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }

    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {

            // The clip data stays empty because the drop reads the source view from the local
            // state, not from the clip content.
            ClipData dragData = ClipData.newPlainText("","");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            PassObject passObject = new PassObject(view);
            // Returning true consumes the long click, so the cell's click listener does not also
            // open the editing screen.
            view.startDrag(dragData, shadowBuilder, passObject, 0);

            return true;
        }
    }

    /**
     * Applies the same radius-25 blur as onCreateView to a supplied bitmap; the fragment must be
     * attached, since getActivity is used for the context.
     */
    public void setBlurBg(Bitmap bitmap) {
        Bitmap dest = Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25);
        ivBackground.setImageBitmap(dest);
    }
}
