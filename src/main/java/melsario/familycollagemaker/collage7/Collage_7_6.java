/*
 * Fragment that shows seven picked photos in a rounded-corner collage over a background image, and
 * lets the user rearrange and edit them. onCreateView binds the views, loads each photo with Glide
 * from the shared static image_uris list, then sets the background. Each image view keeps its Uri
 * as a view tag, so the slot, its tag and its list index stay in step. A long press starts a drag,
 * and a drop swaps the pictures, tags and list entries of two slots. A tap records the slot and
 * its Uri in CollageEditingActivity static fields and opens ImageEditingActivity. onActivityResult
 * then writes the edited Uri back into that slot.
 */
package melsario.familycollagemaker.collage7;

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

public class Collage_7_6 extends Fragment implements View.OnDragListener, View.OnClickListener {
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5, rc6, rc7;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6, ivImg7;
    private final static String TAG = "Collage_7_6";
    private View rootview;
    /**
     * Request code passed to startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    public static final int SELECT_URI = 20;
    /**
     * Static and shared: bindView points it at ImagePickerActivity.mSelectedImages. Being a
     * reference assignment, the drag swaps and edit results below change that same list object.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: bindView supplies the list and views, setImages needs seven entries
        // (indexes 0 to 6) or it throws IndexOutOfBoundsException, and with no background chosen
        // the plain one from setIvBackground is replaced by the blurred first picture.
        rootview = inflater.inflate(R.layout.fragment_collage_7_6, container, false);
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }

        return rootview;
    }

    /**
     * Slot n (1 to 7) shows image_uris index n-1. Each load builds a java.io.File from the Uri's
     * string form, so these entries must be plain file paths. Glide loads asynchronously at no
     * more than 700 by 700 and shows R.drawable.image both while waiting and on failure.
     */
    private void setImages() {
        Glide.with(getActivity())
                .load(new File(image_uris.get(0).toString())) // Uri of the picture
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

        // Tags are the link between a slot and its list entry: onDrag swaps them and finds list
        // indexes from them, and onClick passes them to the editor.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
        ivImg7.setTag(image_uris.get(6));
    }


    private void bindView() {
        // Must run before setImages and the background blur, which both read image_uris by index.
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);
        rc6 = (RoundedCornerLayout) rootview.findViewById(R.id.rc6);
        rc7 = (RoundedCornerLayout) rootview.findViewById(R.id.rc7);
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Every image view is both a drag source (long press), a drop target (drag listener) and
        // an edit button (click), so any slot can be dropped onto any other.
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
    }

    /**
     * The ClipData is empty text because the real payload is the PassObject local state. Android
     * hands that local state only to drag listeners in the activity that started the drag.
     * Returning true consumes the long press, so no click, and no editor launch, follows it.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder builder = new View.DragShadowBuilder(view);

            view.startDrag(
                    data,       // the data to be dragged
                    builder,    //the drag shadow builder
                    new PassObject(view),         // local state: the view being dragged
                    0           //flags
            );
            return true;
        }
    }

    /**
     * Returning true for every action, including ACTION_DRAG_STARTED, keeps each view receiving
     * the rest of the drag and lets it accept the drop. Only ACTION_DROP changes anything.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DROP:
                // The view receiving the event is the drop target, and the PassObject holds the
                // view where the drag began. Swapping drawables moves the pictures already on
                // screen without reloading them.
                ImageView imageView2 = (ImageView) view;
                PassObject passed = (PassObject) dragEvent.getLocalState();
                ImageView imageView1 = (ImageView) passed.view;
                Drawable drawable = imageView1.getDrawable();
                imageView1.setImageDrawable(imageView2.getDrawable());
                imageView2.setImageDrawable(drawable);


                // After this tag swap, the target carries the source's Uri and the source carries
                // the target's. For example, drag slot 2 (tag B, index 1) onto slot 5 (tag E,
                // index 4): afterwards view's tag is B and imageView1's is E. indexOf then gives 1
                // and 4, and the swap leaves index 1 = E and index 4 = B, matching the slots.
                // Dropping a view on itself swaps twice and leaves everything unchanged.
                Uri Tag = (Uri) view.getTag();
                view.setTag(imageView1.getTag());
                imageView1.setTag(Tag);
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(imageView1.getTag()));

                // Redraws the seven rounded containers so they repaint around their new pictures.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
                rc7.invalidate();
        }
        return true;
    }

    /**
     * Drag local state that carries the source view from onLongClick to onDrag, where it is cast
     * back to ImageView.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    /**
     * Blurs a bitmap supplied by the caller with radius 25, the same radius onCreateView uses for
     * the default blurred first picture.
     */
    public void setBlurBg(Bitmap resource) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), resource, 25));
    }

    /**
     * 0 means no background chosen and shows R.drawable.plain. Any other value is used directly as
     * a drawable resource id.
     */
    public void setIvBackground(int BgId) {
        if (BgId == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else ivBackground.setImageResource(BgId);
    }

    /**
     * Integer division applies a quarter of the given value to all seven containers. For example,
     * 10 gives 2, and anything from 0 to 3 gives square corners.
     */
    public void setCorners(int a) {
        rc1.setCORNER_RADIUS(a / 4);
        rc2.setCORNER_RADIUS(a / 4);
        rc3.setCORNER_RADIUS(a / 4);
        rc4.setCORNER_RADIUS(a / 4);
        rc5.setCORNER_RADIUS(a / 4);
        rc6.setCORNER_RADIUS(a / 4);
        rc7.setCORNER_RADIUS(a / 4);
    }

    /**
     * The static fields carry the slot name ("img1" to "img7") and the slot's current Uri across
     * the activity launch. Because the launch goes through the fragment's startActivityForResult,
     * the result returns to this fragment's onActivityResult, which reads SelectedImg back to find
     * the slot.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                Intent in1 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(in1, SELECT_URI);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                Intent in2 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(in2, SELECT_URI);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                Intent in3 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(in3, SELECT_URI);
                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                Intent in4 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(in4, SELECT_URI);
                break;

            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                Intent in5 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(in5, SELECT_URI);
                break;

            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                Intent in6 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(in6, SELECT_URI);
                break;

            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = (Uri) ivImg7.getTag();
                Intent in7 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(in7, SELECT_URI);
                break;
        }
    }

    /**
     * Acts only when all three hold: RESULT_OK, the SELECT_URI request, and
     * CollageEditingActivity.isChanged set. Otherwise the slot keeps its old picture, and
     * SelectedImg keeps its value until the next tap overwrites it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // Slot name "imgN" maps to list index N-1 and view ivImgN. For example,
                        // "img3" replaces index 2 and ivImg3. The picture is set straight from the
                        // Uri, not through Glide, so the 700 by 700 limit from setImages does not
                        // apply. Clearing SelectedImg means a later result cannot write to this
                        // slot again.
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
                        }
                        // Reset after handling so the next result counts only if the editor sets
                        // the flag again.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

}
