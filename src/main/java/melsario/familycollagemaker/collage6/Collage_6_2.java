/*
 * Shows six user-picked photos as a collage of tiles, each inside a rounded container, over a
 * background image. When the view is created, the fragment takes the picker's shared Uri list,
 * loads entries 0 to 5 into six touch image views, and tags each view with its Uri. The list and
 * the tags are kept in step from then on. Tapping a tile writes the tile's name and Uri into
 * static fields of CollageEditingActivity and opens the image editor. onActivityResult reads those
 * fields back, updates the list and the tile, then clears them. A long press starts a drag
 * carrying the tile, and a drop on another tile swaps pictures, tags and list positions.
 */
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

public class Collage_6_2 extends Fragment implements View.OnClickListener,View.OnDragListener{

    /**
     * Rounded containers around the six tiles. setCorners changes their radius, and onDrag redraws
     * them after a swap.
     */
    RoundedCornerLayout rc1, rc2, rc3, rc4, rc5, rc6;
    /**
     * Request code sent with the editor launch in onClick. onActivityResult acts only on this
     * code.
     */
    public static final int SELECT_URI = 20;
    /**
     * Static, so every instance of this fragment shares one list. bindView replaces it with the
     * picker's own list object, so later set and swap calls change that list as well.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    /**
     * Tile n shows the Uri at index n-1 of image_uris, and its tag holds the same Uri.
     * onActivityResult and onDrag update both together to keep this true.
     */
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6;
    private View rootview;

    private static final String TAG = "Collage_6_2";

    public Collage_6_2() {
        // Required empty public constructor
    }

