/*
 * Builds a five-photo collage over a background and lets the user swap photos by dragging and edit
 * one by tapping it. onCreateView inflates its layout, bindView finds the views and hooks up
 * long-press, tap and drop, setImages loads the first five entries of the shared pick list, and
 * the background is chosen from CollageEditingActivity.BgId. Every photo view stores its Uri as
 * its tag; a drop exchanges drawables, tags and list positions together. A tap leaves the slot
 * name and Uri in CollageEditingActivity's static fields and opens ImageEditingActivity, and
 * onActivityResult reads them back to update that one slot. The host can later replace the
 * background with a blurred bitmap or change the frames' corner radius.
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

public class Collage_5_13 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_5_13";
    /**
     * Same request code as the other collage layouts; onActivityResult acts only on this value.
     */
    public static final int SELECT_URI = 20;
    LinearLayout fl_Container_Fragment;
    /**
     * Shared by all instances; once bindView runs it is the very list held by
     * ImagePickerActivity.mSelectedImages, so edits here change the picker's list as well.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    ImageView ivBackground;
    /**
     * Five photo slots; slot n begins with list entry n-1 and holds that entry's Uri as its tag.
     */
    TouchImageView ivImg1,ivImg3,ivImg2,ivImg4,ivImg5;
    /**
     * Frames for the photos; setCorners gives them a radius and onDrag invalidates them after each
     * swap.
     */
    RoundedCornerLayout rc1,rc2,rc3,rc4,rc5;
    private View rootview;

    public Collage_5_13() {
    }
    private void bindView() {
        // Assigned before anything else so loading, dropping and editing all use the picker's
        // list.
        image_uris=ImagePickerActivity.mSelectedImages;


        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);


        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Long press drags, tap edits, and each view is also a drop target for the others; slots 2
        // to 5 repeat this wiring.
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
     * At least five list entries are needed, since get(4) throws IndexOutOfBoundsException
     * otherwise. Each Uri string is opened as a file path and requested at 700 by 700 pixels, with
     * the image drawable standing in while loading and after an error.
     */
    private void setImages() {
        Glide.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);
        Glide.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg2);
        Glide.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg3);
        Glide.with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg4);
        Glide.with(getActivity())
                .load(new File(image_uris.get(4).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg5);
        // Tags are set straight away, not when the images finish loading, so a tap or drop works
        // before the picture shows.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, another request code or isChanged false leaves all slots untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case (SELECT_URI):
                    if (CollageEditingActivity.isChanged) {
                        // The slot name set in onClick picks the index to replace; "img5", for
                        // example, updates index 4, the fifth view and its tag together.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Cleared so a later result can't hit this slot again by accident.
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
                        // Lowered so only a newly flagged change is applied next time.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each case records the slot name and the view's current tag, which drags may have
        // changed, then starts ImageEditingActivity with SELECT_URI.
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

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        rootview = inflater.inflate(R.layout.fragment_collage_5_13, container, false);

        // Runs first because setImages and the background code need the views and the list it sets
        // up.
        bindView();
        setImages();
        // An id from the host is shown as is; with none, the plain drawable goes in first and is
        // then replaced by a blurred copy of the first list image.
        setIvBackground(CollageEditingActivity.BgId);
        if (CollageEditingActivity.BgId == 0) {
            // The first list entry's string is read as a path, so the blur follows whichever image
            // is first in the shared list at creation.
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }

        return rootview;
    }

    /**
     * Wraps the dragged view as the drag's local state so onDrag can reach the source view.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // Here we create a shadow of the view going to be moved.
            // Then start the drag.
            View.DragShadowBuilder viewShadow = new View.DragShadowBuilder(view);
            // No clip data is needed; the drop uses only the local state.
            ClipData data = ClipData.newPlainText("", "");
            view.startDrag(data, viewShadow, new PassObject(view), 0);
            // Consuming the long press keeps the tap handler from also firing.
            return true;
        }
    };

    @Override
    public boolean onDrag(View v, DragEvent event) {
        int action = event.getAction();

        // true is returned for every event; answering true to ACTION_DRAG_STARTED keeps this view
        // receiving the later ACTION_DROP.
        switch (action) {
            case DragEvent.ACTION_DROP:
                // Swap the image and its uri between the dragged view and the drop target.
                View view = (View) v;
                // The view dropped on; disposed below is the one being dragged.
                ImageView touched_image = (ImageView) view;
                PassObject object = (PassObject) event.getLocalState();
                View disposed = object.view;
                ImageView disposed_image = (ImageView) disposed;
                Drawable temp_image = disposed_image.getDrawable();
                disposed_image.setImageDrawable(touched_image.getDrawable());
                touched_image.setImageDrawable(temp_image);
                // Swapping the tags along with the drawables keeps taps and later drags tied to the
                // image actually shown.
                Uri temp_uri=(Uri)v.getTag();
                v.setTag(disposed_image.getTag());
                disposed_image.setTag(temp_uri);
                // Tags are already swapped, so v now holds the dragged Uri and the source the
                // target's, and this swaps their list slots to match. Example: slot 2 tagged B at
                // index 1 dropped on slot 5 tagged E at index 4 ends with tags E and B, and
                // entries 1 and 4 trade places. Dropping a view on itself is a no-op. indexOf
                // returns the first match, so each tag must be present in the list.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(disposed_image.getTag()));
                // Every frame is invalidated, covering whichever two took part in the swap.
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
        // getActivity() must be non-null, so the fragment has to be attached; the bitmap is
        // blurred with 25 and set as the background.
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }
    public void setCorners(int a) {
        // Integer division: 20 gives 5 and 2 gives 0; every frame gets the same radius.
        int c = a / 4;
        rc1.setCORNER_RADIUS(c);
        rc2.setCORNER_RADIUS(c);
        rc3.setCORNER_RADIUS(c);
        rc4.setCORNER_RADIUS(c);
        rc5.setCORNER_RADIUS(c);
    }
    public void setIvBackground(int id) {
        // 0 stands for no chosen background and shows the plain drawable; anything else is used as
        // a drawable resource id.
        if (id == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(id);
        }
    }

}
