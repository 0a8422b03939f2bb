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
 * Six-slot collage page using fragment_collage_6_6. A tap opens the editor for a slot, and a drag
 * trades image and Uri between two slots.
 */
public class Collage_6_6 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_6_6";

    private View rootview;
    /**
     * After bindView this is the same list object as ImagePickerActivity.mSelectedImages, so set()
     * here also writes into the picker's list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    TouchImageView  ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6;
    ImageView ivBackground;
    LinearLayout fl_Container_Fragment;
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5, rc6;


    /**
     * Must equal the literal 20 passed in onClick, or onActivityResult skips the editor result.
     */
    public static final int SELECT_URI = 20;

    public Collage_6_6() {
        // Required empty public constructor
    }


    /**
     * Must run after inflation and before setImages, which uses image_uris and the slot views
     * assigned here.
     */
    private void bindView() {

        // Reference assignment, not a copy. At least six entries are required, since setImages
        // reads indices 0 to 5 and get() throws IndexOutOfBoundsException otherwise.
        image_uris = ImagePickerActivity.mSelectedImages;

        rc1 = rootview.findViewById(R.id.rc1);
        rc2 = rootview.findViewById(R.id.rc2);
        rc3 = rootview.findViewById(R.id.rc3);
        rc4 = rootview.findViewById(R.id.rc4);
        rc5 = rootview.findViewById(R.id.rc5);
        rc6 = rootview.findViewById(R.id.rc6);

        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);

        ivImg1 = rootview.findViewById(R.id.iv_Image1);
        // Slot n gets a drag starter on long press, the shared click handler and the shared drop
        // handler, and maps to image_uris index n-1.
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

        ivImg5 = rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);

        ivImg6 = rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);

    }

    /**
     * Fills slot n from image_uris.get(n-1), reading the Uri's string form as a file path.
     */
    private void setImages() {

        // override(700,700) makes Glide decode a downsized bitmap. R.drawable.image appears while
        // loading and when the file cannot be read.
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


        // Tags hold each slot's Uri for onClick and onDrag, and they are set even when a Glide
        // load fails.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
    }

    /**
     * Writes an edited image back into the slot named by CollageEditingActivity.SelectedImg.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:

                    // Only RESULT_OK plus isChanged from the editor updates anything. An
                    // unrecognised SelectedImg changes no slot, but isChanged is still cleared.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {

                            // List, view and tag change together so clicks and drops use the new
                            // Uri. setImageURI skips the 700x700 downsizing from setImages.
                            image_uris.set(0,CollageEditingActivity.selectedUri);

                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);

                            ivImg1.setTag(CollageEditingActivity.selectedUri);

                            // An empty slot name keeps a later result from landing on this slot
                            // again.
                            CollageEditingActivity.SelectedImg = "";

                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1,CollageEditingActivity.selectedUri);

                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);

                            ivImg2.setTag(CollageEditingActivity.selectedUri);

                            CollageEditingActivity.SelectedImg = "";

                        }else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            image_uris.set(2,CollageEditingActivity.selectedUri);

                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);

                            ivImg3.setTag(CollageEditingActivity.selectedUri);

                            CollageEditingActivity.SelectedImg = "";

                        }else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3,CollageEditingActivity.selectedUri);

                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);

                            ivImg4.setTag(CollageEditingActivity.selectedUri);

                            CollageEditingActivity.SelectedImg = "";

                        }else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            image_uris.set(4,CollageEditingActivity.selectedUri);

                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);

                            ivImg5.setTag(CollageEditingActivity.selectedUri);

                            CollageEditingActivity.SelectedImg = "";

                        }else if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            image_uris.set(5,CollageEditingActivity.selectedUri);

                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);

                            ivImg6.setTag(CollageEditingActivity.selectedUri);

                            CollageEditingActivity.SelectedImg = "";

                        }
                        // Cleared so a following result is ignored unless the editor marks a
                        // change again.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    /**
     * The tapped slot's name and Uri go to the editor through CollageEditingActivity's static
     * fields, which onActivityResult reads back.
     */
    @Override
    public void onClick(View v) {

        int ID = v.getId();

        switch (ID) {

            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";

                // Expects the Uri tag from setImages or onActivityResult; an untagged slot passes
                // null.
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();

                // 20 is SELECT_URI.
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";

                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();

                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";

                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();

                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);


                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";

                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();

                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);


                break;

            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";

                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();

                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);


                break;

            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";

                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();

                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);


                break;

            default:
        }

    }


    /**
     * Binds views, loads six images and applies the chosen background, then puts a blurred first
     * image on the same background view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_collage_6_6, container, false);

        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);

        // decodeSampled returns null when the path cannot be decoded.
        if (CollageEditingActivity.BgId == 0) {
            Bitmap bm = Blur_image.decodeSampled(String.valueOf(image_uris.get(0)));
            // Blur radius 25, the same value setBlurBg uses.
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), bm, 25));
        }
        return rootview;
    }

    /**
     * Long press begins a drag. Returning true consumes it, so the click listener does not also
     * open the editor.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {

            // Empty clip data, because the source slot travels in the PassObject local state.
            ClipData clipData = ClipData.newPlainText("", "");

            View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(view);

            PassObject dragObject = new PassObject(view);

            view.startDrag(clipData, dragShadowBuilder, dragObject, 0);

            /*

            #########################################
                        Drag Event Details
            #########################################

            public void startDrag (ClipData data,
                    View.DragShadowBuilder shadowBuilder,
                    Object myLocalState,
                    int flags)

            Now starts a dragging operation of the contents of this View with a given drag shadow.
            The data in the drag source includes a ClipData as well as the drag source View
            and its location and extent in View-local coordinates plus an extra Object containing the application-specific data.

            Parameters
            data : A ClipData object pointing to the data to be transferred by the drag and drop operation.

            shadowBuilder : A DragShadowBuilder object for building the "shadow" that follows the pointer
                            during the drag and drop operation.

            myLocalState : An Object containing application-specific information to be transferred back
                            to drag targets during the drag. This object is not transferred between applications,
                            and its lifetime is limited to that of the drag and drop operation.

            flags : An integer containing flags to optionally control the drag. These flag will
                            be added to those defined in View:

             */

            return true;
        }
    }

    /**
     * Returns true for all actions. A false on ACTION_DRAG_STARTED would stop this view from
     * getting the drop.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {

        // Only ACTION_DROP does anything.
        switch (dragEvent.getAction()) {

            case DragEvent.ACTION_DROP:

                // view is the target slot and obj.dragView is the source, and both must be
                // ImageViews. Dropping a slot on itself leaves it unchanged.
                ImageView img2 = (ImageView) view;
                PassObject obj = (PassObject) dragEvent.getLocalState();
                ImageView img1 = (ImageView) obj.dragView;

                Drawable imgView1 = img1.getDrawable();

                // The source drawable is held in imgView1 beforehand so the swap does not lose it.
                img1.setImageDrawable(img2.getDrawable());
                img2.setImageDrawable(imgView1);

                // Tags swap with the drawables so each slot's Uri still matches its image.
                Uri uri1 = (Uri) view.getTag();
                view.setTag(img1.getTag());
                img1.setTag(uri1);
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(img1.getTag()));


                // when interchange then reset inrc layout
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();


                break;

        }

/*

            member functions with synopsis:

            float getX()
            Returns the X coordinate of the drag point, relative to the View that received ACTION_DRAG_STARTED.

            float getY()
            Returns the Y coordinate of the drag point, relative to the View that received an ACTION_DRAG_STARTED event.

            ClipData getClipData()
            Returns the data that was included in the ClipData parameter to startDrag() when the drag operation was initiated.

            ClipDescription getClipDescription()
            Returns the description of the data that was included in the ClipData parameter to startDrag() when the drag operation was initiated.

            Object getLocalState()
            Returns the local state object that was included in the startDrag() method when the drag operation was initiated.

            int getAction()
            Returns the event type.

         */

        return true;
    }

    /**
     * Sets a blurred copy of the bitmap as background, radius 25.
     */
    public void setBlurBg(Bitmap bitmap) {

        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));

    }

    /**
     * Each slot gets radius / 4 in integer division, for example 10 gives 2, and 0 to 3 give 0.
     */
    public void setCorners(int radius) {

        rc1.setCORNER_RADIUS(radius / 4);
        rc2.setCORNER_RADIUS(radius / 4);
        rc3.setCORNER_RADIUS(radius / 4);
        rc4.setCORNER_RADIUS(radius / 4);
        rc5.setCORNER_RADIUS(radius / 4);
        rc6.setCORNER_RADIUS(radius / 4);

    }


    public void setIvBackground(int Id) {
        // 0 falls back to the plain drawable; any other value is used as a drawable resource id.
        if (Id == 0) {

            ivBackground.setImageResource(R.drawable.plain);

        } else {

            ivBackground.setImageResource(Id);

        }


    }

    /**
     * Holds the drag source slot for one drag and is read back through getLocalState in onDrag.
     */
    class PassObject {
        View dragView;

        PassObject(View view) {
            dragView = view;
        }
    }
}
