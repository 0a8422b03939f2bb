/*
 * Shows six user-picked photos as a collage of touch image views and lets the user open any one in
 * the image editor or swap two by dragging. When the view is created, the fragment takes the
 * picker's shared Uri list, loads entries 0 to 5 through Picasso, and tags each view with its Uri.
 * From then on the tags and the list change together. A tap writes the tile's name and Uri into
 * static fields of CollageEditingActivity before the editor starts. onActivityResult reads those
 * fields back and reloads the edited tile. A long press starts a drag carrying the tile, and a
 * drop swaps pictures, tags and list positions.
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

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import melsario.familycollagemaker.Activities.CollageEditingActivity;
import melsario.familycollagemaker.Activities.ImageEditingActivity;
import melsario.familycollagemaker.ImageViews.TouchImageView;
import melsario.familycollagemaker.R;
import melsario.familycollagemaker.multiselect.ImagePickerActivity;

public class Collage_6_20 extends Fragment implements View.OnClickListener,View.OnDragListener{

    /**
     * Request code sent with the editor launch in onClick. onActivityResult acts only on this
     * code.
     */
    public static final int SELECT_URI = 20;
    /**
     * Static, so all instances share one list. bindView points it at the picker's own list object,
     * so set and swap here also change that list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    ImageView ivBackground;
    /**
     * Tile n shows the Uri at index n-1 of image_uris and carries the same Uri as its tag.
     */
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6;
    private View rootview;

    private static final String TAG = "Collage_6_1";
    private Bitmap bitmap;

    public Collage_6_20() {
        // Required empty public constructor
    }

    /**
     * Method to bind views with object.
     */
    private void bindView() {

        // The list needs at least six entries before setImages reads indices 0 to 5. Each tile
        // then gets a long-press drag start, a tap that opens the editor, and a drop target.
        image_uris = ImagePickerActivity.mSelectedImages;
        this.ivImg1 = (TouchImageView) this.rootview.findViewById(R.id.iv_Image1);
        this.ivImg1.setOnLongClickListener(new Collage_6_20.dragTouchListener());
        this.ivImg1.setOnClickListener(this);
        this.ivImg1.setOnDragListener(this);
        this.ivImg2 = (TouchImageView) this.rootview.findViewById(R.id.iv_Image2);
        this.ivImg2.setOnLongClickListener(new Collage_6_20.dragTouchListener());
        this.ivImg2.setOnClickListener(this);
        this.ivImg2.setOnDragListener(this);
        this.ivImg3 = (TouchImageView) this.rootview.findViewById(R.id.iv_Image3);
        this.ivImg3.setOnLongClickListener(new Collage_6_20.dragTouchListener());
        this.ivImg3.setOnClickListener(this);
        this.ivImg3.setOnDragListener(this);
        this.ivImg4 = (TouchImageView) this.rootview.findViewById(R.id.iv_Image4);
        this.ivImg4.setOnLongClickListener(new Collage_6_20.dragTouchListener());
        this.ivImg4.setOnClickListener(this);
        this.ivImg4.setOnDragListener(this);
        this.ivImg5 = (TouchImageView) this.rootview.findViewById(R.id.iv_Image5);
        this.ivImg5.setOnLongClickListener(new Collage_6_20.dragTouchListener());
        this.ivImg5.setOnClickListener(this);
        this.ivImg5.setOnDragListener(this);
        this.ivImg6 = (TouchImageView) this.rootview.findViewById(R.id.iv_Image6);
        this.ivImg6.setOnLongClickListener(new Collage_6_20.dragTouchListener());
        this.ivImg6.setOnClickListener(this);
        this.ivImg6.setOnDragListener(this);
    }

    private void setImages() {
        // Each Uri's string form is read as a file path. Picasso resizes it to 700 by 700 and
        // shows the stock image while loading or on error. With fewer than six entries, get throws
        // IndexOutOfBoundsException before any tag is set.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(this.ivImg1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(this.ivImg2);
        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(this.ivImg3);
        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(this.ivImg4);
        Picasso.with(getActivity()).load(new File(image_uris.get(4).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(this.ivImg5);
        Picasso.with(getActivity()).load(new File(image_uris.get(5).toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(this.ivImg6);
        // onClick and onDrag read these tags, so tile n must get entry n-1 here.
        this.ivImg1.setTag(image_uris.get(0));
        this.ivImg2.setTag(image_uris.get(1));
        this.ivImg3.setTag(image_uris.get(2));
        this.ivImg4.setTag(image_uris.get(3));
        this.ivImg5.setTag(image_uris.get(4));
        this.ivImg6.setTag(image_uris.get(5));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only for RESULT_OK with SELECT_URI and when the editor set isChanged. SelectedImg
        // from onClick picks the tile: "img5" updates index 4 and ivImg5. The new file is reloaded
        // at the same 700 by 700 size as in setImages.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(this.ivImg1);
                            this.ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the name means a repeated result without a new tap matches
                            // no branch.
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(this.ivImg2);
                            this.ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            image_uris.set(2, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(this.ivImg3);
                            this.ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(this.ivImg4);
                            this.ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            image_uris.set(4, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(this.ivImg5);
                            this.ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            image_uris.set(5, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.image).error(R.drawable.image).into(this.ivImg6);
                            this.ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset so a later result is applied only if the editor flags a new
                        // change.
                        CollageEditingActivity.isChanged = false;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Stores the tapped tile's name and current tag Uri in static fields before starting the
        // editor. onActivityResult depends on them still holding these values when it returns.
        switch (view.getId()) {
            case R.id.iv_Image1 :
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) this.ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                return;
            case R.id.iv_Image2 :
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) this.ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                return;
            case R.id.iv_Image3 :
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) this.ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                return;
            case R.id.iv_Image4 :
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) this.ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                return;
            case R.id.iv_Image5 :
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) this.ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                return;
            case R.id.iv_Image6 :
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) this.ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                return;
            default:
                return;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootview = inflater.inflate(R.layout.fragment_collage_6_20, container, false);
        // bindView must run before setImages, which uses the views and the list it assigns.
        bindView();
        setImages();
        return this.rootview;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests a garbage collection each time the fragment starts. The VM may treat this only
        // as a hint.
        System.gc();
    }

    @Override
    public boolean onDrag(View dropview, DragEvent dragEvent) {
        // Returns true for every event. Android needs that on ACTION_DRAG_STARTED for the tile to
        // get the later drop. Only ACTION_DROP changes anything.
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView target = (ImageView) dropview;
                // The local state is the PassObject from onLongClick, which holds the tile being
                // dragged.
                ImageView dragged = (ImageView) ((Collage_6_20.PassObject) dragEvent.getLocalState()).view;
                Drawable drop = target.getDrawable();
                Drawable drag = dragged.getDrawable();
                // The drawables already shown are exchanged, so no file is reloaded.
                dragged.setImageDrawable(drop);
                target.setImageDrawable(drag);
                // Swap the tags, then swap the list entries. Example: list [A,B,…], tile 1 dropped
                // on tile 2. Tile 2 gets A and tile 1 gets B; indexOf gives 0 and 1, and the list
                // becomes [B,A,…]. A drop on the same tile gives equal indices and no change. For
                // a duplicated Uri, indexOf returns the first position.
                Uri img1 = (Uri) dropview.getTag();
                Uri img2 = (Uri) dragged.getTag();
                dropview.setTag(img2);
                dragged.setTag(img1);
                Collections.swap(image_uris, image_uris.indexOf(dropview.getTag()), image_uris.indexOf(dragged.getTag()));
                break;
        }
        return true;
    }


    /**
     * Returning true consumes the long press, so no tap follows it. The empty ClipData is never
     * read, because onDrag uses only the local state.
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
     * Carries the source view as the drag's local state for onDrag.
     */
    class PassObject {
        View view;
        PassObject(View view) {
            this.view = view;
        }
    }
}
