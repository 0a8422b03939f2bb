/*
 * Shows seven picked photos as a collage, and lets the user edit a cell, swap two cells and
 * restyle the layout. onCreateView inflates the layout and runs bindView then setImages, which
 * loads the first seven URIs of the picker's shared list into the cells and keeps each URI as that
 * view's tag. Tapping a cell writes its slot name and URI into static fields of
 * CollageEditingActivity and opens ImageEditingActivity; onActivityResult reads the same fields to
 * replace that slot. A long press starts a drag carrying a PassObject, and a drop swaps drawables,
 * tags and list entries. The host restyles the collage through setBlurBg, setCorners and
 * setIvBackground.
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

import melsario.familycollagemaker.Activities.CollageEditingActivity;
import melsario.familycollagemaker.Activities.ImageEditingActivity;
import melsario.familycollagemaker.ImageViews.Blur_image;
import melsario.familycollagemaker.ImageViews.TouchImageView;
import melsario.familycollagemaker.R;
import melsario.familycollagemaker.RoundedCornerLayout;
import melsario.familycollagemaker.multiselect.ImagePickerActivity;

public class Collage_7_2 extends Fragment implements View.OnClickListener, View.OnDragListener {


    private static final String TAG = "Collage_7_2";

    private View rootview;

    /**
     * Cell views, where ivImg1 to ivImg7 match list indexes 0 to 6 and the slot names "img1" to
     * "img7".
     */
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6, ivImg7;
    /**
     * Rounded containers around the seven cells; setCorners sets their radius and onDrag redraws
     * them.
     */
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5, rc6, rc7;
    LinearLayout fl_Container_Fragment;

    /**
     * Static, so every instance of this fragment shares it; bindView replaces it with the picker's
     * list object, so later set and swap calls change that same list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    /**
     * Request code for the edit screen; onActivityResult ignores every other code.
     */
    public static final int SELECT_URI = 20;
    /**
     * Full background behind the cells, either a drawable resource or a blurred photo.
     */
    ImageView ivBackground;


    public Collage_7_2() {


    }

    private void bindView() {


        // Assigns the reference, not a copy, so the picker's list and this field stay one object.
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
        // Each cell gets its own long-click listener to start a drag, and uses this fragment for
        // clicks and drops, so any cell can be both a drag source and a drop target.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);

        ivImg2 = rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);

        ivImg3 = rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);

        ivImg4 = rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);

        ivImg5 = rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);

        ivImg6 = rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);

        ivImg7 = rootview.findViewById(R.id.iv_Image7);
        ivImg7.setOnLongClickListener(new dragTouchListener());
        ivImg7.setOnClickListener(this);
        ivImg7.setOnDragListener(this);


    }

    /**
     * Needs at least seven entries in image_uris; get(6) throws IndexOutOfBoundsException on a
     * shorter list.
     */
    private void setImages() {
        // The URI's string form is used as a file path. The 700x700 override limits the decoded
        // bitmap size, and R.drawable.image shows while loading and on failure.
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image).error(R.drawable.image)
                .into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image).error(R.drawable.image)
                .into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image).error(R.drawable.image)
                .into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image).error(R.drawable.image)
                .into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image).error(R.drawable.image)
                .into(ivImg5);
        Glide.with(getActivity()).load(new File(image_uris.get(5).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image).error(R.drawable.image)
                .into(ivImg6);
        Glide.with(getActivity()).load(new File(image_uris.get(6).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image).error(R.drawable.image)
                .into(ivImg7);


        // Tags keep each cell's URI; onClick reads them to know what to edit, and onDrag swaps
        // them and looks them up in image_uris.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
        ivImg7.setTag(image_uris.get(6));


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel or failure the static fields set by onClick are left as they are.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {

            case SELECT_URI:
                // The slot is chosen by the name written in onClick; for example "img3" writes
                // selectedUri to index 2 and to ivImg3, keeping list, view and tag in step.
                if (CollageEditingActivity.isChanged) {
                    if (CollageEditingActivity.SelectedImg.equals("img1")) {
                        image_uris.set(0, CollageEditingActivity.selectedUri);
                        // Loads with ImageView.setImageURI rather than Glide, so the 700x700
                        // override from setImages does not apply here.
                        ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                        ivImg1.setTag(CollageEditingActivity.selectedUri);
                        // Clearing the slot name means a later result cannot hit this slot unless
                        // onClick sets it again.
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
                    }
                    // Reset so that a later result without this flag set leaves the collage
                    // unchanged.
                    CollageEditingActivity.isChanged = false;

                }
                break;

        }


    }


    @Override
    public void onClick(View v) {


        // Slot name and current URI go to the editor through static fields of
        // CollageEditingActivity rather than Intent extras, and onActivityResult matches on the
        // same slot name.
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
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the returned view is attached for the fragment after
        // onCreateView returns.
        rootview = inflater.inflate(R.layout.fragment_collage_7_2, container, false);
        // bindView must run first: setImages needs both the bound views and the image_uris taken
        // from the picker.
        bindView();
        setImages();
        // BgId 0 first gives the plain drawable, which the next step then replaces with a blurred
        // copy of the first photo at radius 25.
        setIvBackground(CollageEditingActivity.BgId);
        if (CollageEditingActivity.BgId == 0) {
            // The first URI's string form is passed as the path for the sampled decode.
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }

        return rootview;

    }


    /**
     * Only ACTION_DROP does work, but true is returned for every action, including the drag start,
     * so every cell keeps getting events for the whole drag.
     */
    @Override
    public boolean onDrag(View receivingView, DragEvent event) {

        switch (event.getAction()) {

            /**
             * Signal sent when the dragged item is dropped on the receiving view.
             * The images of the dragged view and the receiving view are swapped.
             */
            case DragEvent.ACTION_DROP:

                ImageView receivingImg = (ImageView) receivingView;
                // Local state is the PassObject built in onLongClick; it holds the cell the drag
                // started from.
                PassObject currentvals = (PassObject) event.getLocalState();
                ImageView latentImg = (ImageView) currentvals.view;

                // Holds the source drawable before it is overwritten, so the two images trade
                // places.
                Drawable tempDrwbl = latentImg.getDrawable();

                latentImg.setImageDrawable(receivingImg.getDrawable());
                receivingImg.setImageDrawable(tempDrwbl);


                // swap the image uris kept in the tags
                Uri tempUri;
                // Tags are swapped the same way, so each view's tag still names the image it
                // shows.
                tempUri = (Uri) receivingImg.getTag();
                receivingImg.setTag(latentImg.getTag());
                latentImg.setTag(tempUri);
                // Runs after the tag swap, so the receiving tag is now the dragged URI. Example:
                // dragging cell 2 (B, index 1) onto cell 5 (E, index 4) swaps indexes 1 and 4, and
                // the list becomes E at index 1 and B at index 4, matching the views. indexOf
                // finds the first match, so two equal URIs give the same index and the swap
                // changes nothing.
                Collections.swap(image_uris, image_uris.indexOf(receivingImg.getTag()), image_uris.indexOf(latentImg.getTag()));


                // Redraws each rounded container so its clipped content repaints with the new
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

    public void setBlurBg(Bitmap blurBitmap) {

        // Blurs the given bitmap with a fixed radius of 25; needs the fragment attached, since
        // getActivity() supplies the context.
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), blurBitmap, 25));   // last parameter is the blur radius

    }

    public void setCorners(int value) {
        // Integer division by four, so 50 gives 12 and any value below 4 gives square corners.
        value = value / 4;
        rc1.setCORNER_RADIUS(value);
        rc2.setCORNER_RADIUS(value);
        rc3.setCORNER_RADIUS(value);
        rc4.setCORNER_RADIUS(value);
        rc5.setCORNER_RADIUS(value);
        rc6.setCORNER_RADIUS(value);
        rc7.setCORNER_RADIUS(value);
    }


    public void setIvBackground(int BgId) {
        // 0 means no background was chosen and selects R.drawable.plain; any other value is used
        // as a drawable resource id.
        if (BgId == 0)
            ivBackground.setImageResource(R.drawable.plain);
        else {
            ivBackground.setImageResource(BgId);
        }
    }


    /**
     * This class acts as a tag to identify a particular view, and hence assisting us in swapping
     * views in the receiving view.
     */
    class PassObject {
        /**
         * The cell where the drag began, read back in onDrag as the cell to swap with.
         */
        View view;

        PassObject(View v) {
            view = v;
        }
    }


    /**
     * This is triggered when user long clicks on the view.
     * It starts a drag with a shadow of the view.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {

            // The clip is empty because the swap data travels in the drag's local state instead.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            PassObject passObj = new PassObject(view);
            // Flags 0 leaves out the global flag, so the drag stays inside this app's window.
            int flags = 0;
            view.startDrag(data, shadowBuilder, passObj, flags);

            // Returning true consumes the long press, so the cell's click handler does not also
            // open the editor.
            return true;
        }
    }


}
