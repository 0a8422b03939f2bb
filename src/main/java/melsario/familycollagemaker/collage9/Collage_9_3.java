/*
 * Shows a nine-slot photo collage inside a Fragment: nine touch image views over a background that
 * is either a chosen drawable or a blurred copy of the first image. onCreateView inflates the
 * layout, wires each slot through bindView, fills the slots in order through setImages and then
 * sets the background. A tap stores the slot key and its Uri in static fields of
 * CollageEditingActivity and opens ImageEditingActivity, and onActivityResult reads those same
 * statics to put the returned Uri back in the right slot. Long-pressing a slot starts a drag, and
 * dropping it on another slot swaps the two images, their Uri tags and their order in the shared
 * image_uris list. Once the view exists, the host can restyle the collage through setBlurBg,
 * setCorners and setIvBackground.
 */
package melsario.familycollagemaker.collage9;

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

/**
 * Acts as the click and drag listener for all nine slots, so onClick tells the slots apart by view
 * id and onDrag works on whichever view it is given.
 */
public class Collage_9_3 extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Request code passed to startActivityForResult in onClick; onActivityResult ignores any other
     * code.
     */
    public static final int SELECT_URI = 20;
    /**
     * Static, so every instance of this fragment shares one list; bindView replaces it with the
     * picker's list, and index i holds the Uri shown in slot i+1.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private static final String TAG = Collage_9_3.class.getSimpleName();
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6, ivImg7, ivImg8, ivImg9;
    ImageView ivBackground;
    /**
     * Rounded-corner wrappers around the nine slots; setCorners resizes all of them and onDrag
     * invalidates all of them after a swap.
     */
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5, rc6, rc7, rc8, rc9;
    LinearLayout fl_Container_Fragment;
    private View rootview;

    /**
     * Must run before setImages and before any listener fires, since every later method reads
     * these fields. Each of the nine slots gets the same three listeners: long press to start a
     * drag, tap to open the editor, and drag to accept a drop.
     */
    private void bindView() {
        // Assigns the picker's list by reference, not a copy, so the sets and swaps made later in
        // this fragment also change ImagePickerActivity.mSelectedImages.
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);
        rc6 = (RoundedCornerLayout) rootview.findViewById(R.id.rc6);
        rc7 = (RoundedCornerLayout) rootview.findViewById(R.id.rc7);
        rc8 = (RoundedCornerLayout) rootview.findViewById(R.id.rc8);
        rc9 = (RoundedCornerLayout) rootview.findViewById(R.id.rc9);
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

        ivImg9 = (TouchImageView) rootview.findViewById(R.id.iv_Image9);

        ivImg9.setOnLongClickListener(new dragTouchListener());
        ivImg9.setOnClickListener(this);
        ivImg9.setOnDragListener(this);
    }

    /**
     * Needs at least nine Uris in image_uris, or get throws IndexOutOfBoundsException. Each Uri's
     * string form is used as a local file path and decoded at no more than 700 by 700 pixels, with
     * the same drawable shown while loading and on failure.
     */
    private void setImages() {
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image).error(R.drawable.image).into(ivImg5);
        Glide.with(getActivity()).load(new File(image_uris.get(5).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image).error(R.drawable.image).into(ivImg6);
        Glide.with(getActivity()).load(new File(image_uris.get(6).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image).error(R.drawable.image).into(ivImg7);
        Glide.with(getActivity()).load(new File(image_uris.get(7).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image).error(R.drawable.image).into(ivImg8);
        Glide.with(getActivity()).load(new File(image_uris.get(8).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image).error(R.drawable.image).into(ivImg9);

        // Each slot keeps its Uri as its tag; onClick reads it to know which file to edit, and
        // onDrag swaps it along with the image.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
        ivImg7.setTag(image_uris.get(6));
        ivImg8.setTag(image_uris.get(7));
        ivImg9.setTag(image_uris.get(8));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes leave the slots untouched, as does a result
        // that arrives while isChanged is false.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // The slot key written by onClick picks which of the nine slots and which
                        // list index receive the new Uri; an unmatched key changes nothing, though
                        // isChanged is still cleared.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // Unlike setImages, this decodes through setImageURI, without the 700
                            // by 700 size limit that Glide applied.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);

                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the key means a later result with no fresh tap cannot write
                            // into this slot again.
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
                        } else if (CollageEditingActivity.SelectedImg.equals("img9")) {
                            image_uris.set(8, CollageEditingActivity.selectedUri);
                            ivImg9.setImageURI(CollageEditingActivity.selectedUri);

                            ivImg9.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset so that the next result does nothing unless isChanged is set to
                        // true again.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every case runs the same three steps for its slot, and the statics must be set before
        // startActivityForResult so onActivityResult can map the result back. For example, tapping
        // the fourth slot stores img4 and that slot's tag, and a returned Uri then replaces index
        // 3.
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
            case R.id.iv_Image9:
                CollageEditingActivity.SelectedImg = "img9";
                CollageEditingActivity.selectedUri = (Uri) ivImg9.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the framework adds the returned view to the container
        // itself.
        rootview = inflater.inflate(R.layout.fragment_collage_9_3, container, false);
        // bindView has to come first, because setImages and setIvBackground write into the views
        // it looks up.
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);

        // This runs after setIvBackground, so the blurred first image replaces the background just
        // set.
        if (CollageEditingActivity.BgId == 0) {
            // Reuses the first Uri's string as the path to decode, then blurs it with radius 25,
            // the same radius setBlurBg uses.
            Bitmap  b = Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(image_uris.get(0)+""), 25);
            ivBackground.setImageBitmap(b);
        }
        return rootview;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only a drop changes anything, but returning true for every action, including the drag
        // start, is what makes Android keep sending this view the later events of the drag.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:

                ImageView Target = (ImageView) v;
                // The local state was set by dragTouchListener, so it carries the view that was
                // long-pressed.
                PassObject passObject = ((PassObject) event.getLocalState());
                ImageView dragImageView = (ImageView) passObject.dragView;

                Drawable dragDrawable = dragImageView.getDrawable();
                Drawable dropDrawable = Target.getDrawable();

                // Both drawables are read before either is written, so neither image is lost in
                // the crosswise swap.
                dragImageView.setImageDrawable(dropDrawable);
                Target.setImageDrawable(dragDrawable);

                // Tags are swapped along with the drawables, so each Uri stays with its image and a
                // later tap edits the right file.
                Uri uri_1 = (Uri) v.getTag();
                v.setTag(dragImageView.getTag());
                dragImageView.setTag(uri_1);
                // The tags are already swapped, so indexOf finds each Uri at its old index and the
                // swap moves both to match their new slots. For example, dragging the first slot
                // (Uri A, index 0) onto the third (Uri C, index 2) leaves the third slot tagged A
                // and the first tagged C; indexOf gives 0 and 2, and the list becomes C, B, A.
                // Dropping a slot on itself gives equal indices, so nothing moves.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(dragImageView.getTag()));
                // Asks all nine wrappers to redraw, since the source and target of the drop can be
                // any two of them.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
                rc7.invalidate();
                rc8.invalidate();
                rc9.invalidate();
                break;
        }
        return true;
    }

    /**
     * Blurs the given bitmap at radius 25 and shows it as the background; it goes through
     * getActivity, so the fragment must be attached.
     */
    public void setBlurBg(Bitmap bitmap) {
        Bitmap  b = Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25);
        ivBackground.setImageBitmap(b);
    }

    /**
     * The value is quartered with integer division before use, so 10 gives a radius of 2 and
     * anything from 0 to 3 gives 0; all nine slots get the same radius.
     */
    public void setCorners(int r) {
        r = r / 4;
        rc1.setCORNER_RADIUS(r);
        rc2.setCORNER_RADIUS(r);
        rc3.setCORNER_RADIUS(r);
        rc4.setCORNER_RADIUS(r);
        rc5.setCORNER_RADIUS(r);
        rc6.setCORNER_RADIUS(r);
        rc7.setCORNER_RADIUS(r);
        rc8.setCORNER_RADIUS(r);
        rc9.setCORNER_RADIUS(r);
    }

    /**
     * Zero selects the plain drawable; any other value is passed straight to setImageResource, so
     * it has to be a drawable resource id rather than a color value.
     */
    public void setIvBackground(int color) {
        if (color == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(color);
        }
    }

    /**
     * Returning true consumes the long press, so the tap handler does not also run. The ClipData
     * is empty because the drop handler reads only the local state.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            ClipData clipData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            // Flags of 0 start an ordinary drag; the PassObject local state is visible only to
            // drag listeners in this same activity, which is where onDrag reads it.
            v.startDrag(clipData, shadowBuilder, new PassObject(v), 0);
            return true;
        }
    }

    /**
     * Holds the view a drag started from, so the drop handler knows which slot to swap with the
     * target.
     */
    class PassObject {
        View dragView;

        PassObject(View v) {
            dragView = v;
        }
    }
}
