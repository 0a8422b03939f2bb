/*
 * Shows nine picked photos in a fixed collage layout and lets the user reorder them by dragging or
 * replace one through the image editor. onCreateView inflates the layout, bindView wires the nine
 * image views and points image_uris at the picker's selection list, setImages loads the first nine
 * entries and tags each view with its Uri, and the background is set last. A tap stores the slot
 * key and its Uri in static fields of CollageEditingActivity before launching
 * ImageEditingActivity, and onActivityResult reads those same fields back to update one slot. A
 * drop swaps two views' images, tags and list entries, so the list order keeps matching the
 * screen.
 */
package melsario.familycollagemaker.collage9;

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

public class Collage_9_7 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_9_7";
    /**
     * Request code used by onClick when launching the editor and matched again in
     * onActivityResult; both places must agree.
     */
    public static final int SELECT_URI = 20;
    /**
     * Static, so it outlives any one fragment instance. Index 0 belongs to ivImg1 and so on up to
     * index 8 for ivImg9, and the code keeps this order in step with the views and their tags.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    LinearLayout flContainerFragment;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6, ivImg7,ivImg8,ivImg9;
    /**
     * Rounded wrappers around the nine cells; setCorners resizes all of them and onDrag redraws
     * all of them after a swap.
     */
    RoundedCornerLayout  rc1,rc2,rc3,rc4,rc5,rc6,rc7,rc8,rc9;
    private View root;

    /**
     * Must run right after inflation and before setImages or any other method, since every other
     * method reads the fields set here.
     */
    private void bindView() {

        // This assigns the picker's list object itself rather than a copy, so later swaps and
        // replacements here change that same list.
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1=root.findViewById(R.id.rc1);
        rc2=root.findViewById(R.id.rc2);
        rc3=root.findViewById(R.id.rc3);
        rc4=root.findViewById(R.id.rc4);
        rc5=root.findViewById(R.id.rc5);
        rc6=root.findViewById(R.id.rc6);
        rc7=root.findViewById(R.id.rc7);
        rc8=root.findViewById(R.id.rc8);
        rc9=root.findViewById(R.id.rc9);

        flContainerFragment = root.findViewById(R.id.fl_Container_Fragment);
        ivBackground = root.findViewById(R.id.iv_Background);

        ivImg1 = root.findViewById(R.id.iv_Image1);
        // Each cell gets a long-press listener that starts a drag, this fragment as its click
        // handler to open the editor, and this fragment as its drag listener so it can accept
        // drops.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);

        ivImg2 = root.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);

        ivImg3 = root.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);

        ivImg4 = root.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);

        ivImg5 = root.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);

        ivImg6 = root.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);

        ivImg7 = root.findViewById(R.id.iv_Image7);
        ivImg7.setOnLongClickListener(new dragTouchListener());
        ivImg7.setOnClickListener(this);
        ivImg7.setOnDragListener(this);

        ivImg8 = root.findViewById(R.id.iv_Image8);
        ivImg8.setOnLongClickListener(new dragTouchListener());
        ivImg8.setOnClickListener(this);
        ivImg8.setOnDragListener(this);

        ivImg9=root.findViewById(R.id.iv_Image9);
        ivImg9.setOnLongClickListener(new dragTouchListener());
        ivImg9.setOnClickListener(this);
        ivImg9.setOnDragListener(this);
    }



    /**
     * Needs at least nine entries, since ArrayList.get throws IndexOutOfBoundsException for an
     * index past the end. Each Uri's string form is read as a file path, the decode is capped at
     * 700 by 700, and the stock image shows while loading and when the file cannot be loaded.
     */
    private void setImages() {
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg5);
        Glide.with(getActivity()).load(new File(image_uris.get(5).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg6);
        Glide.with(getActivity()).load(new File(image_uris.get(6).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg7);
        Glide.with(getActivity()).load(new File(image_uris.get(7).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg8);
        Glide.with(getActivity()).load(new File(image_uris.get(8).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg9);

        // The tags are what onClick sends to the editor and what onDrag swaps, so they must mirror
        // image_uris slot for slot.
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
        // A cancelled or failed result changes nothing, not even the shared SelectedImg and
        // isChanged fields.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // Only when the shared isChanged flag is set does a slot get its new Uri;
                    // otherwise every slot keeps its image.
                    if (CollageEditingActivity.isChanged) {

                        // SelectedImg holds the slot key written by onClick. The matching branch
                        // writes the new Uri into the list, the view and the tag so all three stay
                        // in step, then clears the key. setImageURI loads the image directly,
                        // without Glide's 700 pixel cap.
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
                        else if (CollageEditingActivity.SelectedImg.equals("img9")) {

                            image_uris.set(8, CollageEditingActivity.selectedUri);
                            ivImg9.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg9.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }


                        // Cleared even when no branch matched, so the flag cannot carry over into
                        // a later result.
                        CollageEditingActivity.isChanged = false;
                    }

                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Each case stores its slot key and the view's current tag, which already reflects earlier
        // drags and replacements, in the static fields that onActivityResult reads back once the
        // editor returns.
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
        // attachToRoot is false because the fragment's view is attached to the container by the
        // framework, not here.
        root = inflater.inflate(R.layout.fragment_collage_9_7, container, false);

        // Order matters: bindView sets the fields, setImages needs the views and the list, and
        // setIvBackground needs ivBackground.
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);

        // This runs after setIvBackground, so with no background chosen the blurred first image is
        // what the background shows. The first entry is read as a plain file path. decodeSampled
        // returns null when that path cannot be decoded.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))),25));
        }

        return root;
    }


    /**
     * Returning true consumes the long press, so the click listener does not also open the editor.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            // The ClipData is empty because the drop reads nothing from it; the PassObject local
            // state is how onDrag finds the view the drag started from.
            v.startDrag(data, shadowBuilder, new PassObject(v), 0);
            return true;
        }
    }

    /**
     * Returns true for every action, including ACTION_DRAG_STARTED, which Android requires for a
     * view to receive the later events of that drag, the drop among them. Only the drop does any
     * work.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // Both casts assume drags only start from and end on these image views, as set up
                // in bindView.
                ImageView targetView = (ImageView) v;
                ImageView draggedView = (ImageView) ((PassObject) (event.getLocalState())).view;
                Drawable temp = draggedView.getDrawable();
                draggedView.setImageDrawable(targetView.getDrawable());
                targetView.setImageDrawable(temp);

                // Tags are swapped alongside the drawables. Dragging ivImg1 holding A onto ivImg3
                // holding C leaves ivImg3 tagged A and ivImg1 tagged C.
                Uri uri2 = (Uri) v.getTag();
                v.setTag(draggedView.getTag());
                draggedView.setTag(uri2);
                // Finds each Uri's list position and swaps them. In the example above, indexOf(A)
                // is 0 and indexOf(C) is 2, so the list goes from A, B, C to C, B, A, matching the
                // screen. Dropping a view on itself yields equal indices and no change.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(draggedView.getTag()));

                // Redraws every wrapper so the rounded clipping is applied to the swapped images.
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
     * Blurs the given bitmap with radius 25 and shows it behind the collage, replacing whatever
     * background is set.
     */
    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    /**
     * Integer division by four, so a Radius of 10 gives 2 and anything below 4 gives 0. All nine
     * cells always get the same radius.
     */
    public void setCorners(int Radius) {
        rc1.setCORNER_RADIUS(Radius / 4);
        rc2.setCORNER_RADIUS(Radius / 4);
        rc3.setCORNER_RADIUS(Radius / 4);
        rc4.setCORNER_RADIUS(Radius / 4);
        rc5.setCORNER_RADIUS(Radius / 4);
        rc6.setCORNER_RADIUS(Radius / 4);
        rc7.setCORNER_RADIUS(Radius / 4);
        rc8.setCORNER_RADIUS(Radius / 4);
        rc9.setCORNER_RADIUS(Radius / 4);
    }

    /**
     * Carries the dragged view as the drag's local state from onLongClick to onDrag.
     */
    class PassObject {
        View view;
        PassObject(View view) {
            this.view = view;
        }
    }

    /**
     * A bgId of 0 means no background was chosen and shows the plain drawable; any other value is
     * used as a drawable resource id.
     */
    public void setIvBackground(int bgId) {
        if (bgId == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(bgId);
        }
    }
}