    /**
     * Method to bind views with object.
     */
    private void bindView() {

        // The list must hold at least six Uris before setImages runs, because that method reads
        // indices 0 through 5.
        image_uris = ImagePickerActivity.mSelectedImages;

        rc1 = (RoundedCornerLayout)rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout)rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout)rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout)rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout)rootview.findViewById(R.id.rc5);
        rc6 = (RoundedCornerLayout)rootview.findViewById(R.id.rc6);

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);

        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        // Each tile takes three roles: a long press starts a drag, a tap opens the editor, and a
        // drop here accepts another tile.
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        ivImg1.setOnLongClickListener(new Collage_6_2.dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);

        ivImg2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new Collage_6_2.dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);

        ivImg3 = (TouchImageView) rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new Collage_6_2.dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);

        ivImg4 = (TouchImageView) rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new Collage_6_2.dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);

        ivImg5 = (TouchImageView) rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new Collage_6_2.dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);

        ivImg6 = (TouchImageView) rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new Collage_6_2.dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);

    }

    /**
     * Each Uri's string form is used as a file path. Glide decodes it as a bitmap at 700 by 700
     * and shows the stock image while loading or when the file cannot be read. With fewer than six
     * entries, get throws IndexOutOfBoundsException.
     */
    private void setImages() {
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image).into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image).into(ivImg5);
        Glide.with(getActivity()).load(new File(image_uris.get(5).toString()))
                .asBitmap()
                .override(700, 700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image).into(ivImg6);
        // onClick and onDrag read these tags rather than the list, so tile n must get entry n-1
        // here.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the editor returns RESULT_OK for SELECT_URI and has set isChanged.
        // SelectedImg, written in onClick, picks the tile: for example "img3" updates index 2 and
        // ivImg3.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // Handle with selected image data.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // This tile is set directly from the Uri instead of through Glide.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the name means a later result without a new tap matches no
                            // branch.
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

                        }
                        // Reset so a later result is applied only if the editor marks a new
                        // change.
                        CollageEditingActivity.isChanged = false;
                    }

                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Publishes the tapped tile's name and its current tag Uri through static fields before
        // launching the editor. onActivityResult depends on these still holding the same values
        // when the editor returns.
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
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_collage_6_2, container, false);
        // bindView must run first, because setImages and the background calls use the views and
        // the list it sets up.
        bindView();
        setImages();
        // When BgId is 0, this first shows the plain drawable, which the blur below then replaces.
        setIvBackground(CollageEditingActivity.BgId);
        // With no background chosen, the first selected image, blurred with radius 25, becomes the
        // backdrop behind the tiles.
        if (CollageEditingActivity.BgId == 0) {
            ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
        }
        return rootview;
    }

    @Override
    public boolean onDrag(View dropview, DragEvent dragEvent) {
        // Every event returns true. Android needs that answer on ACTION_DRAG_STARTED for a tile to
        // receive the later drop. Only ACTION_DROP changes anything.
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DROP:
                // The local state is the PassObject built in onLongClick, so it holds the tile
                // being dragged.
                PassObject obj = (PassObject) dragEvent.getLocalState();
                View dragView = obj.view;
                ImageView target = (ImageView) dropview;
                ImageView dragged = (ImageView) dragView;
                Drawable drop = target.getDrawable();
                Drawable drag = dragged.getDrawable();
                // The drawables already shown are exchanged, so nothing is reloaded from disk.
                dragged.setImageDrawable(drop);
                target.setImageDrawable(drag);
                // Swap the tags, then swap the list entries. indexOf finds each tag's Uri in the
                // list, and swapping those two positions moves them. Example: list [A,B,…], tile 1
                // dragged onto tile 2. Tile 2 gets tag A and tile 1 gets tag B; indexOf(A)=0 and
                // indexOf(B)=1, so the list becomes [B,A,…]. Dropping a tile on itself gives equal
                // indices, so nothing changes. If a Uri appears twice, indexOf returns the first.
                Uri img1 = (Uri) dropview.getTag();
                Uri img2 = (Uri) dragged.getTag();
                dropview.setTag(img2);
                dragged.setTag(img1);
                Collections.swap(image_uris, image_uris.indexOf(dropview.getTag()), image_uris.indexOf(dragged.getTag()));

                // Redraw all six containers so their rounded clipping repaints around the swapped
                // pictures.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
                break;
        }
        return true;
    }


    /**
     * Returning true consumes the long press, so the tap handler does not also open the editor.
     * The ClipData is empty because the drop reads only the local state.
     */
    private final class dragTouchListener implements View.OnLongClickListener{
        @Override
        public boolean onLongClick(View view) {
            ClipData data =ClipData.newPlainText("","");
            View.DragShadowBuilder shadow =new View.DragShadowBuilder(view);
            view.startDrag(data,shadow,new PassObject(view),0);
            return true;
        }
    }

    /**
     * set Background Blur image
     *
     * @return void
     **/
    public void setBlurBg(Bitmap bmp) {
        // Uses the same blur radius of 25 as onCreateView. getActivity must be non-null here, so
        // the fragment has to be attached.
        ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bmp, 25));
    }

    /**
     * Each container gets a quarter of c, using integer division: 40 gives 10, and 3 gives 0.
     */
    public void setCorners(int c) {
        rc1.setCORNER_RADIUS(c / 4);
        rc2.setCORNER_RADIUS(c / 4);
        rc3.setCORNER_RADIUS(c / 4);
        rc4.setCORNER_RADIUS(c / 4);
        rc5.setCORNER_RADIUS(c / 4);
        rc6.setCORNER_RADIUS(c / 4);
    }


    /**
     * set Square Background color or design.
     *
     * @return void
     **/
    public void setIvBackground(int BgId) {
        // 0 means no background was chosen and shows the plain drawable. Any other value is used
        // directly as a drawable resource id.
        if (BgId== 0) {
            ivBackground.setImageResource(R.drawable.plain);
        } else {
            ivBackground.setImageResource(BgId);
        }
    }

    /**
     * Wraps the source view so onDrag can get it back from the drag's local state.
     */
    class PassObject {
        View view;
        PassObject(View view) {
            this.view = view;
        }
    }
}
