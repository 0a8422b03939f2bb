/*
 * Shows an eight-slot photo collage, loads the picked images into it, and lets the user edit or
 * rearrange them. onCreateView inflates the layout, binds views and listeners, fills the slots
 * from the shared URI list and sets the background. A tap stores the slot key and its URI in
 * static fields of CollageEditingActivity and opens ImageEditingActivity; onActivityResult reads
 * those same fields back to replace one slot. A long press starts a drag, and a drop on another
 * slot swaps the two images, their tags and their list entries. The host changes corner radius and
 * background through the public setters.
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

public class Collage_8_7 extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Request code for the image editor; onActivityResult acts only on results that carry this
     * code.
     */
    public static final int SELECT_URI = 20;
    /**
     * Slot-ordered image list, where index i feeds slot i+1. bindView points this at the picker's
     * own list, so the sets and swaps here change that list too. Being static, it is shared by
     * every instance.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private static final String TAG = "Collage_8_7";

    /**
     * Inflated layout root; bindView looks up every view from it.
     */
    private View rootview;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    /**
     * The eight image slots. Each tag holds the Uri of the image the slot now shows, and click,
     * drop and result handling all read that tag.
     */
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6, ivImg7, ivImg8;

    /**
     * Rounded containers around the slots; setCorners sets their radius and onDrag invalidates
     * them after a swap.
     */
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5, rc6, rc7, rc8;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootview = inflater.inflate(R.layout.fragment_collage_8_7, container, false);

        // bindView must run first: it fills the view fields and image_uris, which setImages and
        // the background code read.
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);

        // The background was just set from BgId; when that is 0, this replaces it with a blur of
        // the first selected image. The URI's string form is read as a plain file path, matching
        // how setImages builds its File objects.
        if (CollageEditingActivity.BgId == 0) {
            Bitmap myBitmap = Blur_image.decodeSampled(String.valueOf(image_uris.get(0)));
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), myBitmap, 25));
        }

        return rootview;
    }

    private void bindView() {
        // Reference assignment, not a copy: from here on image_uris and mSelectedImages are the
        // same list object.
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
        // Each slot gets its own long-press listener to start a drag, and this fragment as its
        // click and drop handler; the same three calls repeat for slots 2 to 8.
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
     * Starts a drag from the long-pressed slot. The clip data is empty because onDrag reads only
     * the local state, a PassObject that wraps the source view. Returning true consumes the long
     * press, so the slot's click handler does not also open the editor.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            //start dragging the item touched
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            // With flags 0 the drag is not global, and the local state is visible only to drag
            // listeners in this activity.
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);

            return true;
        }
    }

    /**
     * Carrier for the dragged view, passed as drag local state and cast back in onDrag.
     */
    class PassObject {
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }

    /**
     * Loads slot i+1 from image_uris index i and treats each Uri's string as a file path. It reads
     * indices 0 to 7, so the list must hold at least eight entries or get throws
     * IndexOutOfBoundsException. Glide decodes each image at 700 by 700 and shows R.drawable.image
     * while loading and on failure.
     */
    private void setImages() {
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg5);
        Glide.with(getActivity()).load(new File(image_uris.get(5).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg6);
        Glide.with(getActivity()).load(new File(image_uris.get(6).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg7);
        Glide.with(getActivity()).load(new File(image_uris.get(7).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg8);

        // Tags are set at once, not when Glide finishes, so a tap before loading ends still passes
        // the right Uri to the editor.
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
     * Completes the round trip that onClick starts. The editor is expected to leave its result in
     * CollageEditingActivity.selectedUri and to set isChanged. The Intent data is not read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // SelectedImg picks the slot. The list entry, the shown image and the tag
                        // are updated together so that later drags and clicks stay consistent.
                        // Unlike setImages, this sets the image straight from the Uri without
                        // Glide.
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
                        // Cleared even when SelectedImg matched no slot, so a stale flag cannot
                        // apply to the next result.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    /**
     * Every slot follows the same steps: it stores its key, "img1" to "img8", and its tagged Uri
     * in the static fields, then opens the editor with SELECT_URI. Each key must match a string
     * tested in onActivityResult.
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

    /**
     * Returning true for every action, ACTION_DRAG_STARTED included, keeps each slot registered
     * for the later drop; only ACTION_DROP does any work.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        int dragevent = event.getAction();
        switch (dragevent) {

            case DragEvent.ACTION_DROP:

                ImageView dragTarget = (ImageView) v; //the ImageView being touched,the drop target
                ImageView cachedView;
                // The cast assumes the drag began in dragTouchListener, which is the only code
                // here that starts one.
                PassObject state = (PassObject) event.getLocalState(); //holds the view being dragged
                cachedView = (ImageView) state.view;

                // The source drawable is saved first because the next line overwrites it.
                Drawable cachedDrawable = cachedView.getDrawable();
                cachedView.setImageDrawable(dragTarget.getDrawable()); //sets the source view with the destination view's drawable
                dragTarget.setImageDrawable(cachedDrawable); //sets the destination view's drawable with that of the source's

                // The tag moves with the drawable, so a later click on either slot opens the image
                // now shown there.
                Uri uri = (Uri) v.getTag();
                v.setTag(cachedView.getTag());
                cachedView.setTag(uri);
                // After the tag swap, v holds the source's old Uri and cachedView holds the
                // target's, so this swaps their list positions. Example: slot 1 shows A at index 0
                // and slot 3 shows C at index 2. Dropping slot 1 on slot 3 leaves C at index 0 and
                // A at index 2. Dropping a slot on itself swaps an index with itself and changes
                // nothing.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(cachedView.getTag()));

                // Redraws every rounded container so the clip is drawn again around the new
                // drawables.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
                rc7.invalidate();
                rc8.invalidate();
                break;
        }
        return true;
    }

    /**
     * Blurs the given bitmap at radius 25 into the background. onCreateView must have run first so
     * that ivBackground is bound.
     */
    public void setBlurBg(Bitmap blurResult) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), blurResult, 25));
    }

    /**
     * Each container gets a quarter of the value through integer division: 30 gives 7, and
     * anything under 4 gives 0.
     */
    public void setCorners(int Corners) {
        rc1.setCORNER_RADIUS(Corners / 4);
        rc2.setCORNER_RADIUS(Corners / 4);
        rc3.setCORNER_RADIUS(Corners / 4);
        rc4.setCORNER_RADIUS(Corners / 4);
        rc5.setCORNER_RADIUS(Corners / 4);
        rc6.setCORNER_RADIUS(Corners / 4);
        rc7.setCORNER_RADIUS(Corners / 4);
        rc8.setCORNER_RADIUS(Corners / 4);
    }

    /**
     * 0 means no background was chosen, so the plain drawable is used; any other value is taken as
     * a drawable resource id. When BgId is 0, onCreateView then replaces the plain drawable with a
     * blur.
     */
    public void setIvBackground(int bgId) {
        if (bgId == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else
            ivBackground.setImageResource(bgId);
    }
}
