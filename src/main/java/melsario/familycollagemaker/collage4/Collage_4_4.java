/*
 * Shows four picked photos in a four-cell collage with rounded corners and a background image, and
 * lets the user edit or rearrange them. onCreateView inflates the layout, bindView wires the cells
 * and points image_uris at the picker's list, setImages loads four entries with Glide, and the
 * background is then set from CollageEditingActivity.BgId or a blur of the first photo. A tap
 * stores the cell and its Uri in CollageEditingActivity's static fields and opens
 * ImageEditingActivity, whose result updates that cell. A long-press drag onto another cell swaps
 * pictures, tags and list slots. setBlurBg, setCorners and setIvBackground use views found in
 * bindView, so they work only after onCreateView.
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

public class Collage_4_4 extends Fragment implements View.OnClickListener, View.OnDragListener {
  TouchImageView ivImg1;
  TouchImageView ivImg2;
  TouchImageView ivImg3;
  TouchImageView ivImg4;
  ImageView ivBackground;
  LinearLayout fl_Container_Fragment;
  private View rootview;
  private static final String TAG = "Collage_4_4";
  public static final int SELECT_URI = 20;
  /**
   * Static and shared by every instance; bindView swaps this empty list for the picker's own list,
   * so later edits change that list too.
   */
  public static ArrayList<Uri> image_uris = new ArrayList<Uri>();
  /**
   * Rounded containers around the four cells; setCorners sets their radius and onDrag redraws them
   * after a swap.
   */
  RoundedCornerLayout rc1,rc2,rc3,rc4;
  private void bindView() {
    image_uris = ImagePickerActivity.mSelectedImages;

    rc1 = (RoundedCornerLayout)rootview.findViewById(R.id.rc1);
    rc2 = (RoundedCornerLayout)rootview.findViewById(R.id.rc2);
    rc3 = (RoundedCornerLayout)rootview.findViewById(R.id.rc3);
    rc4 = (RoundedCornerLayout)rootview.findViewById(R.id.rc4);
    fl_Container_Fragment = (LinearLayout)rootview.findViewById(R.id.fl_Container_Fragment);
    ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
    ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
    // Each cell starts drags on long-press, opens the editor on tap and accepts drops from the
    // other cells.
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
   * The empty ClipData is a placeholder, as the dragged view goes along as local state; returning
   * true consumes the long-press so no tap follows.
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
   * Carries the dragged view to onDrag through DragEvent.getLocalState.
   */
  class PassObject {
    View view;

    PassObject(View view) {
      this.view = view;
    }
  }
  /**
   * Needs at least four entries in image_uris, or get throws IndexOutOfBoundsException. Each Uri
   * string is treated as a file path and decoded as a bitmap capped at 700 by 700, with the same
   * drawable shown while loading and on error.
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

    // Glide loads asynchronously, but the tags are set now; onClick and onDrag read each cell's
    // Uri from its tag.
    ivImg1.setTag(image_uris.get(0));
    ivImg2.setTag(image_uris.get(1));
    ivImg3.setTag(image_uris.get(2));
    ivImg4.setTag(image_uris.get(3));

  }

  /**
   * Applies a SELECT_URI result only on RESULT_OK and when the editor set isChanged; "img1" to
   * "img4" map to indexes 0 to 3. The new Uri is shown with setImageURI, not Glide, so it gets no
   * 700 by 700 limit or placeholder. isChanged is reset even if SelectedImg names no cell.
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
              ivImg1.setImageURI(CollageEditingActivity.selectedUri);
              ivImg1.setTag(CollageEditingActivity.selectedUri);
              CollageEditingActivity.SelectedImg = "";

            } else if (CollageEditingActivity.SelectedImg.equals("img2")){
              image_uris.set(1, CollageEditingActivity.selectedUri);
              ivImg2.setImageURI(CollageEditingActivity.selectedUri);
              ivImg2.setTag(CollageEditingActivity.selectedUri);
              CollageEditingActivity.SelectedImg = "";
            }else if (CollageEditingActivity.SelectedImg.equals("img3")){
              image_uris.set(2, CollageEditingActivity.selectedUri);
              ivImg3.setImageURI(CollageEditingActivity.selectedUri);
              ivImg3.setTag(CollageEditingActivity.selectedUri);
              CollageEditingActivity.SelectedImg = "";

            }else if (CollageEditingActivity.SelectedImg.equals("img4")){
              image_uris.set(3, CollageEditingActivity.selectedUri);
              ivImg4.setImageURI(CollageEditingActivity.selectedUri);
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
   * Records which cell was tapped and its current Uri in static fields that onActivityResult reads
   * back when the editor returns.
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
    // The steps below must keep this order: bindView finds the views, setImages needs them, and
    // the background code needs both ivBackground and a filled image_uris.
    rootview = inflater.inflate(R.layout.fragment_collage_4_4, container, false);
    bindView();

    setImages();
    // A background id of 0 selects the plain drawable; the blur below then replaces it.
    setIvBackground(CollageEditingActivity.BgId);
    // With no background chosen, the blurred background comes from the first picked file as it
    // stood at creation; later swaps and edits do not update it.
    if (CollageEditingActivity.BgId == 0) {
      ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(), Blur_image.decodeSampled(String.valueOf(image_uris.get(0))),25) );
    }
    return rootview;
  }

  @Override
  public boolean onDrag(View v, DragEvent event) {
    // Returns true for every event so each cell keeps getting events for the drag; only
    // ACTION_DROP changes anything.
    switch (event.getAction()) {

      case DragEvent.ACTION_DROP:
        // Swap images and tags between the drag source and the drop target
        ImageView target = (ImageView) v;

        PassObject passObject = (PassObject) event.getLocalState();
        ImageView dragSource =(ImageView) passObject.view;

          Drawable temp = dragSource.getDrawable();
          dragSource.setImageDrawable(target.getDrawable());
          target.setImageDrawable(temp);
        Uri tag1 =(Uri)target.getTag();
        target.setTag(dragSource.getTag());
        dragSource.setTag(tag1);
        // The tags are already swapped, so each indexOf returns its Uri's old slot: with
        // [A,B,C,D], dropping cell 2 (B) on cell 4 (D) swaps indexes 1 and 3, giving [A,D,C,B].
        // With a repeated Uri, indexOf picks its first position.
        Collections.swap(image_uris, image_uris.indexOf(target.getTag()), image_uris.indexOf(dragSource.getTag()));

        // Redraws every rounded container so the clipped corners are painted again around the
        // swapped drawables.
        rc1.invalidate();
        rc2.invalidate();
        rc3.invalidate();
        rc4.invalidate();


      break;
      default:
        break;
    }
    return true;
  }


  /**
   * Replaces the background with a radius 25 blur of the given bitmap; needs the fragment
   * attached, since getActivity is dereferenced.
   */
  public void setBlurBg(Bitmap bitmap) {
    ivBackground.setImageBitmap(Blur_image.fastblur(getActivity().getBaseContext(), bitmap,25) );
  }
  /**
   * Integer division by 4 scales the input, so 30 gives 7 and values below 4 give 0; all four
   * containers get the same radius.
   */
  public void setCorners(int cornerRadius) {
    cornerRadius = cornerRadius/4;
    rc1.setCORNER_RADIUS(cornerRadius);
    rc2.setCORNER_RADIUS(cornerRadius);
    rc3.setCORNER_RADIUS(cornerRadius);
    rc4.setCORNER_RADIUS(cornerRadius);


  }
  /**
   * An id of 0 means no background is chosen and shows R.drawable.plain; any other value is used
   * as a drawable resource id.
   */
  public void setIvBackground(int id) {

    if (id==0) {
      ivBackground.setImageResource(R.drawable.plain);
    } else {
      ivBackground.setImageResource(id);

    }
  }
}
