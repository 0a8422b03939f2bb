/*
 * Shows an eight-cell photo collage whose cells are TouchImageViews wrapped in
 * RoundedCornerLayouts. The first eight entries of the shared selection list are loaded into the
 * cells with Glide, and each cell is tagged with its Uri. Tapping a cell writes the cell name and
 * its Uri into static fields on CollageEditingActivity, then opens ImageEditingActivity. When that
 * returns, onActivityResult reads the same statics back to replace that cell's image, tag and list
 * entry. Long-pressing starts a drag, and dropping on another cell swaps the two cells' pictures,
 * tags and list positions. bindView must run before setImages, the drag handlers and the public
 * setters, because they all use the view fields it fills.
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

public class Collage_8_2 extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Request code that onClick passes when starting the editor; onActivityResult acts only on
     * results carrying it.
     */
    public static final int SELECT_URI = 20;
    private final static String TAG = "Collage_8_2";
    /**
     * After bindView this field refers to the picker's own list object, so swaps and replacements
     * made here also change ImagePickerActivity.mSelectedImages. Index i holds the Uri tagged on
     * cell i+1.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * Rounded frames around the eight cells. setCorners changes their radius, and onDrag
     * invalidates them after a swap.
     */
    RoundedCornerLayout rc1,rc2,rc3,rc4,rc5,rc6,rc7,rc8;
    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5,ivImg6,ivImg7,ivImg8;
    ImageView ivBackground;
    LinearLayout fl_Container_Fragment;
    private View rootview;

    /**
     * Looks up every view in the inflated rootview, so rootview must already be set. Each cell
     * gets its own dragTouchListener, while this fragment handles taps and drops for all eight
     * cells.
     */
    private void bindView() {
       // Plain reference assignment: the list is shared, not copied.
       image_uris = ImagePickerActivity.mSelectedImages;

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

        ivImg8 = (TouchImageView) rootview.findViewById(R.id.iv_Image8);
        ivImg8.setOnLongClickListener(new dragTouchListener());
        ivImg8.setOnClickListener(this);
        ivImg8.setOnDragListener(this);
    }

    /**
     * Requires at least eight entries in image_uris; with fewer, get throws
     * IndexOutOfBoundsException before any tag is set. Each Uri's string form is used as a file
     * path. Glide loads asynchronously, sizes to 700 by 700, and shows R.drawable.image while
     * loading and also when the load fails.
     */
    private void setImages() {
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg5);
        Glide.with(getActivity()).load(new File(image_uris.get(5).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg6);
        Glide.with(getActivity()).load(new File(image_uris.get(6).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg7);
        Glide.with(getActivity()).load(new File(image_uris.get(7).toString())).asBitmap().override(700,700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg8);
        // Tags are set right away, so taps and drags see the right Uri even before the bitmap
        // arrives. onClick and onDrag rely on these tags as the record of which Uri each cell
        // shows.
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
     * Acts only when resultCode is RESULT_OK, requestCode is SELECT_URI and
     * CollageEditingActivity.isChanged is true. The new Uri comes from the static selectedUri, not
     * from the returned Intent. Example: tapping cell 3 stores "img3". If the editor then returns
     * OK with isChanged true, index 2 of image_uris, ivImg3's picture and ivImg3's tag all become
     * selectedUri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged ) {
                        if(CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            // setImageURI decodes on the UI thread and does not apply the 700 by
                            // 700 sizing that setImages uses.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the name means a later result cannot be applied to this
                            // cell unless it is tapped again.
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1,CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img3")) {
                            image_uris.set(2,CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3,CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img5")) {
                            image_uris.set(4,CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img6")) {
                            image_uris.set(5,CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img7")) {
                            image_uris.set(6,CollageEditingActivity.selectedUri);
                            ivImg7.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg7.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img8")) {
                            image_uris.set(7,CollageEditingActivity.selectedUri);
                            ivImg8.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg8.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        // Reset even when no name matched, so one change is applied at most once.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    /**
     * Passes the chosen cell to the editor through static fields rather than Intent extras. Both
     * fields are written before startActivityForResult. Because the fragment's own
     * startActivityForResult is used, the result returns to this fragment's onActivityResult.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg="img1";
                // The tag holds the Uri set by setImages, by a drop or by the last edit, so the
                // editor receives whatever the cell currently shows.
                CollageEditingActivity.selectedUri =(Uri) ivImg1.getTag();
                Intent intent1 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent1, Collage_8_2.SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg="img2";
                CollageEditingActivity.selectedUri =(Uri) ivImg2.getTag();
                Intent intent2 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent2, Collage_8_2.SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg="img3";
                CollageEditingActivity.selectedUri =(Uri) ivImg3.getTag();
                Intent intent3 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent3, Collage_8_2.SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg="img4";
                CollageEditingActivity.selectedUri =(Uri) ivImg4.getTag();
                Intent intent4 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent4, Collage_8_2.SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg="img5";
                CollageEditingActivity.selectedUri =(Uri) ivImg5.getTag();
                Intent intent5 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent5, Collage_8_2.SELECT_URI);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg="img6";
                CollageEditingActivity.selectedUri =(Uri) ivImg6.getTag();
                Intent intent6 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent6, Collage_8_2.SELECT_URI);
                break;
            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg="img7";
                CollageEditingActivity.selectedUri =(Uri) ivImg7.getTag();
                Intent intent7 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent7, Collage_8_2.SELECT_URI);
                break;
            case R.id.iv_Image8:
                CollageEditingActivity.SelectedImg="img8";
                CollageEditingActivity.selectedUri =(Uri) ivImg8.getTag();
                Intent intent8 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent8, Collage_8_2.SELECT_URI);
                break;

        }
    }

    /**
     * Order matters. bindView fills the fields, setImages starts the loads and sets the tags, and
     * only then is the background chosen.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        rootview = inflater.inflate(R.layout.fragment_collage_8_2, container, false);
        bindView();
        setImages();
        // With no background chosen, the block below replaces the plain one with a blurred copy of
        // the first image; a chosen BgId background stays.
        setIvBackground(CollageEditingActivity.BgId);
        // Decodes the first Uri's string form as a file path. A missing or unreadable file yields
        // a null bitmap from decodeSampled.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    /**
     * Returns true for every drag event, including the start of a drag, which keeps each cell
     * eligible to receive the drop. Only ACTION_DROP changes anything. Dropping a cell onto itself
     * swaps its drawable and tag with themselves and leaves the list unchanged.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // swap the images and their uri tags between the dragged view and the drop target
                ImageView newView = (ImageView) v;
                // The local state is the PassObject created in dragTouchListener, carrying the
                // view where the long-press began.
                PassObject obj = (PassObject) event.getLocalState();
                ImageView oldView = (ImageView) obj.view;
                Drawable oldImage = oldView.getDrawable();
                Drawable newImage = newView.getDrawable();
                oldView.setImageDrawable(newImage);
                newView.setImageDrawable(oldImage);
                // Saves the target's Uri before overwriting it, so the two tags can be exchanged.
                Uri oldSelectedBackground = (Uri) v.getTag();
                v.setTag(oldView.getTag());
                oldView.setTag(oldSelectedBackground);
                // Once the tags have traded places, indexOf finds each Uri's old position, and
                // swapping those positions makes the list match the cells again. Example: cell 1
                // holds u0 and cell 2 holds u1; dragging cell 1 onto cell 2 swaps the tags, and
                // swap(0, 1) turns the list into [u1, u0]. indexOf uses the first match, so a Uri
                // that appears twice is swapped at its first position.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(oldView.getTag()));
                // Forces each rounded frame to redraw its clip around the newly set drawable.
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
     * Blurs the given bitmap with radius 25, the same radius onCreateView uses, and shows it as
     * the background. It needs the fragment to be attached, because getActivity is dereferenced.
     */
    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    /**
     * Integer division by four, so an id of 50 gives a radius of 12 and ids from 0 to 3 give 0.
     * Every frame receives the same radius.
     */
    public void setCorners(int id) {
        int radius = id / 4;
        rc1.setCORNER_RADIUS(radius);
        rc2.setCORNER_RADIUS(radius);
        rc3.setCORNER_RADIUS(radius);
        rc4.setCORNER_RADIUS(radius);
        rc5.setCORNER_RADIUS(radius);
        rc6.setCORNER_RADIUS(radius);
        rc7.setCORNER_RADIUS(radius);
        rc8.setCORNER_RADIUS(radius);
    }

    /**
     * 0 selects R.drawable.plain. Any other value is passed straight to setImageResource as a
     * drawable resource id.
     */
    public void setIvBackground(int id) {
        if (id == 0)
            ivBackground.setImageResource(R.drawable.plain);
        else
            ivBackground.setImageResource(id);
    }

    /**
     * One instance per cell. A long-press starts a drag with a shadow of the pressed cell and
     * carries that cell as the drag's local state. The ClipData is empty, because the drop reads
     * only the local state. Returning true consumes the long-press, so the tap handler does not
     * also fire.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            View.DragShadowBuilder drsh = new View.DragShadowBuilder(v);
            PassObject obj = new PassObject(v);
            v.startDrag(ClipData.newPlainText("", ""), drsh, obj, 0);
            return true;
        }
    }

    /**
     * Holds the source view of a drag, so the drop target in onDrag knows which cell to exchange
     * pictures and tags with.
     */
    class PassObject {
        View view;
        PassObject(View v) {
            view = v;
        }
    }
}
