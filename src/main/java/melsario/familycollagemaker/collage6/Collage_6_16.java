/*
 * Shows six picked photos in a six-slot collage over a background, and lets each slot be edited or
 * swapped with another. onCreateView inflates the layout, bindView wires every slot to the
 * long-press, click and drag handlers, and setImages loads the pictures and tags each view with
 * its Uri. A tap passes the slot's name and Uri to ImageEditingActivity through static fields of
 * CollageEditingActivity, and onActivityResult reads those fields back to replace that slot. A
 * drop swaps pictures, tags and list entries, so the static image_uris list follows the on-screen
 * order.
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

/**
 * Each slot's tag holds the Uri it currently shows. onClick, onDrag and onActivityResult all use
 * that tag to know which picture a view holds.
 */
public class Collage_6_16 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_6_16";
    private View rootview;
    /**
     * These wrap the six image slots. setCorners changes their radius, and onDrag redraws them
     * after a swap.
     */
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5, rc6;
    //container to hold fragment
    LinearLayout fl_Container_Fragment;
    //layout for background
    ImageView ivBackground;

    //layouts to hold 6 images
    TouchImageView ivImg1;
    TouchImageView ivImg2;
    TouchImageView ivImg3;
    TouchImageView ivImg4;
    TouchImageView ivImg5;
    TouchImageView ivImg6;

    //array to hold image URIs
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();

    //request codes which returned by activity
    public static final int SELECT_URI = 20;


    /**
     * bindView must run first, because it both finds the views and points image_uris at the
     * picker's list. setImages and the blur step then read both.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_6_16, container, false);
        bindView();
        setImages();
        // With BgId 0 the plain drawable is set first and then replaced at once by a blurred copy
        // of the first picked image. Any other BgId is used directly as the background resource.
        setIvBackground(CollageEditingActivity.BgId);
        if (CollageEditingActivity.BgId == 0) {
            // The first Uri's string form is decoded as a sampled bitmap and blurred, so this step
            // needs at least one selected image.
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
                return rootview;

    }

//bind id's to layout
    private void bindView() {

        // Assignment shares the picker's list object instead of copying it. Later set and swap
        // calls here therefore also change ImagePickerActivity.mSelectedImages.
        image_uris = ImagePickerActivity.mSelectedImages;

        //rounded corner layouts
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);
        rc6 = (RoundedCornerLayout) rootview.findViewById(R.id.rc6);

        //container layout
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        //set background image
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        //all images container
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // A long press starts a drag and a tap opens the editor. Every slot is also a drop target
        // handled by onDrag in this fragment.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(Collage_6_16.this);

        ivImg2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(Collage_6_16.this);

        ivImg3 = (TouchImageView) rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(Collage_6_16.this);

        ivImg4 = (TouchImageView) rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(Collage_6_16.this);

        ivImg5 = (TouchImageView) rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(Collage_6_16.this);

        ivImg6 = (TouchImageView) rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(Collage_6_16.this);
    }

//load images to view
    private void setImages() {
        // Each Uri's string is used as a file path, and Glide loads it as a bitmap at a requested
        // 700 by 700 size. The image drawable is shown while loading and on failure. Indexes 0 to
        // 5 are read directly, so a list shorter than six throws IndexOutOfBoundsException.
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg5);
        Glide.with(getActivity()).load(new File(image_uris.get(5).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg6);


        // Tags are set as soon as the loads start, so a slot's tag names its Uri even while Glide
        // still shows the placeholder.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
    }

//update the layout with the edited image on activity result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are not RESULT_OK, such as a cancelled editor, leave every slot and the
        // shared flags untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // A slot is replaced only when isChanged is true. Otherwise the result is
                    // ignored apart from the break below.
                    if(CollageEditingActivity.isChanged)
                    {
                        //update the specific image we selected in previous screen
                        if(CollageEditingActivity.SelectedImg.equals("img1"))
                        {
                            // The list index is the slot number minus one, so "img1" updates entry
                            // 0 and "img6" entry 5.
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            // The edited image is set straight from its Uri rather than through
                            // Glide, so it skips the 700 by 700 sizing used in setImages.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing SelectedImg keeps a later result from updating this slot
                            // again.
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img2"))
                        {
                            image_uris.set(1,CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img3"))
                        {
                            image_uris.set(2,CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img4"))
                        {
                            image_uris.set(3,CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img5"))
                        {
                            image_uris.set(4,CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img6"))
                        {
                            image_uris.set(5,CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        // isChanged is reset even when SelectedImg matched no slot, so each edit
                        // result is used once.
                        CollageEditingActivity.isChanged=false;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        //on click of any image open crop and editing screen for that image view
        switch (v.getId())
        {
            // The tag is read at tap time. After drags, the editor therefore gets the Uri now
            // shown in this slot, not the one first loaded there.
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg="img1";
                CollageEditingActivity.selectedUri=(Uri)ivImg1.getTag();
                // Both static fields are set before the editor starts, because onActivityResult
                // reads them back to find the slot to update.
                startActivityForResult(new Intent(getActivity(),ImageEditingActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg="img2";
                CollageEditingActivity.selectedUri=(Uri)ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditingActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg="img3";
                CollageEditingActivity.selectedUri=(Uri)ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditingActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg="img4";
                CollageEditingActivity.selectedUri=(Uri)ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditingActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg="img5";
                CollageEditingActivity.selectedUri=(Uri)ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditingActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg="img6";
                CollageEditingActivity.selectedUri=(Uri)ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditingActivity.class),SELECT_URI);
                break;
        }
    }

    /**
     * Starts a platform drag from the long-pressed slot.
     */
    private final class dragTouchListener implements View.OnLongClickListener
    {
        @Override
        public boolean onLongClick(View v) {
           //set data on which rc is draging
            ClipData clipData = ClipData.newPlainText("", "");
            // The ClipData carries only empty text. The source view travels as the drag's local
            // state inside a PassObject.
            View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(v);
            v.startDrag(clipData,dragShadowBuilder,new PassObject(v),0);
            // Returning true reports the long press as handled.
            return true;
        }
    }

    /**
     * Returning true for every action, including ACTION_DRAG_STARTED, is what lets each slot
     * receive the later drop. The other listed cases do nothing.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction())
        {
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                break;
            case DragEvent.ACTION_DROP:
                //swap images and tags between the dragged view and the drop target
                ImageView img_1 = (ImageView)v;
                // v is the drop target and img_2 is the source from the local state. If a slot is
                // dropped on itself, both are the same view and the swap leaves it unchanged.
                ImageView img_2 = (ImageView)((PassObject)event.getLocalState()).view;
                // The drawables are exchanged directly rather than reloaded, so both slots keep
                // whatever image they already showed, edited or not.
                Drawable temp = img_2.getDrawable();
                img_2.setImageDrawable(img_1.getDrawable());
                img_1.setImageDrawable(temp);
                // Tags are swapped the same way, so each view's tag still matches its picture.
                Uri temp_uri=(Uri)(v.getTag());
                v.setTag(img_2.getTag());
                img_2.setTag(temp_uri);
                // Suppose the list is [A, B, ...] and slot 2 (tag B) is dropped on slot 1 (tag A).
                // After the tag swap the target holds B and the source holds A. indexOf then gives
                // 1 and 0, and the swap yields [B, A, ...], which matches the screen.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(img_2.getTag()));

                // All six containers are redrawn so their rounded clipping applies again around
                // the swapped pictures.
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
     * Wraps the dragged view, so onDrag can recover the source slot from the drag's local state.
     */
    class PassObject
    {
        View view;
        PassObject(View v)
        {
            view=v;
        }
    }

    //set blur bacckground
    public void setBlurBg(Bitmap bitmap)
    {
        // Blurs the given bitmap with the same radius argument used for the default background. It
        // needs the fragment attached, since the context comes from getActivity.
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(),bitmap,25));
    }

    //set corner on rc
    public void setCorners(int corner)
    {
        // Each container gets a quarter of the input, using integer division. For example, 10
        // gives 2 and any value below 4 gives 0.
        rc1.setCORNER_RADIUS(corner/4);
        rc2.setCORNER_RADIUS(corner/4);
        rc3.setCORNER_RADIUS(corner/4);
        rc4.setCORNER_RADIUS(corner/4);
        rc5.setCORNER_RADIUS(corner/4);
        rc6.setCORNER_RADIUS(corner/4);
    }

    //set background image
    public void setIvBackground(int bgId)
    {
        // 0 selects the plain default drawable; any other value is treated as a drawable resource
        // id.
        if(bgId==0)
        {
            ivBackground.setImageResource(R.drawable.plain);
        }
        else
        {
            ivBackground.setImageResource(bgId);
        }
    }
}
