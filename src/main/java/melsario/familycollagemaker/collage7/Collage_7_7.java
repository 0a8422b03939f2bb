/*
 * Shows a seven-photo collage in which each photo slot can be opened for editing or swapped with
 * another slot by dragging. onCreateView inflates the layout and then calls bindView, setImages
 * and setIvBackground in that order, because each step uses views or Uris set by the step before
 * it. The photo list is static and shared with ImagePickerActivity, and edits travel to and from
 * ImageEditingActivity through static fields of CollageEditingActivity. Each image view's tag
 * holds the Uri it currently shows, and the click, result and drop handlers all keep that tag in
 * step with the list. The host can change the background and corner radius through the public
 * setters.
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

public class Collage_7_7 extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Rounded frames around the seven photo views. setCorners sets their radius, and onDrag
     * invalidates them after a swap.
     */
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5, rc6, rc7;
    private static final String TAG = Collage_7_7.class.getSimpleName();
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    /**
     * The tag of each view holds the Uri it shows. onClick reads it, and onActivityResult and
     * onDrag replace it.
     */
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6, ivImg7;
    public static final int SELECT_URI = 20;
    /**
     * After bindView runs, this refers to the same list object as
     * ImagePickerActivity.mSelectedImages, because assignment does not copy. The set and swap
     * calls in this class therefore change the picker's list as well.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private View rootview;

    /**
     * Must run after rootview is inflated. All seven image views get this fragment as both click
     * and drag listener, so any slot can be tapped and any slot can take a drop.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;

        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);
        rc6 = (RoundedCornerLayout) rootview.findViewById(R.id.rc6);
        rc7 = (RoundedCornerLayout) rootview.findViewById(R.id.rc7);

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

        ivImg6 = (TouchImageView) rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);

        ivImg7 = (TouchImageView) rootview.findViewById(R.id.iv_Image7);
        ivImg7.setOnLongClickListener(new dragTouchListener());
        ivImg7.setOnClickListener(this);
        ivImg7.setOnDragListener(this);
    }

    /**
     * Requires at least seven Uris in the list, or get throws IndexOutOfBoundsException. Each
     * Uri's string form is used as a file path. Decoding is capped at 700 by 700 pixels, and the
     * same drawable shows while loading and on failure.
     */
    private void setImages() {

        Glide.with(getActivity()).load(new File(image_uris.get(0).toString()))
                .asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString()))
                .asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString()))
                .asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString()))
                .asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString()))
                .asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg5);
        Glide.with(getActivity()).load(new File(image_uris.get(5).toString()))
                .asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg6);
        Glide.with(getActivity()).load(new File(image_uris.get(6).toString()))
                .asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg7);


        // Tags are set here, not when Glide finishes, so a tap or drop works right away even
        // before the images have loaded.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
        ivImg7.setTag(image_uris.get(6));
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        rootview = inflater.inflate(R.layout.fragment_collage_7_7, container, false);
        bindView();
        setImages();
        // With no background chosen, the blurred bitmap set below replaces the plain one.
        setIvBackground(CollageEditingActivity.BgId);

        if (CollageEditingActivity.BgId == 0) {
            // Blurs the first photo with radius 25 to fill the background, so it depends on
            // setImages' list holding at least one entry.
            Bitmap blurbitmap = Blur_image.decodeSampled(String.valueOf(image_uris.get(0)));
            Bitmap blur = Blur_image.fastblur(getActivity(), blurbitmap, 25);
            ivBackground.setImageBitmap(blur);
        }

        return rootview;
    }


    /**
     * Acts only for SELECT_URI with RESULT_OK, and only when the editor has set isChanged.
     * SelectedImg, set in onClick, picks the slot: "img1" to "img7" map to list index 0 to 6, so
     * "img3" writes index 2 and ivImg3. Here the image is set with setImageURI directly, so the
     * 700-pixel cap from setImages does not apply.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI: {
                    if (CollageEditingActivity.isChanged) {

                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            Collage_7_7.image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the slot name means a later result that comes without a new
                            // tap matches no branch.
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            Collage_7_7.image_uris.set(1, CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            Collage_7_7.image_uris.set(2, CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            Collage_7_7.image_uris.set(3, CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            Collage_7_7.image_uris.set(4, CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            Collage_7_7.image_uris.set(5, CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img7")) {
                            Collage_7_7.image_uris.set(6, CollageEditingActivity.selectedUri);
                            ivImg7.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg7.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset so that returning from the editor without changes leaves every
                        // slot as it is.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
                }
            }
        }
    }


    /**
     * The ClipData is empty. The payload is the local state, a PassObject that carries the source
     * view to onDrag. Returning true consumes the long press, so no click follows it.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new PassObject(view), 0);
            return true;
        }
    }

    /**
     * Stores which slot was tapped and its current Uri in CollageEditingActivity before launching
     * the editor. onActivityResult depends on both values when the result comes back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Image1: {
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            }
            case R.id.iv_Image2: {
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            }
            case R.id.iv_Image3: {
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            }
            case R.id.iv_Image4: {
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            }
            case R.id.iv_Image5: {
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            }
            case R.id.iv_Image6: {
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            }
            case R.id.iv_Image7: {
                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = (Uri) ivImg7.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            }

        }
    }

    /**
     * Returns true for every event, including the drag start, which keeps each slot eligible to
     * receive the drop. Only ACTION_DROP changes anything.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // The view under the drop is the target. The source view comes back from the
                // PassObject passed to startDrag.
                ImageView newView = (ImageView) v,
                        oldView = (ImageView) ((PassObject) event.getLocalState()).dragView;

                Drawable stechitem1drawable = oldView.getDrawable();
                oldView.setImageDrawable(newView.getDrawable());
                newView.setImageDrawable(stechitem1drawable);

                // Tags are swapped with the drawables so each view still knows its own Uri.
                Uri tempTag = (Uri) v.getTag();
                v.setTag(oldView.getTag());
                oldView.setTag(tempTag);
                // The tags are already swapped, so the first indexOf finds the source's old
                // position and the second finds the target's. Example: the list is [A,B,C,D,E,F,G]
                // and B is dragged onto E. Slot 2 now shows E and slot 5 shows B, and the swap
                // turns the list into [A,E,C,D,B,F,G], which keeps the list order the same as the
                // slot order. If a Uri appears twice, indexOf returns its first occurrence.
                // Dropping a slot onto itself leaves everything unchanged.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(oldView.getTag()));

                // Redraws all seven frames so the rounded clipping is applied to the swapped
                // images.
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
     * Uses the same blur radius of 25 as onCreateView, applied to a bitmap supplied by the caller.
     */
    public void setBlurBg(Bitmap bitmap) {
        Bitmap blur = Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25);
        ivBackground.setImageBitmap(blur);
    }

    /**
     * Integer division by 4 gives every frame the same radius. For example, 50 gives 12, and any
     * value below 4 gives square corners.
     */
    public void setCorners(int corners) {
        rc1.setCORNER_RADIUS(corners / 4);
        rc2.setCORNER_RADIUS(corners / 4);
        rc3.setCORNER_RADIUS(corners / 4);
        rc4.setCORNER_RADIUS(corners / 4);
        rc5.setCORNER_RADIUS(corners / 4);
        rc6.setCORNER_RADIUS(corners / 4);
        rc7.setCORNER_RADIUS(corners / 4);
    }

    /**
     * 0 means no background chosen and shows the plain drawable. Any other value is used as a
     * drawable resource id.
     */
    public void setIvBackground(int id) {
        if (id == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(id);
        }
    }

    /**
     * Drag local state, read back in onDrag by a cast to find the view the drag started from.
     */
    class PassObject {
        View dragView;

        PassObject(View view) {
            dragView = view;
        }
    }
}
