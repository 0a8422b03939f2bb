/*
 * Shows six pictures in a collage layout, each in its own RoundedCornerLayout frame, over a
 * background image. bindView looks up the views and points image_uris at ImagePickerActivity's
 * selected list, and setImages loads the first six entries into the slots with Glide. Each slot's
 * tag holds the Uri it shows, and the tag, the view and the slot's position in image_uris are kept
 * in step. A tap passes that slot's name and Uri through static fields of CollageEditingActivity
 * to ImageEditingActivity, and onActivityResult writes the edited Uri back. A long press starts a
 * drag; dropping on another slot swaps the two pictures, their tags and their list entries. Hosts
 * can call setCorners, setBlurBg and setIvBackground, but only after onCreateView has bound the
 * views.
 */
package melsario.familycollagemaker.collage6;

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

public class Collage_6_10 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_6_10";
    /**
     * Request code passed to startActivityForResult in onClick and matched in onActivityResult, so
     * both sides must use this same value.
     */
    public static final int SELECT_URI = 20;
    /**
     * Static, so every instance of this fragment shares it; bindView replaces it with the picker's
     * own list, so later set and swap calls change that list too.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    LinearLayout fl_Container_Fragment;
    /**
     * The six picture slots; each slot's tag holds the Uri of the picture it shows, which onClick
     * and onDrag read back.
     */
    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5,ivImg6;
    ImageView ivBackground;
    private View rootview;
    /**
     * Must run after rootview is inflated, since every lookup goes through it; each slot gets its
     * own long-click listener for dragging, while this fragment handles clicks and drops.
     */
    private void bindView(){

        // This assigns a reference, not a copy, so edits made here are visible through
        // ImagePickerActivity.mSelectedImages as well.
        image_uris = ImagePickerActivity.mSelectedImages;

        rc1 = (RoundedCornerLayout)rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout)rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout)rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout)rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout)rootview.findViewById(R.id.rc5);
        rc6 = (RoundedCornerLayout)rootview.findViewById(R.id.rc6);
        fl_Container_Fragment = (LinearLayout)rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        //Image views and their listeners
        ivImg1 = (TouchImageView)rootview.findViewById(R.id.iv_Image1);
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg2 = (TouchImageView)rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg3 = (TouchImageView)rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg4 = (TouchImageView)rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg5 = (TouchImageView)rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
        ivImg6 = (TouchImageView)rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);

    }
    RoundedCornerLayout rc1,rc2,rc3,rc4,rc5,rc6;
    /**
     * Needs at least six entries in image_uris; with fewer, get throws IndexOutOfBoundsException.
     * Each Uri's string form is used as a file path.
     */
    private void setImages() {

        // Glide loads asynchronously and caps the decoded size at 700 by 700 pixels;
        // R.drawable.image shows while loading and when the file cannot be read.
        Glide
                .with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);

        Glide
                .with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg2);

        Glide
                .with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg3);

        Glide
                .with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg4);

        Glide
                .with(getActivity())
                .load(new File(image_uris.get(4).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg5);

        Glide
                .with(getActivity())
                .load(new File(image_uris.get(5).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg6);

        //Set Tag
        ivImg1.setTag(image_uris.get(0));
        // The tags are set at once, without waiting for Glide, so a tap or drag made during
        // loading still reads the right Uri.
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
    }
    /**
     * Applies an edited picture to the slot that onClick recorded. It acts only on RESULT_OK with
     * SELECT_URI, and only when CollageEditingActivity.isChanged reports that the editor changed
     * something.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case SELECT_URI:
                    // SelectedImg picks the slot. For example, "img3" writes index 2 of
                    // image_uris, shows the new Uri in ivImg3 and retags it, so the list, view and
                    // tag agree.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")){
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // setImageURI loads without Glide, so this picture gets no 700 by 700
                            // cap and no placeholder.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the slot name means a later result that follows no new tap
                            // matches no slot.
                            CollageEditingActivity.SelectedImg = "";
                        }
                        if (CollageEditingActivity.SelectedImg.equals("img2")){
                            image_uris.set(1, CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        if (CollageEditingActivity.SelectedImg.equals("img3")){
                            image_uris.set(2, CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        if (CollageEditingActivity.SelectedImg.equals("img4")){
                            image_uris.set(3, CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        if (CollageEditingActivity.SelectedImg.equals("img5")){
                            image_uris.set(4, CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        if (CollageEditingActivity.SelectedImg.equals("img6")){
                            image_uris.set(5, CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset so that the next result is applied only if the editor sets the
                        // flag again.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    /**
     * Stores the tapped slot's name and current Uri in CollageEditingActivity's static fields
     * before starting ImageEditingActivity, because onActivityResult reads those same fields. Ids
     * other than the six slots do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri)ivImg1.getTag();
                intent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent, SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri)ivImg2.getTag();
                intent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent, SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri)ivImg3.getTag();
                intent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent, SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri)ivImg4.getTag();
                intent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent, SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri)ivImg5.getTag();
                intent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent, SELECT_URI);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri)ivImg6.getTag();
                intent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent, SELECT_URI);
                break;
        }
    }

    /**
     * The order matters: bindView fills the view fields and image_uris that setImages reads, and
     * the background is set before the blur check so the blur can replace it.
     */
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_6_10, container, false);
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        // This replaces the background setIvBackground just set with a blur of the first picture.
        // decodeSampled returns null when the path cannot be decoded.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    /**
     * Returning true consumes the long press, so the framework delivers no click as well and the
     * editor does not open on a drag. The empty ClipData carries nothing; the source view travels
     * as local state in a PassObject, which onDrag unpacks.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);
            return true;
        }
    }

    /**
     * Returns true for every event, including ACTION_DRAG_STARTED; a listener that returns false
     * there gets no later events for that drag, so its drops would never arrive. Only ACTION_DROP
     * does any work.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:

                // Swaps drawables and tags between the dragged and target slots, so each tag keeps
                // naming the picture shown. Dropping a slot on itself changes nothing.
                ImageView target = (ImageView)v;
                ImageView source = (ImageView) ((PassObject) event.getLocalState()).view;
                Drawable draw = source.getDrawable();
                source.setImageDrawable(target.getDrawable());
                target.setImageDrawable(draw);
                Uri setTag = (Uri)v.getTag();
                v.setTag(source.getTag());
                source.setTag(setTag);
                // After the tag swap, v holds the source's old Uri and source holds the target's.
                // For example, with list [A,B,…], dragging slot 1 (A) onto slot 2 (B) finds A at 0
                // and B at 1, giving [B,A,…] to match the slots. indexOf returns the first match,
                // so equal Uris in two slots give one index and the list stays as it was.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(source.getTag()));
                // Redraws all six rounded frames so that each clips its new drawable.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
                break;
        }
        return true;
    }

    /**
     * Drag local state that carries the view the drag started from to the drop target's onDrag.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            this.view = v;
        }
    }

    /**
     * Needs the fragment to be attached, since getActivity is dereferenced; it uses the same blur
     * radius of 25 as the background blur in onCreateView.
     */
    public void setBlurBg(Bitmap bitmap){
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    /**
     * Uses integer division, so a width of 300 gives a radius of 75 and a width of 3 gives 0; all
     * six frames get the same radius.
     */
    public  void setCorners(int widdth){
        int cornerRadius = widdth / 4 ;
        rc1.setCORNER_RADIUS(cornerRadius);
        rc2.setCORNER_RADIUS(cornerRadius);
        rc3.setCORNER_RADIUS(cornerRadius);
        rc4.setCORNER_RADIUS(cornerRadius);
        rc5.setCORNER_RADIUS(cornerRadius);
        rc6.setCORNER_RADIUS(cornerRadius);
    }
    /**
     * Zero means no background was chosen and shows R.drawable.plain; any other value is used as a
     * drawable resource id.
     */
    public void setIvBackground(int id){
        if (id == 0){
               ivBackground.setImageResource(R.drawable.plain);
        }else {
            ivBackground.setImageResource(id);
        }
    }
}
