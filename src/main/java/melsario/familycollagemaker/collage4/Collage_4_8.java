/*
 * Places four photos from the picker's shared URI list into a four-slot collage layout over a
 * background, and lets the user rearrange them by dragging or change one in an editor screen.
 * onCreateView inflates the layout, bindView attaches each slot to this fragment's click and drag
 * handlers, and setImages loads the photos. The background comes from a resource id or, when BgId
 * is 0, from a blurred first photo. Every image view's tag holds the Uri it shows, and drops and
 * edit results update tags and the static list together. The editor round trip uses static fields
 * on CollageEditingActivity, written by onClick and read back by onActivityResult.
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

public class Collage_4_8 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private final static String TAG = "Collage_4_8";
    LinearLayout fl_Container_Fragment;
    private View rootview;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    RoundedCornerLayout rc1, rc2, rc3, rc4;

    /**
     * Shared by all instances because it is static; bindView points it at the picker's own list,
     * so set and swap calls here modify that list, not a copy.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * Request code used when opening the editor and checked when its result returns.
     */
    public static final int SELECT_URI = 20;

    /**
     * Called right after inflation; setImages and every handler depend on the views and the list
     * it assigns.
     */
    private void bindView() {
        // Only the reference is copied; at least four entries are needed before setImages runs,
        // otherwise get(3) throws IndexOutOfBoundsException.
        image_uris = ImagePickerActivity.mSelectedImages;

        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Each slot gets a fresh long-click listener that starts a drag, while this fragment
        // handles clicks and drops for all four; onClick tells slots apart by id and onDrag by the
        // view argument.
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
    }

    /**
     * Each Uri's string form is loaded as a file by Glide at a 700 by 700 target size, with one
     * drawable used both as placeholder and on error. Loading is asynchronous, so the tags below
     * are set before the pictures show.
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

        // Slot n's tag equals list entry n-1; the drop and edit handlers keep that match, and
        // onClick and onDrag both read these tags.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
    }

    // LONG CLICK TO DRAG
    private final class dragTouchListener implements View.OnLongClickListener {

        /**
         * startDrag needs a ClipData, so an empty one is given; the real payload is the PassObject
         * local state holding the pressed view. Returning true consumes the long press so no click
         * fires after it.
         */
        @Override
        public boolean onLongClick(View v) {
            ClipData clipData = ClipData.newPlainText("", "");
            v.startDrag(
                    clipData,
                    new View.DragShadowBuilder(v),
                    new PassObject(v),
                    0
            );
            return true;
        }
    }

    // INNER CLASS CLASS TO PASS OBJECT
    class PassObject {
        /**
         * The drag's source view, read back and cast to ImageView in onDrag.
         */
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed edits are ignored; changes happen only on RESULT_OK with this
        // request code and isChanged set.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // SelectedImg, written by onClick, picks the target: "img1" is list index
                        // 0 up to "img4" at index 3. An unmatched value replaces nothing yet
                        // isChanged is still cleared.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // List entry, image and tag are changed together so drags and later
                            // edits use the new Uri; SelectedImg is emptied so it cannot point at
                            // this slot again.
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
                        }
                        // Cleared so a later result without a fresh change is skipped.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tapped slot's name and current Uri go into static fields before the editor opens, so
        // onActivityResult can route the result back to that slot.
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Binding comes before image loading, and setIvBackground comes before the blur check, so
        // BgId 0 first shows the plain drawable.
        rootview = inflater.inflate(R.layout.fragment_collage_4_8, container, false);
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        // For BgId 0 the plain drawable is then overwritten by the first photo, decoded from its
        // path string and blurred with radius 25.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(),
                    Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Work happens only on ACTION_DROP, yet true is returned for every event; the platform
        // delivers the drop only to views that returned true for ACTION_DRAG_STARTED.
        switch (event.getAction()) {

            case DragEvent.ACTION_DROP:
                // get the image views
                ImageView target = (ImageView) v;
                ImageView dropped = (ImageView) ((PassObject) event.getLocalState()).view;

                // The drawables swap directly between the two views, without reloading from disk.
                Drawable targetDrawable = target.getDrawable();
                Drawable droppedImage = dropped.getDrawable();

                dropped.setImageDrawable(targetDrawable);
                target.setImageDrawable(droppedImage);

                // Tags swap, then the list swaps the indexes where the new tags sit. Example: list
                // [A, B, C, D], slot 2 dropped on slot 4: tags become D and B, indexOf(B) is 1,
                // indexOf(D) is 3, and the list becomes [A, D, C, B], matching the slots. A drop
                // on the same slot swaps an index with itself. indexOf returns the first match, so
                // a duplicated Uri is swapped at its first position.
                Uri tempTag = (Uri) v.getTag();
                v.setTag(dropped.getTag());
                dropped.setTag(tempTag);
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(dropped.getTag()));

                // All four rounded containers are asked to redraw after the swap.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Blurs the given bitmap with radius 25 into the background; getActivity is used, so the
     * fragment must be attached.
     */
    public void setBlurBg(Bitmap drawableId) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(),
                drawableId, 25));
    }

    /**
     * The value is divided by 4 in integer arithmetic and the result goes to all four slots: 40
     * gives 10, 7 gives 1, and 0 to 3 give 0.
     */
    public void setCorners(int value) {
        value = value / 4;
        rc1.setCORNER_RADIUS(value);
        rc2.setCORNER_RADIUS(value);
        rc3.setCORNER_RADIUS(value);
        rc4.setCORNER_RADIUS(value);
    }

    /**
     * 0 selects the plain drawable; any other value is taken as a drawable resource id.
     */
    public void setIvBackground(int drawableId) {
        if (drawableId == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(drawableId);
        }
    }
}
