/*
 * Places five picked photos in rounded frames over a background. A tap on a frame sends its photo
 * to an editor, and a long-press drag onto another frame trades the two photos. Setup runs in
 * onCreateView: inflate the id from layout(), bind views and the shared Uri list, load the photos,
 * then set the background. A frame's tag always carries its current Uri, and image_uris keeps
 * entry k for frame k+1, so every change updates both. The editor exchange goes through static
 * fields on CollageEditingActivity, which this fragment sets before launching and reads on return.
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

public class Collage_5_8 extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult.
     */
    public static final int SELECT_URI = 20;
    private static final String TAG = "Collage_5_8";
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5;
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5;
    private View rootview;
    /**
     * Shared by all instances; bindView replaces it with the picker's own list object, so edits
     * here reach that list too.
     */
    public static ArrayList<Uri> image_uris= new ArrayList<>();

    /**
     * Finds the frames, image views and background in rootview, which must already be inflated.
     * Each image view gets a long-press listener to begin drags, plus this fragment as both click
     * and drag listener.
     */
    private void bindView() {
        // Shares the picker's list by reference, so later set and swap calls change that list
        // directly.
        image_uris =ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);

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

        ivImg4 = (TouchImageView) rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);

        ivImg5 = (TouchImageView) rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);

    }
    /**
     * Requires five or more Uris, or get throws IndexOutOfBoundsException. Each Uri string is read
     * as a file path and decoded at up to 700 by 700 pixels, with one drawable serving as both
     * placeholder and error image.
     */
    private void setImages() {
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg5);


        // Tagging does not wait for Glide, so a frame's Uri can be read by taps and drops before
        // its image shows.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));



    }

    /**
     * Acts only on an OK result for SELECT_URI while CollageEditingActivity.isChanged is set. The
     * slot name recorded in onClick chooses the list entry, view and tag that receive selectedUri;
     * "img5", for example, updates index 4 and ivImg5. Both static fields are reset afterwards, so
     * a repeated result is not applied twice. isChanged is reset even if no slot name matches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged == true) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // Goes straight to the view without Glide, so the edited image is not
                            // limited to 700 by 700 like the ones from setImages.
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
                        }
                        CollageEditingActivity.isChanged = false;
                    }
                    break;

            }
        }
    }

    /**
     * Saves the tapped slot's name and its tagged Uri into CollageEditingActivity, then starts
     * ImageEditingActivity for a result. onActivityResult depends on those same static values when
     * the editor returns.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                // Sends the Uri the frame currently shows, which may have changed since setImages
                // through an edit or a drop.
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                Intent startActivityIntent = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(startActivityIntent, SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                Intent startActivityIntent2 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(startActivityIntent2, SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                Intent startActivityIntent3 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(startActivityIntent3, SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                Intent startActivityIntent4 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(startActivityIntent4, SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                Intent startActivityIntent5 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(startActivityIntent5, SELECT_URI);
                break;
        }

    }

    /** The layout to inflate; Collage_5_9 arranges the same slots in its own. */
    int layout() {
        // Read once in onCreateView. The layout must contain rc1 to rc5, iv_Image1 to iv_Image5,
        // iv_Background and fl_Container_Fragment, because bindView casts each lookup.
        return R.layout.fragment_collage_5_8;
    }

    /**
     * Order matters: bindView needs rootview, setImages needs the bound views and list, and the
     * background calls need ivBackground.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(layout(), container, false);

        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        // When BgId is 0, the blur of the first photo must come after setIvBackground, or the
        // plain drawable would replace it.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:

                // swap the images and their uri tags between the dragged and the target view
                ImageView targetImage = (ImageView) v;
                // Recovers the source frame from the PassObject that onLongClick attached as local
                // state.
                ImageView draggedImage = (ImageView) ((PassObject) event.getLocalState()).draggedView;

                Drawable temp = draggedImage.getDrawable();
                draggedImage.setImageDrawable(targetImage.getDrawable());
                targetImage.setImageDrawable(temp);
                Uri tempStr = (Uri) v.getTag();
                v.setTag(draggedImage.getTag());
                draggedImage.setTag(tempStr);
                // Each Uri is found at its old list position once the tags are traded, and
                // swapping those positions keeps the list in frame order. For example, if frame 2
                // (Uri B, index 1) is dropped on frame 5 (Uri E, index 4), indexOf(B) is 1 and
                // indexOf(E) is 4, so the list becomes index 1 = E and index 4 = B. A self-drop,
                // or equal Uris, gives the same index twice and changes nothing.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(draggedImage.getTag()));



                // Requests a redraw of every rounded frame after the trade.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();

                break;
            default:
                break;
        }
        // True for every event, ACTION_DRAG_STARTED included, so the view keeps getting events for
        // the drag and can receive ACTION_DROP.
        return true;
    }

    /**
     * Draws a radius 25 blur of the bitmap as the background; the fragment must be attached, since
     * getActivity is null otherwise.
     */
    public void setBlurBg(Bitmap mSelectedImage) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), mSelectedImage, 25));

    }

    /**
     * Integer division by 4 before the radius goes to every frame; 30 becomes 7, and anything
     * under 4 becomes 0.
     */
    public void setCorners(int value) {
        value = value / 4;
        rc1.setCORNER_RADIUS(value);
        rc2.setCORNER_RADIUS(value);
        rc3.setCORNER_RADIUS(value);
        rc4.setCORNER_RADIUS(value);
        rc5.setCORNER_RADIUS(value);
    }

    /**
     * A bgId of 0 means the plain drawable; other values are taken as drawable resource ids.
     */
    public void setIvBackground(int bgId) {
        if (bgId == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(bgId);
        }
    }

    /**
     * Each image view gets a separate instance of this long-press handler.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {


            // The clip carries nothing; the source view goes as local state, which only this app's
            // views receive.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObject = new PassObject(v);
            // Starts an in-app drag with flags 0. Returning true consumes the press, so releasing
            // it does not also trigger onClick.
            v.startDrag(data, shadowBuilder, passObject, 0);
            return true;
        }
    }


    /**
     * Holds the source view for onDrag; being an inner class, each instance also refers to this
     * fragment.
     */
    class PassObject {
        View draggedView;

        PassObject(View v) {
            draggedView = v;
        }
    }


}
