/*
 * Shows four chosen photos in the cells of a four-photo collage over a background, and lets the
 * user edit or rearrange them. On creation the cells get their listeners, the first four Uris of
 * the picker list are loaded into them and each cell is tagged with its Uri. A tap stores the cell
 * and its Uri in static fields of CollageEditingActivity and opens ImageEditingActivity. The
 * result handler reads those fields back to replace that one cell. A drop keeps list, images and
 * tags in the same order, and the host activity can later set a blurred background or the corner
 * radius.
 */
package melsario.familycollagemaker.collage4;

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

import static android.app.Activity.RESULT_OK;
import static melsario.familycollagemaker.Activities.CollageEditingActivity.SelectedImg;
import static melsario.familycollagemaker.Activities.CollageEditingActivity.isChanged;
import static melsario.familycollagemaker.Activities.CollageEditingActivity.selectedUri;
import static melsario.familycollagemaker.multiselect.ImagePickerActivity.mSelectedImages;

public class Collage_4_27 extends Fragment implements View.OnClickListener, View.OnDragListener {


    private static final String TAG = "Collage_4_27";
    private View rootview;
    /**
     * Uris in cell order, index 0 to 3 for cells 1 to 4. bindView points it at the picker's own
     * list object, so every set and swap here also changes mSelectedImages. It is static, so all
     * instances share it.
     */
    public  static  ArrayList<Uri> image_uris = new ArrayList<>();
    public  static  final  int SELECT_URI = 20;

    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    RoundedCornerLayout rc1, rc2, rc3, rc4;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_4_27, container, false);
        bindView();
        setImages();
        // With BgId 0, the blurred first photo below at once replaces the plain drawable set here.
        setIvBackground(CollageEditingActivity.BgId);

        // The Uri is turned into a plain file path, so it only decodes when the Uri string is a
        // file path.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))),25));
        }

        return rootview;
    }

    private void bindView() {

        // Must run before setImages, which reads indices 0 to 3. With fewer than four entries, get
        // throws IndexOutOfBoundsException.
        image_uris = mSelectedImages;

        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Each cell starts a drag on a long press, opens the editor on a tap, and accepts drops
        // from the other cells.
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








    }

    private void setImages() {
        // Glide takes each Uri string as a file path and decodes it at most 700 by 700 pixels. It
        // shows the image drawable while loading and on failure, and the loads finish after this
        // method returns.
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
        // The tags carry each cell's Uri: onClick reads them to know what to edit, and onDrag
        // swaps them along with the images.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode==RESULT_OK){

            switch (requestCode){
                case SELECT_URI:

                    // SelectedImg, isChanged and selectedUri are static fields of
                    // CollageEditingActivity. SelectedImg was set by onClick and names the cell to
                    // replace.
                    if (isChanged){
                        if (SelectedImg.equals("img1")){
                            // List, shown image and tag all change together, so a later drag or
                            // tap sees the new photo. setImageURI loads the Uri directly rather
                            // than through Glide's 700-pixel limit.
                            image_uris.set(0,selectedUri);
                            ivImg1.setImageURI(selectedUri);
                            ivImg1.setTag(selectedUri);
                            SelectedImg="";
                        }
                        else  if (SelectedImg.equals("img2")){
                            image_uris.set(1,selectedUri);
                            ivImg2.setImageURI(selectedUri);
                            ivImg2.setTag(selectedUri);
                            SelectedImg="";
                        }
                        else  if (SelectedImg.equals("img3")){
                            image_uris.set(2,selectedUri);
                            ivImg3.setImageURI(selectedUri);
                            ivImg3.setTag(selectedUri);
                            SelectedImg="";
                        }
                        else  if (SelectedImg.equals("img4")){
                            image_uris.set(3,selectedUri);
                            ivImg4.setImageURI(selectedUri);
                            ivImg4.setTag(selectedUri);
                            SelectedImg="";
                        }
                        // Cleared whichever branch ran, even when SelectedImg matched no cell, so
                        // a later result without a new change does nothing.
                        isChanged=false;
                    }
                    break;
            }

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_Image1:
                SelectedImg = "img1";
                // The cast relies on setImages or a drop having put a Uri in the tag.
                selectedUri = (Uri)ivImg1.getTag();
                Intent img1 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(img1,SELECT_URI);
                break;
            case R.id.iv_Image2:
                SelectedImg = "img2";
                selectedUri = (Uri)ivImg2.getTag();
                Intent img2 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(img2,SELECT_URI);
                break;
            case R.id.iv_Image3:
                SelectedImg = "img3";
                selectedUri = (Uri)ivImg3.getTag();
                Intent img3 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(img3,SELECT_URI);
                break;
            case R.id.iv_Image4:
                SelectedImg = "img4";
                selectedUri = (Uri)ivImg4.getTag();
                Intent img4 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(img4,SELECT_URI);
                break;

        }
    }

    /**
     * Starts a drag from the pressed cell and passes the cell as local state in a PassObject. The
     * ClipData is empty because the drop reads only the local state. Returning true consumes the
     * long press, so no tap follows it.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder sBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, sBuilder, new PassObject(view), 0);
            return true;
        }


    }

    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    /**
     * Returns true for every event. A false on ACTION_DRAG_STARTED would stop this view from
     * getting the later drop.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DROP:
                // A drop swaps both the drawables and the Uri tags of the two cells, so a later tap
                // still edits the photo shown. Dropping a cell on itself swaps it with itself and
                // changes nothing.
                ImageView destination = (ImageView) view;
                // The local state is the PassObject that the long-pressed cell gave to startDrag.
                PassObject po = (PassObject) dragEvent.getLocalState();
                ImageView source =(ImageView) po.view;
                Drawable draw = source.getDrawable();
                source.setImageDrawable(destination.getDrawable());
                destination.setImageDrawable(draw);

                // Example: cell 1 tagged a at index 0 is dropped on cell 2 tagged b at index 1.
                // The tags become cell 2 = a and cell 1 = b. The swap below uses indexOf(a)=0 and
                // indexOf(b)=1, which gives the list [b, a], again in cell order.
                Uri tempUri = (Uri)view.getTag();
                view.setTag(source.getTag());
                source.setTag(tempUri);
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()), image_uris.indexOf(source.getTag()));

                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();

                break;
            case DragEvent.ACTION_DRAG_ENDED:
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Blurs the given bitmap with radius 25, the same radius onCreateView uses, and makes it the
     * background.
     */
    public void setBlurBg(Bitmap blurBitmap) {
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(),blurBitmap,25));
    }

    public void setCorners(int cornerval) {

        // Integer division: 10 gives radius 2, and any value from 0 to 3 gives 0. All four cells
        // get the same radius.
        rc1.setCORNER_RADIUS(cornerval/4);
        rc2.setCORNER_RADIUS(cornerval/4);
        rc3.setCORNER_RADIUS(cornerval/4);
        rc4.setCORNER_RADIUS(cornerval/4);

    }

    public void setIvBackground(int bg) {
        // 0 means no background was chosen and selects the plain drawable. Any other value is used
        // as a drawable resource id.
        if (bg==0){
            ivBackground.setImageResource(R.drawable.plain);
        }
        else{
            ivBackground.setImageResource(bg);
        }
    }

}
