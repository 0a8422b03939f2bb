/*
 * Arranges four picked photos in a four-slot collage over a background, inflated from
 * fragment_collage_4_5, and lets the user swap photos by long-press drag or tap one to edit it.
 * onCreateView inflates the layout, bindView wires the views and adopts the picker's selected-Uri
 * list, setImages loads slot i from list index i and tags each view with its Uri, and then the
 * background is set. Each view's tag and the static image_uris list are kept in step: a drop swaps
 * both, and an edit result replaces both. Taps hand the chosen slot and Uri to
 * CollageEditingActivity's static fields, and onActivityResult reads those same fields back.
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

public class Collage_4_5 extends Fragment implements View.OnClickListener,View.OnDragListener {

    /**
     * Request code passed to startActivityForResult in onClick and matched in onActivityResult.
     */
    final static public int SELECT_URI = 20;
    /**
     * Static, so every instance of this fragment shares it; bindView replaces it with the picker's
     * list object itself, so swaps and edits here also change ImagePickerActivity.mSelectedImages.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private static final String TAG = "Collage_4_5";
    ImageView ivBackground;
    TouchImageView ivImg1;
    TouchImageView ivImg2;
    TouchImageView ivImg3;
    TouchImageView ivImg4;
    LinearLayout fl_Container_Fragment;
    private View rootview;
    RoundedCornerLayout rc1;
    RoundedCornerLayout rc2;
    RoundedCornerLayout rc3;
    RoundedCornerLayout rc4;

    /**
     * Must run after rootview is inflated and before setImages. Each photo view gets three
     * handlers: a long press starts a drag, a tap opens the editor, and onDrag handles drops.
     */
    private void bindView() {
        // Reference assignment, not a copy.
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);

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
    }
    /**
     * Starts a drag from the long-pressed view. The empty plain-text ClipData carries nothing; the
     * source view travels as local state in a PassObject so onDrag can reach it. Returning true
     * consumes the long press.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            View.DragShadowBuilder myShadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(ClipData.newPlainText("",""), myShadowBuilder, new PassObject(view), 0);
            return true;
        }
    }
    /**
     * Local-state holder for a drag, carrying the view the drag began on so the drop target can
     * swap with it.
     */
    class PassObject
    {
        View draggedView;
        PassObject (View draggedView)
        {
            this.draggedView = draggedView;
        }
    }

    /**
     * Needs at least four entries in image_uris, because get(3) throws IndexOutOfBoundsException
     * on a shorter list. Each Uri's string is treated as a file path; Glide decodes it as a bitmap
     * limited to 700 by 700 and shows R.drawable.image while loading or if loading fails.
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

        // Tags are set right away rather than after loading, so onClick and onDrag can read a
        // slot's Uri even before its bitmap arrives.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
    }

    /**
     * Applies an edited image only when the result is RESULT_OK, the request is SELECT_URI and
     * CollageEditingActivity.isChanged is set. The slot comes from the SelectedImg value set by
     * onClick; for example, "img3" updates index 2, ivImg3's picture and its tag together.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // setImageURI loads the image directly, without Glide's 700 by 700
                            // limit.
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
                        // Clearing this flag, together with SelectedImg above, keeps a later
                        // result that has no changes from reapplying the same Uri.
                        CollageEditingActivity.isChanged = false;
                    }
            }
        }
    }

    /**
     * The tapped view's tag is published as selectedUri along with its slot key, so the editor and
     * onActivityResult agree on which slot to update.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                intent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent, SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                intent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent, SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                intent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent, SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                intent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent, SELECT_URI);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindView, setImages and setIvBackground all need rootview, so inflation comes first.
        rootview = inflater.inflate(R.layout.fragment_collage_4_5, container, false);
        bindView();
        setImages();
        // With BgId 0, setIvBackground first shows R.drawable.plain, and the block below then
        // replaces it with a blur of the first photo.
        setIvBackground(CollageEditingActivity.BgId);
        // decodeSampled uses the first Uri's string as a path, matching how setImages loads it;
        // blur radius 25.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(),Blur_image.decodeSampled(String.valueOf(image_uris.get(0))),25));
        }
        return rootview;
    }

    /**
     * Returning true for every action, including ACTION_DRAG_STARTED, keeps each photo view
     * registered to receive the later ACTION_DROP.
     */
    @Override
    public boolean onDrag(View receivingView, DragEvent dragEvent) {
        switch (dragEvent.getAction())
        {
            case DragEvent.ACTION_DROP:
                ImageView receivingImageView = (ImageView)receivingView;
                // The local state is the PassObject built in onLongClick.
                PassObject data = (PassObject)dragEvent.getLocalState();
                ImageView draggedImageView = (ImageView)data.draggedView;
                Drawable receivingDrawable = receivingImageView.getDrawable();
                Drawable draggedDrawable = draggedImageView.getDrawable();
                // Drawables are swapped directly, so nothing is reloaded.
                draggedImageView.setImageDrawable(receivingDrawable);
                receivingImageView.setImageDrawable(draggedDrawable);
                Uri t = (Uri)receivingView.getTag();
                receivingView.setTag(draggedImageView.getTag());
                draggedImageView.setTag(t);
                // Runs after the tags are swapped, so it moves the list to match the views.
                // Example: receiving slot 1 held A (index 0) and dragged slot 3 held C (index 2).
                // After the tag swap, slot 1 has C and slot 3 has A, indexOf gives 2 and 0, and
                // the list A,B,C,D becomes C,B,A,D. Dropping a view on itself gives equal indexes
                // and no change.
                Collections.swap(image_uris, image_uris.indexOf(receivingView.getTag()), image_uris.indexOf(draggedImageView.getTag()));
                // Redraws each rounded container so its clipping applies to the new drawables.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                break;
        }

        return true;
    }

    /**
     * Replaces the background with a radius-25 blur of the given bitmap, whatever BgId is.
     */
    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    /**
     * Uses integer division by 4 and applies the result to all four containers; for example,
     * progress 50 gives a radius of 12, and progress 0 to 3 gives 0.
     */
    public void setCorners(int progress) {
        int cornersize = progress/4;
        rc1.setCORNER_RADIUS(cornersize);
        rc2.setCORNER_RADIUS(cornersize);
        rc3.setCORNER_RADIUS(cornersize);
        rc4.setCORNER_RADIUS(cornersize);
    }
    /**
     * A value of 0 means no background was chosen and selects R.drawable.plain; any other value is
     * used as a drawable resource id.
     */
    public void setIvBackground(int BgId) {
        if (BgId == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else
            ivBackground.setImageResource(BgId);
    }

}
