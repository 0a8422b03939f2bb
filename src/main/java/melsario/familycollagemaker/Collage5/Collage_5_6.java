/*
 * Lays out five picked images in the fragment_collage_5_6 arrangement, with a background that is
 * either a drawable resource or the first image blurred. Creating the view binds the cells, loads
 * image_uris into them with Glide and records each URI as its cell's tag. Tapping a cell passes
 * the cell name and its URI to ImageEditingActivity through static fields of
 * CollageEditingActivity, and the returned result writes the new URI into the list, the cell and
 * its tag. Long-pressing and dropping one cell on another exchanges their images, tags and
 * positions in image_uris.
 */
package melsario.familycollagemaker.Collage5;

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
 * One instance listens for clicks and drags on all five cells, and the view argument identifies
 * which cell fired.
 */
public class Collage_5_6 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = Collage_5_6.class.getSimpleName();
    /**
     * Request code used by onClick and checked in onActivityResult.
     */
    public static final int SELECT_URI = 20;
    private View rootview;
    /**
     * Static and shared by every instance of this class. Position i holds the URI displayed in
     * cell i+1.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;

    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5;

    /**
     * Frames around the five cells: setCorners sets their radius and onDrag invalidates them after
     * a swap.
     */
    RoundedCornerLayout rc1,rc2,rc3,rc4,rc5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_5_6, container, false);

        // Order matters: bindView sets image_uris and the view fields before setImages and
        // setIvBackground use them.
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        // With BgId 0 the plain drawable just set is overwritten by the first picked image,
        // downsampled and blurred at radius 25.
        if (CollageEditingActivity.BgId == 0) {
            Bitmap bitmap1 = Blur_image.decodeSampled(String.valueOf(image_uris.get(0)));
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(),bitmap1,25));  // passing 1st image for background
        }
        return rootview;
    }

    /**
     * image_uris becomes the very list object held by the picker, so later set and swap calls here
     * modify the picker's list.
     */
    private void bindView() {

        // Get the images selected in the picker
        image_uris = ImagePickerActivity.mSelectedImages;

        rc1=rootview.findViewById(R.id.rc1);
        rc2=rootview.findViewById(R.id.rc2);
        rc3=rootview.findViewById(R.id.rc3);
        rc4=rootview.findViewById(R.id.rc4);
        rc5=rootview.findViewById(R.id.rc5);

        fl_Container_Fragment=rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground=rootview.findViewById(R.id.iv_Background);

        ivImg1=rootview.findViewById(R.id.iv_Image1);
        // Each cell gets its own long-press listener, while clicks and drops go to the fragment.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);

        ivImg2=rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);

        ivImg3=rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);

        ivImg4=rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);

        ivImg5=rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
    }

    /**
     * Reads indices 0 to 4, so the list must hold at least five URIs or get throws
     * IndexOutOfBoundsException. Each URI's string form is treated as a file path and loaded at up
     * to 700x700, with R.drawable.image shown while loading or on error.
     */
    private void setImages() {

        Glide.with(getActivity()).load(new File(image_uris.get(0).toString()))
                .asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString()))
                .asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString()))
                .asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString()))
                .asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString()))
                .asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg5);
        //adding images to View Tag in order to swapping
        ivImg1.setTag(image_uris.get(0));
        // Tags are each cell's current URI.
        ivImg2.setTag(image_uris.get(1));
        // Cell 3 starts with image_uris.get(2): the list index is always one less than the cell
        // number.
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
    }


    /**
     * The result Intent is ignored; which cell changed and its new URI come from
     * CollageEditingActivity's statics set before the editor opened.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        } else {
            switch (requestCode) {
                case SELECT_URI:

                    // Nothing is replaced unless the editor flagged a change, and the flag is
                    // cleared afterwards so a later result with no change is ignored.
                    if(CollageEditingActivity.isChanged) {
                        // The marker from onClick selects the cell. For example, "img5" writes
                        // index 4, ivImg5's picture and its tag, keeping all three consistent for
                        // later taps and drags.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {

                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Emptying the marker keeps another result from being applied to this
                            // cell.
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
                        }
                        CollageEditingActivity.isChanged=false;
                    }
                    break;
            }
        }
    }


    /**
     * Each case stores its cell's marker and tagged URI in CollageEditingActivity before the
     * editor starts, since that is where the editor and onActivityResult look for them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Image1:

                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                Intent intent1 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent1, SELECT_URI);
                break;

            case R.id.iv_Image2:

                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri =(Uri) ivImg2.getTag();
                Intent intent2 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent2, SELECT_URI);
                break;

            case R.id.iv_Image3:

                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                Intent intent3 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent3, SELECT_URI);
                break;

            case R.id.iv_Image4:

                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                Intent intent4 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent4, SELECT_URI);
                break;

            case R.id.iv_Image5:

                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                Intent intent5 = new Intent(getActivity(),ImageEditingActivity.class);
                startActivityForResult(intent5, SELECT_URI);
                break;


            default:
                break;
        }

    }

    /**
     * Returns true for every event, including drag start, so every cell stays registered and
     * receives the drop. All other actions are no-ops.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DROP:
                // v is the target cell; v2 is the cell the drag started from, taken out of the
                // PassObject local state.
                ImageView v1 = (ImageView) v;
                ImageView v2 = (ImageView) ((PassObject)event.getLocalState()).view;
                Drawable imgV1 =v2.getDrawable();
                v2.setImageDrawable(v1.getDrawable());
                v1.setImageDrawable(imgV1);


                // Tags and list entries follow the drawables. With [A,B,C,D,E] and cell 4 dropped
                // on cell 2, v gets D and v2 gets B, so indexOf gives 3 and 1 and the list becomes
                // [A,D,C,B,E]. A self-drop leaves everything unchanged.
                Uri tempUri=(Uri)v.getTag();
                v.setTag(v2.getTag());
                v2.setTag(tempUri);
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(v2.getTag()));



                //refresh RoundedCornerLayout to manage ImageView
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();


                break;
            case DragEvent.ACTION_DRAG_ENDED:
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Consuming the long press by returning true prevents the click that would open
     * ImageEditingActivity.
     */
    private final class dragTouchListener implements View.OnLongClickListener
    {
        @Override
        public boolean onLongClick(View v)
        {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            // The ClipData carries nothing, since onDrag reads only the PassObject local state.
            // Flags 0 start a plain drag.
            v.startDrag(data, shadowBuilder, new PassObject(v), 0);
            return true;
        }
    }

    class PassObject {              //class for passing view objects to onDrag /  drag and drop
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }

    /**
     * Same blur radius, 25, as onCreateView; it calls getActivity(), so the fragment must be
     * attached.
     */
    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(),bitmap,25));
    }

    /**
     * Integer division by 4 sets the radius: 20 gives 5, and anything under 4 gives 0, the same
     * for all frames.
     */
    public void setCorners(int cornerSize) {
        rc1.setCORNER_RADIUS(cornerSize/4);
        rc2.setCORNER_RADIUS(cornerSize/4);
        rc3.setCORNER_RADIUS(cornerSize/4);
        rc4.setCORNER_RADIUS(cornerSize/4);
        rc5.setCORNER_RADIUS(cornerSize/4);
    }

    /**
     * Zero means no chosen background and selects R.drawable.plain; otherwise the value must be a
     * drawable resource ID.
     */
    public void setIvBackground(int drawable_id) {
        if(drawable_id==0) {
            ivBackground.setImageResource(R.drawable.plain);
        }else {
            ivBackground.setImageResource(drawable_id);
        }
    }
}
