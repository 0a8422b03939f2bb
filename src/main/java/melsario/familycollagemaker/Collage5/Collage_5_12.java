/*
 * Shows five user-picked photos in a collage over a background and lets the user rearrange and
 * edit them. onCreateView inflates the layout, bindView wires each photo view for long-press drag,
 * tap and drop, setImages loads the first five Uris of the shared pick list, and the background
 * comes from CollageEditingActivity.BgId. Each photo view carries its Uri as its tag, and a drop
 * swaps drawables, tags and list positions together so the three stay in step. A tap records the
 * slot and its Uri in CollageEditingActivity's static fields before launching
 * ImageEditingActivity, and onActivityResult reads those fields back to replace that slot. Public
 * setters let the host change the blurred background and the frames' corner radius.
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

public class Collage_5_12 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_5_12";
    /**
     * Request code passed to startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    public static final int SELECT_URI = 20;
    LinearLayout fl_Container_Fragment;
    /**
     * Static, so all instances share it; bindView points it at
     * ImagePickerActivity.mSelectedImages, making both names refer to one list, so swaps and
     * replacements made here change that list too.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    ImageView ivBackground;
    /**
     * Photo slots 1 to 5; slot n shows list entry n-1 at creation and keeps that entry's Uri as
     * its tag.
     */
    TouchImageView ivImg1,ivImg3,ivImg2,ivImg4,ivImg5;
    /**
     * Frames around the photos; setCorners sets their radius and onDrag invalidates them after a
     * swap.
     */
    RoundedCornerLayout rc1,rc2,rc3,rc4,rc5;
    private View rootview;

    public Collage_5_12() {
    }
    private void bindView() {
        // Done first so setImages, onDrag and onActivityResult all work on the picker's list.
        image_uris=ImagePickerActivity.mSelectedImages;


        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);


        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // A long press starts a drag, a tap opens the editor, and the same view also accepts drops
        // from the others; slots 2 to 5 are wired the same way.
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
     * Needs at least five entries in image_uris, or get throws IndexOutOfBoundsException before
     * the later slots load. Each Uri's string form is used as a file path, requested from Glide at
     * 700 by 700 pixels, with the stock image drawable shown while loading and on failure.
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
        // The tags are set at once, while the loads run on, so taps and drops can read them before
        // any image appears.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, other request codes and results with isChanged false
        // leave every slot as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case (SELECT_URI):
                    if (CollageEditingActivity.isChanged) {
                        // SelectedImg names the slot tapped in onClick; "img3", for example,
                        // writes the new Uri into index 2, the third view and its tag.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the slot name keeps a later result from matching this slot
                            // again.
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
                        // Reset so the next result is applied only if a new change is flagged.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each case stores the slot name and that view's current tag, which after drags may be
        // another image than the one first loaded there, then opens ImageEditingActivity under
        // SELECT_URI.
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
                CollageEditingActivity.selectedUri = (Uri)ivImg4.getTag();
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
        // The fragment returns the view and the container attaches it, so attachToRoot is false.
        rootview = inflater.inflate(R.layout.fragment_collage_5_12, container, false);

        // Must come before setImages and the background code, which use the views and the list
        // bindView assigns.
        bindView();
        setImages();
        // The background resource is applied first; with none chosen, the plain one is then
        // replaced by a blurred copy of the first image.
        setIvBackground(CollageEditingActivity.BgId);
        if (CollageEditingActivity.BgId == 0) {
            // Reads the first list entry as a path, so it follows whichever image is first in the
            // shared list at creation.
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }

        return rootview;
    }

    /**
     * Carries the dragged view as the drag's local state so onDrag can find where a drop came
     * from.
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
            // The clip data is empty because the drop handler uses only the local state.
            ClipData data = ClipData.newPlainText("", "");
            view.startDrag(data, viewShadow, new PassObject(view), 0);
            // Returning true consumes the long press, so the tap handler does not also fire for
            // it.
            return true;
        }
    };

    @Override
    public boolean onDrag(View v, DragEvent event) {
        int action = event.getAction();

        // Every event returns true; answering true to ACTION_DRAG_STARTED is what keeps this view
        // receiving the later ACTION_DROP.
        switch (action) {
            case DragEvent.ACTION_DROP:
                // Swap the image and its uri between the dragged view and the drop target.
                View view = (View) v;
                // v is the drop target; disposed below is the view where the drag began.
                ImageView touched_image = (ImageView) view;
                PassObject object = (PassObject) event.getLocalState();
                View disposed = object.view;
                ImageView disposed_image = (ImageView) disposed;
                Drawable temp_image = disposed_image.getDrawable();
                disposed_image.setImageDrawable(touched_image.getDrawable());
                touched_image.setImageDrawable(temp_image);
                // The Uri tags are swapped along with the drawables, so tap-to-edit and later swaps
                // keep following the image.
                Uri temp_uri=(Uri)v.getTag();
                v.setTag(disposed_image.getTag());
                disposed_image.setTag(temp_uri);
                // After the tag swap, v holds the source's Uri and the source holds the target's,
                // so this exchanges their list positions. Example: slot 1 tagged A at index 0
                // dropped on slot 3 tagged C at index 2 leaves the tags C and A and swaps entries
                // 0 and 2. A view dropped on itself swaps an index with itself, which changes
                // nothing. indexOf finds the first match, so each tag has to be in the list.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(disposed_image.getTag()));
                // All five frames are invalidated, so whichever two took part both repaint.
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
        // Needs the fragment attached, since getActivity() returns null otherwise; the given
        // bitmap is blurred with 25 and shown as the background.
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }
    public void setCorners(int a) {
        // Integer division: 40 gives 10 and 3 gives 0; the same radius goes to all five frames.
        int c = a / 4;
        rc1.setCORNER_RADIUS(c);
        rc2.setCORNER_RADIUS(c);
        rc3.setCORNER_RADIUS(c);
        rc4.setCORNER_RADIUS(c);
        rc5.setCORNER_RADIUS(c);
    }
    public void setIvBackground(int id) {
        // 0 means no background was chosen and falls back to the plain drawable; any other value
        // is taken as a drawable resource id.
        if (id == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(id);
        }
    }

}
