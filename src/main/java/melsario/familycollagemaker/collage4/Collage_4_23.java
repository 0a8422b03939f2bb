/*
 * A fragment that lays out four picked photos as a collage with a background that is either a
 * chosen drawable or a blur of the first photo. bindView points the shared static list at the
 * picker's selection, and setImages loads entries 0 to 3 into the four slots, storing each Uri as
 * the slot's view tag. A tap records the slot name and Uri in static fields of
 * CollageEditingActivity and opens ImageEditingActivity. onActivityResult reads those fields back
 * to replace that slot. A long press starts a drag, and a drop swaps pictures, tags and list
 * entries.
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

public class Collage_4_23 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_4_23";



    /**
     * Request code for the editor launch; onActivityResult acts only on results that carry it.
     */
    public static final int SELECT_URI = 20;

    /**
     * Static, so every instance shares one list; positions 0 to 3 belong to slots one to four, and
     * bindView replaces this empty initial list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    LinearLayout fl_Container_Fragment;
    /**
     * Rounded containers around the four photos; setCorners changes their radius and a drop
     * redraws them.
     */
    RoundedCornerLayout rc1, rc2, rc3, rc4;
    private View rootview;
    ImageView ivBackground;
    /**
     * Each slot keeps its current Uri as its view tag, which clicks, drags and edits read and
     * rewrite.
     */
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    public Collage_4_23( ) {
        // Required empty public constructor

    }

    private void bindView() {

        // Assignment shares the picker's list object rather than copying it, so the set and swap
        // calls in this class change the picker's list as well.
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Each slot gets a long-press drag starter, a click that opens the editor, and this
        // fragment as drop listener, so any slot can be both drag source and drop target.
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
        // Needs at least four entries, since get(0) to get(3) throw otherwise. Each entry's string
        // form is used as a file path, decoded to at most 700 by 700, with the same drawable shown
        // while loading and on error.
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

        // Glide loads asynchronously, but the tags are set at once, so taps and drags see the
        // right Uri before the pictures appear.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case SELECT_URI:   // if image edited
                {
                    // isChanged gates the update, and SelectedImg, set by onClick, picks the slot.
                    // Example: a tap on the third photo set it to img3, so list index 2, ivImg3
                    // and its tag all receive selectedUri.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // The edited picture is set by URI directly, not through Glide, so no
                            // 700 pixel bound applies to it.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the slot name keeps a later result from writing into this
                            // slot again.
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
                        // Reset so that a later result is applied only if a new edit sets the flag
                        // again.
                        CollageEditingActivity.isChanged = false;
                    }
                }
                break;

            }
        }


    }

    @Override
    public void onClick(View v) {
        // The slot and Uri reach the editor only through these static fields; the Intent carries
        // no extras.
        switch (v.getId()){
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg="img1";
                // The Uri comes from the tag, which a drag swap keeps in step with the list.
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
        rootview = inflater.inflate(R.layout.fragment_collage_4_23, container, false);


        // bindView must run first: it finds the views and points image_uris at the picker's list,
        // which setImages and the blur below read.
        bindView();
        setImages();
        // BgId 0 gives the plain drawable here; any other value is used as a drawable resource id.
        setIvBackground(CollageEditingActivity.BgId);
        // This overwrites the background set just above with a blur of the first photo, radius 25.
        // decodeSampled reads a path, so the first entry must be a file path. If the file cannot be
        // decoded, a null bitmap is passed on.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(),Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }

        return rootview;
    }




    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true for every action, including the drag start, keeps each slot a drop target
        // for the whole drag.
        switch (event.getAction())
        {
            case DragEvent.ACTION_DROP:
                ImageView target = (ImageView) v; //drop target
                // The dragged view comes from the PassObject given to startDrag, not from the clip
                // data, which is empty.
                ImageView source = (ImageView) ((PassObject)event.getLocalState()).view; //source view

                // Swapping drawables moves the shown pictures without reloading them; dropping a
                // slot on itself changes nothing.
                Drawable temp = source.getDrawable();
                source.setImageDrawable(target.getDrawable());
                target.setImageDrawable(temp);

                // After the tag swap, indexOf on the target's new tag finds the source's old
                // position and the other way round, so the two list entries trade places. Example:
                // dragging slot 1 onto slot 3 swaps entries 0 and 2. indexOf takes the first
                // match, so a URI listed twice swaps its first copy.
                Uri image_uri = (Uri) v.getTag();
                v.setTag(source.getTag());
                source.setTag(image_uri);
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(source.getTag()));

                // All four containers repaint around the swapped pictures.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();

            // A drop falls through to here and ends at the same break.
            case DragEvent.ACTION_DRAG_ENDED:
                break;

        }
        return true;
    }



    /**
     * Carries the dragged view as the drag's local state, which onDrag casts back to find the
     * source slot.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    private final class dragTouchListener implements View.OnLongClickListener {
        public boolean onLongClick(View view) {
            // The clip is empty text, as only the local state carries data. Returning true
            // consumes the long press, so no click also opens the editor.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);
            return true;
        }
    }



    /**
     * Blurs the given bitmap with radius 25 into the background; needs the view created and the
     * fragment attached, as it uses ivBackground and getActivity.
     */
    public void setBlurBg(Bitmap blurBg)
    {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(),blurBg, 25));
    }


    /**
     * Each container gets a quarter of the radius by integer division: 10 gives 2, and 3 gives 0.
     */
    public void setCorners(int radius) {
        rc1.setCORNER_RADIUS(radius/4);
        rc2.setCORNER_RADIUS(radius/4);
        rc3.setCORNER_RADIUS(radius/4);
        rc4.setCORNER_RADIUS(radius/4);

    }

    /**
     * 0 means no chosen background and shows the plain drawable, which onCreateView may then
     * replace with a blur.
     */
    public void setIvBackground(int ivBackgr) {
        if(ivBackgr==0)
        {
            ivBackground.setImageResource(R.drawable.plain);
        }else
        ivBackground.setImageResource(ivBackgr);
    }
}
