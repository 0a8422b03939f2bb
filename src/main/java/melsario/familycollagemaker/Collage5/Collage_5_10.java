/*
 * Shows a five-slot photo collage whose slots are filled from a shared list of picked image Uris,
 * with a backdrop that is either a chosen drawable or a blur of the first image. onCreateView
 * inflates the layout, bindView wires every slot to this fragment's click and drag handlers, and
 * setImages loads the pictures and tags each slot with its Uri. A tap stores the slot key and Uri
 * in static fields of CollageEditingActivity and opens the editor, and onActivityResult reads
 * those same statics back to replace one slot. A long press starts a drag, and a drop swaps
 * pictures, tags and list entries so that slot order and list order stay matched.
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

public class Collage_5_10 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_5_10";
    /**
     * Request code passed to startActivityForResult in onClick; onActivityResult acts only on
     * results that come back with this code.
     */
    public static final int SELECT_URI = 20;

    /**
     * Static, so it is shared by every instance; bindView points it at the picker's own list
     * object rather than a copy, so edits and swaps made here change that list too.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();

    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5;
    private View rootview;


    /**
     * A long press starts a drag of the pressed slot, and the drop is handled by onDrag on
     * whichever slot it lands on.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        public boolean onLongClick(View v) {
            // The clip data is left empty because the dragged slot is handed over as local state
            // instead.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shdwBld = new View.DragShadowBuilder(v);
            v.startDrag(data, shdwBld, new PassObject(v), 0);
            // Returning true consumes the long press, so the slot's click handler does not also
            // fire and open the editor.
            return true;
        }

    }

    /**
     * Carries the dragged view as the drag's local state; onDrag casts the local state back to
     * this type to find the source slot.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    /**
     * Must run after rootview is inflated and before setImages, which reads the list and the image
     * views bound here.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;

        // The rounded layouts are kept so that setCorners and onDrag can reach them later.
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Each of the five slots gets the same three hooks: a long press to start a drag, a tap to
        // edit, and this fragment as the drop handler.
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
     * Needs at least five entries in image_uris, because get(4) throws IndexOutOfBoundsException
     * on a shorter list.
     */
    private void setImages() {
        // The Uri's string form is used as a file path; Glide decodes it at 700 by 700 and shows
        // the placeholder drawable while loading and the same drawable on failure.
        Glide.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);

        Glide.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg2);
        Glide.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg3);
        Glide.with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg4);
        Glide.with(getActivity())
                .load(new File(image_uris.get(4).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg5);


        // Each slot's tag holds the Uri of its picture; onClick hands it to the editor and onDrag
        // swaps it, so it must stay in step with image_uris.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
    }

    /**
     * Completes the round trip begun in onClick: the slot key and the new Uri arrive through
     * static fields of CollageEditingActivity, and the returned Intent is not read.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case SELECT_URI:
                        // Acts only when isChanged is set, so a result whose image was not changed
                        // leaves the slot as it is.
                        if (CollageEditingActivity.isChanged) {

                            // The key stored by onClick picks which list entry, image and tag
                            // receive the new Uri; for example, "img3" maps to index 2 and ivImg3.
                            if (CollageEditingActivity.SelectedImg.equals("img1")) {
                                image_uris.set(0, CollageEditingActivity.selectedUri);
                                ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                                ivImg1.setTag(CollageEditingActivity.selectedUri);
                                // Clearing the key stops a later result from being applied to this
                                // slot again.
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
                            // Reset even when the key matched no slot, so the flag does not carry
                            // over to the next edit.
                            CollageEditingActivity.isChanged = false;
                        }
                        break;
                }
                break;


        }
    }

    @Override
    public void onClick(View view) {
        // The Intent carries no extras, so the slot key and the slot's current Uri are passed only
        // through the static fields of CollageEditingActivity.
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();

                // Using the fragment's own startActivityForResult routes the result back to this
                // fragment's onActivityResult.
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
        // Order matters: bindView sets the fields and list that setImages and the background code
        // below rely on.
        rootview = inflater.inflate(R.layout.fragment_collage_5_10, container, false);
        bindView();
        setImages();


        // Applies the chosen background resource first, or the plain drawable when BgId is 0.
        setIvBackground(CollageEditingActivity.BgId);
        if (CollageEditingActivity.BgId == 0) {
            // With BgId 0, the plain drawable is then replaced by the first picture, decoded from
            // its Uri string and blurred with radius 25.
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }

        return rootview;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returns true for every event, including ACTION_DRAG_STARTED, which Android needs before
        // it will deliver later events such as the drop to this view.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP: {
                // swap images and uri tags between the dragged view and the drop target
                ImageView targetView = (ImageView) v;
                // The local state is the PassObject made in dragTouchListener, so its view is the
                // slot the drag began on.
                View dragView = ((PassObject) event.getLocalState()).view;

                ImageView sourceView = (ImageView) dragView;

                // Both drawables are read before either is set, so neither is lost partway through
                // the swap.
                Drawable targetDrawable = targetView.getDrawable();
                Drawable sourceDrawable = sourceView.getDrawable();
                sourceView.setImageDrawable(targetDrawable);
                targetView.setImageDrawable(sourceDrawable);

                // Tags are swapped with the drawables so the Uri still matches the picture in each
                // slot.
                Uri tempUri = (Uri) v.getTag();

                v.setTag(sourceView.getTag());
                sourceView.setTag(tempUri);
                // Worked example: with the list [A,B,C,D,E], dragging slot 1 onto slot 3 leaves
                // tag C on slot 1 and A on slot 3; indexOf then gives 0 and 2, and the list
                // becomes [C,B,A,D,E]. Dropping a slot on itself swaps an entry with itself and
                // changes nothing.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(sourceView.getTag()));

                // All five rounded layouts are redrawn so that the swapped pictures are clipped
                // afresh.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();

            }
            break;
        }

        return true;

    }

    /**
     * Replaces the background with the given bitmap blurred at radius 25.
     */
    public void setBlurBg(Bitmap b) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), b, 25));
    }

    /**
     * Every slot's radius is a quarter of the input, using integer division: 50 gives 12, and any
     * value under 4 gives 0.
     */
    public void setCorners(int corners) {

        rc1.setCORNER_RADIUS(corners / 4);
        rc2.setCORNER_RADIUS(corners / 4);
        rc3.setCORNER_RADIUS(corners / 4);
        rc4.setCORNER_RADIUS(corners / 4);
        rc5.setCORNER_RADIUS(corners / 4);

    }

    /**
     * An id of 0 means no background was chosen, so the plain drawable is shown; any other value
     * is used as a drawable resource id.
     */
    public void setIvBackground(int id) {
        if (id == 0)
            ivBackground.setImageResource(R.drawable.plain);
        else
            ivBackground.setImageResource(id);
    }
}
