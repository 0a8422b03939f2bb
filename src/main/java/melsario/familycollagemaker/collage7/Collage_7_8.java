/*
 * A seven-slot photo collage fragment that lets the user edit, rearrange and restyle its slots.
 * onCreateView inflates the layout, binds seven TouchImageViews wrapped in RoundedCornerLayouts,
 * loads the first seven picked images into them with Glide, tags each view with its Uri and sets
 * the background. Tapping a slot stores the slot name and Uri in static fields of
 * CollageEditingActivity and opens ImageEditingActivity; onActivityResult reads those same statics
 * back to replace that slot. Long-pressing a slot starts a drag, and dropping it on another slot
 * swaps their images, tags and list positions. setBlurBg, setCorners and setIvBackground are
 * called from outside and need onCreateView to have bound the views first.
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

public class Collage_7_8 extends Fragment implements View.OnClickListener, View.OnDragListener {
  private static final String TAG = Collage_7_8.class.getSimpleName();

  /**
   * Request code passed to startActivityForResult in onClick and matched again in
   * onActivityResult.
   */
  public static final int SELECT_URI = 20;

  /**
   * Static, so every instance shares it; after bindView it refers to the same list object as
   * ImagePickerActivity.mSelectedImages, so the set and swap calls below change that list too.
   */
  public static ArrayList<Uri> image_uris = new ArrayList<>();
  /**
   * Wrappers around the seven image slots; setCorners sets their radius and onDrag redraws them
   * after a swap.
   */
  RoundedCornerLayout rc1;
  RoundedCornerLayout rc2;
  RoundedCornerLayout rc3;
  RoundedCornerLayout rc4;
  RoundedCornerLayout rc5;
  RoundedCornerLayout rc6;
  RoundedCornerLayout rc7;
  LinearLayout fl_Container_Fragment;
  ImageView ivBackground;
  TouchImageView ivImg1;
  TouchImageView ivImg2;
  TouchImageView ivImg3;
  TouchImageView ivImg4;
  TouchImageView ivImg5;
  TouchImageView ivImg6;
  TouchImageView ivImg7;
  private View rootview;

  /**
   * Needs rootview already inflated and must run before setImages, which uses the views found
   * here. Each image view gets the same three listeners: long-click starts a drag, click opens the
   * editor, and drag events handle drops.
   */
  private void bindView() {
    // A reference assignment, not a copy.
    image_uris = ImagePickerActivity.mSelectedImages;

    rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
    rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
    rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
    rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
    rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);
    rc6 = (RoundedCornerLayout) rootview.findViewById(R.id.rc6);
    rc7 = (RoundedCornerLayout) rootview.findViewById(R.id.rc7);
    fl_Container_Fragment =
        (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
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
   * Reads indices 0 to 6, so the list needs at least seven entries or get throws
   * IndexOutOfBoundsException. Each Uri's string form is used as a file path, decoding is bounded
   * to 700x700, and the placeholder drawable shows while loading and on error.
   */
  private void setImages() {
    Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap()
        .override(700, 700)
        .placeholder(R.drawable.image)
        .error(R.drawable.image).into(ivImg1);

    Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap()
        .override(700, 700)
        .placeholder(R.drawable.image)
        .error(R.drawable.image).into(ivImg2);

    Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap()
        .override(700, 700)
        .placeholder(R.drawable.image)
        .error(R.drawable.image).into(ivImg3);

    Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap()
        .override(700, 700)
        .placeholder(R.drawable.image)
        .error(R.drawable.image).into(ivImg4);

    Glide.with(getActivity()).load(new File(image_uris.get(4).toString())).asBitmap()
        .override(700, 700)
        .placeholder(R.drawable.image)
        .error(R.drawable.image).into(ivImg5);

    Glide.with(getActivity()).load(new File(image_uris.get(5).toString())).asBitmap()
        .override(700, 700)
        .placeholder(R.drawable.image)
        .error(R.drawable.image).into(ivImg6);

    Glide.with(getActivity()).load(new File(image_uris.get(6).toString())).asBitmap()
        .override(700, 700)
        .placeholder(R.drawable.image)
        .error(R.drawable.image).into(ivImg7);

    // The tag is how a view leads back to its Uri: onClick reads it to open the editor and onDrag
    // swaps it with the image.
    ivImg1.setTag(image_uris.get(0));
    ivImg2.setTag(image_uris.get(1));
    ivImg3.setTag(image_uris.get(2));
    ivImg4.setTag(image_uris.get(3));
    ivImg5.setTag(image_uris.get(4));
    ivImg6.setTag(image_uris.get(5));
    ivImg7.setTag(image_uris.get(6));
  }

  /**
   * Acts only when the result is RESULT_OK, the request is SELECT_URI and
   * CollageEditingActivity.isChanged is set. The slot name written by onClick picks which list
   * entry and view to replace; the new image is shown with setImageURI directly, so it skips the
   * Glide size limit.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case SELECT_URI:
          if (CollageEditingActivity.isChanged) {
            if (CollageEditingActivity.SelectedImg.equals("img1")) {
              image_uris.set(0, CollageEditingActivity.selectedUri);
              ivImg1.setImageURI(CollageEditingActivity.selectedUri);
              ivImg1.setTag(CollageEditingActivity.selectedUri);
              // Clearing the slot name keeps a later result from landing on this slot again.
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
            }
            // Reset even when no slot name matched, so a stale change is not applied on the next
            // result.
            CollageEditingActivity.isChanged = false;
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * The "imgN" strings written here must match the ones onActivityResult compares against.
   * selectedUri takes the slot's current tag, which after drags may differ from the Uri that slot
   * started with.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_Image1:
        CollageEditingActivity.SelectedImg = "img1";
        CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
        startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),
            SELECT_URI);
        break;
      case R.id.iv_Image2:
        CollageEditingActivity.SelectedImg = "img2";
        CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
        startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),
            SELECT_URI);
        break;
      case R.id.iv_Image3:
        CollageEditingActivity.SelectedImg = "img3";
        CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
        startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),
            SELECT_URI);
        break;
      case R.id.iv_Image4:
        CollageEditingActivity.SelectedImg = "img4";
        CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
        startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),
            SELECT_URI);
        break;
      case R.id.iv_Image5:
        CollageEditingActivity.SelectedImg = "img5";
        CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
        startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),
            SELECT_URI);
        break;
      case R.id.iv_Image6:
        CollageEditingActivity.SelectedImg = "img6";
        CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
        startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),
            SELECT_URI);
        break;
      case R.id.iv_Image7:
        CollageEditingActivity.SelectedImg = "img7";
        CollageEditingActivity.selectedUri = (Uri) ivImg7.getTag();
        startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class),
            SELECT_URI);
        break;
      default:
        break;
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Defines the xml file for the fragment
    rootview = inflater.inflate(R.layout.fragment_collage_7_8, container, false);
    // Order matters: bindView finds the views, setImages fills them, then the background is set.
    bindView();
    setImages();
    setIvBackground(CollageEditingActivity.BgId);
    // A BgId of 0 means no background was chosen; the plain drawable set just above is then
    // replaced by the first image blurred with radius 25.
    if (CollageEditingActivity.BgId == 0) {
      ivBackground.setImageBitmap(Blur_image.fastblur(getActivity(),
          Blur_image.decodeSampled(String.valueOf(image_uris.get(0))), 25));
    }
    // Returns the View for the fragment's UI
    return rootview;
  }

  /**
   * Only ACTION_DROP does work. Returning true for every event, including ACTION_DRAG_STARTED,
   * keeps each image view receiving the drag so any slot can take the drop.
   */
  @Override public boolean onDrag(View v, DragEvent event) {

    switch (event.getAction()) {
      case DragEvent.ACTION_DROP:
        // Swap images and their uri tags between the dragged view and the drop target
        ImageView dragTarget = (ImageView) v;
        // The local state is the PassObject made in onLongClick, so this is the long-pressed view.
        ImageView dragSource = (ImageView) ((PassObject) event.getLocalState()).view;

        Drawable tmp = dragSource.getDrawable();

        dragSource.setImageDrawable(dragTarget.getDrawable());
        dragTarget.setImageDrawable(tmp);

        // Tags are swapped along with the drawables so each slot's tag still names the image it
        // shows.
        Uri selected_tag = (Uri) v.getTag();
        v.setTag(dragSource.getTag());
        dragSource.setTag(selected_tag);
        // After the tag swap, each view's tag names the Uri it now shows, so indexOf finds the two
        // entries and the swap makes the list follow the screen. Example: dragging slot 2 onto
        // slot 5 swaps the entries at indices 1 and 4. Dropping a slot on itself gives the same
        // index twice, so nothing changes.
        Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(dragSource.getTag()));

        // Redraws all seven wrappers after the swap.
        rc1.invalidate();
        rc2.invalidate();
        rc3.invalidate();
        rc4.invalidate();
        rc5.invalidate();
        rc6.invalidate();
        rc7.invalidate();
    }
    return true;
  }

  /**
   * Carries the dragged view as drag local state so the drop handler can reach it.
   */
  class PassObject {
    View view;

    PassObject(View v) {
      view = v;
    }
  }

  private final class dragTouchListener implements View.OnLongClickListener {

    @Override public boolean onLongClick(View v) {

      // The clip data is empty; the source view travels in the local state instead.
      ClipData dragData = ClipData.newPlainText("", "");
      View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);
      v.startDrag(dragData, myShadow, new PassObject(v), 0);
      return true;
    }
  }

  /**
   * Uses the same blur radius of 25 as onCreateView; ivBackground must already be bound.
   */
  public void setBlurBg(Bitmap bitmap) {
    ivBackground.setImageBitmap(
        Blur_image.fastblur(getActivity().getBaseContext(), bitmap, 25));
  }

  /**
   * Each slot gets a quarter of the given value, by integer division: 40 gives 10, and anything
   * below 4 gives 0.
   */
  public void setCorners(int corner) {
    rc1.setCORNER_RADIUS(corner / 4);
    rc2.setCORNER_RADIUS(corner / 4);
    rc3.setCORNER_RADIUS(corner / 4);
    rc4.setCORNER_RADIUS(corner / 4);
    rc5.setCORNER_RADIUS(corner / 4);
    rc6.setCORNER_RADIUS(corner / 4);
    rc7.setCORNER_RADIUS(corner / 4);
  }

  /**
   * An id of 0 means no background was picked, so the plain drawable is used instead of a resource
   * id.
   */
  public void setIvBackground(int id) {
    if (id == 0) {
      ivBackground.setImageResource(R.drawable.plain);
    } else {
      ivBackground.setImageResource(id);
    }
  }
}
