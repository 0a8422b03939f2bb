package melsario.familycollagemaker.collage6;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * Six-slot collage page. Each slot shows one picked image, opens the editor when tapped, and
 * trades its image and Uri with another slot on drag and drop.
 */
public class Collage_6_5 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_6_5";

    private View rootview;
    /**
     * After bindView this points at the same list object as ImagePickerActivity.mSelectedImages,
     * so set() calls here also change the picker's list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    TouchImageView  ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6;
    ImageView ivBackground;
    LinearLayout fl_Container_Fragment;
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5, rc6;

    /**
     * Request code for the image editor. onClick passes the literal 20, so the two must stay equal
     * or onActivityResult ignores the result.
     */
    public static final int SELECT_URI = 20;

    public Collage_6_5() {
        // Required empty public constructor
    }


    /**
     * Runs after rootview is inflated and before setImages, which reads image_uris and the slot
     * views assigned here.
     */
    private void bindView() {

        // This assigns the reference, not a copy. The list needs at least six entries, because
        // setImages reads indices 0 to 5 and get() throws IndexOutOfBoundsException past the end.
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
        // Every slot gets its own long-click drag starter plus the shared click and drop handlers.
        // Slot n maps to index n-1 of image_uris.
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
     * Loads slot n from image_uris.get(n-1), using the Uri's string form as a file path.
     */
    private void setImages() {

        // The 700x700 override has Glide decode a downsized bitmap instead of the full photo.
        // R.drawable.image shows while loading and when the file cannot be read.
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


        // The tag records which Uri a slot shows. onClick reads it and onDrag swaps it, so it is
        // set whether or not the Glide load succeeds.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
    }

    /**
     * When the editor returns, applies the edited image to the slot named in
     * CollageEditingActivity.SelectedImg.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:

                    // Nothing changes unless the result is RESULT_OK and the editor set isChanged.
                    // An unknown SelectedImg updates no slot but still clears the flag below.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {

                            // The list, the view and the tag are updated together so later clicks
                            // and drops see the new Uri. setImageURI loads without the 700x700
                            // downsizing used in setImages.
                            image_uris.set(0,CollageEditingActivity.selectedUri);

                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);

                            ivImg1.setTag(CollageEditingActivity.selectedUri);

                            // Clearing the slot name stops a later result from being applied to
                            // this slot again.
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
                        // Reset so the next editor result is ignored unless the editor marks a
                        // change again.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    /**
     * Passes the tapped slot's name and current Uri to the editor through static fields on
     * CollageEditingActivity, and onActivityResult reads them back.
     */
    @Override
    public void onClick(View v) {

        int ID = v.getId();

        switch (ID) {

            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";

                // The cast expects the tag set in setImages or onActivityResult. A slot with no
                // tag passes null.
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
     * Binds views, loads the six images and applies the chosen background. It then sets a blurred
     * copy of the first image on the same background view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_collage_6_5, container, false);

        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);

        // decodeSampled returns null when the path cannot be decoded.
        if (CollageEditingActivity.BgId == 0) {
            Bitmap bm = Blur_image.decodeSampled(String.valueOf(image_uris.get(0)));
            // 25 is the blur radius given to fastblur; setBlurBg uses the same value.
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), bm, 25));
        }
        return rootview;
    }

    /**
     * Starts a drag from a slot on long press. Returning true consumes the press, so the slot's
     * click listener does not also open the editor.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {

            // The clip data is empty. The drop handler finds the source slot through the
            // PassObject local state instead.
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
     * Returns true for every action, including ACTION_DRAG_STARTED. Returning false there would
     * stop this view from receiving the later drop.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {

        // Only the drop is handled; other drag actions do nothing.
        switch (dragEvent.getAction()) {

            case DragEvent.ACTION_DROP:

                // view is the slot dropped onto and obj.dragView is the slot the drag started
                // from, and both must be ImageViews. A slot dropped onto itself swaps with itself
                // and nothing changes.
                ImageView img2 = (ImageView) view;
                PassObject obj = (PassObject) dragEvent.getLocalState();
                ImageView img1 = (ImageView) obj.dragView;

                Drawable imgView1 = img1.getDrawable();

                // The source drawable was saved in imgView1 so it survives being overwritten here.
                img1.setImageDrawable(img2.getDrawable());
                img2.setImageDrawable(imgView1);

                // The Uri tags are swapped along with the drawables so each tag keeps matching the
                // image shown.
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
     * Shows a blurred copy of the given bitmap as the background, with radius 25 as in
     * onCreateView.
     */
    public void setBlurBg(Bitmap bitmap) {

        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));

    }

    /**
     * Every slot gets a quarter of the given radius, rounded toward zero. For example, 10 gives 2,
     * and 0 to 3 give 0.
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
        // 0 means no background was chosen, so the plain drawable is used. Any other value is
        // taken as a drawable resource id.
        if (Id == 0) {

            ivBackground.setImageResource(R.drawable.plain);

        } else {

            ivBackground.setImageResource(Id);

        }


    }

    /**
     * Drag local state that carries the source slot. It lasts for one drag and is read back in
     * onDrag through getLocalState.
     */
    class PassObject {
        View dragView;

        PassObject(View view) {
            dragView = view;
        }
    }
}
