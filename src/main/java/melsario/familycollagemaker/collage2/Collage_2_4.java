/*
 * Builds a two-photo collage screen. It loads the first two picked images into two zoomable views
 * and puts either a chosen background resource or a blurred copy of the first image behind them.
 * Tapping a photo stores the slot name and its Uri in static fields of CollageEditingActivity,
 * then opens ImageEditingActivity; onActivityResult reads those fields back and replaces that
 * slot. A long press starts a drag, and a drop swaps pictures, view tags and list entries between
 * the two views. Each view's tag holds the Uri it shows, and the tap, drop and result paths all
 * rely on this.
 */
package melsario.familycollagemaker.collage2;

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

public class Collage_2_4 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = Collage_2_4.class.getSimpleName();
    private View rootview;
    /**
     * Request code sent with startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    public static final int SELECT_URI = 20;
    /**
     * Static, so every instance shares it. bindView repoints it at
     * ImagePickerActivity.mSelectedImages, so later set and swap calls change that list itself.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    TouchImageView ivImg1, ivImg2;
    ImageView ivBackground;
    RoundedCornerLayout rc1, rc2;
    LinearLayout fl_Container_Fragment;

    /**
     * Must run right after inflation and before setImages, which needs both the list and the two
     * photo views. Each photo gets a long-press drag starter, a tap handler and this fragment as
     * its drop listener, so either view can be the source or the target of a swap.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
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
    }

    /**
     * Needs at least two entries in image_uris, or get(1) throws. Each Uri's string is used as a
     * file path, and Glide decodes the image at 700 by 700, showing the image drawable while
     * loading and on failure. The tags are set to the Uris so the tap and drop handlers know which
     * picture each view holds.
     */
    private void setImages() {
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700, 700)
                    .placeholder(R.drawable.image).error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image).error(R.drawable.image).into(ivImg2);

        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Acts only on a successful SELECT_URI return, and only when the editor set isChanged.
        // SelectedImg picks slot 0 or 1. Both SelectedImg and isChanged are then reset so the same
        // result is not applied twice.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // The list entry, the image and the tag are updated together, so the
                            // tag keeps matching the shown Uri.
                            image_uris.set(0, CollageEditingActivity.selectedUri);

                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1, CollageEditingActivity.selectedUri);

                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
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
                // The slot name and current Uri pass through static fields because the editor
                // intent carries no extras.
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                Intent iEdit = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(iEdit, SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                iEdit = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(iEdit, SELECT_URI);
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here. Views are bound before images load. When BgId is 0, the plain
        // drawable is set first and then replaced by the first photo blurred at radius 25.
        rootview = inflater.inflate(R.layout.fragment_collage_2_4, container, false);
        bindView();

        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // Returns true for every action, including ACTION_DRAG_STARTED, which keeps both views
        // eligible for the later drop.
        int dragEvent1 = dragEvent.getAction();
        switch (dragEvent1) {
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DROP:


                ImageView target = (ImageView) view;
                Collage_2_4.PassObject obj = (Collage_2_4.PassObject) dragEvent.getLocalState();
                ImageView dragged = (ImageView) obj.view;


                // The dragged drawable is kept in a local before it is overwritten, so the two
                // pictures trade places.
                Drawable draggedImage = dragged.getDrawable();
                dragged.setImageDrawable(target.getDrawable());
                target.setImageDrawable(draggedImage);

                // Tags are swapped next, then the list entries. For example, with list [A, B],
                // target tag A and dragged tag B, the tag swap gives the target B (index 1) and
                // the dragged view A (index 0), so swap(1, 0) yields [B, A]. Dropping a view on
                // itself swaps an index with itself, which changes nothing.
                Uri temp = (Uri) view.getTag();
                view.setTag(dragged.getTag());
                dragged.setTag(temp);
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(dragged.getTag()));

                // Asks both rounded containers to redraw with the swapped pictures.
                rc1.invalidate();
                rc2.invalidate();
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Returning true consumes the long press, so no tap follows it. The drag carries an empty
     * ClipData, a shadow drawn from the view, and a PassObject naming the source view.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            Collage_2_4.PassObject obj = new Collage_2_4.PassObject(view);
            view.startDrag(data, shadowBuilder, obj, 0);
            return true;
        }
    }

    /**
     * Drag local state that carries the source view to onDrag through getLocalState.
     */
    class PassObject {
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Blurs the given bitmap at radius 25 and shows it as the background.
     */
    public void setBlurBg(Bitmap bm) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bm, 25));
    }

    public void setCorners(int progress) {
        // Integer division quarters the slider value. Progress 50 gives radius 12, and progress 3
        // gives 0. Both photo containers get the same radius.
        int radius = progress / 4;
        rc1.setCORNER_RADIUS(radius);
        rc2.setCORNER_RADIUS(radius);
    }

    public void setIvBackground(int bg){
        // A value of 0 means no resource was picked and falls back to the plain drawable. Any
        // other value is used as a drawable resource id.
        if (bg == 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource( bg);
        }
    }
}
