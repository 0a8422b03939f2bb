/*
 * Shows five picked photos in rounded frames over a background, and lets the user tap a frame to
 * edit its photo or long-press one frame and drop it on another to trade photos. onCreateView
 * inflates the layout, and bindView must run before setImages because it fills the view fields and
 * points image_uris at the picker's selection list. Each frame's view tag holds its current Uri,
 * and entry k of image_uris matches frame k+1; taps, drops and edit results update the tag and the
 * list together. The editor round trip passes the chosen slot and Uri through static fields on
 * CollageEditingActivity rather than through the Intent.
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

public class Collage_5_7 extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Request code sent with the editor Intent in onClick and matched in onActivityResult; a
     * result with any other code is ignored.
     */
    public static final int SELECT_URI = 20;
    private static final String TAG = "Collage_5_7";
    /**
     * Static, so every instance shares it. After bindView it is the same list object that
     * ImagePickerActivity holds, not a copy, so set and swap here also change the picker's list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5;
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5;
    private View rootview;


    /**
     * Looks up the five frames, the five image views and the background. It wires each image view
     * to this fragment for taps and drops, and to its own long-press listener for starting drags,
     * so every image view is both a drag source and a drop target.
     */
    private void bindView() {
        // This is a plain reference assignment, so from here on this list and the picker's list
        // are one object.
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);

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

    }

    /**
     * Needs at least five entries in image_uris; with fewer, get throws IndexOutOfBoundsException.
     * Each Uri's string form is used as a file path and decoded to at most 700 by 700 pixels, and
     * the same drawable is shown while loading and on failure.
     */
    private void setImages() {
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg5);


        // Tags are set right away while Glide loads in the background, so onClick and onDrag can
        // read a frame's Uri even before its bitmap appears.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));



    }

    /**
     * Applies an edited image only when the result is OK, the request code is SELECT_URI and
     * CollageEditingActivity.isChanged is true. The slot name stored by onClick picks which list
     * entry, view and tag take the new selectedUri; for example, "img3" writes index 2 and ivImg3.
     * Clearing SelectedImg and isChanged afterwards keeps a later result from applying the same
     * edit again. isChanged is cleared even when the slot name matches none of the five.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged == true) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // The Uri is set straight on the view rather than through Glide, so
                            // the 700 by 700 limit used in setImages does not apply to edited
                            // images.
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
                        }
                        CollageEditingActivity.isChanged = false;
                    }
                    break;

            }
        }
    }

    /**
     * Stores which frame was tapped, and its current Uri, in the static CollageEditingActivity
     * fields, then opens ImageEditingActivity for a result. onActivityResult reads the same fields
     * when the editor returns.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                // The tag is the Uri set by setImages or by the last edit or drop, so the editor
                // gets the photo the frame shows now.
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                Intent startActivityIntent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(startActivityIntent, SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                Intent startActivityIntent2 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(startActivityIntent2, SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                Intent startActivityIntent3 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(startActivityIntent3, SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                Intent startActivityIntent4 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(startActivityIntent4, SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                Intent startActivityIntent5 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(startActivityIntent5, SELECT_URI);
                break;
        }

    }

    /**
     * Builds the view in a fixed order: inflate, bind, load the images, then the background.
     * setIvBackground has to follow bindView because it uses ivBackground.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_5_7, container, false);

        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        // This overwrites the background set on the line above with a blur of the first image at
        // radius 25. It reads the first image with decodeSampled as a plain path.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:

                // swap the images and their uri tags between the dragged and the target view
                ImageView targetImage = (ImageView) v;
                // The local state is the PassObject built in onLongClick, and the cast yields the
                // frame where the drag began.
                ImageView draggedImage = (ImageView) ((PassObject) event.getLocalState()).draggedView;

                Drawable temp = draggedImage.getDrawable();
                draggedImage.setImageDrawable(targetImage.getDrawable());
                targetImage.setImageDrawable(temp);
                Uri tempStr = (Uri) v.getTag();
                v.setTag(draggedImage.getTag());
                draggedImage.setTag(tempStr);
                // After the tags are traded, indexOf finds each Uri's old position, and swapping
                // those two positions keeps the list order equal to the frame order. For example,
                // if frame 1 (Uri A, index 0) is dropped on frame 3 (Uri C, index 2), frame 3 ends
                // up tagged A and frame 1 tagged C. indexOf(A) is 0 and indexOf(C) is 2, so the
                // swap leaves index 0 = C and index 2 = A. A drop on the same frame, or on a frame
                // with an equal Uri, gives one index twice, and the list stays as it is.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(draggedImage.getTag()));



                // Asks every rounded frame to redraw with the traded images.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();

                break;
            default:
                break;
        }
        // Returning true for every action, including ACTION_DRAG_STARTED, keeps the view signed up
        // for the rest of the drag. Returning false at the start would mean it never gets
        // ACTION_DROP.
        return true;
    }

    /**
     * Replaces the background with a radius 25 blur of the given bitmap. It needs the fragment
     * attached, because getActivity returns null otherwise.
     */
    public void setBlurBg(Bitmap mSelectedImage) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), mSelectedImage, 25));

    }

    /**
     * The value is cut by integer division before it reaches every frame; for example, 50 gives 12
     * and 0 to 3 give 0.
     */
    public void setCorners(int value) {
        value = value / 4;
        rc1.setCORNER_RADIUS(value);
        rc2.setCORNER_RADIUS(value);
        rc3.setCORNER_RADIUS(value);
        rc4.setCORNER_RADIUS(value);
        rc5.setCORNER_RADIUS(value);
    }

    /**
     * A bgId of 0 selects the plain drawable. Any other value is passed on as a drawable resource
     * id.
     */
    public void setIvBackground(int bgId) {
        if (bgId == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(bgId);
        }
    }

    /**
     * Each image view gets its own instance of this long-press handler.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {


            // The clip data is empty; the dragged view travels as local state, which the system
            // hands only to views in the app that started the drag.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObject = new PassObject(v);
            // Flags of 0 keep the drag inside this app. Returning true consumes the long press, so
            // the same press does not also fire onClick and open the editor.
            v.startDrag(data, shadowBuilder, passObject, 0);
            return true;
        }
    }


    /**
     * Holds the source view for onDrag. As an inner class, each instance also keeps a reference to
     * this fragment.
     */
    class PassObject {
        View draggedView;

        PassObject(View v) {
            draggedView = v;
        }
    }


}
