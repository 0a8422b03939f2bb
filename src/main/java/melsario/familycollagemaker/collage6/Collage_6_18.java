/*
 * Shows six picked photos in a fixed collage layout, each inside a rounded-corner container over a
 * background image. On view creation the fragment binds its views, loads the first six URIs of the
 * picker's shared list into the slots, tags each slot with its URI and then sets the background.
 * Tapping a slot records its key and URI in static fields of CollageEditingActivity and opens
 * ImageEditingActivity, and the result handler reads those fields back to replace that slot.
 * Long-pressing a slot starts a drag, and dropping it on another slot swaps images, tags and list
 * entries so the list order keeps matching the slots.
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

public class Collage_6_18 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_6_18";
    /**
     * Static, so every instance of this fragment sees the same list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private View rootview;

    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5,ivImg6;
    RoundedCornerLayout rc1,rc2,rc3,rc4,rc5,rc6;
    ImageView  ivBackground;
    /**
     * Request code passed to startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    public static final int SELECT_URI = 20;

    LinearLayout fl_Container_Fragment;

    /**
     * Must run before setImages and before any listener fires, because it fills every view field.
     * Each image slot gets this fragment as its click and drag listener and its own long-click
     * listener that starts a drag.
     */
    private void bindView(){

        // A reference assignment, so set and swap calls below change
        // ImagePickerActivity.mSelectedImages itself.
        image_uris = ImagePickerActivity.mSelectedImages;

        rc1=(RoundedCornerLayout)rootview.findViewById(R.id.rc1);
        rc2=(RoundedCornerLayout)rootview.findViewById(R.id.rc2);
        rc3=(RoundedCornerLayout)rootview.findViewById(R.id.rc3);
        rc4=(RoundedCornerLayout)rootview.findViewById(R.id.rc4);
        rc5=(RoundedCornerLayout)rootview.findViewById(R.id.rc5);
        rc6=(RoundedCornerLayout)rootview.findViewById(R.id.rc6);

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);

        ivBackground=(ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1=(TouchImageView)rootview.findViewById(R.id.iv_Image1);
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

        ivImg5=(TouchImageView)rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);

        ivImg6=(TouchImageView)rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);
    }


    /**
     * Needs at least six entries in image_uris, because get(5) throws IndexOutOfBoundsException on
     * a shorter list. Each URI's string form is used as a file path, and Glide decodes it as a
     * bitmap sized to 700 by 700. The image drawable shows while loading and on failure.
     */
    private void setImages(){
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg5);
        Glide.with(getActivity()).load(new File(image_uris.get(5).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg6);

        // The tags are the only per-slot record of which URI a slot shows; onClick,
        // onActivityResult and onDrag all read or move them.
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
        // Only a successful result for SELECT_URI with CollageEditingActivity.isChanged set
        // updates a slot; any other result leaves the collage as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:

                    if (CollageEditingActivity.isChanged) {
                        // SelectedImg holds the key written by onClick, img1 to img6, and the key
                        // number minus one is the list index. For example, img4 writes index 3 and
                        // ivImg4. An unmatched key changes no slot but still clears isChanged.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);

                            // The new image is set straight from the URI with no resizing, and the
                            // tag is updated so later clicks and drags see the new URI.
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
                        } else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            image_uris.set(4, CollageEditingActivity.selectedUri);

                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            image_uris.set(5, CollageEditingActivity.selectedUri);

                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset so that a later result without a fresh edit does not replace a
                        // slot again.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each case stores the slot key and that slot's current URI in CollageEditingActivity's
        // static fields before launching the editor. onActivityResult reads those fields back to
        // know which slot to update, so they must be set first.
        switch (view.getId()){
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: views are bound before images load, and the background is chosen only
        // after image_uris is filled.
        rootview = inflater.inflate(R.layout.fragment_collage_6_18,container, false);
        bindView();
        setImages();

        setIvBackground(CollageEditingActivity.BgId);
        // With a BgId of 0, the plain drawable is shown first and then replaced by a blurred copy
        // of the first photo, decoded from its path string.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }

        return rootview;
    }

    /**
     * Returning true consumes the long press, so no click follows and the editor is not opened
     * when a drag starts. The drag carries empty plain-text clip data, a shadow drawn from the
     * pressed view and a PassObject naming that view as local state, which is how onDrag finds the
     * source.
     */
    private final class dragTouchListener implements View.OnLongClickListener{

        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(v);

            v.startDrag(data,shadow,new PassObject(v),0);
            return true ;
        }
    }

    /**
     * Returns true for every event, which lets each slot keep receiving events through to the
     * drop. On a drop, v is the target and the local state names the source slot, and the two
     * drawables are exchanged.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()){
            case DragEvent.ACTION_DROP:
                ImageView ivTarget = (ImageView) v;

                PassObject obj = (PassObject) event.getLocalState();
                ImageView vws=(ImageView)obj.view;
                Drawable dmp=vws.getDrawable();

                vws.setImageDrawable(ivTarget.getDrawable());
                ivTarget.setImageDrawable(dmp);

                Uri tempUri = (Uri) v.getTag();
                v.setTag(vws.getTag());
                vws.setTag(tempUri);
                // Example: the target holds A at index 4 and the source holds B at index 1. After
                // the tag swap the target is tagged B, and indexOf(B) is 1 while indexOf(A) is 4.
                // Swapping indexes 1 and 4 puts B at index 4 and A at index 1, matching the slots
                // again. Dropping a slot on itself changes nothing.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(vws.getTag()));
                // The rounded-corner containers are invalidated so they redraw around the swapped
                // images.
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
     * Local state for a drag; view is the slot the drag started from.
     */
    class PassObject{
        View view;
        PassObject( View view) {
            this.view = view ;
        }
    }

    /**
     * Blurs the given bitmap, passing 25 as in onCreateView, and shows it as the background. It
     * needs the fragment attached, since it reads getActivity(), and ivBackground bound by
     * onCreateView.
     */
    public void setBlurBg(Bitmap bitmap) {

        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    /**
     * Every container gets a quarter of value by integer division: 40 gives 10 and 3 gives 0. It
     * can only be called after onCreateView has bound the containers.
     */
    public void setCorners(int value){
        rc1.setCORNER_RADIUS(value / 4); rc2.setCORNER_RADIUS(value / 4); rc3.setCORNER_RADIUS(value / 4); rc4.setCORNER_RADIUS(value / 4);
        rc5.setCORNER_RADIUS(value / 4); rc6.setCORNER_RADIUS(value / 4);
    }

    /**
     * 0 selects the plain drawable; any other value is used directly as a drawable resource id.
     */
    public void setIvBackground(int bgId) {
        if (bgId == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(bgId);
        }
    }
}
