/*
 * Builds a seven-cell photo collage from the images picked in ImagePickerActivity. onCreateView
 * inflates the layout, bindView finds the seven TouchImageView cells and their RoundedCornerLayout
 * containers, setImages loads the first seven Uris into the cells, and the background is painted.
 * Each cell's tag holds the Uri it shows: tapping a cell copies its name and that Uri into static
 * fields of CollageEditingActivity and opens ImageEditingActivity, and onActivityResult reads the
 * same static fields back to replace the cell. A long press starts a drag, and dropping on another
 * cell swaps the drawables, the tags and the image_uris entries. bindView must run before
 * setImages and the public setters, which use the fields it fills.
 */
package melsario.familycollagemaker.collage7;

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

public class Collage_7_4 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = Collage_7_4.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult in onClick and matched in onActivityResult.
     */
    public static final int SELECT_URI = 20;
    /**
     * bindView points this at ImagePickerActivity.mSelectedImages, so the set and swap calls below
     * change that same list object.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * Rounded-corner containers around the seven cells; setCorners sets their radius and onDrag
     * redraws them after a swap.
     */
    RoundedCornerLayout rc1,rc2,rc3,rc4,rc5,rc6,rc7;
    private View rootview;
    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5,ivImg6,ivImg7;
    ImageView ivBackground;
    LinearLayout fl_Container_Fragment;

    /**
     * Fills every view field from rootview, so onCreateView must inflate rootview first. Each
     * image cell gets its own dragTouchListener for long presses, and this fragment as its click
     * and drag listener.
     */
    private void bindView() {

        image_uris=ImagePickerActivity.mSelectedImages;

        rc1 = rootview.findViewById(R.id.rc1);
        rc2 = rootview.findViewById(R.id.rc2);
        rc3 = rootview.findViewById(R.id.rc3);
        rc4 = rootview.findViewById(R.id.rc4);
        rc5 = rootview.findViewById(R.id.rc5);
        rc6 = rootview.findViewById(R.id.rc6);
        rc7 = rootview.findViewById(R.id.rc7);

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(Collage_7_4.this);
        ivImg1.setOnDragListener(this);
        ivImg2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(Collage_7_4.this);
        ivImg2.setOnDragListener(this);
        ivImg3 = (TouchImageView) rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(Collage_7_4.this);
        ivImg3.setOnDragListener(this);
        ivImg4 = (TouchImageView) rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(Collage_7_4.this);
        ivImg4.setOnDragListener(this);
        ivImg5 = (TouchImageView) rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(Collage_7_4.this);
        ivImg5.setOnDragListener(this);
        ivImg6 = (TouchImageView) rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(Collage_7_4.this);
        ivImg6.setOnDragListener(this);
        ivImg7 = (TouchImageView) rootview.findViewById(R.id.iv_Image7);
        ivImg7.setOnLongClickListener(new dragTouchListener());
        ivImg7.setOnClickListener(Collage_7_4.this);
        ivImg7.setOnDragListener(this);
    }

    /**
     * Needs at least seven entries in image_uris, since indexes 0 to 6 are read. Each Uri's string
     * form is used as a file path, and Glide decodes it as a bitmap sized to 700 by 700, showing
     * R.drawable.image while loading and on error. The tags are set right away, not when the
     * asynchronous load ends, so clicks and drags can read them at once.
     */
    private void setImages() {
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg5);
        Glide.with(getActivity()).load(new File(image_uris.get(5).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg6);
        Glide.with(getActivity()).load(new File(image_uris.get(6).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg7);

        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
        ivImg7.setTag(image_uris.get(6));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the name keeps a later result from being applied to this
                            // cell again.
                            CollageEditingActivity.SelectedImg="";
                        }else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1,CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            image_uris.set(2,CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3,CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            image_uris.set(4,CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }else if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            image_uris.set(5,CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }else if (CollageEditingActivity.SelectedImg.equals("img7")) {
                            image_uris.set(6,CollageEditingActivity.selectedUri);
                            ivImg7.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg7.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }

                        // Reset even when no name matched, so the same change is never applied
                        // twice.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    //Click listener
    @Override
    public void onClick(View v) {

        // The Intent carries no extras. The editor and onActivityResult learn which cell was
        // tapped only through the static SelectedImg and selectedUri fields set here.
        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = ((Uri) ivImg1.getTag());
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = ((Uri) ivImg2.getTag());
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = ((Uri) ivImg3.getTag());
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = ((Uri) ivImg4.getTag());
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = ((Uri) ivImg5.getTag());
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = ((Uri) ivImg6.getTag());
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = ((Uri) ivImg7.getTag());
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view for the system to attach.
        rootview = inflater.inflate(R.layout.fragment_collage_7_4, container, false);

        bindView();
        setImages();
        // A BgId of 0 first gets the plain drawable and is then replaced by a blurred copy of the
        // first picked image, with 25 passed to Blur_image.fastblur.
        setIvBackground(CollageEditingActivity.BgId);
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))),25));
        }
        return rootview;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // swap the images and their uri tags between the dragged view and the drop target
                ImageView newView;
                newView = (ImageView) v;
                ImageView oldView;
                // The local state is the PassObject built in onLongClick, so oldView is the cell
                // where the drag began.
                oldView = (ImageView) ((PassObject) event.getLocalState()).view;
                Drawable dragView = oldView.getDrawable();
                Drawable dropView = newView.getDrawable();
                oldView.setImageDrawable(dropView);
                newView.setImageDrawable(dragView);

                // The tags are swapped along with the drawables so each cell's tag still names the
                // image it shows. Dropping a cell onto itself changes nothing.
                Uri uridrag=(Uri)v.getTag();
                v.setTag(oldView.getTag());
                oldView.setTag(uridrag);
                // Trace: cell 1 (Uri a, index 0) is dropped on cell 2 (Uri b, index 1). After the
                // tag swap, v holds a and oldView holds b. indexOf gives 0 and 1, and the swap
                // makes the list [b, a], which matches what the cells now show.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(oldView.getTag()));

                // Redraws every container so the swapped images appear inside their rounded
                // frames.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
                rc7.invalidate();
                break;
        }
        return true;
    }

    /**
     * On a long press, starts a drag with empty plain-text ClipData and a shadow drawn from the
     * pressed view. A PassObject carries the source view as local state, which only views in the
     * same activity can read. Returning true consumes the long press, so onClick does not also
     * fire.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);
            return true;
        }
    }

    //set blur bg
    public void setBlurBg(Bitmap bm) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bm, 25));
    }

    //set corner
    public void setCorners(int value){
        rc1.setCORNER_RADIUS(value/4);
        rc2.setCORNER_RADIUS(value/4);
        rc3.setCORNER_RADIUS(value/4);
        rc4.setCORNER_RADIUS(value/4);
        rc5.setCORNER_RADIUS(value/4);
        rc6.setCORNER_RADIUS(value/4);
        rc7.setCORNER_RADIUS(value/4);

    }

    /**
     * BgId 0 means no background was chosen and shows R.drawable.plain. Any other value is used
     * directly as a drawable resource id.
     */
    public void setIvBackground(int BgId) {

        if (BgId==0) {
            ivBackground.setImageResource(R.drawable.plain);
        }else{
            ivBackground.setImageResource(BgId);
        }
    }

    /**
     * Wraps the drag source view so onDrag can get it back from DragEvent.getLocalState().
     */
    class PassObject {
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }
}
