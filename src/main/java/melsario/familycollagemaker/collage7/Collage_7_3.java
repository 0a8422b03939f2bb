/*
 * Shows a seven-cell photo collage and lets the user edit or rearrange its photos. onCreateView
 * inflates the layout, bindView wires the cells and adopts the picker's list of Uris, setImages
 * loads the first seven entries into the cells with Glide and stores each Uri as its cell's tag,
 * and the background is then set. Tapping a cell writes the cell's name and Uri into static fields
 * of CollageEditingActivity and opens ImageEditingActivity; onActivityResult reads those same
 * static fields back to replace that cell. Long-pressing a cell starts a drag that carries the
 * source view, and dropping it on another cell swaps their drawables, tags and list entries.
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

public class Collage_7_3 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_7_3";
    /**
     * Request code passed to startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    public static final int SELECT_URI = 20;
    /**
     * Index i holds the Uri shown in cell i+1; onActivityResult overwrites entries and onDrag
     * reorders them, so that pairing has to hold after every change.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    ImageView ivBackground;
    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5,ivImg6,ivImg7;
    RoundedCornerLayout rc1,rc2,rc3,rc4,rc5,rc6,rc7;

    LinearLayout fl_Container_Fragment;

    private View rootview;

    public Collage_7_3() {
    }

    /**
     * Acts only when the result is RESULT_OK and isChanged is set. SelectedImg then picks the
     * cell: for example "img3" writes selectedUri to index 2, ivImg3's image and ivImg3's tag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){

            switch (requestCode) {
                case SELECT_URI:
                    if (isChanged) {
                        if (SelectedImg.equals("img1")) {
                            image_uris.set(0, selectedUri);
                            ivImg1.setImageURI(selectedUri);
                            ivImg1.setTag(selectedUri);
                            // Clearing the cell name stops a later result from being written into
                            // the same cell again.
                            SelectedImg = "";

                        } else if (SelectedImg.equals("img2")) {
                            image_uris.set(1,selectedUri);
                            ivImg2.setImageURI(selectedUri);
                            ivImg2.setTag(selectedUri);
                            SelectedImg = "";

                        } else if (SelectedImg.equals("img3")) {
                            image_uris.set(2,selectedUri);
                            ivImg3.setImageURI(selectedUri);
                            ivImg3.setTag(selectedUri);
                            SelectedImg = "";

                        } else if (SelectedImg.equals("img4")) {
                            image_uris.set(3,selectedUri);
                            ivImg4.setImageURI(selectedUri);
                            ivImg4.setTag(selectedUri);
                            SelectedImg = "";

                        } else if (SelectedImg.equals("img5")) {
                            image_uris.set(4,selectedUri);
                            ivImg5.setImageURI(selectedUri);
                            ivImg5.setTag(selectedUri);
                            SelectedImg = "";

                        } else if (SelectedImg.equals("img6")) {
                            image_uris.set(5,selectedUri);
                            ivImg6.setImageURI(selectedUri);
                            ivImg6.setTag(selectedUri);
                            SelectedImg = "";

                        }else if (SelectedImg.equals("img7")) {
                            image_uris.set(6,selectedUri);
                            ivImg7.setImageURI(selectedUri);
                            ivImg7.setTag(selectedUri);
                            SelectedImg = "";

                        }
                        // Reset even when SelectedImg matches no cell, so the next result has to
                        // set it again before anything changes.
                        isChanged = false;
                    }

                    break;


            }
        }
    }

    /**
     * Needs rootview to be inflated first. Each cell gets the long-press drag starter, this
     * fragment as its click handler and this fragment as its drop target.
     */
    private void bindView() {

        // Assigns the reference rather than copying, so later set and swap calls change the
        // picker's list as well.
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
        ivImg1.setOnLongClickListener(new Collage_7_3.dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);

        ivImg2 = rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new Collage_7_3.dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);

        ivImg3 = rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new Collage_7_3.dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);

        ivImg4 = rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new Collage_7_3.dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);

        ivImg5 = rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new Collage_7_3.dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);

        ivImg6 = rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new Collage_7_3.dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);

        ivImg7 = rootview.findViewById(R.id.iv_Image7);
        ivImg7.setOnLongClickListener(new Collage_7_3.dragTouchListener());
        ivImg7.setOnClickListener(this);
        ivImg7.setOnDragListener(this);
    }

    /**
     * Each Uri is turned into a File through its string form, so this works when the Uri text is a
     * plain file path. Each image is decoded at no more than 700 by 700, and the placeholder
     * drawable also appears on error. The list must hold at least seven entries, or get throws.
     */
    private void setImages() {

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


        // Glide loads asynchronously, but the tags are set at once, so clicks and drops read the
        // right Uri even before the bitmaps appear.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
        ivImg7.setTag(image_uris.get(6));

    }

    /**
     * Maps the tapped cell's id to its name and tag Uri in the shared static fields;
     * onActivityResult depends on SelectedImg still holding this name when the editor returns.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Image1:
                SelectedImg = "img1";
                selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image2:
                SelectedImg = "img2";
                selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image3:
                SelectedImg = "img3";
                selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image4:
                SelectedImg = "img4";
                selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image5:
                SelectedImg = "img5";
                selectedUri = (Uri) ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image6:
                SelectedImg = "img6";
                selectedUri = (Uri) ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image7:
                SelectedImg = "img7";
                selectedUri = (Uri) ivImg7.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: views must be bound before setImages uses them, and the plain
        // background set for BgId 0 is then overwritten by the blur below.
        rootview = inflater.inflate(R.layout.fragment_collage_7_3, container, false);
        bindView();
        setImages();
        setIvBackground(BgId);
        // With no background chosen, the first photo is decoded, blurred with radius 25 and used
        // as the backdrop.
        if (BgId == 0) {
            Bitmap blurmBitmap = Blur_image.decodeSampled(String.valueOf(image_uris.get(0)));
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), blurmBitmap, 25));
        }
        return rootview;

    }

    /**
     * Returns true for every event so each cell keeps receiving the drag through to ACTION_DROP.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DROP:

                // swap images and tags between the drop target and the dragged view
                ImageView target = (ImageView) view;
                // The local state is the PassObject built in onLongClick, holding the cell where
                // the drag began.
                ImageView dragged = (ImageView) ((PassObject) dragEvent.getLocalState()).view;

                // The dragged drawable is held in a local first, because setImageDrawable on
                // dragged would otherwise lose it.
                Drawable tempImage = dragged.getDrawable();

                dragged.setImageDrawable(target.getDrawable());
                target.setImageDrawable(tempImage);

                // Tags are swapped along with the drawables so click-to-edit keeps pointing at the
                // right Uri.
                Uri tempuri = (Uri) view.getTag();
                view.setTag(dragged.getTag());
                dragged.setTag(tempuri);
                // indexOf runs after the tag swap. For example, dragging cell 2 (tag B at index 1)
                // onto cell 5 (tag E at index 4) leaves the target tagged B and the source tagged
                // E. The swap then moves E to index 1 and B to index 4, matching the cells.
                // Dropping a cell on itself swaps an index with itself and changes nothing.
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(dragged.getTag()));

                // Redraws all seven rounded containers so their clipped content shows the swapped
                // drawables.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
                rc7.invalidate();



                break;

        }
        return true;
    }

    /**
     * Blurs the given bitmap with the same radius of 25 used in onCreateView and shows it as the
     * background; needs an attached activity for its context.
     */
    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }
    /**
     * A bgId of 0 means no background is chosen and the plain drawable is shown; any other value
     * is used directly as a drawable resource id.
     */
    public void setIvBackground(int bgId) {
        if (bgId == 0) {
            ivBackground.setImageResource(R.drawable.plain);

        } else
            ivBackground.setImageResource(bgId);
    }

    /**
     * Integer division by 4, so 50 gives a radius of 12 and values under 4 give 0; the same radius
     * goes to all seven containers.
     */
    public void setCorners(int corrnerId){

        corrnerId = corrnerId / 4;
        rc1.setCORNER_RADIUS(corrnerId);
        rc2.setCORNER_RADIUS(corrnerId);
        rc3.setCORNER_RADIUS(corrnerId);
        rc4.setCORNER_RADIUS(corrnerId);
        rc5.setCORNER_RADIUS(corrnerId);
        rc6.setCORNER_RADIUS(corrnerId);
        rc7.setCORNER_RADIUS(corrnerId);
    }

    /**
     * Starts a drag with empty clip data and a shadow of the pressed view. Returning true consumes
     * the long press, so the same press does not also fire onClick.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);

            view.startDrag(ClipData.newPlainText("", ""),
                    shadowBuilder, new PassObject(view), 0);
            return true;
        }
    }

    /**
     * Holds the source view as the drag's local state; onDrag reads it back on drop to find the
     * cell to swap with.
     */
    class PassObject {
        View view;
        PassObject(View view) {
            this.view = view;
        }
    }
}
