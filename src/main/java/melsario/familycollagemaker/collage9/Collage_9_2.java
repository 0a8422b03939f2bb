/*
 * Shows nine picked photos in a nine-slot collage layout and lets the user rearrange or edit them.
 * onCreateView binds the slots, loads the first nine URIs from the picker's shared list into them
 * and sets the background. A long press starts a drag, and dropping on another slot swaps both the
 * pictures and their URI tags. A tap records the slot and its URI in static fields of
 * CollageEditingActivity, then opens ImageEditingActivity; onActivityResult reads those same
 * fields back to replace that slot. The host can restyle the collage through setBlurBg, setCorners
 * and setIvBackground.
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

public class Collage_9_2 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_9_2";
    /**
     * Rounded containers around the nine image slots, invalidated after a swap and given a new
     * corner radius by setCorners.
     */
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5, rc6,rc7,rc8,rc9;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6, ivImg7, ivImg8, ivImg9;

    LinearLayout fl_Container_Fragment;
    /**
     * Slot order is kept in this list: index 0 feeds ivImg1, and so on through index 8 for ivImg9.
     * Drag swaps and edit results rewrite it so that index still matches slot.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    ImageView ivBackground;

    private View rootview;

    /**
     * Request code passed to startActivityForResult in onClick and matched in onActivityResult.
     */
    public static final int SELECT_URI = 20;

    private void bindView() {
        // This assigns the picker's list object itself, so later set and swap calls here also
        // change ImagePickerActivity.mSelectedImages.
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);
        rc6 = (RoundedCornerLayout) rootview.findViewById(R.id.rc6);
        rc7 = (RoundedCornerLayout) rootview.findViewById(R.id.rc7);
        rc8 = (RoundedCornerLayout) rootview.findViewById(R.id.rc8);
        rc9 = (RoundedCornerLayout) rootview.findViewById(R.id.rc9);

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Each slot gets the same three roles: a long press starts a drag, a tap opens the editor,
        // and the slot accepts drops from any other slot.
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
     * Starts a drag from the pressed slot. The clip data is empty text, so the source view travels
     * in the local state instead. Returning true consumes the long press, so the tap handler does
     * not also fire.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            // The PassObject becomes the drag's local state, which onDrag reads on ACTION_DROP to
            // find the source slot. Flags 0 keeps it a plain drag within this app.
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);
            return true;
        }
    }


    /**
     * Carries the dragged view from onLongClick to the drop target's onDrag.
     */
    class PassObject {
        View draggedView;

        PassObject(View v) {
            draggedView = v;
        }
    }


    /**
     * Requires at least nine entries in image_uris; a shorter list throws at the first missing
     * index. Each URI string is used as a file path, decoded as a bitmap capped at 700 by 700, and
     * the stock image is shown while loading and on failure.
     */
    private void setImages() {
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg5);
        Glide.with(getActivity()).load(new File(image_uris.get(5).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg6);
        Glide.with(getActivity()).load(new File(image_uris.get(6).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg7);
        Glide.with(getActivity()).load(new File(image_uris.get(7).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg8);
        Glide.with(getActivity()).load(new File(image_uris.get(8).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(ivImg9);


        // Tags hold each slot's current URI. onClick passes them to the editor, and onDrag swaps
        // them and uses them to find list positions.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled editor, or any other request code, leaves every slot unchanged.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case SELECT_URI:
                    // isChanged and SelectedImg are set by other code through
                    // CollageEditingActivity's static fields. SelectedImg names the slot that was
                    // tapped in onClick. The list entry, the displayed image and the tag are all
                    // updated together, so later drags and taps see the new URI.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // Here the image is set straight from the URI, not through Glide, so
                            // the 700 by 700 cap and the placeholder do not apply.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the slot name means a later result without a new tap
                            // matches no branch.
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
                        } else if (CollageEditingActivity.SelectedImg.equals("img9")) {

                            image_uris.set(8, CollageEditingActivity.selectedUri);
                            ivImg9.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg9.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset even when SelectedImg matched no slot, so one edit is applied at
                        // most once.
                        CollageEditingActivity.isChanged = false;
                    }

                    break;

            }
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must hold all nine rc and iv_Image ids, because bindView casts and uses each
        // result.
        rootview = inflater.inflate(R.layout.fragment_collage_9_2, container, false);

        // bindView must run first: it fills image_uris and the view fields that setImages writes
        // to.
        bindView();
        setImages();

        // A BgId of 0 first shows the plain drawable. It is then replaced by a blurred copy of the
        // first photo at radius 25, so a collage with no chosen background gets a backdrop made
        // from its own content.
        setIvBackground(CollageEditingActivity.BgId);
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(),Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    @Override
    public void onClick(View view) {
        // Every case follows the same pattern. It stores the slot's name and current URI in
        // CollageEditingActivity's static fields, then launches the editor. onActivityResult reads
        // both fields back when the editor returns.
        switch (view.getId()) {
            case R.id.iv_Image1:

                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = ((Uri) ivImg1.getTag());
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);

                break;
            case R.id.iv_Image2:

                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = ((Uri) ivImg2.getTag());
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);


                break;
            case R.id.iv_Image3:

                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = ((Uri) ivImg3.getTag());
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);

                break;
            case R.id.iv_Image4:

                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = ((Uri) ivImg4.getTag());
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);

                break;
            case R.id.iv_Image5:

                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = ((Uri) ivImg5.getTag());
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);

                break;

            case R.id.iv_Image6:

                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = ((Uri) ivImg6.getTag());
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);

                break;
            case R.id.iv_Image7:

                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = ((Uri) ivImg7.getTag());
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);


                break;
            case R.id.iv_Image8:

                CollageEditingActivity.SelectedImg = "img8";
                CollageEditingActivity.selectedUri = ((Uri) ivImg8.getTag());
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);

                break;
            case R.id.iv_Image9:

                CollageEditingActivity.SelectedImg = "img9";
                CollageEditingActivity.selectedUri = ((Uri) ivImg9.getTag());
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);


                break;


            default:
                break;
        }


    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // Returning true for every action, including ACTION_DRAG_STARTED, keeps this view
        // registered for the rest of the drag so that it receives ACTION_DROP. Only ACTION_DROP
        // changes anything.
        switch (dragEvent.getAction()) {

            case DragEvent.ACTION_DROP:

                // The source slot comes from the local state set in onLongClick. The target is the
                // view this listener is attached to, which is always a TouchImageView slot.
                ImageView draggedView = (ImageView) ((PassObject)  dragEvent.getLocalState()).draggedView;
                ImageView targetView = (ImageView) view;
                Drawable draggedItem = draggedView.getDrawable();
                Drawable targetItem = targetView.getDrawable();
                // Swaps the drawables already on screen, so no image is reloaded. Both are read
                // before either is set, so neither is lost.
                draggedView.setImageDrawable(targetItem);
                targetView.setImageDrawable(draggedItem);
                Uri targetTag = (Uri) view.getTag();
                Object draggedTag = draggedView.getTag();
                // Tags are exchanged in the same way, so each URI follows its picture into the new
                // slot.
                view.setTag(draggedTag);
                draggedView.setTag(targetTag);
                // After the tag exchange, indexOf finds where each URI sits in the list, and
                // swapping those positions brings the list back into slot order. Example: slot 1
                // holds A at index 0 and slot 3 holds C at index 2. Dropping slot 1 on slot 3
                // gives slot 3 the tag A and slot 1 the tag C. swap(indexOf(A)=0, indexOf(C)=2)
                // then turns the list into C, ..., A, which matches the slots.
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(draggedView.getTag()));
                // All nine containers are redrawn, so the rounded clipping is applied to the new
                // drawables whichever two slots took part.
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
     * Blurs the given bitmap at the same radius of 25 used for the default background and shows it
     * behind the collage. The fragment must be attached, because this calls getActivity().
     */
    public void setBlurBg(Bitmap blurImg) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), blurImg, 25));

    }

    /**
     * The incoming value is reduced to a quarter by integer division before it is applied. For
     * example, 40 gives a radius of 10, and any value below 4 gives 0, which means square corners.
     * The same radius goes to all nine containers.
     */
    public void setCorners(int rRadius) {
        int radius=rRadius/4;
        rc1.setCORNER_RADIUS(radius);
        rc2.setCORNER_RADIUS(radius);
        rc3.setCORNER_RADIUS(radius);
        rc4.setCORNER_RADIUS(radius);
        rc5.setCORNER_RADIUS(radius);
        rc6.setCORNER_RADIUS(radius);
        rc7.setCORNER_RADIUS(radius);
        rc8.setCORNER_RADIUS(radius);
        rc9.setCORNER_RADIUS(radius);

    }

    /**
     * An id of 0 means no background was chosen and shows the plain drawable. Any other value is
     * taken as a drawable resource id. onCreateView passes CollageEditingActivity.BgId here.
     */
    public void setIvBackground(int id) {
        if(id==0)
            ivBackground.setImageResource(R.drawable.plain);
        else ivBackground.setImageResource(id);
    }
}
