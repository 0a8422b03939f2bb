/*
 * Fragment that arranges five picked photos in five corner-radius containers over a background,
 * and lets the user edit or rearrange them. onCreateView binds the views and makes image_uris the
 * same list as ImagePickerActivity's selection. It then loads the first five entries into the five
 * image views, tags each view with its Uri, and picks either a background resource or a blur of
 * the first photo. Tapping a photo stores its slot name and Uri in CollageEditingActivity's static
 * fields and opens ImageEditingActivity; onActivityResult reads those same fields back to replace
 * that slot. A long press starts a drag, and the drop swaps pictures, tags and list entries
 * between two slots, so view tags and image_uris stay in the same order.
 */
package melsario.familycollagemaker.Collage5;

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

public class Collage_5_16 extends Fragment implements View.OnClickListener,View.OnDragListener{

    private View rootview;
    /**
     * After bindView runs this points at ImagePickerActivity's list, so the set and swap calls
     * below change that list too. Being static, it is shared by every instance of this fragment.
     * Index 0 to 4 map to ivImg1 to ivImg5.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    /**
     * Containers of the five image views; setCorners gives them a radius and the drop handler
     * redraws them.
     */
    RoundedCornerLayout rc1,rc2,rc3,rc4,rc5;


    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5;


    private static final String TAG = "Collage_5_16";
    /**
     * Request code for the ImageEditingActivity round trip; onActivityResult acts only on results
     * carrying it.
     */
    public static final int SELECT_URI = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: bindView must run first, because setImages reads both the views and
        // image_uris that it fills in, and the blur below needs image_uris too.
        rootview = inflater.inflate(R.layout.fragment_collage_5_16,container,false);
        bindView();
        setImages();
        // When BgId is 0 this first shows the plain drawable, which the block below at once
        // replaces with a blurred copy of the first photo.
        setIvBackground(CollageEditingActivity.BgId);



        // The Uri string is used as a file path, and the radius is 25.
        if (CollageEditingActivity.BgId == 0) {
            // Throws if image_uris is empty, since get(0) has no element to return.
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    private void bindView() {

        // Reference assignment, not a copy: from here on image_uris and mSelectedImages are one
        // list.
        image_uris = ImagePickerActivity.mSelectedImages;

        rc1 = (RoundedCornerLayout)rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout)rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout)rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout)rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout)rootview.findViewById(R.id.rc5);

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView)rootview.findViewById(R.id.iv_Image1);
        // Each image view gets its own long-click listener to start a drag, this fragment as click
        // listener to open the editor, and this fragment as drag listener so it can take drops.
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
        ivImg5 = (TouchImageView) rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);

    }

    /**
     * Integer division by four, so a width of 10 gives radius 2 and any width below 4 gives 0; all
     * five containers get the same radius.
     */
    public void setCorners(int borderWidth){
        borderWidth = borderWidth/4;
        rc1.setCORNER_RADIUS(borderWidth);
        rc2.setCORNER_RADIUS(borderWidth);
        rc3.setCORNER_RADIUS(borderWidth);
        rc4.setCORNER_RADIUS(borderWidth);
        rc5.setCORNER_RADIUS(borderWidth);
    }

    private void setImages() {

        // Needs at least five entries in image_uris, or get throws IndexOutOfBoundsException. Each
        // Uri string is read as a file path and decoded at 700 by 700, and the image drawable
        // shows while loading and on failure.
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
        Glide.with(getActivity())
                .load(new File(image_uris.get(4).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg5);


        // Tags hold the Uri now in each slot; onClick hands it to the editor and onDrag swaps it,
        // so it must always match what the view shows.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));

    }


    /**
     * Blurs the given bitmap with radius 25 and shows it as the background, replacing whatever
     * setIvBackground set.
     */
    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(),bitmap,25));
    }

    /**
     * Zero means no chosen background and shows the plain drawable; any other value is used as a
     * drawable resource id.
     */
    public void setIvBackground(int id) {
        if(id == 0){
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(id);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for SELECT_URI with isChanged set changes anything; a cancelled edit
        // leaves the slot, its tag and both flags as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // SelectedImg, set in onClick before the launch, names the slot to
                        // replace. Each branch updates image_uris, the view and its tag together,
                        // then clears SelectedImg so a later result can't land on the same slot.
                        // setImageURI shows the new image without the 700 by 700 sizing used in
                        // setImages.
                        if(CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg ="";
                        }else if(CollageEditingActivity.SelectedImg.equals("img2")){
                            image_uris.set(1, CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg ="";
                        }else if(CollageEditingActivity.SelectedImg.equals("img3")){
                            image_uris.set(2, CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg ="";
                        }else if(CollageEditingActivity.SelectedImg.equals("img4")){
                            image_uris.set(3, CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg ="";
                        }else if(CollageEditingActivity.SelectedImg.equals("img5")){
                            image_uris.set(4, CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg ="";
                        }
                        // Reset even when SelectedImg matched no slot.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case records the tapped slot and its current Uri in CollageEditingActivity's static
        // fields. The editor learns what to open from them, and onActivityResult learns where the
        // result goes.
        switch (v.getId()){
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(
                        new Intent(getActivity(), ImageEditingActivity.class),
                        SELECT_URI);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(
                        new Intent(getActivity(), ImageEditingActivity.class),
                        SELECT_URI);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(
                        new Intent(getActivity(), ImageEditingActivity.class),
                        SELECT_URI);
                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(
                        new Intent(getActivity(), ImageEditingActivity.class),
                        SELECT_URI);
                break;

            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                startActivityForResult(
                        new Intent(getActivity(), ImageEditingActivity.class),
                        SELECT_URI);
                break;
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch(event.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView draggedView, targetView;
                targetView=(ImageView)v;
                // The local state is the PassObject built in onLongClick, holding the view where
                // the drag began.
                draggedView=(ImageView)((PassObject)event.getLocalState()).draggedView;

                // Swaps the shown drawables through a temporary, so nothing is decoded again.
                Drawable tempImage = draggedView.getDrawable();
                draggedView.setImageDrawable(targetView.getDrawable());
                targetView.setImageDrawable(tempImage);


                // Swaps the tags the same way, then swaps the matching list entries. Example: with
                // image_uris [A,B,C,D,E], drag the B view onto the D view. After the tag swap the
                // target holds B and the dragged view holds D, indexOf gives 1 and 3, and the list
                // becomes [A,D,C,B,E], again in view order. indexOf uses equals and takes the
                // first match. A view dropped on itself swaps an index with itself.
                Uri uri = (Uri) v.getTag();
                v.setTag(draggedView.getTag());
                draggedView.setTag(uri);
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(draggedView.getTag()));

                // Asks each container to redraw after the pictures moved.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                break;
        }
        return true;
    }

    /**
     * Starts a drag on long press with empty clip data and a shadow drawn from the view. The
     * source view travels as local state, not in the clip. Returning true consumes the long press,
     * so no click follows it.
     */
    private final class dragTouchListener
            implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            ClipData data=ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);
            return true;
        }
    }

    /**
     * Holder for the drag local state; onDrag casts it back to read the source view.
     */
    class PassObject {
        View draggedView;
        PassObject(View view) {
            draggedView=view;
        }
    }

}
