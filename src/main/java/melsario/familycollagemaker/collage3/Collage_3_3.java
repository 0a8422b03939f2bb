/*
 * Shows a three-picture collage from layout fragment_collage_3_3. onCreateView points image_uris
 * at the picker's selection list and loads its first three Uris into three touch image views. It
 * also sets a background. Each image view keeps its current Uri as its tag, and the list is kept
 * in slot order. A tap records the slot and its Uri in static fields of CollageEditingActivity and
 * opens ImageEditingActivity, and onActivityResult writes the returned Uri into that slot. A long
 * press starts a drag, and a drop on another slot swaps the pictures, tags and list entries.
 */
package melsario.familycollagemaker.collage3;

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

public class Collage_3_3 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_3_3";
    private View rootview;
    TouchImageView ivImg1, ivImg2, ivImg3;
    ImageView ivBackground;
    LinearLayout fl_Container_Fragment;
    RoundedCornerLayout rc1, rc2, rc3;
    /**
     * Static, so it is shared by every instance of this class; after bindView it refers to the
     * same list object as ImagePickerActivity.mSelectedImages, so set and swap here change that
     * list too.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    /**
     * Request code passed to startActivityForResult in onClick and matched in onActivityResult.
     */
    public static final int SELECT_URI = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_3_3, container, false);
        // bindView must run first, because it assigns image_uris and the views that setImages and
        // the background code use.
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        // Overwrites the background just set with the first image, blurred at radius 25. The Uri's
        // string form is read as a file path, and decodeSampled returns null if that path cannot be
        // decoded.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    private void bindView() {
        // A reference assignment, not a copy; the list must hold at least three entries or
        // setImages fails on get(2).
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Each slot gets its own long-press listener to start a drag, plus this fragment as tap
        // handler and as drag listener so the slot can be a drop target.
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

    private void setImages() {
        // The Uri's string form is read as a file path and decoded at 700 by 700 pixels;
        // R.drawable.image shows while loading and if loading fails.
        Glide
                .with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);

        Glide
                .with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg2);

        Glide
                .with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg3);

        // Tags come straight from the list so tag and list entry agree; onClick, onActivityResult
        // and onDrag all rely on that pairing.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Nothing changes unless the result is RESULT_OK, the request is SELECT_URI and the shared
        // isChanged flag is true; a cancelled edit leaves slot, tag and list as they were.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case SELECT_URI:
                        if (CollageEditingActivity.isChanged) {
                            // SelectedImg, set by onClick before launch, picks the slot that
                            // receives selectedUri: "img1" is index 0, "img2" 1, "img3" 2. Any
                            // other value writes nothing but still clears isChanged.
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

                            }
                            // Cleared so a later result without a new change does not apply the
                            // Uri again.
                            CollageEditingActivity.isChanged = false;
                        }

                        break;

                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                // The slot's Uri is taken from its tag, which drops keep in step with the picture
                // shown.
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
        }
    }

    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // The clip data is empty; the dragged view travels as local state instead.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            // onDrag reads this PassObject back with getLocalState to find the source slot.
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);
            return true;
        }
    }

    class PassObject {
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true for every action, including ACTION_DRAG_STARTED in the default branch,
        // lets each slot accept the drag and receive the drop.
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_LOCATION:
                break;

            case DragEvent.ACTION_DRAG_ENTERED:
                break;

            case DragEvent.ACTION_DRAG_EXITED:
                break;

            case DragEvent.ACTION_DROP:
                // swap image and tag between the dragged view and the drop target
                ImageView vImg = (ImageView) v;
                // obj.view is the slot where the drag began; v is the slot it was dropped on.
                PassObject obj = (PassObject) event.getLocalState();
                ImageView vImg2 = (ImageView) obj.view;
                Drawable temp = vImg2.getDrawable();
                vImg2.setImageDrawable(vImg.getDrawable());
                vImg.setImageDrawable(temp);
                Uri temp1 = (Uri) v.getTag();
                v.setTag(vImg2.getTag());
                vImg2.setTag(temp1);
                // Indexes are looked up after the tag swap. Example: list [A, B, C], slot 1
                // dropped on slot 3: v's tag becomes A, slot 1's C, indexOf gives 0 and 2, and the
                // list becomes [C, B, A]. A slot dropped on itself swaps an index with itself.
                // Both tags must be in the list, since indexOf returns -1 otherwise and
                // Collections.swap throws.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(vImg2.getTag()));
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                break;

            default:
                break;
        }

        return true;
    }

    public void setBlurBg(Bitmap bitmap) {
        // getActivity() is dereferenced, so the fragment must be attached when this is called.
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    public void setCorners(int padding) {
        // The radius is a quarter of the padding by integer division: 10 gives 2, 3 gives 0.
        rc1.setCORNER_RADIUS(padding / 4);
        rc2.setCORNER_RADIUS(padding / 4);
        rc3.setCORNER_RADIUS(padding / 4);
    }

    public void setIvBackground(int id) {
        // An id of 0 selects R.drawable.plain; in onCreateView the blurred first picture then
        // replaces it.
        if (id == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(id);
        }
    }
}
