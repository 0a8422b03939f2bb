/*
 * Shows one picked photo in a touch-enabled view, set over a blurred copy of the same photo inside
 * two rounded-corner containers. onCreateView inflates the layout, then bindView finds the views
 * and points image_uris at the picker's selected list, and then setImages fills both layers from
 * entry 0. A tap passes the photo's Uri through static fields on CollageEditingActivity and opens
 * ImageEditingActivity. onActivityResult reads those same fields back to swap in the edited image.
 */
package melsario.familycollagemaker.collage1;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import melsario.familycollagemaker.Activities.CollageEditingActivity;
import melsario.familycollagemaker.Activities.ImageEditingActivity;
import melsario.familycollagemaker.ImageViews.Blur_image;
import melsario.familycollagemaker.ImageViews.TouchImageView;
import melsario.familycollagemaker.R;
import melsario.familycollagemaker.RoundedCornerLayout;
import melsario.familycollagemaker.multiselect.ImagePickerActivity;

public class Collage_1_5 extends Fragment implements View.OnClickListener{

    private View rootview;
    ImageView ivImg2, ivBackground;
    TouchImageView ivImg1;
    RoundedCornerLayout rc1, rc2;
    FrameLayout fl_Container_Fragment;
    private static final String TAG = "Collage_1_5";
    public static final int SELECT_URI = 20;
    /**
     * Static, so all instances share it; bindView makes it the same list object as
     * ImagePickerActivity.mSelectedImages, so the set(0, ...) in onActivityResult also changes the
     * picker's list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    GradientDrawable shapeDrawable;

    public Collage_1_5() {

    }
    /**
     * Must run after rootview is inflated and before setImages, which reads the views and the list
     * assigned here.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        fl_Container_Fragment = (FrameLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image);
        ivImg2 = (ImageView) rootview.findViewById(R.id.iv_Shape);

        image_uris = ImagePickerActivity.mSelectedImages;
        ivImg1.setOnClickListener(this);
    }

    /**
     * Entry 0 feeds both the foreground and the background, so an empty list throws
     * IndexOutOfBoundsException; the Uri's string form is treated as a file path, which Picasso
     * scales to 700 by 700, showing R.drawable.image while loading or on failure.
     */
    private void setImages() {
        Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);
        // The tag keeps the current Uri on the view so onClick can hand it to the editor.
        ivImg1.setTag(image_uris.get(0));

        Bitmap bitmap = Blur_image.decodeSampled(String.valueOf(image_uris.get(0)));
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), bitmap, 25));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:

                    if(CollageEditingActivity.isChanged){
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {

                            image_uris.set(0, CollageEditingActivity.selectedUri );
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";

                        }
                        // Reset even when SelectedImg is not "img1", so this change is not applied
                        // again on a later result.
                        CollageEditingActivity.isChanged = false;
                    }

                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Image:
                CollageEditingActivity.SelectedImg = "img1";
                // The Uri reaches the editor through this static field rather than the intent, and
                // SelectedImg marks the slot that onActivityResult will update.
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();

                Intent i1 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(i1, SELECT_URI);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_1_5, container, false);

        bindView();
        setImages();

        return rootview;
    }

    public void setBlurBg(Bitmap b) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), b, 25));
    }

    /**
     * Both containers get a quarter of the value by integer division: 30 gives 7, and 0 to 3 give
     * 0.
     */
    public void setCorners(int i) {
        rc1.setCORNER_RADIUS(i / 4);
        rc2.setCORNER_RADIUS(i / 4);
    }

    /**
     * 0 falls back to the plain drawable; any other value is taken as a drawable resource id and
     * replaces the blurred image.
     */
    public void setIvBackground(int i) {
        if (i == 0)
            ivBackground.setImageResource(R.drawable.plain);
        else
            ivBackground.setImageResource(i);
    }

}
