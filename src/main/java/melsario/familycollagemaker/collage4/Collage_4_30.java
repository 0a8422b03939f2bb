/*
 * Shows four picked photos in a four-cell collage and lets the user edit or rearrange them.
 * onCreateView inflates the layout, bindView wires the cells and points image_uris at the picker's
 * list, and setImages loads the first four entries with Picasso and tags each cell with its Uri. A
 * tap records the cell and its Uri in static fields of CollageEditingActivity and opens
 * ImageEditingActivity, and onActivityResult reads those fields back to update that cell. A
 * long-press starts a drag, and a drop onto another cell swaps pictures, tags and list positions,
 * so cell tags and image_uris must stay in step.
 */
package melsario.familycollagemaker.collage4;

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

public class Collage_4_30 extends Fragment implements View.OnClickListener,View.OnDragListener{
  TouchImageView ivImg1;
  TouchImageView ivImg2;
  TouchImageView ivImg3;
  TouchImageView ivImg4;
  ImageView ivBackground;
  private View rootview;
  private Bitmap bitmap;
  private static final String TAG = "Collage_6_1";
  public static final int SELECT_URI = 20;
  /**
   * Static, so shared by every instance of this fragment; bindView replaces this empty list with
   * the picker's list before anything reads it.
   */
  public static ArrayList<Uri> image_uris = new ArrayList<Uri>();
  private void bindView(){
    // Both names now refer to one list, so set and swap calls below also change
    // ImagePickerActivity.mSelectedImages.
    image_uris = ImagePickerActivity.mSelectedImages;
    ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
    // Each cell gets three roles: long-press starts a drag from it, tap opens the editor for it,
    // and it accepts drops from the other cells.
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


  /**
   * The ClipData is an empty placeholder because the dragged view travels as local state instead.
   * Returning true consumes the long-press, so the tap handler does not also fire.
   */
  private final class dragTouchListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View view) {
      ClipData data = ClipData.newPlainText("","");
      View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
      PassObject passObject = new PassObject(view);
      view.startDrag(data, shadowBuilder, passObject, 0);
      return true;
    }
  }

  /**
   * Needs at least four entries in image_uris, or get throws IndexOutOfBoundsException. Each Uri's
   * string form is used as a file path, and every cell is resized to 700 by 700 with the same
   * drawable shown while loading and on error.
   */
  private void setImages(){
    Picasso.with(getActivity())
            .load(new File(image_uris.get(0).toString()))
            .resize(700, 700)
            .placeholder(R.drawable.image)
            .error(R.drawable.image)
            .into(ivImg1);



    Picasso.with(getActivity())
            .load(new File(image_uris.get(1).toString()))
            .resize(700, 700)
            .placeholder(R.drawable.image)
            .error(R.drawable.image)
            .into(ivImg2);


    Picasso.with(getActivity())
            .load(new File(image_uris.get(2).toString()))
            .resize(700, 700)
            .placeholder(R.drawable.image)
            .error(R.drawable.image)
            .into(ivImg3);


    Picasso.with(getActivity())
            .load(new File(image_uris.get(3).toString()))
            .resize(700, 700)
            .placeholder(R.drawable.image)
            .error(R.drawable.image)
            .into(ivImg4);

    // Picasso loads asynchronously, but the tags are set at once; onClick and onDrag take each
    // cell's Uri from its tag, not from the list.
    ivImg1.setTag(image_uris.get(0));
    ivImg2.setTag(image_uris.get(1));
    ivImg3.setTag(image_uris.get(2));
    ivImg4.setTag(image_uris.get(3));

  }

  /**
   * Acts only on a SELECT_URI result with RESULT_OK and only if the editor set isChanged.
   * SelectedImg picks the slot, for example "img3" updates index 2 and ivImg3. Clearing
   * SelectedImg and isChanged afterwards stops a later result from being applied again; isChanged
   * is reset even when SelectedImg matches no cell.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == Activity.RESULT_OK)
      switch (requestCode) {

        case SELECT_URI:
          if (CollageEditingActivity.isChanged) {
            if (CollageEditingActivity.SelectedImg.equals("img1")) {
              image_uris.set(0, CollageEditingActivity.selectedUri);
              Picasso.with(getActivity())
                      .load(new File(CollageEditingActivity.selectedUri.toString()))
                      .resize(700, 700)
                      .placeholder(R.drawable.image)
                      .error(R.drawable.image)
                      .into(ivImg1);
              ivImg1.setTag(CollageEditingActivity.selectedUri);
              CollageEditingActivity.SelectedImg = "";

            } else if (CollageEditingActivity.SelectedImg.equals("img2")){
              image_uris.set(1, CollageEditingActivity.selectedUri);
              Picasso.with(getActivity())
                      .load(new File(CollageEditingActivity.selectedUri.toString()))
                      .resize(700, 700)
                      .placeholder(R.drawable.image)
                      .error(R.drawable.image)
                      .into(ivImg2);
              ivImg2.setTag(CollageEditingActivity.selectedUri);
              CollageEditingActivity.SelectedImg = "";
            }else if (CollageEditingActivity.SelectedImg.equals("img3")){
              image_uris.set(2, CollageEditingActivity.selectedUri);
              Picasso.with(getActivity())
                      .load(new File(CollageEditingActivity.selectedUri.toString()))
                      .resize(700, 700)
                      .placeholder(R.drawable.image)
                      .error(R.drawable.image)
                      .into(ivImg3);
              ivImg3.setTag(CollageEditingActivity.selectedUri);
              CollageEditingActivity.SelectedImg = "";

            }else if (CollageEditingActivity.SelectedImg.equals("img4")){
              image_uris.set(3, CollageEditingActivity.selectedUri);
              Picasso.with(getActivity())
                      .load(new File(CollageEditingActivity.selectedUri.toString()))
                      .resize(700, 700)
                      .placeholder(R.drawable.image)
                      .error(R.drawable.image)
                      .into(ivImg4);
              ivImg4.setTag(CollageEditingActivity.selectedUri);
              CollageEditingActivity.SelectedImg = "";
            }
            CollageEditingActivity.isChanged = false;
          }
          break;

        default:
          break;
      }

  }



  /**
   * Stores the tapped cell's name and current Uri in CollageEditingActivity's static fields before
   * launching the editor; onActivityResult relies on those same fields to know which cell to
   * replace.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_Image1:
        CollageEditingActivity.SelectedImg = "img1";
        CollageEditingActivity.selectedUri = (Uri)ivImg1.getTag();
        Intent intent_image_edit = new Intent(getActivity(), ImageEditingActivity.class);
        startActivityForResult(intent_image_edit, SELECT_URI);
        break;
      case R.id.iv_Image2:
        CollageEditingActivity.SelectedImg = "img2";
        CollageEditingActivity.selectedUri = (Uri)ivImg2.getTag();
        Intent intent_image_edit2 = new Intent(getActivity(), ImageEditingActivity.class);
        startActivityForResult(intent_image_edit2, SELECT_URI);
        break;
      case R.id.iv_Image3:
        CollageEditingActivity.SelectedImg = "img3";
        CollageEditingActivity.selectedUri = (Uri)ivImg3.getTag();
        Intent intent_image_edit3 = new Intent(getActivity(), ImageEditingActivity.class);
        startActivityForResult(intent_image_edit3, SELECT_URI);
        break;
      case R.id.iv_Image4:
        CollageEditingActivity.SelectedImg = "img4";
        CollageEditingActivity.selectedUri = (Uri)ivImg4.getTag();
        Intent intent_image_edit4 = new Intent(getActivity(), ImageEditingActivity.class);
        startActivityForResult(intent_image_edit4, SELECT_URI);
        break;

      default:
        break;
    }

  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootview =  inflater.inflate(R.layout.fragment_collage_4_30,container,false);
    bindView();
    setImages();
    return rootview;
  }


  @Override
  public boolean onDrag(View v, DragEvent event) {
    // Only ACTION_DROP does work, but true is returned for every event; on Android a view that
    // does not return true for ACTION_DRAG_STARTED stops getting that drag's later events.
    switch (event.getAction()) {

      case DragEvent.ACTION_DROP:
        // Swap images and tags between the drag source and the drop target
        ImageView target = (ImageView) v;

        // The local state is the PassObject built in onLongClick, so only drags started by this
        // fragment's cells carry a usable source view.
        PassObject passObject = (PassObject) event.getLocalState();
        ImageView dragSource =(ImageView) passObject.view;

          Drawable temp = dragSource.getDrawable();
          dragSource.setImageDrawable(target.getDrawable());
          target.setImageDrawable(temp);
        Uri tag1 =(Uri)target.getTag();
        target.setTag(dragSource.getTag());
        dragSource.setTag(tag1);
        // Runs after the tags are swapped, so indexOf finds each Uri at its old slot. Example:
        // list [A,B,C,D] and cell 1 (A) dropped on cell 3 (C) gives indices 0 and 2 and the list
        // [C,B,A,D], matching what the cells now show. Dropping a cell on itself swaps one index
        // with itself, and if a Uri appears twice indexOf uses its first position.
        Collections.swap(image_uris, image_uris.indexOf(target.getTag()), image_uris.indexOf(dragSource.getTag()));


          break;

      default:
        break;
    }
    return true;
  }
  /**
   * Holds the dragged view so onDrag can reach it through DragEvent.getLocalState.
   */
  class PassObject {
    View view;

    PassObject(View view) {
      this.view = view;
    }
  }
  @Override
  public void onStart() {
    super.onStart();
    // System.gc only asks the runtime to collect; it may do nothing.
    System.gc();
  }
}
