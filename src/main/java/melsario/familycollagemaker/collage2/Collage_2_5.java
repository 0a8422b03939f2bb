/*
 * Lays out two photos from the picker selection over a background, which is either a resource or a
 * blur of the first photo. Taps hand the chosen slot and Uri to ImageEditingActivity through
 * static fields on CollageEditingActivity, and the returned result replaces that slot. Long-press
 * drags let the two photos change places. The shared Uri list, the view tags and the shown images
 * are kept in step throughout. Public setters let the host change the blur, the corner radius or
 * the background after creation.
 */
package melsario.familycollagemaker.collage2;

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

public class Collage_2_5 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = Collage_2_5.class.getSimpleName();
    private View rootview;
    /**
     * Request code for the editor launch, checked when the result returns.
     */
    public static final int SELECT_URI = 20;
    /**
     * Shared across instances because it is static. After bindView it is the same list object as
     * ImagePickerActivity.mSelectedImages, so edits and swaps write through to it.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    TouchImageView ivImg1, ivImg2;
    ImageView ivBackground;
    RoundedCornerLayout rc1, rc2;
    LinearLayout fl_Container_Fragment;

    /**
     * Called from onCreateView before setImages, which depends on the list and the views set here.
     * Both photo views get a drag starter, a tap handler and a drop handler, so drags can go
     * either way.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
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
    }

    /**
     * Throws if fewer than two Uris were picked. Each Uri's text is opened as a File, and Glide
     * scales the bitmap to 700 by 700, using the image drawable as placeholder and error image.
     * Tagging each view with its Uri is what the tap and drop code read back later.
     */
    private void setImages() {
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700, 700)
                    .placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);

        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Does nothing unless the result is OK, the code is SELECT_URI and the editor flagged
        // isChanged. Which slot gets the new Uri comes from SelectedImg ("img1" is index 0, "img2"
        // is index 1). Clearing the flag and the name stops a stale result from being reused.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // The list, the image and the tag change together, so the tag still
                            // names what is shown.
                            image_uris.set(0, CollageEditingActivity.selectedUri);

                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1, CollageEditingActivity.selectedUri);

                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        CollageEditingActivity.isChanged = false;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_Image1:
                // The editor learns which slot and Uri to edit only from these static fields,
                // since the intent has no extras.
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                Intent iEdit = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(iEdit, SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                iEdit = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(iEdit, SELECT_URI);
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate, bind, then load, in that order. If BgId is 0, the plain background is replaced
        // by the first image blurred at radius 25.
        rootview = inflater.inflate(R.layout.fragment_collage_2_5, container, false);
        bindView();

        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // Returning true for all actions, ACTION_DRAG_STARTED included, keeps this view registered
        // for the drop.
        int dragEvent1 = dragEvent.getAction();
        switch (dragEvent1) {
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DROP:


                ImageView target = (ImageView) view;
                PassObject obj = (PassObject) dragEvent.getLocalState();
                ImageView dragged = (ImageView) obj.view;


                // The dragged picture is kept aside first, then the two drawables are exchanged.
                Drawable draggedImage = dragged.getDrawable();
                dragged.setImageDrawable(target.getDrawable());
                target.setImageDrawable(draggedImage);

                // Tags swap the same way before the list does. With list [A, B], dropping B's view
                // onto A's view leaves the target tagged B (index 1) and the dragged view tagged A
                // (index 0), so swap(1, 0) gives [B, A]. If source and target are the same view,
                // both indexes match and nothing moves.
                Uri temp = (Uri) view.getTag();
                view.setTag(dragged.getTag());
                dragged.setTag(temp);
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(dragged.getTag()));

                // Redraws both rounded containers after the swap.
                rc1.invalidate();
                rc2.invalidate();
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Consumes the long press by returning true, so it does not also count as a tap. The drag has
     * empty clip data, a view-shaped shadow, and a PassObject holding the source view.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            PassObject obj = new PassObject(view);
            view.startDrag(data, shadowBuilder, obj, 0);
            return true;
        }
    }

    /**
     * Carries the drag source to onDrag via getLocalState.
     */
    class PassObject {
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Shows the passed bitmap, blurred at radius 25, as the background.
     */
    public void setBlurBg(Bitmap bm) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bm, 25));
    }

    public void setCorners(int progress) {
        // Radius is a quarter of the progress, rounded down, so 50 gives 12 and 3 gives 0. It is
        // applied to both photo containers.
        int radius = progress / 4;
        rc1.setCORNER_RADIUS(radius);
        rc2.setCORNER_RADIUS(radius);
    }

    public void setIvBackground(int bg){
        // A value of 0 falls back to the plain drawable. Any other value is treated as a drawable
        // resource id.
        if (bg == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource( bg);
        }
    }
}
