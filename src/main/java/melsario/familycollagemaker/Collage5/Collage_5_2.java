/*
 * A fragment that lays out five pictures inside rounded-corner containers over a background image,
 * for editing and rearranging. onCreateView wires the views in bindView, loads the first five
 * shared URIs with Glide in setImages, then sets the background from CollageEditingActivity.BgId,
 * using a blurred copy of the first picture when that id is 0. Taps pass the slot and URI to
 * ImageEditingActivity through static CollageEditingActivity fields and apply the edited URI on
 * return. Long-press drags swap pictures, tags and list order between slots. The host can call
 * setBlurBg, setCorners and setIvBackground to restyle the collage later.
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

/**
 * Slot n keeps ivImg n, rcn and image_uris index n-1 together; the strings "img1" to "img5" name
 * the slot for the round trip to the editor.
 */
public class Collage_5_2 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = Collage_5_2.class.getSimpleName();
    public static final int SELECT_URI = 20;
    /**
     * Static and shared by every instance. bindView points it at the same list object as
     * ImagePickerActivity.mSelectedImages, so edits and swaps here also show in that list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5;
    /**
     * The rounded containers around the five image views. setCorners resizes their corners, and
     * onDrag redraws them after a swap.
     */
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5;
    LinearLayout fl_Container_Fragment;
    private View rootview;

    public Collage_5_2() {
    }

    /**
     * Must run after rootview is inflated, and before setImages and setIvBackground, which use the
     * views found here. Each image view becomes both a drag source and a drop target.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;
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
     * Needs at least five URIs, or get throws IndexOutOfBoundsException. Each URI string is read
     * as a file path and decoded as a bitmap at 700 by 700, with the image drawable shown while
     * loading and on failure.
     */
    private void setImages() {

        Glide.with(getActivity())
                .load(new File(image_uris.get(0).toString())).asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);
        Glide.with(getActivity())
                .load(new File(image_uris.get(1).toString())).asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg2);
        Glide.with(getActivity())
                .load(new File(image_uris.get(2).toString())).asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg3);
        Glide.with(getActivity())
                .load(new File(image_uris.get(3).toString())).asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg4);
        Glide.with(getActivity())
                .load(new File(image_uris.get(4).toString())).asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg5);

        // onClick and onDrag rely on these tags, so each tag must equal the list entry at its
        // slot's index.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Runs only for RESULT_OK on SELECT_URI with isChanged set. The edited picture is loaded
        // straight from selectedUri with setImageURI instead of Glide. An unknown slot name
        // changes nothing, but isChanged is still cleared.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case SELECT_URI:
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
                        // Cleared so that a later result without an edit doesn't write the same
                        // URI again.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
                default:
                    break;
            }
    }

    @Override
    public void onClick(View v) {
        // Stores which slot was tapped and its tagged Uri before launching the editor.
        // onActivityResult reads those same static fields to know where the result goes.
        switch (v.getId()) {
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
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container attaches the view itself, so attachToRoot is false.
        rootview = inflater.inflate(R.layout.fragment_collage_5_2, container, false);
        bindView();
        setImages();
        // Sets the plain drawable first when BgId is 0. The block below then replaces it with the
        // first picture blurred at radius 25, so these two steps must stay in this order and after
        // setImages has checked that image_uris has entries.
        setIvBackground(CollageEditingActivity.BgId);
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(),
                    Blur_image.decodeSampled(String.valueOf(image_uris.get(0))),
                    25));
        }
        return rootview;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView dragTarget = (ImageView) view;
                // This cast holds for drags started by dragTouchListener, which always supplies a
                // PassObject.
                ImageView dragSource = (ImageView) ((PassObject) dragEvent.getLocalState()).view;
                //Swap the drawables of the dragged and dropped images
                Drawable tempViewBg = dragSource.getDrawable();
                dragSource.setImageDrawable(dragTarget.getDrawable());
                dragTarget.setImageDrawable(tempViewBg);
                //Swap the uri tags of the dragged and dropped images
                Uri tempTag = (Uri) view.getTag();
                view.setTag(dragSource.getTag());
                dragSource.setTag(tempTag);
                // The tags are already swapped, so each indexOf finds the other URI's old slot.
                // Example: with [A,B,C,D,E], dropping slot 5 (E) on slot 2 (B) sets the tags to E
                // and B, the indices found are 4 and 1, and the list becomes [A,E,C,D,B].
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(dragSource.getTag()));

                // Redraws every rounded container so the swapped drawables show inside their
                // corner clipping.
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
     * Wraps the dragged view as local state so onDrag can swap with the source.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }



    /**
     * Blurs the given bitmap at radius 25 into the background. It needs the fragment attached,
     * since it goes through getActivity.
     */
    public void setBlurBg(Bitmap bm) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bm, 25));
    }

    /**
     * Integer division by 4 sets the same radius on all five containers. For example, progress 50
     * gives 12 and progress 3 gives 0.
     */
    public void setCorners(int progress) {
        rc1.setCORNER_RADIUS(progress / 4);
        rc2.setCORNER_RADIUS(progress / 4);
        rc3.setCORNER_RADIUS(progress / 4);
        rc4.setCORNER_RADIUS(progress / 4);
        rc5.setCORNER_RADIUS(progress / 4);
    }

    /**
     * @param progress background drawable resource id, or 0 for the plain background.
     */
    public void setIvBackground(int progress) {
        // Any non-zero value is used directly as a drawable resource id.
        if (progress == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(progress);
        }
    }

    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            // An empty clip is enough because the source view travels as local state. Returning
            // true consumes the long press, so the click handler doesn't also open the editor.
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new PassObject(view), 0);
            return true;
        }

    }

}
