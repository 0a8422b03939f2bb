/*
 * A fragment that shows four picked photos in the collage layout inflated from
 * fragment_collage_4_24, over a background that is a chosen drawable or a blur of the first photo.
 * The picker's list feeds the four slots, and each slot keeps its Uri in its view tag so that
 * list, tag and picture stay matched. Tapping a slot hands its name and Uri to
 * ImageEditingActivity through static fields of CollageEditingActivity, and the result handler
 * writes the edited Uri back. Dragging one slot onto another swaps the two photos everywhere.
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

public class Collage_4_24 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_4_24";

    /**
     * Request code used when opening the editor and checked again in onActivityResult.
     */
    public static final int SELECT_URI = 20;
    /**
     * Static and shared by all instances; index 0 to 3 maps to slots one to four once bindView
     * points it at the picker's list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private View rootview;
    /**
     * Containers whose corner radius setCorners sets; a drop redraws all four.
     */
    RoundedCornerLayout rc1, rc2, rc3, rc4;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    /**
     * Each slot's view tag holds the Uri it currently shows.
     */
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    public Collage_4_24( ) {
        // Required empty public constructor
    }

    private void bindView() {

        // The field now refers to the picker's own list object, so replacing or swapping entries
        // here also changes the picker's list.
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Every slot is wired the same way: a long press starts a drag, a tap opens the editor,
        // and this fragment handles drops onto it.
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


    private void setImages()
    {
        // Assumes at least four selected entries, as get(3) throws on fewer. The Uri text is read
        // as a file path and decoded to no more than 700 by 700, with one drawable shown during
        // loading and on failure.
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString()))
                .asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image)
                .into(ivImg1);

        Glide.with(getActivity()).load(new File(image_uris.get(1).toString()))
                .asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image)
                .into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString()))
                .asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image)
                .into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString()))
                .asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image)
                .into(ivImg4);

        // Tags are set right away while Glide loads in the background, so a tap or drag made early
        // still finds the right Uri.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed edit is applied.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case SELECT_URI:   // if image edited
                {
                    // Without the edit flag the result is ignored; SelectedImg picks the slot.
                    // Example: after a tap on the fourth photo it holds img4, so index 3, ivImg4
                    // and its tag take selectedUri.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // Shown by URI directly, so this picture skips Glide's 700 pixel
                            // bound.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Emptying the slot name stops a later result from landing in this
                            // slot.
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
                        }else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3, CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Cleared so only a fresh edit makes the next result apply.
                        CollageEditingActivity.isChanged = false;
                    }
                }
                break;

            }
        }


    }

    @Override
    public void onClick(View v) {
        // The editor gets the slot name and Uri only through these static fields, since the Intent
        // has no extras.
        switch (v.getId()){
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg="img1";
                // Read from the tag, which a drag swap keeps matched with the list.
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg="img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg="img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg="img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview =inflater.inflate(R.layout.fragment_collage_4_24, container, false);


        // Must precede setImages and the blur, which need the found views and the picker's list.
        bindView();

        setImages();
        // Shows the plain drawable when BgId is 0, otherwise uses BgId as a drawable resource id.
        setIvBackground(CollageEditingActivity.BgId);

        // With no chosen background, the plain drawable is replaced by a radius 25 blur of the
        // first photo. decodeSampled reads a path, so entry 0 must be a file path.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(),Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }




    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Answering true to every action, the drag start included, keeps each slot eligible to
        // receive the drop.
        switch (event.getAction())
        {
            case DragEvent.ACTION_DROP:
                ImageView target = (ImageView) v; //drop target
                // The source slot is recovered from the local state set by startDrag; the clip
                // itself carries nothing.
                ImageView source = (ImageView) ((PassObject)event.getLocalState()).view; //source view

                // Pictures trade places through their drawables without reloading; a slot dropped
                // on itself stays the same.
                Drawable temp = source.getDrawable();
                source.setImageDrawable(target.getDrawable());
                target.setImageDrawable(temp);

                // Once the tags are swapped, indexOf on the target's new tag gives the source's
                // old index and the other way round, so the list entries trade places. Example:
                // slot 4 dropped on slot 2 swaps entries 3 and 1. With a URI listed twice, indexOf
                // finds the first copy.
                Uri image_uri = (Uri) v.getTag();
                v.setTag(source.getTag());
                source.setTag(image_uri);
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(source.getTag()));

                // Each container repaints to show the swapped pictures.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();

            // The drop case runs on into this one and stops at its break.
            case DragEvent.ACTION_DRAG_ENDED:
                break;

        }
        return true;
    }



    /**
     * Wraps the dragged view so onDrag can get it back from the drag's local state.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    private final class dragTouchListener implements View.OnLongClickListener {
        public boolean onLongClick(View view) {
            // Data travels only in the local state. The true result consumes the long press, so
            // the tap handler does not also open the editor.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);
            return true;
        }
    }



    /**
     * Shows the given bitmap blurred at radius 25; the view must exist and the fragment be
     * attached, since ivBackground and getActivity are used.
     */
    public void setBlurBg(Bitmap blurBg)
    {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(),blurBg, 25));
    }


    /**
     * A quarter of the radius goes to each container, with integer division: 8 gives 2, and 2
     * gives 0.
     */
    public void setCorners(int radius) {
        rc1.setCORNER_RADIUS(radius/4);
        rc2.setCORNER_RADIUS(radius/4);
        rc3.setCORNER_RADIUS(radius/4);
        rc4.setCORNER_RADIUS(radius/4);

    }

    /**
     * 0 selects the plain drawable; onCreateView may then overwrite it with a blur of the first
     * photo.
     */
    public void setIvBackground(int ivBackgr) {
        if(ivBackgr==0)
        {
            ivBackground.setImageResource(R.drawable.plain);
        }else
        ivBackground.setImageResource(ivBackgr);
    }
}
