/*
 * Lays out four picked images as a collage fragment. After inflation, bindView links the four
 * image views to the shared Uri list, and setImages loads entries 0 to 3 and tags each view with
 * its Uri. Tapping a slot writes its name and Uri to static fields on CollageEditingActivity and
 * opens ImageEditingActivity; onActivityResult reads the same fields to replace that slot.
 * Long-pressing and dropping onto another slot swaps pictures, tags and list order, and the public
 * setters let the host change the background, its blur and the corner radius.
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

public class Collage_4_11 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private View rootview;
    RoundedCornerLayout rc1, rc2, rc3,rc4;
    TouchImageView ivImg1, ivImg2, ivImg3,ivImg4;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    private static final String TAG = "Collage_4_11";
    /**
     * Request code for the editor launch; onActivityResult acts only on this code.
     */
    public static final int SELECT_URI = 20;

    /**
     * Shared by all instances because it is static. bindView makes it refer to
     * ImagePickerActivity.mSelectedImages, so edits and swaps here change that same list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_4_11, container, false);
        // This order is required: bindView sets image_uris and the view fields before setImages
        // and the background calls read them.
        bindView();
        setImages();
        // If BgId is 0 this shows R.drawable.plain, and the next branch replaces it with the first
        // image blurred at radius 25.
        setIvBackground(CollageEditingActivity.BgId);
        // decodeSampled treats the Uri's string form as a file path.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    private void bindView()
    {

        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = rootview.findViewById(R.id.rc1);
        rc2 = rootview.findViewById(R.id.rc2);
        rc3 = rootview.findViewById(R.id.rc3);
        rc4 = rootview.findViewById(R.id.rc4);
        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);
        ivImg1 = rootview.findViewById(R.id.iv_Image1);

        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);

        ivImg2 = rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);

        ivImg3 = rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);

        ivImg4 = rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
    }
    private void setImages(){
        // Indices 0 to 3 are read, so fewer than four entries throw IndexOutOfBoundsException.
        // Each image loads from a File made from the Uri string, is capped at 700 by 700, and
        // shows R.drawable.image while loading and on error.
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

        Glide.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg3);

        Glide.with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg4);

        // Tags hold the Uri shown in each slot. Clicks, drops and edit results all depend on these
        // tags matching image_uris.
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

                case SELECT_URI:
                    // SelectedImg names the slot, with img1 to img4 mapping to indices 0 to 3.
                    // That list entry, the view's image and its tag are all replaced with the
                    // edited Uri. Afterwards SelectedImg is cleared and isChanged is reset, so a
                    // later result cannot reapply the change.
                    if(CollageEditingActivity.isChanged) {
                        if(CollageEditingActivity.SelectedImg.equals("img1")){
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }else if(CollageEditingActivity.SelectedImg.equals("img2")){
                            image_uris.set(1,CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }else if(CollageEditingActivity.SelectedImg.equals("img3")){
                            image_uris.set(2,CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }else  if(CollageEditingActivity.SelectedImg.equals("img4")){
                            image_uris.set(3,CollageEditingActivity.selectedUri);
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

    @Override
    public void onClick(View v)
    {
        // Before the launch, each case stores the tapped slot's name and tag Uri in static fields
        // for the editor. Other view ids are ignored.
        switch (v.getId())
        {
            case R.id.iv_Image1 :
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image2 :
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image3 :
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image4 :
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
        }
    }

    @Override
    public boolean onDrag(View receiver, DragEvent response) {
        // Every action returns true; that answer on ACTION_DRAG_STARTED is what keeps a slot
        // eligible to get ACTION_DROP.
        switch (response.getAction()){
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                break;
            case DragEvent.ACTION_DROP:
                // cnt and receiver are the drop target and owner is the long-pressed source; their
                // drawables are exchanged.
                ImageView cnt = (ImageView)receiver;
                PassObject obj = (PassObject) response.getLocalState();
                ImageView owner = (ImageView)obj.draggedView;
                Drawable img1 = owner.getDrawable();
                owner.setImageDrawable(cnt.getDrawable());
                cnt.setImageDrawable(img1);

                //replacing uri after swapping
                Uri tmp = (Uri) receiver.getTag();
                receiver.setTag(owner.getTag());
                owner.setTag(tmp);
                // Example: with [A,B,C,D], dropping slot 2 on slot 4 tags the receiver B and the
                // owner D. indexOf yields 1 and 3, so the list becomes [A,D,C,B], matching the
                // views. Dropping a slot on itself leaves everything as it was.
                Collections.swap(image_uris, image_uris.indexOf(receiver.getTag()), image_uris.indexOf(owner.getTag()));

                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                break;
        }
        return true;
    }

    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {


            // No clip text is carried; the source view travels as local state in a PassObject.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);

            // Consuming the long press stops the following click from also opening the editor.
            return true;
        }
    }
    class PassObject{
        View draggedView;

        PassObject(View v){
            draggedView = v;
        }
    }

    public void setBlurBg(Bitmap bmp){
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bmp, 25));
    }
    public void setCorners(int corners){
        // Integer division by 4: 30 becomes 7, and anything from 0 to 3 becomes 0. The result goes
        // to all four containers.
        corners =corners/4;
        rc1.setCORNER_RADIUS(corners);
        rc2.setCORNER_RADIUS(corners);
        rc3.setCORNER_RADIUS(corners);
        rc4.setCORNER_RADIUS(corners);
    }

    public void setIvBackground(int img)
    {
        // A value of 0 shows R.drawable.plain; any other value is treated as a drawable resource
        // id.
        if (img == 0)
        {
            ivBackground.setImageResource(R.drawable.plain);
        }
        else
        {
            ivBackground.setImageResource(img);
        }
    }
}
