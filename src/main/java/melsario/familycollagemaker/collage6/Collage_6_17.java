/*
 * Builds a six-photo collage screen in which each slot can be tapped for editing or dragged onto
 * another slot to trade pictures. onCreateView inflates the layout, then bindView finds the views
 * and attaches listeners, then setImages loads the six pictures and tags each slot with its Uri.
 * Edits go through ImageEditingActivity, with slot name and Uri passed in static fields of
 * CollageEditingActivity and read back in onActivityResult. Drops exchange drawables, tags and the
 * matching entries of the static image_uris list, which is the picker's own list.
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
 * A slot's tag is kept equal to the Uri it displays; tapping, dropping and edit results all look
 * pictures up through it.
 */
public class Collage_6_17 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_6_17";

    /**
     * The inflated layout; every findViewById lookup in bindView goes through it.
     */
    private View rootview;
    //rounded corner layouts
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5, rc6;
    //container to hold fragment
    LinearLayout fl_Container_Fragment;
    //layout for background
    ImageView ivBackground;

    //layout to hold 6 images
    TouchImageView ivImg1;
    /**
     * Slots two to six, wired exactly like slot one in bindView.
     */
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
     * The steps must stay in this order: setImages and the blur read image_uris and the view
     * fields that bindView fills.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_6_17, container, false);
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        if (CollageEditingActivity.BgId == 0) {
            // Only the default background (BgId 0) is replaced by a blurred first picture. This
            // call reads index 0, so it needs at least one picked image.
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;

    }

    //bind id's to layout
    private void bindView() {

        // After this line both classes share one list object, so swaps and edits here also change
        // ImagePickerActivity.mSelectedImages.
        image_uris = ImagePickerActivity.mSelectedImages;

        // Containers around the six slots, kept for corner changes and redraws.
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);
        rc6 = (RoundedCornerLayout) rootview.findViewById(R.id.rc6);

       //container of fragment
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        //all images
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Each slot gets the same three listeners: long press to drag, tap to edit, and this
        // fragment as drop handler.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(Collage_6_17.this);

        ivImg2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(Collage_6_17.this);

        ivImg3 = (TouchImageView) rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(Collage_6_17.this);

        ivImg4 = (TouchImageView) rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(Collage_6_17.this);

        ivImg5 = (TouchImageView) rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(Collage_6_17.this);

        ivImg6 = (TouchImageView) rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(Collage_6_17.this);
    }

    private void setImages() {
        // Each Uri's string form is loaded as a file through Glide at a 700 by 700 request size,
        // with the image drawable as placeholder and error image. Six list entries are required.
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg5);
        Glide.with(getActivity()).load(new File(image_uris.get(5).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg6);

        // The tags are what onClick passes to the editor and what onDrag swaps, so they must match
        // the loads above.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; anything else leaves the collage as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // isChanged gates the update, so a result without a new Uri replaces nothing.
                    if(CollageEditingActivity.isChanged)
                    {
                        if(CollageEditingActivity.SelectedImg.equals("img1"))
                        {
                            // "img1" to "img6" map to list entries 0 to 5.
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            // setImageURI shows the edited file directly, without the Glide sizing
                            // used at first load.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Resetting the name means a stray later result cannot hit this slot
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
                        // The flag is cleared whether or not any slot name matched.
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
        // Dispatches on the tapped view's id; each case records the slot and its current Uri
        // before opening the editor.
        switch (v.getId())
        {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg="img1";
                // Reading the tag rather than the list means a picture moved by dragging is edited
                // from the slot it now sits in.
                CollageEditingActivity.selectedUri=(Uri)ivImg1.getTag();
                // The result returns through onActivityResult with SELECT_URI as the request code.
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

    private final class dragTouchListener implements View.OnLongClickListener
    {
        @Override
        public boolean onLongClick(View v) {

            // The clip text is empty; the drop handler uses only the local state.
            ClipData clipData = ClipData.newPlainText("", "");
            View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(v);
            // PassObject carries the source view to the drop target, and flag 0 requests no
            // special drag options.
            v.startDrag(clipData,dragShadowBuilder,new PassObject(v),0);
            // True consumes the long press.
            return true;
        }
    }

    /**
     * Returning true for every action, including drag start, keeps each slot subscribed to the
     * drop event.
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
                // v is the target and img_2 the dragged source. Dropping a slot on itself leaves it
                // as it was.
                ImageView img_2 = (ImageView)((PassObject)event.getLocalState()).view;
                // Swapping drawables avoids reloading, so any edited image moves as shown.
                Drawable temp = img_2.getDrawable();
                img_2.setImageDrawable(img_1.getDrawable());
                img_1.setImageDrawable(temp);
                // The Uri tags are exchanged next, so tags keep following the pictures.
                Uri temp_uri=(Uri)(v.getTag());
                v.setTag(img_2.getTag());
                img_2.setTag(temp_uri);
                // For example, with slot 3 (tag C) dropped on slot 5 (tag E), after the tag swap
                // slot 5 holds C and slot 3 holds E. indexOf gives 2 and 4, and swapping those
                // entries puts C at index 4 and E at index 2.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(img_2.getTag()));

                // Redrawing every container reapplies the rounded clip around the new pictures.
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
     * Holder for the dragged source view, passed as drag local state.
     */
    class PassObject
    {
        View view;
        PassObject(View v)
        {
            view=v;
        }
    }

    public void setBlurBg(Bitmap bitmap)
    {
        // Blurs the passed bitmap for the background; getActivity must be non-null, so the
        // fragment has to be attached.
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(),bitmap,25));
    }

    public void setCorners(int corner)
    {
        // Integer division by 4 sets the radius, so 12 gives 3 and values under 4 give 0,
        // identical for all six containers.
        rc1.setCORNER_RADIUS(corner/4);
        rc2.setCORNER_RADIUS(corner/4);
        rc3.setCORNER_RADIUS(corner/4);
        rc4.setCORNER_RADIUS(corner/4);
        rc5.setCORNER_RADIUS(corner/4);
        rc6.setCORNER_RADIUS(corner/4);
    }

    public void setIvBackground(int bgId)
    {
        // BgId 0 means the plain default drawable; other values are used as resource ids.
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
