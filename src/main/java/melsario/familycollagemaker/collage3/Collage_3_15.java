/*
 * Shows a three-photo collage as a fragment. It loads the first three picked URIs into three touch
 * image views and sets the background to a chosen resource, or to a blur of the first photo.
 * Tapping a photo stores its slot and URI in static fields of CollageEditingActivity and opens
 * ImageEditingActivity. An OK result with the change flag set replaces that slot's picture, tag
 * and list entry. A long press starts a drag, and the drop swaps pictures, tags and list positions
 * between two slots, which keeps image_uris in slot order.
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
import android.widget.FrameLayout;
import android.widget.ImageView;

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

public class Collage_3_15 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private View rootview;
    ImageView ivBackground;


    RoundedCornerLayout rc1, rc2, rc3;
    FrameLayout fl_Container_Fragment;


    TouchImageView ivImg1, ivImg2, ivImg3;

    private static final String TAG = "Collage_3_15";


    /**
     * Starts a drag with the pressed view wrapped in a PassObject as local state, which onDrag
     * reads to find the source. Returning true consumes the long press, so no click follows it.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {

            ClipData clipData = ClipData.newPlainText("", "");
            View.DragShadowBuilder dgShadowBuilder = new View.DragShadowBuilder(view);

            view.startDrag(clipData, dgShadowBuilder, new PassObject(view), 0);
            return true;
        }
    }

    /**
     * Static, so all instances share one list. bindView points it at the picker's list without
     * copying it, so set and swap here also change the picker's selection. Indices 0 to 2 match
     * slots 1 to 3.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    public static final int SELECT_URI = 20;

    public Collage_3_15() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_3_15, container, false);

        // Must run first, because setImages and the background code use the views and the list it
        // assigns.
        bindView();

        setImages();


        // When BgId is 0 this shows the plain drawable, and the block below at once replaces it
        // with a blur, radius 25, of the first photo.
        setIvBackground(CollageEditingActivity.BgId);

        if (CollageEditingActivity.BgId == 0) {
            Bitmap original1 = Blur_image.decodeSampled(String.valueOf(image_uris.get(0)));

            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), original1, 25));
        }

        return rootview;
    }

    /**
     * Needs at least three selected URIs; with fewer, get throws IndexOutOfBoundsException.
     */
    private void setImages() {


        // Each URI's string form is read as a file path, decoded to at most 700 by 700, with one
        // stock drawable shown while loading and on error.
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);

        // Tags hold each slot's URI; onClick sends it to the editor and onDrag swaps it.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
    }

    private void bindView() {

        image_uris = ImagePickerActivity.mSelectedImages;

        rc1=rootview.findViewById(R.id.rc1);
        rc2=rootview.findViewById(R.id.rc2);
        rc3=rootview.findViewById(R.id.rc3);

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
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // Nothing changes unless isChanged is set. SelectedImg, written in onClick,
                    // chooses which slot takes selectedUri. Both are reset afterwards, so one edit
                    // is applied at most once.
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
                        }

                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Stores the tapped slot and its current URI in static fields, which onActivityResult
        // reads back when the editor returns.
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();

                Intent i = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i, SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();

                Intent i2 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i2, SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();

                Intent i3 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i3, SELECT_URI);
                break;
        }
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {

        switch (event.getAction()) {
            case DragEvent.ACTION_DROP: {

                ImageView dropTarget = (ImageView) view;

                PassObject pass = (PassObject) event.getLocalState();
                ImageView dragged = (ImageView) pass.draggedView;

                // swap the images and their uri tags between the dragged view and the drop target
                Drawable copy = dragged.getDrawable();
                dragged.setImageDrawable(dropTarget.getDrawable());
                dropTarget.setImageDrawable(copy);

                // Tags move with their drawables so a later click opens the image actually shown.
                Uri uri = (Uri) view.getTag();
                view.setTag(dragged.getTag());
                dragged.setTag(uri);
                // Example: list [A, B, C], slot 1 dropped on slot 3. After the tag swap, slot 3
                // holds A and slot 1 holds C; indexOf gives 0 and 2, and the list becomes [C, B,
                // A]. A drop onto its own source, or two equal URIs, gives equal indices and no
                // change.
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(dragged.getTag()));

                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();

            }
            default:
                break;
        }

        // Returning true for every event, ACTION_DRAG_STARTED included, keeps each photo view
        // receiving the drop.
        return true;
    }

    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    public void setCorners(int rad) {
        // Integer quarter for all three containers: 50 gives 12, and 3 gives 0.
        rad=rad/4;
        rc1.setCORNER_RADIUS(rad);
        rc2.setCORNER_RADIUS(rad);
        rc3.setCORNER_RADIUS(rad);
    }


    class PassObject {

        View draggedView;

        PassObject(View draggedView) {
            this.draggedView = draggedView;
        }
    }

    public void setIvBackground(int id) {

        // 0 means no background chosen; any other value is used as a drawable resource id.
        if(id==0){
            ivBackground.setImageResource(R.drawable.plain);
        }
        else{
            ivBackground.setImageResource(id);
        }
    }
}
