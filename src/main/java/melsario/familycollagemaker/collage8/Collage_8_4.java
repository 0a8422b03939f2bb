/*
 * Displays eight photos from a shared uri list in a collage layout, over a background that is
 * either a drawable resource or a blurred copy of the first photo. onCreateView binds the views,
 * loads the photos, and sets each photo view's tag to its uri, so tags and list order describe the
 * same slots. A tap records the chosen slot and uri in static fields of CollageEditingActivity and
 * opens the image editor; onActivityResult reads those fields back to replace that slot. A long
 * press starts a drag, and a drop onto another photo view swaps the images, the tags and the list
 * entries. setBlurBg, setCorners and setIvBackground restyle the collage after creation.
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

public class Collage_8_4 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_8_4";
    private View rootview;
    /**
     * Request code used by onClick when starting the editor; onActivityResult acts only on results
     * carrying this code.
     */
    public static final int SELECT_URI = 20;
    /**
     * Static list whose index n holds the uri for photo view n+1 (index 0 is ivImg1). bindView
     * points it at the picker's list, so later set and swap calls here change that same list.
     */
    static public ArrayList<Uri> image_uris = new ArrayList<>();

    LinearLayout fl_Container_Fragment;

    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6, ivImg7, ivImg8;

    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5, rc6, rc7, rc8;

    /**
     * Needs rootview to be inflated first, since every lookup goes through it.
     */
    private void bindView() {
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

        // Each photo view gets the same three listeners: a long press starts a drag, a tap opens
        // the editor, and the view accepts drops from the other photo views.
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
     * Starts a drag of the pressed view. Returning true consumes the long press.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {

            // The clip data is empty because the receiver reads the source view from the local
            // state instead.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);

            return true;

        }
    }

    /**
     * Holder for the view being dragged, passed as the drag's local state and read back in onDrag
     * on ACTION_DROP.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    /**
     * Requires image_uris to hold at least eight entries; with fewer, get throws
     * IndexOutOfBoundsException before the remaining slots are filled.
     */
    private void setImages() {

        // Each uri's string form is used as a file path. Glide decodes the image as a bitmap at
        // most 700 by 700 and shows R.drawable.image while loading or when the load fails.
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg5);
        Glide.with(getActivity()).load(new File(image_uris.get(5).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg6);
        Glide.with(getActivity()).load(new File(image_uris.get(6).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg7);
        Glide.with(getActivity()).load(new File(image_uris.get(7).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg8);

        // The tags are what onClick and onDrag read, so each one must match the uri at the same
        // list index.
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
     * Completes the edit started in onClick. Nothing changes unless the result is RESULT_OK, the
     * request code is SELECT_URI and CollageEditingActivity.isChanged is set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // SelectedImg names the slot recorded by onClick; "imgN" maps to list
                        // index N-1, so "img3" replaces entry 2 and ivImg3. The list, the view's
                        // image and its tag are all updated so the three stay in step.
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
                        // Cleared even when SelectedImg matched none of the eight names, so a
                        // stale flag cannot apply to a later result.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The view id picks the slot. The recorded slot name and uri are read back in
        // onActivityResult when the editor returns.
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                // The uri comes from the view's tag, not from image_uris.
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();

                Intent i = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i, SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                Intent i1 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i1, SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                Intent i2 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i2, SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                Intent i3 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i3, SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                Intent i4 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i4, SELECT_URI);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                Intent i5 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i5, SELECT_URI);
                break;
            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = (Uri) ivImg7.getTag();
                Intent i6 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i6, SELECT_URI);
                break;
            case R.id.iv_Image8:
                CollageEditingActivity.SelectedImg = "img8";
                CollageEditingActivity.selectedUri = (Uri) ivImg8.getTag();
                Intent i7 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i7, SELECT_URI);
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindView must run before setImages and the background setup, because they use the fields
        // it fills.
        rootview = inflater.inflate(R.layout.fragment_collage_8_4, container, false);
        bindView();
        setImages();
        // When BgId is 0, this first sets the plain drawable, and the block below then replaces it
        // with the first photo blurred at radius 25. Any other BgId stays as the background.
        setIvBackground(CollageEditingActivity.BgId);

        if (CollageEditingActivity.BgId == 0) {
            // Decodes the image whose path is the string form of image_uris entry 0, so this also
            // needs a non-empty list.
            Bitmap blurred = Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25);
            ivBackground.setImageBitmap(blurred);
        }

        return rootview;
    }

    /**
     * Returning true for every action, including ACTION_DRAG_STARTED, keeps each photo view
     * registered to receive the rest of the drag, including the drop.
     */
    @Override
    public boolean onDrag(View receivingView, DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DROP:
                // swap the images and their uri tags between the dragged and the target view
                ImageView receiveImageView = (ImageView) receivingView;
                // The source view comes from the PassObject given to startDrag in
                // dragTouchListener.
                ImageView sendingImageView = (ImageView) ((PassObject) dragEvent.getLocalState()).view;
                Drawable receiveImage = receiveImageView.getDrawable();
                Drawable sendingImage = sendingImageView.getDrawable();

                sendingImageView.setImageDrawable(receiveImage);
                receiveImageView.setImageDrawable(sendingImage);

                // Tags are swapped after the drawables. Example: with image_uris [A, B, ...],
                // dragging ivImg2 (tag B) onto ivImg1 (tag A) leaves ivImg1 tagged B and ivImg2
                // tagged A.
                Uri receiveUri = (Uri) receivingView.getTag();
                receivingView.setTag(sendingImageView.getTag());
                sendingImageView.setTag(receiveUri);
                // Continuing the example, indexOf(B) is 1 and indexOf(A) is 0, so the swap gives
                // [B, A, ...] and list order again matches the slots. Dropping a view on itself
                // swaps an index with itself, which changes nothing.
                Collections.swap(image_uris, image_uris.indexOf(receivingView.getTag()), image_uris.indexOf(sendingImageView.getTag()));

                // Redraws all eight rounded containers so the swapped images are shown through
                // their clipping.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
                rc7.invalidate();
                rc8.invalidate();

                break;
        }
        return true;
    }

    /**
     * Replaces the background with the given bitmap blurred at radius 25, the same radius
     * onCreateView uses.
     */
    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    /**
     * Applies a quarter of the given value, using integer division, as the corner radius of all
     * eight containers. For example, 40 gives 10 and 3 gives 0.
     */
    public void setCorners(int i) {
        int j = i / 4;

        rc1.setCORNER_RADIUS(j);
        rc2.setCORNER_RADIUS(j);
        rc3.setCORNER_RADIUS(j);
        rc4.setCORNER_RADIUS(j);
        rc5.setCORNER_RADIUS(j);
        rc6.setCORNER_RADIUS(j);
        rc7.setCORNER_RADIUS(j);
        rc8.setCORNER_RADIUS(j);

    }

    /**
     * Treats 0 as "no chosen background" and shows R.drawable.plain; any other value is used
     * directly as a drawable resource id.
     */
    public void setIvBackground(int i) {

        if (i == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(i);
        }

    }
}
