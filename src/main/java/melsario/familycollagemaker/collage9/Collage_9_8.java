/*
 * Shows a nine-photo collage. It fills nine touch image views from the shared list of picked
 * images, lets the user swap two photos by long-press drag and drop, and sends a tapped photo to
 * an editing screen. On a swap or a returned edit, the list, the view tag and the picture are
 * updated together. The tap-to-edit round trip passes state through static fields of
 * CollageEditingActivity: onClick writes the slot name and its Uri, and onActivityResult reads
 * them back when the editor returns. The background is either a chosen drawable resource, a plain
 * drawable, or a blur of the first photo.
 */
package melsario.familycollagemaker.collage9;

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
 * Registered as both the click listener and the drag listener on all nine image views. Each
 * handler works out the slot either by switching on the view id or by using the view passed in.
 */
public class Collage_9_8 extends Fragment implements View.OnClickListener,View.OnDragListener{
    private static final String TAG = "Collage_9_8";

    /**
     * Request code for the editor round trip; onActivityResult acts only on results that carry
     * this code.
     */
    public static final int SELECT_URI = 20;
    private View rootview;
    /**
     * Sits behind the slots; setIvBackground sets it, and onCreateView and setBlurBg can replace
     * it with a blurred picture.
     */
    ImageView ivBackground;
    /**
     * Each slot's tag holds the Uri it currently shows, and onClick and onDrag read that tag
     * rather than a fixed list position.
     */
    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5,ivImg6,ivImg7,ivImg8,ivImg9;
    LinearLayout fl_Container_Fragment;

    /**
     * Static, so every instance of this fragment shares one reference. bindView points it at the
     * picker's own list, so swaps and edits made here reorder that list as well.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * Rounded containers around the slots; setCorners changes their radius and onDrag redraws
     * them.
     */
    RoundedCornerLayout rc1,rc2,rc3,rc4,rc5,rc6,rc7,rc8,rc9;

    /**
     * One instance per slot, all alike. A long press starts a drag whose local state carries the
     * pressed view, so the drop handler knows which view to swap with.
     */
    private final class dragTouchListener implements View.OnLongClickListener{

