/*
 * Fragment for one collage frame that shows the first selected image and a background derived from
 * it. onCreateView inflates fragment_collage_1_2, then bindView and setImages run in that order.
 * Tapping the image records "img1" in CollageEditingActivity and opens ImageEditingActivity for
 * result. When the editor returns and reports a change, onActivityResult writes the new Uri into
 * the list, the view and its tag.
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

public class Collage_1_2 extends Fragment implements View.OnClickListener {
    private static final String TAG = "Collage_1_2";
    private View rootview;
    FrameLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1;
    ImageView ivImg2;
    GradientDrawable shapeDrawable;
    /**
     * Static, so all instances share it; bindView makes it refer to the picker's own selection
     * list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    RoundedCornerLayout rc1, rc2;

    /**
     * Must run after inflation; rc1 and rc2 found here are the two layouts whose radius setCorners
     * changes.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = rootview.findViewById(R.id.rc1);
        rc2 = rootview.findViewById(R.id.rc2);
        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);
        ivImg1 = rootview.findViewById(R.id.iv_Image);
        ivImg2 = rootview.findViewById(R.id.iv_Shape);

        image_uris = ImagePickerActivity.mSelectedImages;

        ivImg1.setOnClickListener(this);


    }


    /**
     * image_uris must not be empty, or get(0) throws; the Uri string is opened as a File path at
     * 700 by 700 pixels.
     */
    private void setImages() {
        Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);

        // Stored so onClick can hand the current Uri to the editor.
        ivImg1.setTag(image_uris.get(0));
        // Decodes the image a second time for the background and passes it with 25 to
        // Blur_image.fastblur.
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(),Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
    }

    public static final int SELECT_URI = 20;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for SELECT_URI is acted on; the new Uri is read from
        // CollageEditingActivity, not from data.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // Equal to "img1" only if this fragment's onClick started the edit; the
                        // slot is then cleared to "".
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Cleared on every SELECT_URI result so a stale flag cannot trigger a
                        // later swap.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_Image:

                // Marks which frame slot the editor's result belongs to.
                CollageEditingActivity.SelectedImg = "img1";

                //set the Uri of View to the selectedUri.
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                Intent intent_crop = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent_crop, SELECT_URI);
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_1_2, container, false);
        // Order matters: setImages needs the views and list that bindView sets.
        bindView();
        setImages();
        return rootview;
    }

    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));

    }

    public void setCorners(int radius) {
        // Quartered by integer division, e.g. 20 becomes 5 and 2 becomes 0.
        radius = radius / 4;
        rc1.setCORNER_RADIUS(radius);
        rc2.setCORNER_RADIUS(radius);
    }

    public void setIvBackground(int path) {
        // 0 selects R.drawable.plain; otherwise the value is taken as a drawable resource id.
        if (path == 0)
            ivBackground.setImageResource(R.drawable.plain);
        else
            ivBackground.setImageResource(path);
    }

}
