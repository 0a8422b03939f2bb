/*
 * Shows an eight-slot photo collage in a fragment, fills each slot from the shared list of picked
 * images, and keeps that list in step with what the slots show. Each slot's TouchImageView stores
 * its image Uri as its view tag. The list, the tags and the displayed drawables are changed
 * together whenever a slot is edited or dragged. Tapping a slot passes its position and Uri to the
 * editing screen through static fields on CollageEditingActivity, and onActivityResult reads those
 * fields back to replace that slot. The public setters for background and corners use views that
 * onCreateView binds, so they must not be called before it.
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

public class Collage_8_3 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = Collage_8_3.class.getSimpleName();
    /**
     * Request code given to startActivityForResult in onClick and checked in onActivityResult;
     * results carrying any other code are ignored.
     */
    public final static int SELECT_URI = 20;
    /**
     * Static, so every instance of this fragment shares it. Index i holds the Uri shown in slot
     * i+1.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private View rootview;
    /**
     * Rounded containers around the eight slots; setCorners sets their radius and onDrag
     * invalidates them after a swap.
     */
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5, rc6, rc7, rc8;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6, ivImg7, ivImg8;
    ImageView ivBackground;
    LinearLayout fl_Container_Fragment;


    //Bind View Function
    private void bindView() {
        // This assigns a reference, not a copy, so the later set and swap calls also change
        // ImagePickerActivity.mSelectedImages.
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

        // Each slot gets three listeners: a long press starts a drag, a click opens the editor,
        // and the drag listener accepts drops from the other slots.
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

    //Set Images to the ImageView
    private void setImages() {

        // Slot n shows list entry n-1, and the Uri string is read as a plain file path. The
        // override makes Glide size the bitmap to 700 by 700 instead of the full file. The list
        // needs at least eight entries, or get throws IndexOutOfBoundsException.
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
        Glide.with(getActivity())
                .load(new File(image_uris.get(5).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg6);
        Glide.with(getActivity())
                .load(new File(image_uris.get(6).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg7);
        Glide.with(getActivity())
                .load(new File(image_uris.get(7).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg8);

        // The tag is what onClick, onActivityResult and onDrag read to learn which Uri a slot
        // holds. It is set right away here, while the Glide loads above complete asynchronously.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
        ivImg7.setTag(image_uris.get(6));
        ivImg8.setTag(image_uris.get(7));
    }

    //Result Activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for SELECT_URI with isChanged set changes anything. A cancelled edit
        // leaves both the slot and the shared flags as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // SelectedImg, written by onClick, names the slot to replace. For example,
                        // "img3" writes index 2, shows the new Uri directly with setImageURI
                        // rather than Glide, and updates the tag so later clicks and drags see the
                        // new Uri. Clearing SelectedImg afterwards means a repeated result matches
                        // no branch.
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
                        // This is cleared even when SelectedImg matched no slot, so the next
                        // result needs a fresh change to take effect.
                        CollageEditingActivity.isChanged = false;
                    }
            }
        }
    }

    //On Click View Function
    @Override
    public void onClick(View v) {
        // Stores the tapped slot's name and its current Uri in static fields before launching the
        // editor. onActivityResult relies on both values still being there when the result
        // returns.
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

    //On Create View Function
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here: bindView must run before setImages and setIvBackground, because both
        // use the views it looks up.
        rootview = inflater.inflate(R.layout.fragment_collage_8_3, container, false);
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);

        // This runs after setIvBackground, so with no background chosen the view shows the blurred
        // first image.
        // The URI string is read as a file path, the same way setImages reads it.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    //On Drag Function
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only ACTION_DROP does any work. Returning true for every action, including
        // ACTION_DRAG_STARTED, is what keeps this view receiving the later drop event.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView dropImage = (ImageView) v;
                // The source slot comes from the local state set in onLongClick, not from the clip
                // data, which is empty.
                ImageView dragImage = (ImageView) ((PassObject) event.getLocalState()).draggedView;
                Drawable drawdragImage = dragImage.getDrawable();
                Drawable drawdropImage = dropImage.getDrawable();
                // Drawables and tags are swapped in pairs. uri1 keeps the drop target's old tag so
                // it is not lost when the target takes the dragged tag.
                dragImage.setImageDrawable(drawdropImage);
                dropImage.setImageDrawable(drawdragImage);
                Uri uri1 = (Uri) v.getTag();
                v.setTag(dragImage.getTag());
                dragImage.setTag(uri1);
                // After the tag swap, each indexOf finds where a view's new Uri still sits in the
                // list, and swapping those two positions makes the list match the views. Example:
                // with list [A, B, ...], dragging slot 1 (A) onto slot 2 (B) gives slot 2 tag A
                // and slot 1 tag B. indexOf(A)=0 and indexOf(B)=1, so the list becomes [B, A,
                // ...]. indexOf returns the first equal entry, so a Uri picked twice uses its
                // first position. Dropping a slot on itself swaps an index with itself and changes
                // nothing.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(dragImage.getTag()));

                // Invalidates every rounded container so the clipped corners are redrawn around
                // the swapped images.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
                rc7.invalidate();
                rc8.invalidate();
                break;
            default:
                break;
        }
        return true;
    }


    //Attach Listener to ImageView
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            // The clip data is empty plain text, and the PassObject carries the pressed view as
            // local state for onDrag to cast back. Returning true consumes the long press, so no
            // click follows it.
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new PassObject(view), 0);
            return true;
        }

    }

    //Pass Object Class
    class PassObject {
        View draggedView;

        PassObject(View v) {
            draggedView = v;
        }
    }

    //Set Blur BG Function
    public void setBlurBg(Bitmap blurBg) {
        // Blurs the supplied bitmap with radius 25, the same radius onCreateView uses, and shows
        // it as the background. This replaces whatever setIvBackground or onCreateView put there.
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), blurBg, 25));
    }

    //Set Corners Function
    public void setCorners(int progress) {

        // Progress is scaled by integer division and the same radius goes to all eight containers.
        // For example, progress 50 gives radius 12, and any progress under 4 gives 0.
        rc1.setCORNER_RADIUS(progress / 4);
        rc2.setCORNER_RADIUS(progress / 4);
        rc3.setCORNER_RADIUS(progress / 4);
        rc4.setCORNER_RADIUS(progress / 4);
        rc5.setCORNER_RADIUS(progress / 4);
        rc6.setCORNER_RADIUS(progress / 4);
        rc7.setCORNER_RADIUS(progress / 4);
        rc8.setCORNER_RADIUS(progress / 4);

    }

    public void setIvBackground(int bgResID) {
        // A value of 0 means no background was chosen and shows R.drawable.plain. When
        // CollageEditingActivity.BgId is 0, onCreateView then replaces that with the blurred first
        // image.
        if (bgResID == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(bgResID);
        }
    }
}
