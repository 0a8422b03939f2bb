/*
 * Shows six picked photos in a layout of rounded frames over a background, and lets the user edit
 * a photo or reorder photos. onCreateView inflates the layout, bindView wires each image view to
 * this fragment's handlers, and setImages loads the photos and tags each view with its Uri. The
 * static image_uris list, the view tags and CollageEditingActivity's static fields together track
 * which photo sits in which slot. A tap sends a slot to ImageEditingActivity and onActivityResult
 * writes the edited Uri back; a long-press drag swaps two slots. setBlurBg, setCorners and
 * setIvBackground restyle the collage once its views exist.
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

/**
 * Fragment for a single six-photo layout; it acts as the click and drag listener for all six image
 * views itself.
 */
public class Collage_6_14 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_6_14";
    /**
     * One view per slot: ivImg1 to ivImg6 match indexes 0 to 5 of image_uris and the slot names
     * img1 to img6 stored in CollageEditingActivity.SelectedImg.
     */
    TouchImageView ivImg1;
    TouchImageView ivImg2;
    TouchImageView ivImg3;
    TouchImageView ivImg4;
    TouchImageView ivImg5;
    TouchImageView ivImg6;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    /**
     * Rounded containers around the six image views; setCorners and the drop handler act on all of
     * them together.
     */
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5, rc6;
    private View rootview;
    /**
     * Static, so every instance of this class shares it. bindView points it at the picker's own
     * list object, so the sets and swaps below change that list as well.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * Request code given to startActivityForResult in onClick and matched in onActivityResult.
     */
    public final static int SELECT_URI = 20;

    public Collage_6_14() {
        // Required empty public constructor
    }

    /**
     * Must run after rootview is inflated and before setImages, which reads the fields and the
     * list set here. Every image view gets the same three handlers: a new long-click listener that
     * starts a drag, and this fragment for clicks and drops.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);
        rc6 = (RoundedCornerLayout) rootview.findViewById(R.id.rc6);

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
    }

    /**
     * Needs at least six entries in image_uris, because ArrayList.get throws
     * IndexOutOfBoundsException on a shorter list. Each Uri's string form is read as a file path
     * and decoded at 700 by 700 pixels. The same drawable shows while a photo loads and when it
     * fails.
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

        Glide.with(getActivity())
                .load(new File(image_uris.get(5).toString())).asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg6);

        // Tags are set right away, while Glide finishes its loads later; onClick, onDrag and
        // onActivityResult rely on these tags to know each slot's photo.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // setImageURI loads the image directly, without the 700 by 700 size
                            // that Glide applies in setImages.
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
                        } else if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            image_uris.set(5, CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Cleared in every handled case, even when SelectedImg matched no slot, so
                        // a later result without an edit changes nothing.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container; the framework adds the returned view itself.
        rootview = inflater.inflate(R.layout.fragment_collage_6_14, container, false);
        // Order matters: bindView fills the fields and image_uris that setImages and the
        // background step read.
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        // With no background chosen, the plain resource set just above is replaced by a blur,
        // radius 25, of the first image's path decoded scaled down.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.
                    fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DROP:
                ImageView img = (ImageView) v;
                ImageView draggedView = (ImageView) ((PassObject) event.getLocalState()).draggedView;
                // Drawables are exchanged directly, with no reload from the files.
                Drawable temp = draggedView.getDrawable();
                draggedView.setImageDrawable(img.getDrawable());
                img.setImageDrawable(temp);
                // Tags are exchanged next, so afterwards v holds the dragged slot's Uri and
                // draggedView holds v's old one.
                Uri temp1 = (Uri) v.getTag();
                v.setTag(draggedView.getTag());
                draggedView.setTag(temp1);
                // Swaps the list entries at those two Uris' indexes so image_uris keeps slot
                // order. Example: dragging slot 1 (entry 0 = A) onto slot 4 (entry 3 = D) leaves v
                // tagged A and draggedView tagged D. Indexes 0 and 3 are then swapped, giving D at
                // 0 and A at 3. Dropping a view on itself swaps one index with itself and changes
                // nothing.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(draggedView.getTag()));

                // All six containers are asked to redraw so both swapped slots repaint with their
                // new images.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                break;
        }
        return true;
    }

    /**
     * Returning true consumes the long press, so releasing it does not also fire onClick and open
     * the editor. The drag carries an empty plain-text clip; the real payload is the local state
     * that onDrag reads to find the source view.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);
            return true;
        }
    }

    /**
     * Holds the view the drag began on; onDrag casts it to ImageView.
     */
    class PassObject {
        View draggedView;

        PassObject(View view) {
            draggedView = view;
        }
    }

    /**
     * Replaces whatever background is shown with a radius-25 blur of the given bitmap. It reads
     * getActivity(), so the fragment must be attached.
     */
    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.
                fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    /**
     * Integer division maps the progress value to one radius for all six frames. For example, 50
     * gives 12, and any value from 0 to 3 gives 0.
     */
    public void setCorners(int progress) {
        int corner_radius = progress / 4;
        rc1.setCORNER_RADIUS(corner_radius);
        rc2.setCORNER_RADIUS(corner_radius);
        rc3.setCORNER_RADIUS(corner_radius);
        rc4.setCORNER_RADIUS(corner_radius);
        rc5.setCORNER_RADIUS(corner_radius);
        rc6.setCORNER_RADIUS(corner_radius);
    }

    /**
     * Zero selects the plain drawable; any other value is used directly as a drawable resource id.
     * onCreateView passes CollageEditingActivity.BgId here and then replaces the zero case with a
     * blur.
     */
    public void setIvBackground(int progress) {
        if (progress == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(progress);
        }
    }
}
