/*
 * Shows a seven-tile photo collage and lets the user edit, swap and restyle its tiles.
 * onCreateView inflates the layout, bindView looks up the seven TouchImageView tiles and their
 * RoundedCornerLayout wrappers and attaches listeners, then setImages loads the first seven picked
 * images and the background is set. Tapping a tile records which tile and which Uri in static
 * fields of CollageEditingActivity and opens ImageEditingActivity; onActivityResult then writes
 * the returned Uri into that tile and into image_uris. A long press starts a drag, and dropping on
 * another tile swaps pictures, tags and list entries. setBlurBg, setCorners and setIvBackground
 * are public so the host can restyle the collage.
 */
package melsario.familycollagemaker.collage7;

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

public class Collage_7_5 extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Request code passed to startActivityForResult in onClick and matched in onActivityResult;
     * the two must stay equal or edited images are ignored.
     */
    public static final int SELECT_URI = 20;
    private static final String TAG = Collage_7_5.class.getSimpleName();
    /**
     * Position i holds the Uri shown in tile i+1 (index 0 is ivImg1, index 6 is ivImg7);
     * setImages, onActivityResult and onDrag all keep that pairing.
     */
    public static ArrayList<Uri> image_uris=new ArrayList<Uri>();

    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1;
    TouchImageView ivImg2;
    TouchImageView ivImg3;
    TouchImageView ivImg4;
    TouchImageView ivImg5;
    TouchImageView ivImg6;
    TouchImageView ivImg7;


    /**
     * Wrappers around the tiles; setCorners sets their radius and onDrag redraws them after a
     * swap.
     */
    RoundedCornerLayout rc1 ;
    RoundedCornerLayout rc2 ;
    RoundedCornerLayout rc3 ;
    RoundedCornerLayout rc4 ;
    RoundedCornerLayout rc5 ;
    RoundedCornerLayout rc6 ;
    RoundedCornerLayout rc7 ;

    private View rootview;

    public Collage_7_5() {
    }

    /**
     * Carried as the drag's local state so the drop handler can find the tile the drag started
     * from; the clip data itself holds nothing.
     */
    class PassObject {

        View dragView;

        PassObject(View view) {
            dragView = view;
        }
    }
    /**
     * Returning true consumes the long press, so the same gesture does not also fire onClick and
     * open the editor.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            ClipData dragData = ClipData.newPlainText("", "");

            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);

            view.startDrag(dragData, shadowBuilder, new PassObject(view), 0);

            return true;
        }
    }

    /**
     * Must run after rootview is inflated and before setImages, which needs the tile fields. Every
     * tile gets the same three listeners, with this fragment handling both clicks and drops.
     */
    private void bindView() {

        // Plain reference assignment, so the sets and swaps made below change the picker's own
        // list, not a copy.
        image_uris=ImagePickerActivity.mSelectedImages;


        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);
        rc6 = (RoundedCornerLayout) rootview.findViewById(R.id.rc6);
        rc7 = (RoundedCornerLayout) rootview.findViewById(R.id.rc7);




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
    }

    /**
     * Needs at least seven entries in image_uris; with fewer, get throws
     * IndexOutOfBoundsException. Each Uri's string form is opened as a file path, decoded at most
     * 700x700, and the same drawable is shown while loading and on failure.
     */
    private void setImages(){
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

        // Each tile's tag holds the Uri it currently shows; onClick reads it, while
        // onActivityResult and onDrag rewrite it to match image_uris.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
        ivImg7.setTag(image_uris.get(6));

    }






    /**
     * Acts only when the result is RESULT_OK, the code is SELECT_URI and
     * CollageEditingActivity.isChanged is set. SelectedImg picks the tile, for example "img3"
     * updates index 2 and ivImg3. The new Uri is set directly with setImageURI, not through Glide.
     * SelectedImg is cleared and isChanged reset so a later result cannot reapply the same edit.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged){
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1,CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";

                        }else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            image_uris.set(2,CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";

                        }else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3,CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";

                        }else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            image_uris.set(4,CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";

                        }else if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            image_uris.set(5,CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";

                        }else if (CollageEditingActivity.SelectedImg.equals("img7")) {
                            image_uris.set(6,CollageEditingActivity.selectedUri);
                            ivImg7.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg7.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";

                        }
                        CollageEditingActivity.isChanged=false;
                    }
                    break;
            }
        }
    }

    /**
     * Tiles are told apart by view id. The tile key and its current Uri go into static fields
     * before launching the editor, and onActivityResult reads SelectedImg back to know which tile
     * to update.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri=(Uri)ivImg1.getTag();
                Intent intent1 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent1, SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri=(Uri)ivImg2.getTag();
                Intent intent2 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent2, SELECT_URI);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri=(Uri)ivImg3.getTag();
                Intent intent3 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent3, SELECT_URI);
                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri=(Uri)ivImg4.getTag();
                Intent intent4 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent4, SELECT_URI);
                break;

            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri=(Uri)ivImg5.getTag();
                Intent intent5 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent5, SELECT_URI);
                break;

            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri=(Uri)ivImg6.getTag();
                Intent intent6 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent6, SELECT_URI);
                break;

            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri=(Uri)ivImg7.getTag();
                Intent intent7 = new Intent(getActivity(), ImageEditingActivity.class);
                startActivityForResult(intent7, SELECT_URI);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: bindView must fill the fields before setImages uses them, and the blur
        // fallback below has to come after setIvBackground or the plain drawable would replace it.
        rootview = inflater.inflate(R.layout.fragment_collage_7_5, container, false);
        bindView();
        setImages();
        setIvBackground(CollageEditingActivity.BgId);
        // Runs after setIvBackground, so with no background chosen the background is the blurred
        // first image, decoded from its path, with blur radius 25.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return this.rootview;
    }

    /**
     * Only ACTION_DROP does work, but true is returned for every event; returning true on
     * ACTION_DRAG_STARTED is what keeps this view getting the later drop event.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {

            case DragEvent.ACTION_DROP:

                // v is the tile under the finger when released, and the local state gives the tile
                // the drag began on; dropping a tile on itself swaps it with itself and changes
                // nothing.
                View dropView = v;

                ImageView dropTarget = (ImageView) dropView;

                PassObject passObject = (PassObject) event.getLocalState();
                View dragView = passObject.dragView;

                ImageView dragTarget = (ImageView) dragView;

                Drawable dropBitmap = dropTarget.getDrawable();
                Drawable dragBitmap = dragTarget.getDrawable();

                // Drawables are exchanged as already-loaded objects, so nothing is decoded again.
                dragTarget.setImageDrawable(dropBitmap);
                dropTarget.setImageDrawable(dragBitmap);


                // Tags are swapped first, then the list positions are found from the new tags.
                // Example: dragging tile 2 (Uri B at index 1) onto tile 5 (Uri E at index 4)
                // leaves tile 5 tagged B and tile 2 tagged E; indexOf gives 1 and 4, and the swap
                // puts E at index 1 and B at index 4, matching the tiles again. indexOf returns
                // the first match, so a Uri present twice always resolves to its earlier index.
                Uri uri1= (Uri) v.getTag();
                v.setTag(dragTarget.getTag());
                dragTarget.setTag(uri1);
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(dragTarget.getTag()));

                // Redraws every wrapper so the rounded clipping is applied to the newly swapped
                // drawables.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
                rc7.invalidate();


                break;
        }

        return true;
    }

    /**
     * Blurs the given bitmap with the same radius of 25 used for the default background in
     * onCreateView.
     */
    public void setBlurBg(Bitmap bmp){

        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bmp, 25));
    }

    /**
     * Integer division by 4 drops the remainder, so a corner of 50 gives radius 12 and any value
     * below 4 gives 0. All seven wrappers always share one radius.
     */
    public void setCorners(int corner){

        rc1.setCORNER_RADIUS(corner/4);
        rc2.setCORNER_RADIUS(corner/4);
        rc3.setCORNER_RADIUS(corner/4);
        rc4.setCORNER_RADIUS(corner/4);
        rc5.setCORNER_RADIUS(corner/4);
        rc6.setCORNER_RADIUS(corner/4);
        rc7.setCORNER_RADIUS(corner/4);
    }

    /**
     * An id of 0 means no background was chosen and shows R.drawable.plain; any other value is
     * used as a drawable resource id.
     */
    public void setIvBackground(int id) {
        if (id==0)
            ivBackground.setImageResource(R.drawable.plain);
        else
            ivBackground.setImageResource(id);
    }


}
