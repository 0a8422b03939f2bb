/*
 * Shows three picked photos in a collage layout over a background, and lets the user edit or
 * rearrange them. onCreateView inflates the layout and binds the three image slots to the picker's
 * shared list. It then loads the first three Uris into the slots and sets the background, blurring
 * the first photo when no background resource is chosen. Each slot keeps its current Uri as its
 * view tag. A tap stores the slot key and Uri in CollageEditingActivity's static fields, opens
 * ImageEditingActivity, and onActivityResult reads those fields back. A long press drags one slot
 * onto another to swap their images, tags and list entries.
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

public class Collage_3_6 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_3_6";
    /**
     * Request code used by onClick to launch the editor; onActivityResult acts only on results
     * that carry it.
     */
    public static final int SELECT_URI = 20;
    /**
     * Static, so every instance of this fragment sees the same list. bindView points it at the
     * picker's list, so the set and swap calls here change that list too. Slot n shows index n-1.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3;
    RoundedCornerLayout rc1, rc2, rc3;
    LinearLayout fl_Container_Fragment;
    private View rootview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_3_6, container, false);
        bindView();
        setImages();
        // Sets the plain drawable when BgId is 0; the block below then replaces it with a blurred
        // copy of the first photo.
        setIvBackground(CollageEditingActivity.BgId);

        if (CollageEditingActivity.BgId == 0) {
            // The Uri's string form is passed as a path, as in setImages. The decoded bitmap is
            // then blurred with 25, the same value setBlurBg uses.
            Bitmap bitmap = Blur_image.decodeSampled(String.valueOf(image_uris.get(0)));
            bitmap = Blur_image.fastblur(getActivity(), bitmap, 25);
            ivBackground.setImageBitmap(bitmap);
        }


        return rootview;
    }

    private void bindView() {
        // Assigns a reference, not a copy, so the fragment and ImagePickerActivity share one list
        // from here on. This must run before setImages, which reads it.
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Each slot gets three listeners: a long press starts a drag, a tap opens the editor, and
        // drag events that reach the slot can end in a swap.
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
        // Needs at least three Uris; with fewer, get throws IndexOutOfBoundsException before the
        // view is returned. Each Uri string is read as a file path and sized to 700 by 700, with
        // the same drawable shown while loading and on failure.
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);

        Glide.with(getActivity()).load(new File(image_uris.get(1).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg2);

        Glide.with(getActivity()).load(new File(image_uris.get(2).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg3);

        // The tags hold each slot's Uri, so onClick and onDrag can tell which photo a slot shows
        // after swaps and edits.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful SELECT_URI result, and only when
        // CollageEditingActivity.isChanged is set. The new Uri comes from
        // CollageEditingActivity.selectedUri, not from the returned Intent.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // SelectedImg was set by onClick. The slot it names gets its list entry,
                        // picture and tag replaced together, so all three stay in step. It must
                        // not be null here, because equals is called on it.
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
                        // Cleared even when SelectedImg matches none of the three keys.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                // The Uri comes from the tag, not from the starting list, so a slot that was
                // swapped or edited sends its current photo to the editor.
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
            // The clip data is empty. The dragged view travels as local state inside a PassObject,
            // which onDrag reads back on drop.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
            PassObject obj = new PassObject(view);
            view.startDrag(data, shadow, obj, 0);
            // Returning true consumes the long press, so no tap is delivered when the finger
            // lifts.
            return true;
        }

    }

    //Drop
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Every event returns true. Returning true for ACTION_DRAG_STARTED is what lets this view
        // receive the later drop.
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                //no action necessary
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                //no action necessary
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DROP:

                ImageView target = (ImageView) v;
                PassObject obj = (PassObject) event.getLocalState();
                ImageView source = (ImageView) obj.view;
                // Swaps drawables, then tags, between the dragged view and the drop target.
                // Dropping a view on itself leaves it unchanged.
                Drawable temp = source.getDrawable();
                source.setImageDrawable(target.getDrawable());
                target.setImageDrawable(temp);
                Uri tempTag = (Uri) v.getTag();
                v.setTag(source.getTag());
                source.setTag(tempTag);
                // The tags are already swapped, so indexOf finds the source's old Uri and the
                // target's old Uri. Example: with list [A, B, C], dropping slot 1 on slot 3 leaves
                // slot 3 tagged A and slot 1 tagged C. indexOf gives 0 and 2, and the list becomes
                // [C, B, A], matching the slots.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(source.getTag()));
                // Redraws the rounded containers around the swapped images.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();

                break;
            case DragEvent.ACTION_DRAG_ENDED:
            default:
                break;
        }

        return true;
    }

    /**
     * Carries the dragged view from onLongClick to the drop handled in onDrag.
     */
    class PassObject {
        View view;

        public PassObject(View view) {
            this.view = view;
        }
    }

    public void setBlurBg(Bitmap bmpOriginal) {
        // Replaces any background with a blurred copy of the given bitmap. The fragment must be
        // attached, because getActivity is dereferenced.
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bmpOriginal, 25));
    }

    public void setCorners(int corners) {
        // Integer division truncates, so 30 becomes 7 and any input from -3 to 3 becomes 0. All
        // three slots get the same radius.
        corners = corners / 4;
        rc1.setCORNER_RADIUS(corners);
        rc2.setCORNER_RADIUS(corners);
        rc3.setCORNER_RADIUS(corners);
    }

    public void setIvBackground(int BgId) {
        // 0 means no background was chosen and shows the plain drawable; any other value is used
        // as a drawable resource id.
        if (BgId == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(BgId);
        }
    }
}
