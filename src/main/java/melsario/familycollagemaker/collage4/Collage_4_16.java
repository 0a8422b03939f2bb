/*
 * Shows four picked photos in a four-slot collage over a background image. A long press on a photo
 * starts a drag, and dropping it on another slot swaps the two photos. A tap opens the photo for
 * editing. The uri list is shared by reference with the picker's selected list, and index i is
 * kept in step with slot i's tag by setImages, by each drag swap and by each edit result. Tapping
 * writes the slot name and uri into static fields of CollageEditingActivity and launches the
 * editor; onActivityResult reads the slot name back to pick which index and view to replace.
 * setBlurBg, setCorners and setIvBackground are public so the host screen can restyle the collage
 * after creation.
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

public class Collage_4_16 extends Fragment implements  View.OnDragListener, View.OnClickListener {

    /**
     * Static, so every instance of this class shares it. bindView replaces it with the picker's
     * list object itself.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    private View rootview;
    LinearLayout fl_Container_Fragment;
    TouchImageView ivImg1, ivImg2 , ivImg3, ivImg4;
    ImageView ivBackground;
    RoundedCornerLayout rc1, rc2, rc3, rc4;
    /**
     * Request code for the editor launched from onClick; onActivityResult ignores any other code.
     */
    public static final int SELECT_URI = 20;


    private static final String TAG = "Collage_4_16";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        rootview = inflater.inflate(R.layout.fragment_collage_4_16, container, false);
        // bindView must run first, because setImages and the background code below use the views
        // and the list it assigns.
        bindView();
        setImages();

        setIvBackground(CollageEditingActivity.BgId);
        // With no background chosen, this replaces the plain one set on the line above. Index 0
        // must exist or this throws.
        if (CollageEditingActivity.BgId == 0) {
            // The first picked photo is decoded from its uri's string form and blurred with radius
            // 25.
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }

        return rootview;
    }

    private void bindView() {

        // Assigns the reference, not a copy, so later set and swap calls on image_uris also change
        // the picker's list.
        image_uris = ImagePickerActivity.mSelectedImages;

        rc1 = rootview.findViewById(R.id.rc1);
        rc2 = rootview.findViewById(R.id.rc2);
        rc3 = rootview.findViewById(R.id.rc3);
        rc4 = rootview.findViewById(R.id.rc4);

        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);

        ivImg1 = rootview.findViewById(R.id.iv_Image1);
        // Each slot gets its own long-click drag starter but shares this fragment as click and
        // drag listener, so onClick and onDrag tell slots apart by the view passed in.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg2 = rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg3 = rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg4 = rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);


    }

    private void setImages(){
        // Each uri's string form is loaded as a file path and sized to a 700 by 700 target, with
        // R.drawable.image shown while loading and on failure. image_uris needs at least four
        // entries, or get throws IndexOutOfBoundsException.
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);


        // Tags mirror the list order here, and a drag swap swaps both.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves every slot unchanged.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case SELECT_URI:
                    // If the shared isChanged flag is false, the returned result is dropped.
                    if(CollageEditingActivity.isChanged){

                        // onClick set SelectedImg to the tapped slot. Each branch replaces that
                        // slot's list entry, image and tag together so they stay matched, then
                        // clears the slot name.
                        if(CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }else if(CollageEditingActivity.SelectedImg.equals("img2")){
                            image_uris.set(1, CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }else if(CollageEditingActivity.SelectedImg.equals("img3")){
                            image_uris.set(2, CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }else if(CollageEditingActivity.SelectedImg.equals("img4")){
                            image_uris.set(3, CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        // Reset, so a later result without a new edit does not reapply the same
                        // uri.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // The clip data is empty; the dragged view travels only as local state inside
            // PassObject, which onDrag reads back. Returning true consumes the long press, so the
            // view's click does not also fire.
            v.startDrag(ClipData.newPlainText("",""), new View.DragShadowBuilder(v), new PassObject(v),0);
            return true;
        }
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public boolean onDrag(View view, DragEvent event) {
        // True is returned for every event, including ACTION_DRAG_STARTED, which Android requires
        // before it delivers later events such as ACTION_DROP to this view.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // swap the images and their uri tags between the dragged view and the drop target
                ImageView imageView = (ImageView) view;
                // The local state is the PassObject built in onLongClick, holding the view where
                // the drag began.
                final PassObject p = (PassObject) event.getLocalState();
                ImageView sourceView = (ImageView) p.view;

                Drawable d = sourceView.getDrawable();
                sourceView.setImageDrawable(imageView.getDrawable());
                imageView.setImageDrawable(d);
                // Tags are swapped before the list. Example: the target is tagged uriA at index 0
                // and the source is tagged uriB at index 2. After the tag swap, indexOf(uriB) is 2
                // and indexOf(uriA) is 0, so swap(2, 0) puts uriB at 0 and uriA at 2, matching the
                // new images. Dropping a view on itself swaps an index with itself and changes
                // nothing.
                Uri t = (Uri) view.getTag();
                view.setTag(sourceView.getTag());
                sourceView.setTag(t);
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(sourceView.getTag()));
                // All four containers are invalidated so they redraw with the swapped images.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();


            default:
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The slot is chosen by view id. Its name and current tag uri go into static fields of
        // CollageEditingActivity before the editor starts, and onActivityResult later matches
        // SelectedImg against the same names.
        switch (v.getId()){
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
        }
    }

    /**
     * Carries the dragged view as the drag's local state, from onLongClick to onDrag.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    /**
     * Blurs the given bitmap with radius 25 and shows it as the background, replacing any resource
     * background.
     */
    public void setBlurBg(Bitmap bitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
    }

    /**
     * Each container's radius is a quarter of the input using integer division: 30 gives 7, and
     * any value from 0 to 3 gives 0.
     */
    public void setCorners(int corners) {
        rc1.setCORNER_RADIUS(corners / 4);
        rc2.setCORNER_RADIUS(corners / 4);
        rc3.setCORNER_RADIUS(corners / 4);
        rc4.setCORNER_RADIUS(corners / 4);
    }

    /**
     * Zero selects R.drawable.plain; any other value is used directly as a drawable resource id.
     */
    public void setIvBackground(int bgId) {
        if (bgId == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(bgId);
        }
    }
}
