/*
 * Shows a four-frame collage filled from the picker's selected images, over a background that is
 * either a resource or a blurred copy of the first image. onCreateView runs bindView, which finds
 * the views and wires the listeners, and then setImages, which loads each picture and tags its
 * frame with its Uri. Each step needs what the one before it set. A click sends a frame's Uri to
 * the editing screen through static fields of CollageEditingActivity, and onActivityResult writes
 * the edited Uri back. Drag-and-drop swaps two frames and keeps image_uris and the tags in step.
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

public class Collage_4_21 extends Fragment implements
        View.OnClickListener, View.OnDragListener {
    /**
     * Request code for the editing screen; onActivityResult matches it with the literal 20, so the
     * two must change together.
     */
    public static final int SELECT_URI = 20;
    private static final String TAG = Collage_4_21.class.getSimpleName();
    /**
     * Static, so every instance shares it. bindView points it at the picker's own list object, so
     * set and swap calls here change that list too. Index 0 to 3 holds the Uri of frame 1 to 4.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    LinearLayout fl_Container_Fragment;

    RoundedCornerLayout rc1, rc2, rc3, rc4;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;

    private View rootview;

    /**
     * Must run after rootview is inflated and before setImages, which reads the fields set here.
     * Each frame gets three listeners: a long press starts a drag, a click opens the editor, and
     * the drag listener lets it accept a drop from any frame.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = rootview.findViewById(R.id.rc1);
        rc2 = rootview.findViewById(R.id.rc2);
        rc3 = rootview.findViewById(R.id.rc3);
        rc4 = rootview.findViewById(R.id.rc4);

        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);

        ivBackground = rootview.findViewById(R.id.iv_Background);
        ivImg1 = rootview.findViewById(R.id.iv_Image1);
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
    }

    /**
     * Needs at least four entries in image_uris, or get throws IndexOutOfBoundsException. Each
     * Uri's string is read as a file path. Glide scales the picture to 700 by 700 pixels and shows
     * R.drawable.image while loading or when the file can't be read.
     */
    private void setImages() {
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg4);
        // The tags record which Uri each frame shows; onClick reads them and onDrag swaps them.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
    }

    @Override
    public void onActivityResult(int i, int resultCode, Intent data) {
        super.onActivityResult(i, resultCode, data);
        // Cancelled or failed edits leave the frames unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (i) {
                case 20:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // setImageURI shows the edited picture directly, without the 700-pixel
                            // Glide scaling used at first load.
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
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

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
        rootview = inflater.inflate(R.layout.fragment_collage_4_21, container, false);
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    /**
     * The ClipData is empty because the source view travels as local state in a PassObject, read
     * back in onDrag. Returning true consumes the long press.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);
            ClipData data = ClipData.newPlainText("", "");
            PassObject obj = new PassObject(v);
            v.startDrag(data, myShadow, obj, 0);
            return true;
        }
    }

    class PassObject {
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED:
                break;

            case DragEvent.ACTION_DRAG_EXITED:
                break;

            case DragEvent.ACTION_DRAG_STARTED:
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                break;

            case DragEvent.ACTION_DROP:
                // swap the images and their uri tags between the dragged and the target view
                ImageView dropped = (ImageView) v;
                ImageView dragged = (ImageView) ((PassObject) event.getLocalState()).view;
                Drawable dropImg = dragged.getDrawable();
                dragged.setImageDrawable(dropped.getDrawable());
                dropped.setImageDrawable(dropImg);

                // Once the tags are swapped, v holds the dragged Uri and dragged holds the
                // target's, so the indexOf calls below find the two slots in image_uris.
                Uri dropUri = (Uri) v.getTag();
                v.setTag(dragged.getTag());
                dragged.setTag(dropUri);
                // Example: dragging frame 1 (Uri A) onto frame 3 (Uri C) over [A, B, C, D] gives
                // indices 0 and 2, so the list becomes [C, B, A, D], matching the frames. A drop
                // on the same frame, or two frames with equal Uris, gives one index twice and
                // leaves the list unchanged.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(dragged.getTag()));
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                break;
        }
        return true;
    }

    /**
     * Uses the same blur radius, 25, that onCreateView uses for the first image.
     */
    public void setBlurBg(Bitmap bm) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bm, 25));
    }

    /**
     * Integer division gives each container a quarter of the value: 30 gives 7, and 0 to 3 give 0.
     */
    public void setCorners(int Radius) {
        rc1.setCORNER_RADIUS(Radius / 4);
        rc2.setCORNER_RADIUS(Radius / 4);
        rc3.setCORNER_RADIUS(Radius / 4);
        rc4.setCORNER_RADIUS(Radius / 4);
    }

    /**
     * 0 means no chosen background and shows R.drawable.plain; any other value is used as a
     * drawable resource id.
     */
    public void setIvBackground(int i) {
        if (i == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(i);
        }
    }
}
