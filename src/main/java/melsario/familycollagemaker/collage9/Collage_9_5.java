/*
 * Shows a nine-slot photo collage and lets the user swap photos by dragging and edit a single
 * photo by tapping it. onCreateView inflates the layout, binds nine TouchImageViews inside nine
 * RoundedCornerLayouts, loads the picked photos into them and sets the background. The static
 * image_uris list is the same list object as ImagePickerActivity.mSelectedImages, and each slot's
 * view tag holds the Uri that slot shows, so list order and tags must change together. A tap
 * records the slot and its Uri in static fields of CollageEditingActivity and starts
 * ImageEditingActivity; onActivityResult reads those same fields back to update that slot.
 */
package melsario.familycollagemaker.collage9;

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

public class Collage_9_5 extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Request code passed to startActivityForResult in onClick and matched again in
     * onActivityResult; both places must use the same value.
     */
    public static final int SELECT_URI = 20;
    /**
     * Static, so every instance of this fragment shares it; bindView replaces it by reference, so
     * set and swap calls here also change the picker's list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private static final String TAG = "Collage_9_5";
    ImageView ivBackground;
    /**
     * Nine photo slots; each view's tag holds the Uri it currently shows, and onClick and onDrag
     * read that tag.
     */
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6, ivImg7, ivImg8, ivImg9;
    /**
     * Containers around the slots; setCorners changes their radius, and onDrag asks each of them
     * to redraw after a swap.
     */
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5, rc6, rc7, rc8, rc9;
    LinearLayout fl_Container_Fragment;
    /**
     * Inflated in onCreateView; bindView and every later findViewById depend on it, so it must be
     * set first.
     */
    private View rootview;

    /**
     * Looks up every view and gives each slot the same three listeners: a long press starts a
     * drag, a click opens the editor, and the drag listener accepts drops from any other slot.
     */
    private void bindView() {
        // Plain reference assignment, not a copy: later set and swap calls on image_uris are seen
        // through mSelectedImages as well.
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
     * Needs at least nine entries in image_uris; with fewer, get throws IndexOutOfBoundsException
     * at the first missing index. Each Uri's string form is used as a file path, decoded at no
     * more than 700 by 700, and R.drawable.image is shown while loading and if loading fails.
     */
    private void setImages() {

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

        Glide.with(getActivity())
                .load(new File(image_uris.get(6).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg7);

        Glide.with(getActivity())
                .load(new File(image_uris.get(7).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg8);

        Glide.with(getActivity())
                .load(new File(image_uris.get(8).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg9);

        // Glide's into loads asynchronously, so the tags are already correct before any bitmap
        // arrives; slot n gets index n-1, matching the list order.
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
     * Acts only on an OK result for SELECT_URI when CollageEditingActivity.isChanged is true.
     * SelectedImg, written in onClick, picks the slot: for example "img4" writes index 3 of
     * image_uris and updates ivImg4. That slot's list entry, visible image and tag all take
     * selectedUri, so a later tap or drag sees the new photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // isChanged is read from CollageEditingActivity; when it is false, an OK
                    // result leaves every slot unchanged.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the slot name means a stale name cannot send a later result
                            // to this slot.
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

                        // Reset even when no slot name matched, so the next OK result needs a new
                        // change before it updates anything.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    /**
     * Chooses the case by view id. Each case stores the slot name that onActivityResult expects
     * and the slot's current Uri from its tag, then starts the editor. Because the fragment's own
     * startActivityForResult is used, the result comes back to this fragment's onActivityResult.
     */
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
            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = (Uri) ivImg7.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image8:
                CollageEditingActivity.SelectedImg = "img8";
                CollageEditingActivity.selectedUri = (Uri) ivImg8.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image9:
                CollageEditingActivity.SelectedImg = "img9";
                CollageEditingActivity.selectedUri = (Uri) ivImg9.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
        }
    }

    /**
     * The order of steps matters: bindView must run before setImages and setIvBackground, since
     * both write into views it looks up.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_9_5, container, false);

        bindView();
        setImages();
        // BgId 0 first shows the plain drawable here; the next lines then replace it with a
        // blurred copy of the first photo.
        setIvBackground(CollageEditingActivity.BgId);
        // With no background chosen, this replaces the plain image setIvBackground just set with
        // the blurred first photo. decodeSampled returns null if the path cannot be decoded.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }

        return rootview;
    }

    /**
     * Carried as the drag's local state so onDrag can find which slot the drag started from;
     * nothing is placed in the ClipData.
     */
    class PassObject {
        View dragView;

        PassObject(View view) {
            dragView = view;
        }
    }

    /**
     * Returns true for every action, including ACTION_DRAG_STARTED, which keeps each slot
     * receiving events for the drag until the drop. On ACTION_DROP, view is the target slot and
     * the source comes from the PassObject local state; dropping a slot onto itself leaves it as
     * it was.
     */
    @Override
    public boolean onDrag(View view, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView dropHere = (ImageView) view;
                ImageView fromHere = ((ImageView) ((PassObject) event.getLocalState()).dragView);
                // Both drawables are read before either is set, so neither is lost during the
                // swap.
                Drawable slide1 = fromHere.getDrawable();
                Drawable slide2 = dropHere.getDrawable();
                fromHere.setImageDrawable(slide2);
                dropHere.setImageDrawable(slide1);

                // Tags are swapped together with the drawables so a tap opens the image the slot
                // now shows.
                Uri x = (Uri) view.getTag();
                view.setTag(fromHere.getTag());
                fromHere.setTag(x);
                // After the tag swap, each tag already names the other slot's old photo, so this
                // swaps their list positions. Example: dragging slot 2 (u1 at index 1) onto slot 5
                // (u4 at index 4) leaves view tagged u1 and the source tagged u4, giving swap(1,
                // 4), so index 1 now holds u4 and index 4 holds u1. indexOf uses equals and
                // returns the first match; a tag missing from the list gives -1, which swap
                // rejects with IndexOutOfBoundsException.
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(fromHere.getTag()));

                // Every container is asked to redraw so both changed slots repaint inside their
                // containers.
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
     * Long-press handler shared by all nine slots: it builds a drag shadow from the pressed view
     * and passes the view in a PassObject as local state. The ClipData is empty text because the
     * data travels in the local state. Returning true consumes the long press, so no click follows
     * it and the editor does not open.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        public boolean onLongClick(View v) {
            View.DragShadowBuilder dragShadow = new View.DragShadowBuilder(v);
            v.startDrag(ClipData.newPlainText("", ""), dragShadow, new PassObject(v), 0);
            return true;
        }
    }

    /**
     * Blurs the given bitmap with radius 25 and shows it as the background. It needs the fragment
     * to be attached, for getActivity, and onCreateView to have run, for ivBackground.
     */
    public void setBlurBg(Bitmap bmp) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bmp, 25));
    }

    /**
     * Integer division by 4 truncates: 50 gives 12 and any value from 0 to 3 gives 0. The same
     * radius is applied to all nine containers; before onCreateView the containers are still null.
     */
    public void setCorners(int cornerRadius) {
        cornerRadius = cornerRadius / 4;
        rc1.setCORNER_RADIUS(cornerRadius);
        rc2.setCORNER_RADIUS(cornerRadius);
        rc3.setCORNER_RADIUS(cornerRadius);
        rc4.setCORNER_RADIUS(cornerRadius);
        rc5.setCORNER_RADIUS(cornerRadius);
        rc6.setCORNER_RADIUS(cornerRadius);
        rc7.setCORNER_RADIUS(cornerRadius);
        rc8.setCORNER_RADIUS(cornerRadius);
        rc9.setCORNER_RADIUS(cornerRadius);
    }

    /**
     * 0 means no background has been chosen and shows R.drawable.plain; any other value is used
     * directly as a drawable resource id. During onCreateView, the 0 case is then replaced by the
     * blurred first photo.
     */
    public void setIvBackground(int bgId) {
        if (bgId == 0)
            ivBackground.setImageResource(R.drawable.plain);
        else
            ivBackground.setImageResource(bgId);
    }
}
