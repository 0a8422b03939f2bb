/*
 * Shows five pictures from a shared uri list in the five slots of one collage layout, and lets the
 * user swap or replace them. onCreateView inflates the layout; bindView wires each slot for
 * dragging, dropping and tapping; setImages loads the pictures and tags each slot with its Uri;
 * the background is drawn last. A drop swaps the pictures, tags and list entries of two slots. A
 * tap stores the slot and its Uri in static fields of CollageEditingActivity and opens
 * ImageEditingActivity, and onActivityResult reads those fields back to refill that slot.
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

public class Collage_5_3 extends Fragment implements View.OnDragListener, View.OnClickListener {
    private static final String TAG = Collage_5_3.class.getSimpleName();
    /**
     * Static, so every instance shares it. bindView points it at the picker's own list, so swaps
     * and replacements made here also change ImagePickerActivity.mSelectedImages.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    /**
     * Slot n shows list entry n-1 and carries that Uri as its view tag.
     */
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5;
    /**
     * Rounded frames around the slots. setCorners sets their radius, and a drop redraws them.
     */
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5;

    ImageView ivBackground;
    LinearLayout fl_Container_Fragment;
    private View rootview;

    /**
     * Request code passed with ImageEditingActivity and matched again in onActivityResult.
     */
    public static final int SELECT_URI = 20;

    /**
     * Carries the dragged view as the drag's local state, so onDrag can find the source slot.
     */
    class PassObject {
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }

    /**
     * Must run after rootview is inflated and before setImages, which uses the views found here.
     * Every slot gets the same three roles: a long press starts a drag, a tap opens the editor,
     * and onDrag handles drops onto it.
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
     * Starts a drag from the long-pressed slot with an empty plain-text clip and the slot's own
     * image as the shadow, and sends the PassObject as local state for onDrag. Returning true
     * consumes the long press.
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
     * Needs at least five entries in image_uris, since get(4) throws IndexOutOfBoundsException on
     * a shorter list. Each Uri's string form is opened as a file path and loaded for a 700 by 700
     * target. R.drawable.image shows while loading or if the load fails.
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

        // Tags are set at once, while Glide loads in the background. onClick and onDrag read these
        // tags to know which Uri each slot shows.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: bindView finds the views, setImages fills them, and only then is the
        // background drawn.
        rootview = inflater.inflate(R.layout.fragment_collage_5_3, container, false);
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        // BgId 0 means no background was picked. The plain background just set is then replaced by
        // the first picture, decoded by Blur_image.decodeSampled and passed through fastblur with
        // 25.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }

        return rootview;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Every event returns true, so each slot keeps receiving the drag's events. Entering and
        // leaving change nothing; only a drop acts.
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

                // Example: slot 1 shows A and slot 3 shows C, and slot 3 is dropped on slot 1.
                // Slot 1 gets tag C and slot 3 gets tag A. The swap then exchanges indexOf(C)=2
                // with indexOf(A)=0, so the list reads C, B, A in slot order. Dropping a slot on
                // itself swaps an index with itself and changes nothing.
                Uri uri = (Uri) v.getTag();
                v.setTag(source.getTag());
                source.setTag(uri);
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(source.getTag()));

                // All five frames are redrawn, since the drop may have changed any two of them.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
        }
        return true;
    }

    /**
     * Blurs the given bitmap with fastblur and 25 and shows it as the background. The fragment
     * must be attached, because getActivity() supplies the context.
     */
    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    /**
     * Each frame gets a quarter of the value by integer division: 10 gives 2, and 3 gives 0.
     */
    public void setCorners(int corner) {
        rc1.setCORNER_RADIUS(corner / 4);
        rc2.setCORNER_RADIUS(corner / 4);
        rc3.setCORNER_RADIUS(corner / 4);
        rc4.setCORNER_RADIUS(corner / 4);
        rc5.setCORNER_RADIUS(corner / 4);
    }

    /**
     * An id of 0 selects R.drawable.plain. Any other value is used as a drawable resource id.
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
        // Acts only on an OK result for SELECT_URI while isChanged is set. SelectedImg, stored by
        // onClick, picks the slot. The new selectedUri then goes into that list position, that
        // slot's picture and that slot's tag, keeping all three in step. The picture is set with
        // setImageURI, not through Glide's 700 by 700 load.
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
                        // Cleared even when SelectedImg matched no slot, so a later result does
                        // not reapply this change.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    /**
     * Records the tapped slot and the Uri on its tag in CollageEditingActivity's static fields,
     * then opens ImageEditingActivity. onActivityResult later reads SelectedImg to find the slot
     * again.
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
