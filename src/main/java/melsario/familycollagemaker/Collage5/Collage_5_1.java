/*
 * Lays out a five-image collage from the images the picker selected, sharing that list and its
 * editing state through static fields of other classes. onCreateView binds the five slots, loads
 * the first five URIs into them with each URI kept as the slot's tag, and sets the background.
 * Tapping a slot records which slot and URI are being edited in CollageEditingActivity and opens
 * ImageEditingActivity; when it returns, onActivityResult writes the new URI back into the list,
 * the image and the tag. Long-pressing a slot starts a drag, and dropping it on another slot swaps
 * the two images, tags and list entries. The host changes corner radius and background through the
 * public setters.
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

public class Collage_5_1 extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Request code matched in onActivityResult to recognise returns from ImageEditingActivity.
     */
    public static final int SELECT_URI = 20;
    private static final String TAG = "Collage_5_1";
    /**
     * Static, and after bindView it refers to the picker's own selected list, so swaps and edits
     * here change that list as well.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5;
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5;
    private View rootview;

    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        // Each slot gets three listeners: a long press starts a drag, a tap opens the editor, and
        // it accepts drops from the other slots.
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
     * Needs at least five entries in image_uris; with fewer, get throws IndexOutOfBoundsException
     * before any tag is set. Each URI string is opened as a file path, decoded at 700 by 700, and
     * replaced by the default drawable while loading or if it fails.
     */
    private void setImages() {
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg5);


        // The tags record which URI each slot shows: onClick passes them to the editor, and onDrag
        // swaps them and looks them up in the list.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only SELECT_URI with RESULT_OK is handled; a cancelled edit leaves the list, the images
        // and isChanged untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // Nothing is replaced unless isChanged is true. SelectedImg, written by
                    // onClick before the editor opened, picks which slot gets the new URI, and the
                    // list entry, image and tag are updated together so later drags and edits stay
                    // consistent.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the key means a later result without a new tap matches no
                            // slot.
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
                        // Reset even when SelectedImg matched none of the five keys, so each
                        // change is applied at most once.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case stores the slot key and its current URI in CollageEditingActivity's static
        // fields before starting the editor; onActivityResult depends on those values to know
        // where the result goes.
        switch (v.getId()) {

            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                Intent intent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent, SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                Intent intent1 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent1, SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                Intent intent2 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent2, SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                Intent intent3 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent3, SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                Intent intent4 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent4, SELECT_URI);
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_5_1, container, false);
        // bindView must run first, because setImages and the background code use the views it
        // finds and the list it assigns.
        bindView();
        setImages();
        // When BgId is 0, the plain drawable is shown, and the block below then replaces it with a
        // blur of the first image.
        setIvBackground(CollageEditingActivity.BgId);
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }

        return rootview;
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        int action = event.getAction();
        switch (action) {
            case DragEvent.ACTION_DROP:
                // swap the images and their uri tags between the dragged view and the drop target
                ImageView fav_photo = (ImageView) view;
                // The local state is the PassObject created by dragTouchListener, carrying the
                // view where the drag began.
                PassObject state = (PassObject) event.getLocalState();
                ImageView dragged = (ImageView) state.view;
                Drawable draggedDrawable = dragged.getDrawable();
                dragged.setImageDrawable(fav_photo.getDrawable());
                fav_photo.setImageDrawable(draggedDrawable);
                Uri tag = (Uri) view.getTag();
                view.setTag(dragged.getTag());
                dragged.setTag(tag);
                // The tags are already swapped here, so indexOf finds each URI at its old
                // position, and swapping those entries brings the list in line with the views.
                // Example: dragging slot 1 (URI A at index 0) onto slot 3 (URI C at index 2)
                // leaves tag A on the target and C on the dragged view, indexOf returns 0 and 2,
                // and the list becomes C, B, A, D, E. Dropping a slot on itself swaps an index
                // with itself and changes nothing.
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(dragged.getTag()));
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                break;
        }
        return true;
    }

    public void setBlurBg(Bitmap bitmap) {
        // Blurs the given bitmap with radius 25, the same radius onCreateView uses for its default
        // background.
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    /**
     * Each corner radius is a quarter of the input, by integer division: 40 gives 10, and any
     * value below 4 gives 0.
     */
    public void setCorners(int cornerRadius) {
        rc1.setCORNER_RADIUS(cornerRadius / 4);
        rc2.setCORNER_RADIUS(cornerRadius / 4);
        rc3.setCORNER_RADIUS(cornerRadius / 4);
        rc4.setCORNER_RADIUS(cornerRadius / 4);
        rc5.setCORNER_RADIUS(cornerRadius / 4);

    }

    /**
     * An id of 0 means no chosen background and falls back to the plain drawable; any other value
     * must be a drawable resource id.
     */
    public void setIvBackground(int bgId) {
        if (bgId == 0) {
            this.ivBackground.setImageResource(R.drawable.plain);
        } else {
            this.ivBackground.setImageResource(bgId);
        }
    }

    /**
     * Carried as the drag's local state so onDrag can reach the source view, which the drop event
     * does not otherwise give.
     */
    class PassObject {
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }


    private final class dragTouchListener implements View.OnLongClickListener {
        public boolean onLongClick(View view) {
            // The clip data is empty because the drop handler reads only the local state;
            // returning true consumes the long press, so the slot's click listener does not also
            // open the editor.
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new PassObject(view), 0);
            return true;
        }
    }
}
