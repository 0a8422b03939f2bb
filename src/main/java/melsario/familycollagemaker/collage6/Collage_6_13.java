/*
 * Shows six picked images in the six-cell collage layout fragment_collage_6_13 over a background.
 * Dragging one cell onto another after a long press swaps them, and tapping a cell opens
 * ImageEditingActivity to replace its picture. Once bindView runs, the static image_uris is the
 * same ArrayList object as ImagePickerActivity.mSelectedImages, so each set and swap here also
 * alters that list. Every cell's view tag holds the Uri it shows, and onActivityResult and onDrag
 * move tag, picture and list entry together. The tapped cell's name and Uri travel to the editor
 * and back through static fields of CollageEditingActivity. setBlurBg, setCorners and
 * setIvBackground restyle the background and corners after creation.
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

public class Collage_6_13 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_6_13";

    /**
     * Six image cells; a cell's tag is the Uri it currently displays, which onClick reads and
     * onDrag trades between cells.
     */
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6;
    ImageView ivBackground;
    /**
     * Six rounded containers: setCorners gives them a radius and onDrag has them all redraw after
     * a swap.
     */
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5, rc6;

    LinearLayout fl_Container_Fragment;
    /**
     * Request code passed to the editor; onActivityResult ignores results with any other code.
     */
    public static final int SELECT_URI = 20;
    /**
     * Being static, the list is shared by all instances of this class; bindView replaces this
     * initial empty list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();
    private View rootview;

    private void bindView() {
        // This assigns a reference, so image_uris and ImagePickerActivity.mSelectedImages become
        // one list and later edits here are seen through both names.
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
        // Every cell receives a fresh long-click listener that starts drags, and this fragment
        // handles its clicks and drops, making any cell both source and target.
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
     * At least six Uris must be present: cell 1 takes index 0 and cell 6 takes index 5, and fewer
     * entries throw IndexOutOfBoundsException at the first absent index.
     */
    private void setImages() {
        // The Uri is turned into a string and read as a file path, sized to 700 by 700, with the
        // same drawable as placeholder and error image; loading runs asynchronously and may finish
        // after this method returns.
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

        Glide.with(getActivity())
                .load(new File(image_uris.get(5).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg6);

        // Tags are assigned immediately rather than on load completion, so a tap or drag on a
        // still-loading cell still finds its Uri.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
    }

    /**
     * Changes the collage only for RESULT_OK with request code SELECT_URI while
     * CollageEditingActivity.isChanged is true; every other case leaves it untouched.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // onClick stored the cell name in SelectedImg; for "img5", index 4 of
                        // image_uris, ivImg5's picture and its tag all receive selectedUri,
                        // keeping list, view and tag aligned.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // The picture here is set by the ImageView from the Uri directly, not
                            // through Glide.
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

                        // Cleared even when no cell name matched, so a later result without a
                        // fresh edit leaves everything as is.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    /**
     * Saves the tapped cell's name and current Uri in CollageEditingActivity's static fields
     * before starting the editor, because onActivityResult relies on those fields rather than the
     * returned Intent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                // Since swaps and edits update the tag, this is the Uri of the picture the cell
                // shows right now.
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                Intent a = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(a, SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                Intent b = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(b, SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                Intent c = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(c, SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                Intent d = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(d, SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                Intent e = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(e, SELECT_URI);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                Intent f = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(f, SELECT_URI);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here, because the container attaches the view this method returns.
        rootview = inflater.inflate(R.layout.fragment_collage_6_13, container, false);

        // bindView must come first, since setImages and the background code use the views and list
        // it sets.
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        // With no background chosen, this blurred first image, set after setIvBackground, is what
        // the background shows.
        if (CollageEditingActivity.BgId == 0) {
            Bitmap src = Blur_image.decodeSampled(String.valueOf(image_uris.get(0)));
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), src, 25));
        }
        return rootview;
    }

    /**
     * Answering true to every event keeps each cell in the drag until ACTION_DROP, the only action
     * that does anything.
     */
    @Override
    public boolean onDrag(View view, DragEvent event) {
        switch (event.getAction()) {

            case DragEvent.ACTION_DROP:
                ImageView targetView = (ImageView) view;
                // The local state is the PassObject from dragTouchListener, holding the cell the
                // drag started from.
                PassObject passObject = (PassObject) event.getLocalState();
                ImageView droppedView = (ImageView) passObject.view;

                // targetViewImage actually holds the dragged cell's drawable; the target's
                // drawable goes to the dragged cell and this one goes to the target.
                Drawable targetViewImage = droppedView.getDrawable();
                droppedView.setImageDrawable(targetView.getDrawable());
                targetView.setImageDrawable(targetViewImage);

                // The tags trade places too, so each cell's tag again names the picture it
                // displays.
                Uri oldUri = (Uri) view.getTag();
                view.setTag(droppedView.getTag());
                droppedView.setTag(oldUri);
                // Tags are already traded, so indexOf finds each Uri's current list slot and the
                // two slots swap. Example: list [A, B, C, D, E, F], drag cell 6 (F) onto cell 2
                // (B): target tag becomes F, dropped tag B, indexOf gives 5 and 1, and the list
                // becomes [A, F, C, D, E, B], in line with the cells. A drop on the same cell
                // swaps one index with itself.
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(droppedView.getTag()));

                // All six containers are asked to redraw once the swap is done.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
                break;
        }
        return true;
    }

    /**
     * Shows the given bitmap as the background after blurring it with radius 25, the radius
     * onCreateView also uses for the default background.
     */
    public void setBlurBg(Bitmap src) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), src, 25));
    }

    /**
     * The input is divided by four with integer division and applied to all six containers: 30
     * gives 7, and inputs 0 to 3 give 0.
     */
    public void setCorners(int corners) {
        int temp = corners / 4;
        rc1.setCORNER_RADIUS(temp);
        rc2.setCORNER_RADIUS(temp);
        rc3.setCORNER_RADIUS(temp);
        rc4.setCORNER_RADIUS(temp);
        rc5.setCORNER_RADIUS(temp);
        rc6.setCORNER_RADIUS(temp);
    }

    /**
     * An id of zero selects the plain drawable as the no-background case; any other id is passed
     * straight on as a drawable resource id.
     */
    public void setIvBackground(int id) {
        if (id == 0){
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(id);
        }
    }

    private final class dragTouchListener implements View.OnLongClickListener {
        /**
         * Begins a drag from the long-pressed cell; every cell has its own instance, none of which
         * keeps state.
         */
        public boolean onLongClick(View view) {
            //setup drag
            ClipData data = ClipData.newPlainText("", "");
            // The shadow comes from the cell itself; the ClipData holds nothing, and the cell
            // reaches onDrag as a PassObject in the local state, which is only delivered within
            // the same activity.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            //start dragging the item touched
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);
            // Returning true consumes the long press so the same touch does not also trigger
            // onClick and open the editor.
            return true;
        }
    }

    /**
     * Carries the drag source view to onDrag so it knows which cell was lifted.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }
}
