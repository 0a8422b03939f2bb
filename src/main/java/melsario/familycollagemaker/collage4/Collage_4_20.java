/*
 * Lays out a four-slot photo collage from the images the user picked. The first four picked Uris
 * are drawn into draggable, tappable slots wrapped in rounded containers, over a plain, resource
 * or blurred background. The slot tags, the shared Uri list and the picture on screen are kept in
 * agreement by three paths. A tap round-trips through ImageEditingActivity using static state on
 * CollageEditingActivity. A drop between two slots swaps their contents. The hosting screen can
 * later change the blur, the corner radius and the background through the public setters.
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

public class Collage_4_20 extends Fragment implements View.OnClickListener, View.OnDragListener{

    private static final String TAG = "Collage_4_20";
    private View rootview;
    public static ArrayList<Uri> image_uris=new ArrayList<>();
    ImageView ivBackground;
    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4;
    RoundedCornerLayout rc1,rc2,rc3,rc4;
    LinearLayout fl_Container_Fragment;

    /**
     * Same value is sent with every editor launch and checked when the result comes back.
     */
    public static final int SELECT_URI = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview=inflater.inflate(R.layout.fragment_collage_4_20, container, false);
        // The view lookups and the shared list must be in place before any image or background
        // work below touches them.
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        // When BgId is 0, the plain drawable set a line earlier is overwritten by a radius-25 blur
        // of the first selected image.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))),25));
        }
        return rootview;
    }

    private void bindView() {
        // Only the reference is copied, so this fragment and ImagePickerActivity share one list;
        // later set and swap calls reorder the picker's selection too.
        image_uris= ImagePickerActivity.mSelectedImages;

        rc1=(RoundedCornerLayout)rootview.findViewById(R.id.rc1);
        rc2=(RoundedCornerLayout)rootview.findViewById(R.id.rc2);
        rc3=(RoundedCornerLayout)rootview.findViewById(R.id.rc3);
        rc4=(RoundedCornerLayout)rootview.findViewById(R.id.rc4);
        fl_Container_Fragment=(LinearLayout)rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground=(ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1=(TouchImageView)rootview.findViewById(R.id.iv_Image1);
        // Every slot is wired the same way: a long press begins a drag, a tap goes to onClick, and
        // onDrag handles drops landing on it.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);

        ivImg2=(TouchImageView)rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);

        ivImg3=(TouchImageView)rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);

        ivImg4=(TouchImageView)rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);


    }

    /**
     * Uses the pressed view as its own drag shadow and returns true, which marks the long press as
     * handled and suppresses the click.
     */
    private final class dragTouchListener implements View.OnLongClickListener{

        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder dragShadow=new View.DragShadowBuilder(v);

            // onDrag recovers the source slot from this local state; the clip data plays no part.
            v.startDrag(data,dragShadow,new PassObject(v),0);
            return true;
        }
    }
    /**
     * Wraps the view that started the drag so onDrag can tell which slot to swap with.
     */
    class PassObject{
        View view;

        PassObject(View view) {
            this.view=view;
        }}

    /**
     * Reads indices 0 to 3, so fewer than four selected images throws IndexOutOfBoundsException.
     * Each Uri string is opened as a File, decoded at most 700 by 700, and shows the stock image
     * while loading or if loading fails.
     */
    private void setImages() {


        Glide.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);
        Glide.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg2);

        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700,700)
                .placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);

        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700,700)
                .placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);

        // Each slot's tag is the source of truth for its Uri; edits and drops update the tags, and
        // onDrag uses them to locate list entries.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));

    }


    /**
     * A tap records the slot name and its tagged Uri in CollageEditingActivity's static fields,
     * then starts ImageEditingActivity for a result; those fields are what onActivityResult
     * consults when the editor returns.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(
                        new Intent(getActivity(),
                                ImageEditingActivity.class), SELECT_URI);

                break;

            case R.id.iv_Image2:

                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(
                        new Intent(getActivity(),
                                ImageEditingActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image3:

                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(
                        new Intent(getActivity(),
                                ImageEditingActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image4:

                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(
                        new Intent(getActivity(),
                                ImageEditingActivity.class), SELECT_URI);
                break;

        }
    }

    /**
     * Does nothing unless the editor returned RESULT_OK for SELECT_URI and set
     * CollageEditingActivity.isChanged. The slot named by SelectedImg gets the new Uri in the
     * list, on screen and in its tag. SelectedImg and isChanged are reset afterward, so an unknown
     * SelectedImg only clears the flag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {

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
                        }
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }

        }
    }


    /**
     * Answers true to all drag events, which is what keeps this view registered for the drop after
     * ACTION_DRAG_STARTED; the swap happens only on ACTION_DROP.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        ImageView target,dragged;
        switch (event.getAction()){
            case DragEvent.ACTION_DROP:

                target=(ImageView) v;
                // The target is the slot receiving the drop, and dragged comes from the PassObject
                // set in onLongClick.
                dragged= (ImageView) ((PassObject) event.getLocalState()).view;

                // The tags stay correct.
                Drawable temp=dragged.getDrawable();

                dragged.setImageDrawable(target.getDrawable());
                target.setImageDrawable(temp);

                // Take the list [A,B,C,D] with slot 2 dropped on slot 4. The tags become slot 4 =
                // B and slot 2 = D. indexOf(B)=1 and indexOf(D)=3, so the list becomes [A,D,C,B]
                // and matches the screen again.
                Uri temp2=(Uri)v.getTag();
                v.setTag(dragged.getTag());
                dragged.setTag(temp2);
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(dragged.getTag()));


                // Invalidates every rounded container so the clipped slots repaint with their new
                // drawables.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();




        }
        return true;
    }
    /**
     * Replaces the background with a radius-25 blur of the supplied bitmap.
     */
    public void setBlurBg(Bitmap finalBitmap) {

        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), finalBitmap,25));
    }

    /**
     * The radius passed to each container is a quarter of the input, rounded down; for example, 30
     * becomes 7.
     */
    public void setCorners(int CORNER_RADIUS) {

        int radius = CORNER_RADIUS;
        radius = radius / 4;
        rc1.setCORNER_RADIUS(radius);
        rc2.setCORNER_RADIUS(radius);
        rc3.setCORNER_RADIUS(radius);
        rc4.setCORNER_RADIUS(radius);
    }

    /**
     * A BgId of 0 falls back to the plain drawable; otherwise the value is treated as a drawable
     * resource id.
     */
    public void setIvBackground(int BgId) {
        if (BgId==0)
            ivBackground.setImageResource(R.drawable.plain);
        else
            ivBackground.setImageResource(BgId);
    }


}
