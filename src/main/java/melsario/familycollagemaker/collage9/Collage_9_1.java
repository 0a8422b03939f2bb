/*
 * Shows nine chosen photos in a nine-cell collage inside a Fragment and lets the user edit or
 * rearrange them. onCreateView inflates the layout, binds the nine TouchImageView cells and their
 * RoundedCornerLayout frames, loads the photos in list order, and sets the background. A tap
 * stores the cell key and its Uri in static fields of CollageEditingActivity and opens
 * ImageEditingActivity; onActivityResult reads those same fields back to update that cell. A long
 * press starts a drag, and a drop swaps both the pictures and the list entries of the two cells.
 * The host calls setBlurBg, setCorners and setIvBackground, which need onCreateView to have run
 * first.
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

public class Collage_9_1 extends Fragment implements View.OnClickListener, View.OnDragListener {
  private static final String TAG = "Collage_9_1";
    /**
     * Request code passed to startActivityForResult in onClick; onActivityResult only acts on
     * results that carry it.
     */
    public static final int SELECT_URI = 20;
    /**
     * Static list in which index i is the Uri shown in cell i+1. bindView points it at
     * ImagePickerActivity.mSelectedImages, so the set and swap calls here change that same list
     * object.
     */
    public static ArrayList<Uri> image_uris=new ArrayList<Uri>();

    /**
     * Inflated in onCreateView; bindView reads every view through it, so it must be set before any
     * other method runs.
     */
    private View rootview;
    ImageView ivBackground;
    LinearLayout fl_Container_Fragment;
    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5,ivImg6,ivImg7,ivImg8,ivImg9;
    RoundedCornerLayout rc1,rc2,rc3,rc4,rc5,rc6,rc7,rc8,rc9;

    /**
     * Must run after rootview is inflated and before setImages. Each cell gets this fragment as
     * click and drag listener and its own long-click listener, so the nine cells act the same and
     * differ only by view id.
     */
    private void bindView(){
        image_uris = ImagePickerActivity.mSelectedImages;
        rc1=(RoundedCornerLayout)rootview.findViewById(R.id.rc1);
        rc2=(RoundedCornerLayout)rootview.findViewById(R.id.rc2);
        rc3=(RoundedCornerLayout)rootview.findViewById(R.id.rc3);
        rc4=(RoundedCornerLayout)rootview.findViewById(R.id.rc4);
        rc5=(RoundedCornerLayout)rootview.findViewById(R.id.rc5);
        rc6=(RoundedCornerLayout)rootview.findViewById(R.id.rc6);
        rc7=(RoundedCornerLayout)rootview.findViewById(R.id.rc7);
        rc8=(RoundedCornerLayout)rootview.findViewById(R.id.rc8);
        rc9=(RoundedCornerLayout)rootview.findViewById(R.id.rc9);

        fl_Container_Fragment = (LinearLayout)rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView)rootview.findViewById(R.id.iv_Background);

        ivImg1 =(TouchImageView)rootview.findViewById(R.id.iv_Image1);
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);

        ivImg2 =(TouchImageView)rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);

        ivImg3 =(TouchImageView)rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);

        ivImg4 =(TouchImageView)rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);

        ivImg5 =(TouchImageView)rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);

        ivImg6 =(TouchImageView)rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);

        ivImg7 =(TouchImageView)rootview.findViewById(R.id.iv_Image7);
        ivImg7.setOnLongClickListener(new dragTouchListener());
        ivImg7.setOnClickListener(this);
        ivImg7.setOnDragListener(this);

        ivImg8 =(TouchImageView)rootview.findViewById(R.id.iv_Image8);
        ivImg8.setOnLongClickListener(new dragTouchListener());
        ivImg8.setOnClickListener(this);
        ivImg8.setOnDragListener(this);

        ivImg9 =(TouchImageView)rootview.findViewById(R.id.iv_Image9);
        ivImg9.setOnLongClickListener(new dragTouchListener());
        ivImg9.setOnClickListener(this);
        ivImg9.setOnDragListener(this);
    }
    /**
     * Needs at least nine entries in image_uris; with fewer, get throws IndexOutOfBoundsException
     * at the first missing index.
     */
    private void setImages() {
        // The Uri's string form is used as a file path, and the image is decoded at no more than
        // 700 by 700 pixels. The same drawable is shown while loading and if loading fails.
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg1);

        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg2);

        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg5);
        Glide.with(getActivity()).load(new File(image_uris.get(5).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg6);
        Glide.with(getActivity()).load(new File(image_uris.get(6).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg7);
        Glide.with(getActivity()).load(new File(image_uris.get(7).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg8);
        Glide.with(getActivity()).load(new File(image_uris.get(8).toString())).asBitmap().override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(ivImg9);

        // Each cell's tag holds its Uri. onClick reads it to tell the editor which image to open,
        // and onDrag swaps tags so a cell's tag keeps naming the picture it shows.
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

        // A cancelled or failed result changes nothing here, and the static selection fields are
        // left as they are.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case SELECT_URI:
                    // The result is applied only when isChanged is set. The cell is picked by the
                    // key onClick stored in SelectedImg, and the new Uri is written to the list
                    // slot, the view and the tag so all three stay in step.
                    if(CollageEditingActivity.isChanged) {
                        // The result maps back by key, not by index. For example, "img4" updates
                        // index 3 of image_uris and ivImg4.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // This uses setImageURI directly instead of Glide, so the edited image
                            // is not scaled down to the 700-pixel bound used in setImages.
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
                        // Cleared in every case, including when SelectedImg matched no key.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Each case records which cell was tapped and the Uri in its tag, then opens the editor.
        // onActivityResult depends on both static values still being set when the result comes
        // back.
        switch (v.getId()) {
            case R.id.iv_Image9:
                CollageEditingActivity.SelectedImg = "img9";
                CollageEditingActivity.selectedUri = (Uri) ivImg9.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image8:
                CollageEditingActivity.SelectedImg = "img8";
                CollageEditingActivity.selectedUri = (Uri) ivImg8.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = (Uri) ivImg7.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;

            default:
                break;
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters here: the views must exist before bindView, and images are loaded
        // before the background because the blur uses image 0.
        rootview = inflater.inflate(R.layout.fragment_collage_9_1, container, false);
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        // With no background chosen, this replaces the plain image setIvBackground put in just
        // above with image 0 blurred with radius 25.
        if (CollageEditingActivity.BgId == 0) {
            // The first image is decoded at reduced size from its path string and blurred with
            // radius 25 to fill the background.
            ivBackground.setImageBitmap(Blur_image
                    .fastblur(getActivity(),Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    @Override
    public boolean onDrag(View v, DragEvent de) {

        // Only ACTION_DROP does any work. Returning true for every event, including
        // ACTION_DRAG_STARTED, is what lets each cell go on to receive the drop.
        switch (de.getAction()) {
            case DragEvent.ACTION_DROP:
                // swap the images and their uris between the dragged view and the drop target
                ImageView targetView = (ImageView) v;
                // The local state is the PassObject built in dragTouchListener, so droppedView is
                // the cell where the drag began.
                ImageView droppedView = (ImageView) ((PassObject) de.getLocalState()).view;

                Drawable temp = droppedView.getDrawable();
                droppedView.setImageDrawable(targetView.getDrawable());
                targetView.setImageDrawable(temp);

                // The tags are swapped before the list. After this, v carries the dragged cell's
                // old Uri and droppedView carries the target's old Uri.
                Uri uri = (Uri)v.getTag();
                v.setTag(droppedView.getTag());
                droppedView.setTag(uri);
                // The list is realigned to match the swapped tags. Example: dragging the cell with
                // u0 (index 0) onto the cell with u3 (index 3) gives indexOf(u0)=0 and
                // indexOf(u3)=3, and the swap leaves u3 at 0 and u0 at 3. indexOf returns the
                // first match, so if both Uris are the same, or a cell is dropped on itself, both
                // indices are equal and the list does not change.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(droppedView.getTag()));

                // Every frame is invalidated so the rounded clipping is redrawn around the swapped
                // pictures.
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
     * Carries the source view of a drag as the drag's local state, which onDrag unwraps.
     */
    class PassObject {
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }

    /**
     * Attached to all nine cells in bindView. The clip data is empty because the drop reads only
     * the local state.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);

            // Returning true consumes the long press, so it does not also fire the click that
            // would open the editor.
            view.startDrag(data, shadowBuilder, new PassObject(view), 0);
            return true;
        }
    }

    /**
     * Blurs the bitmap the caller passes in with the same radius, 25, as the default background in
     * onCreateView, and shows it in the background view.
     */
    public void setBlurBg(Bitmap blurPic){
        ivBackground.setImageBitmap(
                Blur_image.fastblur(
                        getActivity().getBaseContext(),blurPic, 25));
    }
    /**
     * Maps a slider value to a corner radius by integer division by four, so 50 gives 12 and
     * values 0 to 3 give 0, then applies it to all nine frames.
     */
    public void setCorners(int seekbar){
        int radius = seekbar/4;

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
     * An Id of 0 means no background was chosen and shows the plain drawable. onCreateView then
     * replaces that with a blurred image when BgId is 0.
     */
    public void setIvBackground(int Id) {
        if (Id == 0)
            ivBackground.setImageResource(R.drawable.plain);
        else
            ivBackground.setImageResource(Id);
    }
}
