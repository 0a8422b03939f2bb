/*
 * Shows a five-cell collage whose cells hold the images chosen in the picker, over a background
 * that is either a drawable resource or a blurred copy of the first image. onCreateView binds the
 * views, loads each URI into its cell and stores that URI as the cell's tag, and the tags and
 * image_uris are kept in step afterwards. A tap records the cell and its URI in
 * CollageEditingActivity's static fields and opens ImageEditingActivity, and onActivityResult
 * reads those same fields back to replace that one cell. A long press starts a drag, and dropping
 * onto another cell swaps their pictures, tags and list entries.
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
 * The fragment is the click and drag listener for all five cells, so onClick and onDrag tell cells
 * apart by the view they receive.
 */
public class Collage_5_5 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = Collage_5_5.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult in onClick; onActivityResult only handles
     * results that carry this value.
     */
    public static final int SELECT_URI = 20;
    private View rootview;
    /**
     * Static, so all instances of this class share one reference. Index i holds the URI shown in
     * cell i+1.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;

    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5;

    /**
     * Rounded frames around the cells; setCorners sets their radius and onDrag redraws them after
     * a swap.
     */
    RoundedCornerLayout rc1,rc2,rc3,rc4,rc5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_5_5, container, false);

        // bindView must run first, because it fills image_uris and the view fields that setImages
        // and setIvBackground read.
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        // BgId 0 means no background was chosen, so the plain drawable set just above is replaced
        // by the first image, sampled down and blurred with radius 25.
        if (CollageEditingActivity.BgId == 0) {
            Bitmap bitmap1 = Blur_image.decodeSampled(String.valueOf(image_uris.get(0)));
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(),bitmap1,25));  // passing 1st image for background
        }
        return rootview;
    }

    /**
     * Assigning the field makes image_uris refer to the picker's own list object, so the set and
     * swap calls in this class change that list too.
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
     * Needs at least five URIs, since get(4) throws IndexOutOfBoundsException on a shorter list.
     * Each URI string is used as a file path, and Glide decodes it to at most 700x700, showing
     * R.drawable.image while loading or on failure.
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
        // Cell 2 starts with image_uris.get(1); onClick later reads this tag to learn which URI to
        // edit.
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
    }


    /**
     * The result Intent is not read: the target cell and the new URI arrive through
     * CollageEditingActivity's static fields.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        } else {
            switch (requestCode) {
                case SELECT_URI:

                    // When isChanged is false the editor returned no new image, so no cell is
                    // touched.
                    if(CollageEditingActivity.isChanged) {
                        // The "imgN" marker written in onClick picks the cell. For example, "img3"
                        // updates list index 2, ivImg3's picture and its tag together, so later
                        // taps and drags see the new URI.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {

                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the marker stops a later result from landing on this cell
                            // again.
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
     * Each branch writes the cell marker and the tag's URI before startActivityForResult, because
     * the editor and onActivityResult read them from CollageEditingActivity rather than from
     * Intent extras.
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
     * Returning true for every action, including the drag start, keeps each cell receiving events
     * until the drop. Only ACTION_DROP does any work.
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
                // v is the cell dropped on; v2 is the long-pressed cell, carried in the drag's
                // local state as a PassObject.
                ImageView v1 = (ImageView) v;
                ImageView v2 = (ImageView) ((PassObject)event.getLocalState()).view;
                Drawable imgV1 =v2.getDrawable();
                v2.setImageDrawable(v1.getDrawable());
                v1.setImageDrawable(imgV1);


                // Tags are swapped the same way, then the list entries. With the list [A,B,C,D,E],
                // dropping cell 3 onto cell 1 gives v tag C and v2 tag A, so indexOf yields 2 and
                // 0 and the list becomes [C,B,A,D,E]. Dropping a cell on itself changes nothing.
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
     * Returning true consumes the long press, so no click follows and ImageEditingActivity is not
     * opened.
     */
    private final class dragTouchListener implements View.OnLongClickListener
    {
        @Override
        public boolean onLongClick(View v)
        {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            // The clip data is empty, and onDrag uses only the PassObject returned by
            // DragEvent.getLocalState. Flags 0 start an ordinary drag.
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
     * Blurs the given bitmap with radius 25, as onCreateView does; getActivity() is dereferenced,
     * so the fragment must be attached.
     */
    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(),bitmap,25));
    }

    /**
     * Each radius is a quarter of the input by integer division: 30 gives 7, and any value below 4
     * gives 0.
     */
    public void setCorners(int cornerSize) {
        rc1.setCORNER_RADIUS(cornerSize/4);
        rc2.setCORNER_RADIUS(cornerSize/4);
        rc3.setCORNER_RADIUS(cornerSize/4);
        rc4.setCORNER_RADIUS(cornerSize/4);
        rc5.setCORNER_RADIUS(cornerSize/4);
    }

    /**
     * 0 stands for no chosen background and shows R.drawable.plain; any other value must be a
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
