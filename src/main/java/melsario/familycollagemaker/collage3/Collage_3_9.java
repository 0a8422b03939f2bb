/*
 * Shows three picked photos in a collage. The user can swap any two by long-press drag and drop,
 * and can open one for editing with a tap. onCreateView binds the views and listeners, loads the
 * first three Uris of the picker's list into the slots with Glide, stores each Uri as its view's
 * tag, and then sets the background. For each slot, the picture shown, the view's tag and the
 * entry in image_uris are kept in step: a drop swaps all three, and an editing result rewrites all
 * three for one slot. Editing hands data back and forth through static fields on
 * CollageEditingActivity, set in onClick before the editor starts and read back in
 * onActivityResult.
 */
package melsario.familycollagemaker.collage3;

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

public class Collage_3_9 extends Fragment implements View.OnDragListener, View.OnClickListener{
    private static final String TAG = "Collage_3_9";
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1,ivImg2,ivImg3;
    /**
     * bindView replaces this with the picker's own list, so every swap and set here changes that
     * same list object; index 0 to 2 match ivImg1 to ivImg3.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();
    private View rootview;
    RoundedCornerLayout rc1,rc2,rc3;
    /**
     * Request code for the image editor; onActivityResult ignores results with any other code.
     */
    public static final int SELECT_URI = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_collage_3_9, container, false);
        bindView();
        setImages();
        // The background is set first, so a zero BgId briefly shows the plain drawable before the
        // next step replaces it with a radius-25 blur of the first photo.
        setIvBackground(CollageEditingActivity.BgId);
        if (CollageEditingActivity.BgId == 0) {
            // The Uri's text is read as a file path, as in setImages, so image_uris must not be
            // empty here.
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    private void bindView()
    {
        // The picker's selection must hold at least three Uris before setImages runs, or get(2)
        // throws.
        image_uris = ImagePickerActivity.mSelectedImages;


        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);


        fl_Container_Fragment = (LinearLayout)rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView)rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView)rootview.findViewById(R.id.iv_Image1);
        // Every slot gets the same three roles: long press starts a drag, tap opens the editor,
        // and the view accepts drops from the other slots.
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
    }

    private void setImages()
    {

        // Each Uri's text is loaded as a local file and decoded no larger than 700 by 700, with
        // R.drawable.image shown while loading and if loading fails.
        Glide.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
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



        // The tags hold each slot's Uri; onClick reads them to pick what to edit, and onDrag swaps
        // them.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
    }

    /**
     * Returning true consumes the long press, so the view's click listener does not also fire and
     * open the editor.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // The clip data is left empty; the dragged view travels instead as local state, which
            // onDrag unwraps.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);
            return true;
        }
    }

    /**
     * Wrapper that lets onDrag recover the source view from DragEvent.getLocalState().
     */
    class PassObject {
        View view;
        PassObject(View v) {
            view = v;
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        int action = event.getAction();

        // Only a drop changes anything. Returning true for every event, including
        // ACTION_DRAG_STARTED, keeps each slot registered to receive the later drop.
        switch (action) {

            case DragEvent.ACTION_DROP:

                ImageView viewtarget = (ImageView) v;
                ImageView viewSource = (ImageView) ((PassObject) event.getLocalState()).view;

                // The source drawable is saved first, because the next line overwrites it.
                Drawable drawable1 = viewSource.getDrawable();
                viewSource.setImageDrawable(viewtarget.getDrawable());
                viewtarget.setImageDrawable(drawable1);

                // Tags are swapped along with drawables so each view's Uri still matches its
                // picture.
                Uri uri1 = (Uri) v.getTag();
                v.setTag(viewSource.getTag());
                viewSource.setTag(uri1);
                // After the tag swap, indexOf finds each Uri's old position, so the list entries
                // trade places too. For example, dragging slot 1 (A) onto slot 2 (B) turns [A, B,
                // C] into [B, A, C]. Dropping a slot on itself swaps an index with itself and
                // leaves the list unchanged.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(viewSource.getTag()));

                // Redraws the rounded frames around the swapped pictures.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();

                break;
        }
        return true;
    }

    public void setBlurBg(Bitmap bitmap)
    {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    public void setCorners(int round)
    {
        // Integer division: a value of 50 gives a radius of 12, and 0 to 3 give 0.
        int cornerRadius = round/4;
        rc1.setCORNER_RADIUS(cornerRadius);
        rc2.setCORNER_RADIUS(cornerRadius);
        rc3.setCORNER_RADIUS(cornerRadius);


    }

    public void setIvBackground(int BgId)
    {
        // Zero means no background was chosen and shows R.drawable.plain; any other value is used
        // as a drawable resource id.
        if(BgId ==0)
        {
            ivBackground.setImageResource(R.drawable.plain);
        }
        else
            ivBackground.setImageResource(BgId);

    }

    @Override
    public void onClick(View v) {
        // Each case stores the slot name and its current Uri in static fields of
        // CollageEditingActivity before launching the editor; onActivityResult later reads the
        // name to know which slot to update.
        switch (v.getId())
        {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                Intent intent = new Intent(getActivity(),ImageEditingActivity.class);
                startActivityForResult(intent,SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                Intent intent1 = new Intent(getActivity(),ImageEditingActivity.class);
                startActivityForResult(intent1,SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                Intent intent2 = new Intent(getActivity(),ImageEditingActivity.class);
                startActivityForResult(intent2,SELECT_URI);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode)
        {
            case SELECT_URI:
                // The result is used only if it is RESULT_OK and the editor set isChanged;
                // otherwise SelectedImg keeps the value onClick gave it.
                if(resultCode == Activity.RESULT_OK)
                {
                    if(CollageEditingActivity.isChanged)
                    {
                        // The slot name picks which list index, view and tag receive the edited
                        // Uri. setImageURI loads it directly, without the 700 by 700 limit that
                        // Glide applied.
                        if(CollageEditingActivity.SelectedImg.equals("img1"))
                        {
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the name stops a later result from writing into this slot
                            // again.
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img2"))
                        {
                            image_uris.set(1,CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img3"))
                        {
                            image_uris.set(2,CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // This is reset even if no slot name matched, so the next result needs a
                        // fresh change from the editor.
                        CollageEditingActivity.isChanged = false;
                    }
                }
                break;
        }
    }
}
