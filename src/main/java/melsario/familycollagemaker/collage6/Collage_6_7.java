/*
 * Builds a six-photo collage screen from the `fragment_collage_6_7` layout and keeps three things
 * in step for every slot: the picture shown, the `Uri` stored in the view's tag, and the entry at
 * the same index in `image_uris`. `onCreateView` binds the views, loads the first six picked
 * images and sets the background. The background is either a chosen resource or, when
 * `CollageEditingActivity.BgId` is 0, a blurred copy of the first picture. A tap records the slot
 * in static fields of `CollageEditingActivity` and opens `ImageEditingActivity`;
 * `onActivityResult` reads those fields back. A long press drags one slot onto another, swapping
 * pictures, tags and list entries.
 */
package melsario.familycollagemaker.collage6;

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

public class Collage_6_7 extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * After `bindView` this points at the same list object as
     * `ImagePickerActivity.mSelectedImages`, so the `set` and `swap` calls below change that list
     * too; being static, it is shared by every instance of this class.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();
    /**
     * Request code sent with each `startActivityForResult` in `onClick` and matched in
     * `onActivityResult`.
     */
    public static final int SELECT_URI = 20;
    private static final String TAG = "Collage_6_7";
    private View rootview;
    ImageView ivBackground;
    /**
     * Rounded-corner containers around the six slots; `setCorners` sets their radius and a drop
     * repaints them.
     */
    RoundedCornerLayout rc1,rc2,rc3,rc4,rc5,rc6;
    LinearLayout fl_Container_Fragment;
    /**
     * Slot N shows `image_uris` entry N-1, and its tag holds that same `Uri`.
     */
    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5,ivImg6;

    /**
     * Must run after `rootview` is inflated and before `setImages` or `setIvBackground`, which use
     * the fields bound here.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1=(RoundedCornerLayout)rootview.findViewById(R.id.rc1);
        rc2=(RoundedCornerLayout)rootview.findViewById(R.id.rc2);
        rc3=(RoundedCornerLayout)rootview.findViewById(R.id.rc3);
        rc4=(RoundedCornerLayout)rootview.findViewById(R.id.rc4);
        rc5=(RoundedCornerLayout)rootview.findViewById(R.id.rc5);
        rc6=(RoundedCornerLayout)rootview.findViewById(R.id.rc6);
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Every slot gets the same three listeners, so any slot can be tapped, dragged, or used as
        // a drop target.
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

    }

    /**
     * Needs at least six entries in `image_uris`; with fewer, `get` throws
     * `IndexOutOfBoundsException`. Each `Uri`'s string form is used as a file path.
     */
    private void setImages() {

        // Glide loads in the background at a 700x700 target size, shows the placeholder while
        // loading and the same drawable if the file cannot be decoded.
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
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg5);
        Glide.with(getActivity()).load(new File(image_uris.get(5).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg6);

        // Tags are set at once, before Glide finishes, so taps and drags read the right `Uri` even
        // while pictures are still loading.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
    }

    /**
     * Acts only when the result is `RESULT_OK`, the code is `SELECT_URI` and the editor set
     * `isChanged`; the slot comes from the `SelectedImg` string written in `onClick`, e.g. "img3"
     * updates index 2 and `ivImg3`.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {

                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // List entry, picture and tag are all replaced, so later drags and
                            // taps see the edited `Uri`.
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the marker means a later result with no new tap matches
                            // none of the branches.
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
                        }else if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            image_uris.set(5, CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset here so the next result is ignored unless the editor reports a new
                        // change.
                        CollageEditingActivity.isChanged=false;
                        break;

                    }
            }
        }
    }

    /**
     * The launched intent carries no extras; the slot marker and its current `Uri` go to the
     * editor through these static fields.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri =(Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri)ivImg2.getTag();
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

            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching to `container`; the fragment manager adds the
        // returned view.
        rootview = inflater.inflate(R.layout.fragment_collage_6_7, container, false);
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        // For `BgId` 0, `setIvBackground` first shows the plain drawable and this step then
        // replaces it with the first picture, decoded from its path and blurred with radius 25.
        if (CollageEditingActivity.BgId == 0) {
            Bitmap image = Blur_image.decodeSampled(String.valueOf(image_uris.get(0)));
            Bitmap retimg = Blur_image.fastblur(getActivity(), image, 25);
            ivBackground.setImageBitmap(retimg);
        }

        return rootview;
    }

    /**
     * Returns true for every action; answering true to `ACTION_DRAG_STARTED` is what keeps this
     * view receiving the later `ACTION_DROP`.
     */
    @Override
    public boolean onDrag(View v, DragEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DROP:
                final View target = v;
                final ImageView imageTarget = (ImageView) target;
                // The local state is the `PassObject` built in `dragTouchListener`, so
                // `draggedView` is the slot where the drag began.
                final PassObject obj = (PassObject) ev.getLocalState();
                final ImageView imageSource = (ImageView) obj.draggedView;
                // The source drawable is held in `tmp` so it survives being overwritten before it
                // goes to the target.
                final Drawable tmp = imageSource.getDrawable();
                imageSource.setImageDrawable(imageTarget.getDrawable());
                imageTarget.setImageDrawable(tmp);
                // Tags are swapped the same way, so each view's tag matches its new picture.
                Uri itemSource = (Uri) v.getTag();
                v.setTag(imageSource.getTag());
                imageSource.setTag(itemSource);
                // Example: the target is slot 2 tagged B (index 1) and the source is slot 5 tagged
                // E (index 4). After the tag swap the target holds E and the source holds B, so
                // the call is `swap(4, 1)` and index 1 becomes E and index 4 becomes B, matching
                // the slots. A drop on the same slot, or a repeated `Uri` (`indexOf` finds the
                // first match), gives equal indices and leaves the list unchanged.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(imageSource.getTag()));
                // Repaints all six containers so their rounded clipping is redrawn around the
                // swapped pictures.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Turns a long press on a slot into a system drag whose local state names the source view.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            final ClipData data = ClipData.newPlainText("", "");
            final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            // The clip data is empty; the drop reads only the local state. Returning true consumes
            // the long press, so `onClick` does not also fire.
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);
            return true;
        }
    }

    /**
     * Carries the dragged view from `onLongClick` to `onDrag` as drag local state.
     */
    class PassObject {
        View draggedView;

        PassObject(View view) {
            this.draggedView = view;
        }

    }

    /**
     * Needs the fragment attached and its view created; the given bitmap is blurred with radius 25
     * and replaces the current background.
     */
    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    public void setCorners(int dpRadius){
        // Integer division: 30 gives 7, and any value below 4 gives 0.
        int radius=dpRadius / 4;
        rc1.setCORNER_RADIUS(radius);
        rc2.setCORNER_RADIUS(radius);
        rc3.setCORNER_RADIUS(radius);
        rc4.setCORNER_RADIUS(radius);
        rc5.setCORNER_RADIUS(radius);
        rc6.setCORNER_RADIUS(radius);

    }

    /**
     * 0 means no resource was chosen and shows the plain drawable; any other value is used
     * directly as a drawable resource id.
     */
    public void setIvBackground(int bgId) {
        if (bgId == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(bgId);
        }
    }
}
