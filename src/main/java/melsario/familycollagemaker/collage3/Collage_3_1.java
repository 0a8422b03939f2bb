/*
 * Shows a three-picture collage in rounded frames over a background image, and lets the user edit,
 * swap and restyle the pictures. The first three URIs from the picker's shared list are loaded
 * with Glide, and each view is tagged with its URI, so the tags track the on-screen order. A tap
 * saves the slot and its URI in CollageEditingActivity's static fields and opens
 * ImageEditingActivity; the result handler reloads that slot from the same fields. A drag from one
 * view to another swaps the drawables, tags and list entries, then redraws the frames. Public
 * setters let other code change the corner radius and the background after the view is created.
 */
package melsario.familycollagemaker.collage3;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class Collage_3_1 extends Fragment implements  View.OnClickListener,View.OnDragListener {


    /**
     * Request code for the editor launch, matched in onActivityResult.
     */
    public static final int SELECT_URI = 20;
    /**
     * bindView assigns the picker's list object here rather than a copy, so set and swap also
     * change ImagePickerActivity.mSelectedImages.
     */
    public static ArrayList<Uri> image_uris = new ArrayList();
    private static final String TAG = "Collage_3_1";
    private View rootview;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3;
    /**
     * Rounded frames around the three images; setCorners and onDrag use all three.
     */
    RoundedCornerLayout rc1,rc2,rc3;
    LinearLayout fl_Container_Fragment;

    public Collage_3_1() {
    }



    /**
     * Must run before setImages, setIvBackground and setCorners, which use the fields bound here.
     * Each image view gets a drag-starting long-click listener, and this fragment handles its
     * clicks and drops.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;

        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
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

    }



    /**
     * Needs at least three URIs, or get(2) throws IndexOutOfBoundsException. Each URI string is
     * opened as a file, decoded as a bitmap at 700 by 700, and shows R.drawable.image while
     * loading or on error.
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
        Glide.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg3);


        // Tags are set while Glide is still loading, and later steps read them instead of the
        // drawables.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));

    }


    /**
     * Replaces a slot only on RESULT_OK for SELECT_URI while CollageEditingActivity.isChanged is
     * true. SelectedImg names the slot: "img1", "img2" and "img3" map to list indexes 0, 1 and 2.
     * Any other value updates nothing, but isChanged is still cleared.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case SELECT_URI:

                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {

                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // Unlike setImages, this sets the image straight from the URI with
                            // setImageURI, with no 700 by 700 override and no placeholder.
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
                        // Cleared so that a result with no new edit leaves the slots untouched.
                        CollageEditingActivity.isChanged = false;
                    }

                    break;
            }
        }

    }


    @Override
    public void onClick(View v)
    {
        // Each case reads the URI from the view's tag, so after a swap the editor gets the picture
        // now shown there.
        switch(v.getId())
        {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri=(Uri)ivImg1.getTag();
                Intent startSingleImgAct1=new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(startSingleImgAct1,SELECT_URI);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri=(Uri)ivImg2.getTag();
                Intent startSingleImgAct2=new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(startSingleImgAct2,SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri=(Uri)ivImg3.getTag();
                Intent startSingleImgAct3=new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(startSingleImgAct3,SELECT_URI);
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootview = inflater.inflate(R.layout.fragment_collage_3_1, container, false);

        bindView();


        setImages();
        // Runs after bindView because ivBackground is bound there; BgId is used as a drawable
        // resource id.
        setIvBackground(CollageEditingActivity.BgId);
        // String.valueOf gives the URI string, decoded as a file path. decodeSampled returns null
        // if the file cannot be decoded. With no background chosen, the blur of slot 0 replaces
        // the plain one setIvBackground just set.
        if (CollageEditingActivity.BgId == 0) {
            Bitmap bitmap=  Blur_image.decodeSampled(String.valueOf(image_uris.get(0)));
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), bitmap, 25));
        }

        return rootview;
    }



    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only ACTION_DROP acts. Returning true for every action, ACTION_DRAG_STARTED included,
        // keeps the view receiving the drop.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:

                ImageView imgview = (ImageView) ((PassObject)event.getLocalState()).view;

                Drawable dropped_Img= imgview.getDrawable();
                ImageView dropTarget = (ImageView) v;

                imgview.setImageDrawable(dropTarget.getDrawable());
                dropTarget.setImageDrawable(dropped_Img);

                // Read the tags for the on-screen order.
                Uri uri=(Uri)v.getTag();
                v.setTag(imgview.getTag());
                imgview.setTag(uri);
                // Example: with [A, B, C], dropping ivImg3 (tag C) on ivImg1 (tag A) leaves ivImg1
                // tagged C and ivImg3 tagged A. indexOf(C) is 2 and indexOf(A) is 0, so the list
                // becomes [C, B, A]. A view dropped on itself ends up swapping one index with
                // itself.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(imgview.getTag()));

                // invalidate asks each rounded frame to redraw around the swapped drawables.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();

                break;
        }
        return true;

    }

    /**
     * Blurs the given bitmap with radius 25 and shows it as the background. It needs the fragment
     * attached and its view created, since it uses getActivity() and ivBackground.
     */
    public void setBlurBg( Bitmap bmp) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bmp, 25));
    }

    public void setCorners(int mCorner) {
        // The incoming value is divided by four with integer division, so 40 gives a radius of 10
        // and 3 gives 0. All three frames get the same radius, and they must already be bound.
        mCorner/=4;
        rc1.setCORNER_RADIUS(mCorner);
        rc2.setCORNER_RADIUS(mCorner);
        rc3.setCORNER_RADIUS(mCorner);
    }

    /**
     * A ResId of 0 falls back to R.drawable.plain; any other value is passed to setImageResource
     * as a drawable id.
     */
    public void setIvBackground(int ResId) {
        if (ResId == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(ResId);
        }
    }

    /**
     * Drag local state carrying the source view; onDrag casts getLocalState() back to this class.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    /**
     * Returning true consumes the long press, so the same touch does not also open the editor
     * through onClick.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {

            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);

            // Starts the drag

            view.startDrag(data  //data to be dragged
                    , shadowBuilder  //drag shadow
                    , new PassObject(view)  //local data about the drag and drop operation
                    , 0   //no needed flags
            );

            return true;
        }
    }

}
