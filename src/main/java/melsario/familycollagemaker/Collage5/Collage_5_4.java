/*
 * Fills five slots of a collage layout with pictures from a list shared with the image picker, and
 * lets the user rearrange them by drag and drop or replace one through an editing screen. After
 * onCreateView inflates the layout, bindView attaches the listeners, setImages loads each picture
 * and tags its slot with the Uri, and then the background is chosen. Each slot's index, its tag
 * and its position in image_uris must stay matched: drops swap all three together, and edits
 * replace all three for one slot. Static fields on CollageEditingActivity carry the tapped slot
 * and its Uri to the editor and back.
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

public class Collage_5_4 extends Fragment implements View.OnDragListener, View.OnClickListener {
    private static final String TAG = Collage_5_4.class.getSimpleName();
    /**
     * Shared by all instances. After bindView it is the picker's own list object, so every change
     * here also shows up in ImagePickerActivity.mSelectedImages.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    /**
     * The five picture slots. Each tag holds the Uri of the picture shown.
     */
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5;
    /**
     * Frames that round the slots' corners. They are redrawn after each drop.
     */
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5;

    ImageView ivBackground;
    LinearLayout fl_Container_Fragment;
    private View rootview;

    /**
     * Sent with the editor launch and checked when its result comes back.
     */
    public static final int SELECT_URI = 20;

    /**
     * Wraps the view being dragged, so a drop target can reach the source through getLocalState.
     */
    class PassObject {
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }

    /**
     * Runs once rootview exists and before setImages. All five slots share this fragment as click
     * and drag listener, and each gets its own long-press listener.
     */
    private void bindView() {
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
     * A long press begins a drag carrying an empty clip, a shadow drawn from the pressed view, and
     * a PassObject naming that view. The return value true marks the long press as handled.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            PassObject po = new PassObject(view);
            view.startDrag(data, shadowBuilder, po, 0);
            return true;
        }
    }

    /**
     * The list must hold at least five Uris; a shorter list makes get throw
     * IndexOutOfBoundsException. Each Uri's text is treated as a file path, and Glide loads it for
     * a 700 by 700 target, showing R.drawable.image while waiting or on failure.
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

        // These tags are written immediately, not when Glide finishes. They tell onClick and
        // onDrag which Uri sits in each slot.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated first, because bindView looks up every view inside rootview.
        rootview = inflater.inflate(R.layout.fragment_collage_5_4, container, false);
        bindView();
        setImages();
        // With no background chosen, the plain one is overwritten by the blurred first picture
        // below.
        setIvBackground(CollageEditingActivity.BgId);
        // Reads entry 0 again, passing its string form to decodeSampled before blurring with 25.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }

        return rootview;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true for every action keeps the slots receiving the drag's later events.
        // ENTERED and EXITED do nothing.
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DROP:
                // Swap the pictures and their uri tags between the dragged view and the drop target
                ImageView target = (ImageView) v;
                ImageView source = (ImageView) ((PassObject) event.getLocalState()).view;
                Drawable shot = source.getDrawable();
                Drawable shot2 = target.getDrawable();
                source.setImageDrawable(shot2);
                target.setImageDrawable(shot);

                // Example: slot 2 shows B and slot 5 shows E, and slot 2 is dropped onto slot 5.
                // Slot 5 takes tag B and slot 2 takes tag E. Swapping indexOf(B)=1 with
                // indexOf(E)=4 moves B to position 4 and E to position 1, matching the slots. A
                // drop onto the same slot swaps one index with itself.
                Uri uri = (Uri) v.getTag();
                v.setTag(source.getTag());
                source.setTag(uri);
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(source.getTag()));

                // Each frame is invalidated, because any pair of slots may have traded pictures.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
        }
        return true;
    }

    /**
     * Shows the given bitmap, blurred with fastblur and 25, as the background. getActivity() must
     * not be null, so the fragment has to be attached.
     */
    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    /**
     * The radius is the value divided by 4 in integer arithmetic: 12 gives 3, and 2 gives 0.
     */
    public void setCorners(int corner) {
        rc1.setCORNER_RADIUS(corner / 4);
        rc2.setCORNER_RADIUS(corner / 4);
        rc3.setCORNER_RADIUS(corner / 4);
        rc4.setCORNER_RADIUS(corner / 4);
        rc5.setCORNER_RADIUS(corner / 4);
    }

    /**
     * Zero falls back to R.drawable.plain. Any other value is treated as a drawable resource id.
     */
    public void setIvBackground(int id) {
        if (id == 0)
            ivBackground.setImageResource(R.drawable.plain);
        else
            ivBackground.setImageResource(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for SELECT_URI with isChanged true does anything. The slot name stored
        // by onClick selects which index, slot picture and slot tag receive selectedUri.
        // setImageURI loads it directly, without the Glide size limit used in setImages.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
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
                        } else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            image_uris.set(4, CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset after any slot branch or none, so the flag cannot carry over to a
                        // later result.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    /**
     * Stores the slot name and its tagged Uri in CollageEditingActivity before starting
     * ImageEditingActivity for a result. The same slot name is matched in onActivityResult.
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
        }
    }
}
