/*
 * Shows an eight-cell photo collage and lets the user rearrange and edit its cells. onCreateView
 * inflates the layout, bindView finds the cells and gives each one click, long-click and drag
 * listeners, setImages fills the cells from image_uris, and then the background is set. Tapping a
 * cell hands its slot name and URI to ImageEditingActivity through static fields of
 * CollageEditingActivity, and onActivityResult reads them back. Long-pressing a cell and dropping
 * it on another swaps the two. setBlurBg, setCorners and setIvBackground use the bound views, so
 * they only work after onCreateView has run.
 */
package melsario.familycollagemaker.collage8;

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

public class Collage_8_5 extends Fragment implements View.OnClickListener, View.OnDragListener{
    ImageView ivBackground;
    LinearLayout fl_Container_Fragment;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6, ivImg7, ivImg8;
    /**
     * Request code for the edit screen; onActivityResult ignores results that carry any other
     * code.
     */
    public static final int SELECT_URI = 20;
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5, rc6, rc7, rc8;
    /**
     * Static, so every instance of this fragment shares it. Index i holds the URI shown in cell
     * i+1, and the drop and result handlers keep it in step with the view tags.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    private View rootview;
    private static final String TAG = "Collage_8_5";

    public Collage_8_5() {
    }

    /**
     * Carries the dragged view as the drag's local state, so the drop handler can find the source
     * cell without any clip data.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    /**
     * A long press starts a drag with the pressed view as the shadow and the source. Returning
     * true consumes the long press, so no click follows it and the editor does not open.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // The clip is empty because the drop handler reads only the local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            v.startDrag(data, shadowBuilder, new PassObject(v), 0);
            return true;
        }
    }


    /**
     * Must run after rootview is inflated. Every cell gets this fragment as its click and drag
     * listener, so each cell is both a drag source and a drop target.
     */
    private void bindView() {
        // Reference assignment: later set and swap calls change the picker's own list, not a copy.
        image_uris = ImagePickerActivity.mSelectedImages;

        // These wrapping layouts are kept so their corner radius can be set and they can be
        // redrawn after a swap.
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);
        rc6 = (RoundedCornerLayout) rootview.findViewById(R.id.rc6);
        rc7 = (RoundedCornerLayout) rootview.findViewById(R.id.rc7);
        rc8 = (RoundedCornerLayout) rootview.findViewById(R.id.rc8);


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
        ivImg8 = (TouchImageView) rootview.findViewById(R.id.iv_Image8);         ivImg8.setOnLongClickListener(new dragTouchListener());
        ivImg8.setOnClickListener(this);
        ivImg8.setOnDragListener(this);

    }

    /**
     * Needs at least eight URIs, because get(7) throws IndexOutOfBoundsException on a shorter
     * list. Each URI's string form is used as a file path, so entries should hold plain paths; a
     * load that fails shows the error drawable. Glide decodes each image at 700 by 700 and loads
     * it asynchronously.
     */
    private void setImages() {
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString()))
                .asBitmap().override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString()))
                .asBitmap().override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString()))
                .asBitmap().override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString()))
                .asBitmap().override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString()))
                .asBitmap().override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg5);
        Glide.with(getActivity()).load(new File(image_uris.get(5).toString()))
                .asBitmap().override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg6);
        Glide.with(getActivity()).load(new File(image_uris.get(6).toString()))
                .asBitmap().override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg7);
        Glide.with(getActivity()).load(new File(image_uris.get(7).toString()))
                .asBitmap().override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg8);

        // Tags are set at once, before the asynchronous loads finish. onClick and the drop handler
        // read the tag to learn which image a cell holds.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
        ivImg7.setTag(image_uris.get(6));
        ivImg8.setTag(image_uris.get(7));

    }

    /**
     * Acts only on RESULT_OK for SELECT_URI, and only when the editor set isChanged. SelectedImg,
     * stored by onClick, picks the slot. For example, after cell 3 is tapped SelectedImg is
     * "img3", so an edited URI U becomes image_uris[2], the image in ivImg3 and its tag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // Unlike setImages, this sets the edited image directly, without
                            // Glide's 700 size limit or its placeholder.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the slot name stops a later result from writing to this
                            // cell again.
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
                        } else if (CollageEditingActivity.SelectedImg.equals("img7")) {
                            image_uris.set(6, CollageEditingActivity.selectedUri);
                            ivImg7.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg7.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img8")) {
                            image_uris.set(7, CollageEditingActivity.selectedUri);
                            ivImg8.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg8.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset even when SelectedImg matched none of the eight names, so a stale
                        // flag cannot carry into the next result.
                        CollageEditingActivity.isChanged= false;
                    }
                // The SELECT_URI case falls through to here, and this case only breaks.
                default:
                    break;
            }
        }
    }

    /**
     * Stores which cell was tapped and its current URI in static fields before opening the editor.
     * The Intent carries no extras, so the editor and onActivityResult read these fields instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                // The tag always names the image the cell shows, because setImages, the drop
                // handler and onActivityResult each update it.
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(Collage_8_5.this.getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(Collage_8_5.this.getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(Collage_8_5.this.getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(Collage_8_5.this.getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                startActivityForResult(new Intent(Collage_8_5.this.getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                startActivityForResult(new Intent(Collage_8_5.this.getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = (Uri) ivImg7.getTag();
                startActivityForResult(new Intent(Collage_8_5.this.getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image8:
                CollageEditingActivity.SelectedImg = "img8";
                CollageEditingActivity.selectedUri = (Uri) ivImg8.getTag();
                startActivityForResult(new Intent(Collage_8_5.this.getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;

            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        rootview = inflater.inflate(R.layout.fragment_collage_8_5, container, false);
        // bindView must come before setImages and the background calls, which use the fields it
        // fills.
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        // A BgId of 0 first shows the plain drawable, and this then replaces it with a blurred
        // copy of the first image.
        if (CollageEditingActivity.BgId == 0) {
            // The first URI's string form is decoded and blurred with radius 25.
            ivBackground.setImageBitmap(Blur_image
                    .fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    /**
     * Returns true for every action, including ACTION_DRAG_STARTED. That return is what lets each
     * cell receive the later drag events and the drop.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                break;
            // A drop swaps both the drawables and the tags of the source and target views, so each
            // tag keeps naming the image it shows. onClick relies on this, because it reads the tag
            // as the URI to edit.
            case DragEvent.ACTION_DROP:
                // v is the cell dropped on and iv2 is the dragged cell. Dropping a cell on itself
                // swaps it with itself, so nothing changes.
                ImageView iv1 = (ImageView) v;
                ImageView iv2 = (ImageView) (((PassObject) event.getLocalState()).view);

                Drawable tempImage = iv2.getDrawable();
                iv2.setImageDrawable(iv1.getDrawable());
                iv1.setImageDrawable(tempImage);
                Uri tempUri = (Uri) v.getTag();
                v.setTag(iv2.getTag());
                iv2.setTag(tempUri);
                // Runs after the tags are swapped, so indexOf finds each URI's old slot and the
                // swap puts the list back in step with the cells. For example, drag cell 4 (D,
                // index 3) onto cell 1 (A, index 0): cell 1 takes tag D and cell 4 takes tag A,
                // indexOf gives 3 and 0, and the list becomes [D, ..., A], matching the cells.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(iv2.getTag()));
                // All eight wrappers are redrawn around the swapped images, though at most two
                // cells changed.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
                rc7.invalidate();
                rc8.invalidate();
                break;
        }
        return true;
    }


    /**
     * Blurs the given bitmap with radius 25 and shows it as the background. It needs an attached
     * activity and a created view.
     */
    public void setBlurBg(Bitmap bmp) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bmp, 25));
    }

    /**
     * Applies the same radius to all eight cells, using integer division by 4. For example, 30
     * gives 7, and any value from 0 to 3 gives 0.
     */
    public void setCorners(int corner) {
        rc1.setCORNER_RADIUS(corner / 4);
        rc2.setCORNER_RADIUS(corner / 4);
        rc3.setCORNER_RADIUS(corner / 4);
        rc4.setCORNER_RADIUS(corner / 4);
        rc5.setCORNER_RADIUS(corner / 4);
        rc6.setCORNER_RADIUS(corner / 4);
        rc7.setCORNER_RADIUS(corner / 4);
        rc8.setCORNER_RADIUS(corner / 4);
    }

    /**
     * 0 means no background was chosen and shows the plain drawable. Any other value is used
     * directly as a drawable resource id.
     */
    public void setIvBackground(int id) {
        if (id == 0)
            ivBackground.setImageResource(R.drawable.plain);
        else
            ivBackground.setImageResource(id);
    }
}