        @Override
        public boolean onLongClick(View v) {
            // Create a new ClipData.
            ClipData data = ClipData.newPlainText("", "");
            // The drag shadow is drawn from the pressed view itself.
            View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(v);
            // The pressed view travels as the drag's local state, which onDrag reads back with
            // getLocalState.
            v.startDrag( data, dragShadowBuilder,
                    new PassObject(v), 0  );

            // Returning true consumes the long press, so no click, and so no trip to the editor,
            // follows the drag.
            return true;
        }
    }
    /**
     * Wraps the dragged view; onDrag casts the event's local state back to this type to reach it.
     */
    class PassObject {
        View dragView;
        PassObject(View v){
            dragView = v;
        }
    }
    /**
     * Must run before setImages and setIvBackground, which use the views found here. Each slot
     * gets the same three listeners: long press to start a drag, click to open the editor, and
     * drag to accept a drop.
     */
    private void bindView() {
        // Assigns the reference rather than copying the list, so both names point at one list
        // object.
        image_uris = ImagePickerActivity.mSelectedImages;

        rc1 = (RoundedCornerLayout)rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout)rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout)rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout)rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout)rootview.findViewById(R.id.rc5);
        rc6 = (RoundedCornerLayout)rootview.findViewById(R.id.rc6);
        rc7 = (RoundedCornerLayout)rootview.findViewById(R.id.rc7);
        rc8 = (RoundedCornerLayout)rootview.findViewById(R.id.rc8);
        rc9 = (RoundedCornerLayout)rootview.findViewById(R.id.rc9);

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

        ivImg9 = (TouchImageView) rootview.findViewById(R.id.iv_Image9);
        ivImg9.setOnLongClickListener(new dragTouchListener());
        ivImg9.setOnClickListener(this);
        ivImg9.setOnDragListener(this);
    }
    /**
     * Needs at least nine entries in image_uris; with fewer, get throws IndexOutOfBoundsException.
     * Each entry's string form is used as a file path and decoded as a bitmap sized to at most 700
     * by 700. The same drawable is shown while loading and if loading fails.
     */
    private void setImages() {
        Glide.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);

        Glide.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg2);

        Glide.with(getActivity())
                .load(new File(image_uris.get(2).toString()))

                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg3);

        Glide.with(getActivity())
                .load(new File(image_uris.get(3).toString()))

                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg4);

        Glide.with(getActivity())
                .load(new File(image_uris.get(4).toString()))

                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg5);

        Glide.with(getActivity())
                .load(new File(image_uris.get(5).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg6);

        Glide.with(getActivity())
                .load(new File(image_uris.get(6).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg7);

        Glide.with(getActivity())
                .load(new File(image_uris.get(7).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg8);

        Glide.with(getActivity())
                .load(new File(image_uris.get(8).toString()))
                .asBitmap()
                .override(700,700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg9);

        // The tags start in list order, and drags swap tags and list entries alike.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
        ivImg7.setTag(image_uris.get(6));
        ivImg8.setTag(image_uris.get(7));
        ivImg9.setTag(image_uris.get(8));
    }
    /**
     * Runs when the editor opened by onClick returns. It acts only on RESULT_OK with SELECT_URI,
     * and only if the editor set isChanged. SelectedImg names the slot, so img1 to img9 map to
     * list indexes 0 to 8. Each branch updates the list, the picture and the tag together, then
     * clears SelectedImg.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if(CollageEditingActivity.isChanged == true)
                    {
                        if(CollageEditingActivity.SelectedImg.equals("img1")){
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            // Sets the image directly from the Uri, without the 700 by 700 sizing
                            // used in setImages.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img2")){
                            image_uris.set(1,CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img3")){
                            image_uris.set(2,CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);

                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img4")){
                            image_uris.set(3,CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);

                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img5")){
                            image_uris.set(4,CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);

                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img6")){
                            image_uris.set(5,CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);

                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img7")){
                            image_uris.set(6,CollageEditingActivity.selectedUri);
                            ivImg7.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg7.setTag(CollageEditingActivity.selectedUri);

                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img8")){
                            image_uris.set(7,CollageEditingActivity.selectedUri);
                            ivImg8.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg8.setTag(CollageEditingActivity.selectedUri);

                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img9")){
                            image_uris.set(8,CollageEditingActivity.selectedUri);
                            ivImg9.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg9.setTag(CollageEditingActivity.selectedUri);

                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset even when no slot name matched, so a later result without changes
                        // does not apply this Uri again.
                        CollageEditingActivity.isChanged = false;

                    }
                    break;
            }
        }
    }

    /**
     * A tap stores the slot name and the Uri it shows in static fields, then opens the editor.
     * onActivityResult later reads the same fields to know where the edited image goes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                // Reads the tag rather than the starting list index, so after a drag the editor
                // gets the photo this slot shows now.
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = (Uri) ivImg7.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image8:
                CollageEditingActivity.SelectedImg = "img8";
                CollageEditingActivity.selectedUri = (Uri) ivImg8.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image9:
                CollageEditingActivity.SelectedImg = "img9";
                CollageEditingActivity.selectedUri = (Uri) ivImg9.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),SELECT_URI);
                break;
        }
    }

    /**
     * Order matters here: bindView finds the views, setImages fills them, and the background is
     * set last.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_9_8,container,false);
        bindView();

        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        // A BgId of 0 first gets the plain drawable from setIvBackground, then that is replaced
        // here by a blurred copy of the current first photo, with radius 25.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }


        return rootview;
    }
    /**
     * Only ACTION_DROP does any work. Returning true for every event, including
     * ACTION_DRAG_STARTED, keeps each slot receiving the later events of the drag.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        ImageView v1;
        switch(event.getAction()) {
            case DragEvent.ACTION_DROP:
                v1 = (ImageView) v; //The View where the drop happened
                // v is the drop target; the dragged view comes from the PassObject attached in
                // onLongClick.
                ImageView v2 = (ImageView)((PassObject) event.getLocalState()).dragView;
                // Holds the dragged view's picture before it is overwritten.
                Drawable temp = v2.getDrawable();
                v2.setImageDrawable(v1.getDrawable()); //Swap drawables between the dragged view and the drop target
                v1.setImageDrawable(temp);

                // Tags are swapped the same way as the drawables, then the list entries are found
                // by those tags. Example: dragging slot 3 (Uri C, index 2) onto slot 1 (Uri A,
                // index 0) leaves slot 1 tagged C and slot 3 tagged A. indexOf then gives 2 and 0,
                // and swapping them makes the list read C, ..., A, which matches the screen. A
                // drop on the dragged view itself swaps an index with itself and changes nothing.
                Uri ImageURI = (Uri) v.getTag();
                v.setTag(v2.getTag());
                v2.setTag(ImageURI);
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(v2.getTag()));

                // Redraws every rounded container after the swap, not just the two that changed.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
                rc7.invalidate();
                rc8.invalidate();
                rc9.invalidate();

                break;
        }

        return true;
    }
    /**
     * Replaces the background with a blurred copy of the given bitmap, using the same radius of 25
     * as onCreateView.
     */
    public void setBlurBg(Bitmap bitmap){
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));

    }
    /**
     * Integer division quarters the requested value, so 50 gives a radius of 12 and any value
     * under 4 gives 0. All nine slots get the same radius.
     */
    public void setCorners(int CORNERS){
        int corner = CORNERS/4;
        rc1.setCORNER_RADIUS(corner);
        rc2.setCORNER_RADIUS(corner);
        rc3.setCORNER_RADIUS(corner);
        rc4.setCORNER_RADIUS(corner);
        rc5.setCORNER_RADIUS(corner);
        rc6.setCORNER_RADIUS(corner);
        rc7.setCORNER_RADIUS(corner);
        rc8.setCORNER_RADIUS(corner);
        rc9.setCORNER_RADIUS(corner);
    }
    /**
     * A value of 0 means no background was chosen and shows the plain drawable; any other value is
     * used as a drawable resource id.
     */
    public void setIvBackground(int i) {
        if(i == 0){
            ivBackground.setImageResource(R.drawable.plain);
        }
        else{
            ivBackground.setImageResource(i);
        }
    }



}
