/*
 * Shows four photos in rounded containers over a background image and lets the user edit,
 * rearrange and restyle them. onCreateView inflates the layout, binds the containers, background
 * and four image views, then loads the first four entries of the static image_uris list and tags
 * each view with its Uri. The background is set from CollageEditingActivity.BgId; when that id is
 * 0, it becomes a blur of the first photo. A tap records the slot name and Uri in static fields of
 * CollageEditingActivity and opens ImageEditingActivity, and onActivityResult reads those fields
 * back to replace the slot. Dragging one slot onto another swaps images, tags and list entries.
 * setBlurBg, setCorners and setIvBackground restyle the collage after it is built.
 */
package melsario.familycollagemaker.collage4;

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

public class Collage_4_3 extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Request code used by onClick when opening the editor and checked in onActivityResult.
     */
    public static final int SELECT_URI = 20;
    private static final String TAG = "Collage_4_3";
    /**
     * Static and shared across instances. bindView makes it the picker's selection list itself, so
     * set and swap calls here change that list. Index i holds the Uri for slot i+1.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    /**
     * Rounded containers around the four slots. setCorners and onDrag act on all four together.
     */
    RoundedCornerLayout rc1,rc2,rc3,rc4;
    private View rootview;

    public Collage_4_3() {
    }

    /**
     * Must run after rootview is inflated. The four image views share this fragment as click and
     * drag listener, and each gets its own long-click listener that starts a drag.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);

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
    }

    /**
     * Needs at least four entries in image_uris, or get throws IndexOutOfBoundsException. Each
     * Uri's string form is read as a file path and decoded as a bitmap capped at 700 by 700, with
     * one drawable shown while loading and on error. The tags set here are what onClick and onDrag
     * read, so each view's tag must keep matching the list entry at its index.
     */
    private void setImages() {
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result leaves the slot and the shared flags as they were.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){

                case Collage_4_3.SELECT_URI:

                    // SelectedImg names the slot chosen in onClick. For example, "img4" replaces
                    // index 3 and ivImg4.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // The returned Uri is decoded straight into the view here, without the
                            // 700 by 700 cap that setImages applies.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the slot name means a later result can't reach this slot
                            // through a stale name.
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
                        }
                        // Cleared even when no slot name matched, so a change is applied at most
                        // once.
                        CollageEditingActivity.isChanged = false;
                    }

                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {

        // Records the slot name and its current Uri in static fields that onActivityResult reads
        // back, then opens the editor.
        if (v.getId() == R.id.iv_Image1) {
            CollageEditingActivity.SelectedImg="img1";
            CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
            Intent i = new Intent(getActivity(), ImageEditingActivity.class);
            startActivityForResult(i, Collage_4_3.SELECT_URI);

        } else if (v.getId() == R.id.iv_Image2) {
            CollageEditingActivity.SelectedImg="img2";
            CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
            Intent i = new Intent(getActivity(), ImageEditingActivity.class);
            startActivityForResult(i, Collage_4_3.SELECT_URI);

        } else if (v.getId() == R.id.iv_Image3) {
            CollageEditingActivity.SelectedImg="img3";
            CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();

            Intent i = new Intent(getActivity(), ImageEditingActivity.class);
            startActivityForResult(i, Collage_4_3.SELECT_URI);
        } else if (v.getId() == R.id.iv_Image4) {
            CollageEditingActivity.SelectedImg="img4";
            CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
            Intent i = new Intent(getActivity(), ImageEditingActivity.class);
            startActivityForResult(i, Collage_4_3.SELECT_URI);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate first, because bindView, setImages and setIvBackground all reach views through
        // rootview.
        rootview = inflater.inflate(R.layout.fragment_collage_4_3, container, false);

        bindView();
        setImages();

        // An id of 0 picks the plain drawable, which the block below replaces with a blur of the
        // first photo.
        setIvBackground(CollageEditingActivity.BgId);
        // This needs image_uris to be non-empty.
        if (CollageEditingActivity.BgId == 0) {
            // decodeSampled reads the first entry's path string, and fastblur blurs the result at
            // radius 25 for the backdrop.
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }

        return rootview;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true for every event keeps this view receiving the drag up to the drop. Only
        // ACTION_DROP is handled.
        switch (event.getAction()) {

            case DragEvent.ACTION_DROP:

                ImageView imageView2 = (ImageView) v;
                // The source view is unwrapped from the PassObject that dragTouchListener sets as
                // local state, so drags must start there.
                ImageView imageView1 = (ImageView) ((PassObject) event.getLocalState()).view;

                Drawable backdrop1;
                backdrop1 = imageView1.getDrawable();

                // The source drawable is saved before being overwritten, so the two slots trade
                // images.
                imageView1.setImageDrawable(imageView2.getDrawable());
                imageView2.setImageDrawable(backdrop1);

                // Tags swap next, then the list follows. Example: slot 2 tagged B at index 1 is
                // dropped on slot 4 tagged D at index 3. After the tag swap, indexOf gives 3 for B
                // and 1 for D, and swapping them puts D at index 1 and B at index 3, matching the
                // views. A self-drop swaps one index with itself.
                Uri tempUri=(Uri) v.getTag();
                v.setTag(imageView1.getTag());
                imageView1.setTag(tempUri);
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(imageView1.getTag()));

                // Redraws all four rounded containers so they show the swapped images.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();

                break;
        }
        return true;
    }

    /**
     * Blurs a bitmap supplied by the caller at radius 25 and shows it as the background. The
     * fragment must be attached, because getActivity() supplies the context.
     */
    public void setBlurBg(Bitmap createpath) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), createpath, 25));
    }

    public void setCorners(int cornerRadius) {
        // Integer division by four, so 50 becomes 12 and 3 becomes 0. The same radius goes to all
        // four containers.
        cornerRadius = cornerRadius/4;

        rc1.setCORNER_RADIUS(cornerRadius);
        rc2.setCORNER_RADIUS(cornerRadius);
        rc3.setCORNER_RADIUS(cornerRadius);
        rc4.setCORNER_RADIUS(cornerRadius);
    }

    /**
     * A non-zero id is used directly as a drawable resource id.
     */
    public void setIvBackground(int id) {
        if (id == 0)  // no background resource chosen
            ivBackground.setImageResource(R.drawable.plain);
        else
            ivBackground.setImageResource(id);
    }

    /**
     * Long-press handler that starts a system drag, with the pressed view drawn as the shadow.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            // The clip data carries no payload. The source view travels as local state, which
            // onDrag casts back to PassObject.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);
            // Returning true consumes the long press, so the click that opens the editor doesn't
            // also fire.
            return true;
        }
    }

    /**
     * Holds the view a drag started from, so the drop handler can trade images and tags with it.
     */
    class PassObject {
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }
}
