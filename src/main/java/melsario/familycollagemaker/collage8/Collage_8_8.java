/*
 * Shows eight chosen pictures in a collage layout and lets the user edit, reorder and restyle
 * them. onCreateView inflates the layout, then bindView finds the views and wires listeners, and
 * setImages loads each picture and tags its view with its Uri, so bindView must run first. The
 * slot order lives in the static image_uris list, which is the same list object as
 * ImagePickerActivity.mSelectedImages, and each view's tag must stay in step with it. A tap hands
 * the slot name and Uri to ImageEditingActivity through static fields of CollageEditingActivity,
 * and onActivityResult reads them back; a long press starts a drag that swaps two slots on drop.
 */
package melsario.familycollagemaker.collage8;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * The fragment itself is the click and drag listener for all eight image views; only the long
 * click uses a separate listener.
 */
public class Collage_8_8 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_8_8";
    /**
     * Request code for the editor; onActivityResult ignores results carrying any other code.
     */
    public static final int SELECT_URI = 20;
    /**
     * Index 0 to 7 holds the Uri of slots 1 to 8. It is replaced in bindView, so writes here
     * through set or swap also change the picker's list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();
    /**
     * The eight containers that take the corner radius in setCorners and are redrawn after each
     * drop.
     */
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5, rc6, rc7, rc8;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6, ivImg7, ivImg8;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    /**
     * Set in onCreateView before bindView runs, since every lookup in bindView goes through it.
     */
    private View rootview;

    /**
     * Each image view gets three listeners: a long click starts a drag, a click opens the editor
     * for that slot, and a drag listener receives drops from any other slot.
     */
    private void bindView() {
        // Assigns the reference, not a copy, so this fragment and the picker share one list.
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
     * Needs at least eight entries in image_uris, otherwise get throws before any later slot is
     * loaded. Each Uri's string is used as a file path. Glide loads asynchronously, so the
     * placeholder shows first, the decoded bitmap is capped at 700 by 700, and a file that cannot
     * be read leaves the error drawable in place.
     */
    private void setImages() {
        Glide.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image) // will be displayed if the image cannot be loaded
                .into(ivImg1);
        Glide.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image) // will be displayed if the image cannot be loaded
                .into(ivImg2);
        Glide.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image) // will be displayed if the image cannot be loaded
                .into(ivImg3);
        Glide.with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image) // will be displayed if the image cannot be loaded
                .into(ivImg4);
        Glide.with(getActivity())
                .load(new File(image_uris.get(4).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image) // will be displayed if the image cannot be loaded
                .into(ivImg5);
        Glide.with(getActivity())
                .load(new File(image_uris.get(5).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image) // will be displayed if the image cannot be loaded
                .into(ivImg6);
        Glide.with(getActivity())
                .load(new File(image_uris.get(6).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image) // will be displayed if the image cannot be loaded
                .into(ivImg7);
        Glide.with(getActivity())
                .load(new File(image_uris.get(7).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image) // will be displayed if the image cannot be loaded
                .into(ivImg8);
        // Tags are set right away, not when loading finishes; onClick and onDrag read them back as
        // Uri, so they must hold Uri objects.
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
     * Only SELECT_URI with RESULT_OK and isChanged true changes anything. The slot name picks the
     * index, for example "img3" writes index 2 and updates ivImg3. The new picture is shown with
     * setImageURI rather than Glide, so it gets no size cap or placeholder.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_URI:
                // A cancelled editor, or one that left isChanged false,
                // leaves the slot as it was.
                if (resultCode == Activity.RESULT_OK) {
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the slot name stops a later result from landing in this
                            // slot again.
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
                        // Reset even when no slot name matched, so the next editor visit starts
                        // from unchanged.
                        CollageEditingActivity.isChanged = false;
                    }
                }
                break;
        }
    }

    /**
     * The static fields must be written before startActivityForResult, because the editor reads
     * them. The Uri comes from the view's tag, so after a drag swap it follows the picture and not
     * the slot's original picture.
     */
    @Override
    public void onClick(View view) {


        switch (view.getId()) {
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
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootview = inflater.inflate(R.layout.fragment_collage_8_8,
                container, false);
        bindView();
        setImages();
        // Applies the chosen background first; the block below can then overwrite it.
        setIvBackground(CollageEditingActivity.BgId);
        // With no background chosen, the blurred first picture is set last, so it is what the
        // background shows. decodeSampled returns null when the path cannot be decoded.
        if (CollageEditingActivity.BgId == 0) {
            Bitmap bm = Blur_image.decodeSampled(String.valueOf(image_uris.get(0)));
            // Blur radius 25, the same value setBlurBg uses.
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), bm, 25));
        }
        return rootview;
    }

    /**
     * Every event returns true; returning true for ACTION_DRAG_STARTED is what makes Android
     * deliver the later drop to this view. Only ACTION_DROP does work.
     */
    @Override
    public boolean onDrag(View view, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:

                break;
            case DragEvent.ACTION_DRAG_ENTERED:

                break;
            case DragEvent.ACTION_DRAG_EXITED:

                break;
            case DragEvent.ACTION_DROP:
                // Image view on which dragged image is drop
                ImageView imageView = (ImageView) view;

                // Image view from which touch started
                ImageView img = (ImageView) ((PassObject) event.getLocalState()).view;

                // Swaps the drawables through temp. Dragging from slot 2 onto slot 5: img is
                // ivImg2, the target is ivImg5, and afterwards ivImg5 shows the former slot 2
                // picture and ivImg2 the former slot 5 one.
                Drawable temp = img.getDrawable();
                img.setImageDrawable(imageView.getDrawable());
                imageView.setImageDrawable(temp);

                // Swap the image Uris stored in the view tags
                Uri uri = (Uri) view.getTag();
                // Swaps the tags so each view's Uri follows the picture it now shows.
                view.setTag(img.getTag());
                img.setTag(uri);
                // Runs after the tag swap. With list [A, B], img tagged A and target tagged B, the
                // tags become B and A, indexOf gives 0 and 1, and the list becomes [B, A],
                // matching ivImg1 now showing B. Dropping a view on itself swaps an index with
                // itself and changes nothing. indexOf returns the first match, so equal Uris in
                // two slots resolve to one index.
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(img.getTag()));
                // Asks each container to redraw so the swapped pictures show at once.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
                rc7.invalidate();
                rc8.invalidate();
                break;
            case DragEvent.ACTION_DRAG_ENDED:

                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Blurs the given bitmap with radius 25 and shows it as the background. getActivity is used,
     * so the fragment must be attached when this is called.
     */
    public void setBlurBg(Bitmap b) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), b, 25));
    }

    /**
     * Integer division scales the input down: 50 gives radius 12 and any value from 0 to 3 gives
     * 0. All eight containers get the same radius.
     */
    public void setCorners(int progress) {
        progress = progress / 4;
        rc1.setCORNER_RADIUS(progress);
        rc2.setCORNER_RADIUS(progress);
        rc3.setCORNER_RADIUS(progress);
        rc4.setCORNER_RADIUS(progress);
        rc5.setCORNER_RADIUS(progress);
        rc6.setCORNER_RADIUS(progress);
        rc7.setCORNER_RADIUS(progress);
        rc8.setCORNER_RADIUS(progress);
    }

    /**
     * An id of 0 means no background was chosen, and the plain drawable is shown; any other value
     * is used as a drawable resource id.
     */
    public void setIvBackground(int id) {
        if (id == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(id);
        }
    }

    // Custom listener class to start a drag on long click
    private final class dragTouchListener implements View.OnLongClickListener {
        /**
         * The ClipData carries empty text. The source view travels as local state wrapped in
         * PassObject, which is what onDrag casts back to find the slot the drag began from. Flags
         * 0 keep the drag within this window, and returning true consumes the long press, so no
         * click follows it.
         */
        @Override
        public boolean onLongClick(View view) {
            // Shadow builder object
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);

            // start the dragging process
            view.startDrag(ClipData.newPlainText("", ""), shadowBuilder, new PassObject(view), 0);

            return true;
        }
    }

    /**
     * Holds the view a drag started from; onDrag reads its view field on drop and casts it to
     * ImageView.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }
}
