/*
 * Shows six photos from ImagePickerActivity's selection list in a grid of rounded frames over a
 * background, using the fragment_collage_6_4 layout. onCreateView inflates the layout, bindView
 * finds the views and wires click, long-click and drag listeners, setImages loads the first six
 * Uris, and the background comes from BgId. A tap stores the slot key and its Uri in static fields
 * of CollageEditingActivity and opens ImageEditingActivity, and onActivityResult reads those
 * fields back to replace that slot. A long press starts a drag, and the drop swaps images, tags
 * and list entries between two slots. The host can restyle the collage later through setBlurBg,
 * setCorners and setIvBackground.
 */
package melsario.familycollagemaker.collage6;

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

import melsario.familycollagemaker.Activities.ImageEditingActivity;
import melsario.familycollagemaker.ImageViews.TouchImageView;
import melsario.familycollagemaker.ImageViews.Blur_image;
import melsario.familycollagemaker.R;
import melsario.familycollagemaker.RoundedCornerLayout;
import melsario.familycollagemaker.multiselect.ImagePickerActivity;

import static android.app.Activity.RESULT_OK;
import static melsario.familycollagemaker.Activities.CollageEditingActivity.BgId;
import static melsario.familycollagemaker.Activities.CollageEditingActivity.SelectedImg;
import static melsario.familycollagemaker.Activities.CollageEditingActivity.isChanged;
import static melsario.familycollagemaker.Activities.CollageEditingActivity.selectedUri;
import static melsario.familycollagemaker.ImageViews.Blur_image.fastblur;

public class Collage_6_4 extends Fragment implements View.OnClickListener,View.OnDragListener{

    /**
     * Six photo slots, each carrying its current Uri as its view tag, which onClick and onDrag
     * read back.
     */
    TouchImageView ivImg1,ivImg2,ivImg3, ivImg4,ivImg5,ivImg6;
    ImageView ivBackground;
    private static final String TAG = "Collage_6_4";
    /**
     * Request code for ImageEditingActivity; onActivityResult acts only on results that carry this
     * code.
     */
    public static final int SELECT_URI=20;
    /**
     * Static, so every instance shares one list; bindView points it at the picker's list, after
     * which writes here also change ImagePickerActivity.mSelectedImages, the same list Collage_6_3
     * binds to. Index i holds the Uri shown in slot i+1.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private View rootview;
    /**
     * Rounded containers around the slots; setCorners sets their radius and onDrag redraws them.
     */
    RoundedCornerLayout rc1,rc2,rc3,rc4,rc5,rc6;
    LinearLayout fl_Container_Fragment;
    /**
     * Must run after rootview is inflated and before setImages, which uses the views found here.
     * Each slot gets its own dragTouchListener for long presses, while this fragment handles taps
     * and drops for all six.
     */
    private void bindView() {
        image_uris=ImagePickerActivity.mSelectedImages;
        rc1 = (RoundedCornerLayout) rootview.findViewById(R.id.rc1);
        rc2 = (RoundedCornerLayout) rootview.findViewById(R.id.rc2);
        rc3 = (RoundedCornerLayout) rootview.findViewById(R.id.rc3);
        rc4 = (RoundedCornerLayout) rootview.findViewById(R.id.rc4);
        rc5 = (RoundedCornerLayout) rootview.findViewById(R.id.rc5);
        rc6 = (RoundedCornerLayout) rootview.findViewById(R.id.rc6);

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
    }
    private void setImages()
    {
        // Needs at least six entries in image_uris, or get() throws IndexOutOfBoundsException.
        // Each Uri's string form is read as a file path, and Glide decodes it at no more than 700
        // by 700, showing R.drawable.image while loading or if loading fails.
        Glide.with(getActivity()).load(new File(image_uris.get(0).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image)
                .error( R.drawable.image).into(ivImg1);
        Glide.with(getActivity()).load(new File(image_uris.get(1).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image)
                .error( R.drawable.image).into(ivImg2);
        Glide.with(getActivity()).load(new File(image_uris.get(2).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image)
                .error( R.drawable.image).into(ivImg3);
        Glide.with(getActivity()).load(new File(image_uris.get(3).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image)
                .error( R.drawable.image).into(ivImg4);
        Glide.with(getActivity()).load(new File(image_uris.get(4).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image)
                .error( R.drawable.image).into(ivImg5);
        Glide.with(getActivity()).load(new File(image_uris.get(5).toString())).asBitmap().override(700, 700).placeholder(R.drawable.image)
                .error( R.drawable.image).into(ivImg6);
        // Tags are set at once while Glide loads asynchronously, so a tap before the photo appears
        // still finds the slot's Uri.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
    }
    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public Collage_6_4() {
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK){

            switch(requestCode) {
                case SELECT_URI:
                    // isChanged is a static flag in CollageEditingActivity; while it is false the
                    // result is ignored and the slot keeps its image.
                    if (isChanged)
                    {
                        // SelectedImg holds the key onClick stored and must not be null here; for
                        // example "img5" updates index 4 and ivImg5. Each branch keeps list entry,
                        // shown image and tag in step, then clears the key so a later result
                        // cannot reuse it. An unknown key changes no slot but isChanged is still
                        // cleared.
                        if (SelectedImg.equals("img1")) {
                            image_uris.set(0, selectedUri);
                            // setImageURI decodes the image directly, without Glide's 700 by 700
                            // limit.
                            ivImg1.setImageURI(selectedUri);
                            ivImg1.setTag(selectedUri);
                            SelectedImg = "";
                        } else if (SelectedImg.equals("img2")) {
                            image_uris.set(1, selectedUri);
                            ivImg2.setImageURI(selectedUri);
                            ivImg2.setTag(selectedUri);
                            SelectedImg = "";
                        } else if (SelectedImg.equals("img3")) {
                            image_uris.set(2, selectedUri);
                            ivImg3.setImageURI(selectedUri);
                            ivImg3.setTag(selectedUri);
                            SelectedImg = "";
                        } else if (SelectedImg.equals("img4")) {
                            image_uris.set(3, selectedUri);
                            ivImg4.setImageURI(selectedUri);
                            ivImg4.setTag(selectedUri);
                            SelectedImg = "";
                        }

                        else if (SelectedImg.equals("img5")) {
                            image_uris.set(4, selectedUri);
                            ivImg5.setImageURI(selectedUri);
                            ivImg5.setTag(selectedUri);
                            SelectedImg = "";
                        }
                        else if (SelectedImg.equals("img6")) {
                            image_uris.set(5, selectedUri);
                            ivImg6.setImageURI(selectedUri);
                            ivImg6.setTag(selectedUri);
                            SelectedImg = "";
                        }
                        // Cleared whichever branch ran, so the next result starts from a reset
                        // flag.
                        isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case records which slot was tapped and the Uri it now shows in static fields before
        // launching the editor, and onActivityResult later reads SelectedImg to find the slot to
        // update. A long press returns true from onLongClick, so it does not also count as a tap.
        switch (v.getId()) {
            case  R.id.iv_Image1 :
                SelectedImg="img1";
                selectedUri =(Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;

            case  R.id.iv_Image2 :
                SelectedImg="img2";
                selectedUri =(Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), SELECT_URI);
                break;
            case  R.id.iv_Image3 :SelectedImg="img3";
                selectedUri =(Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditingActivity.class), SELECT_URI);
                break;

            case  R.id.iv_Image4 :SelectedImg="img4";
                selectedUri =(Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditingActivity.class), SELECT_URI);
                break;

            case  R.id.iv_Image5 :
                SelectedImg="img5";
                selectedUri =(Uri) ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditingActivity.class), SELECT_URI);
                break;

            case  R.id.iv_Image6 :
                SelectedImg="img6";
                selectedUri =(Uri) ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditingActivity.class), SELECT_URI);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_collage_6_4, container, false);
        // Order matters: bindView finds the views that setImages and setIvBackground write to.
        bindView();
        setImages();
        setIvBackground(BgId);
        // decodeSampled uses the first slot's Uri string as a file path and returns null if it
        // cannot decode it. With no background chosen, this blurred first image replaces the plain
        // one set on the line above.
        if (BgId == 0) {
            Bitmap bitmap = Blur_image.decodeSampled(String.valueOf(image_uris.get(0)));
            ivBackground.setImageBitmap(fastblur(getActivity(),bitmap,25));
        }
        return rootview;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only ACTION_DROP does any work; other events such as the drag start fall through the
        // switch.
        final int action = event.getAction();

        // Handles each of the expected events
        switch (action) {

            case DragEvent.ACTION_DROP:
                // Local state is the PassObject built in dragTouchListener, so the source slot is
                // known without reading the ClipData.
                final View draggedview = ((PassObject) event.getLocalState()).view;
                // Gets a reference to the dropped-on (target) view and casts to ImageView
                ImageView target = (ImageView) v;
                ImageView loc = (ImageView) draggedview;
                // Gets the image being dragged from the drop event
                Drawable droppedImage = loc.getDrawable();
                // Sets the dragged view's image to the target's image
                loc.setImageDrawable(target.getDrawable());
                // Sets the target view's image to the dragged image
                target.setImageDrawable(droppedImage);
                // Tags are swapped along with the drawables so each Uri stays with the image it
                // names. Dropping a slot on itself leaves everything as it was.
                Uri takeuri=(Uri)v.getTag();
                v.setTag(loc.getTag());
                loc.setTag(takeuri);
                // After the tag swap each tag names the Uri now shown in its view, so swapping
                // their list positions keeps index i matching slot i+1. Example: list
                // [A,B,C,D,E,F], slot 2 dropped on slot 6: v's tag becomes B, loc's becomes F,
                // indexOf gives 1 and 5, and the list becomes [A,F,C,D,E,B]. indexOf returns only
                // the first match, so for a Uri listed twice the first copy moves.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()), image_uris.indexOf(loc.getTag()));
                // Redraws every rounded container so the swapped drawables show with their corner
                // clipping.
                rc1.invalidate();
                rc2.invalidate();
                rc3.invalidate();
                rc4.invalidate();
                rc5.invalidate();
                rc6.invalidate();
                break;

        }
        // Returning true for every event, including ACTION_DRAG_STARTED, keeps each slot receiving
        // the later drop event.
        return true;
    }
    /**
     * Starts a drag from the pressed slot; the empty ClipData carries nothing, since the source
     * view travels as local state.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            v.startDrag(data, shadowBuilder,new PassObject(v), 0);
            // Consumes the long press so no click follows it.
            return true;
        }
    }
    /**
     * Carries the dragged view from onLongClick to onDrag through DragEvent.getLocalState().
     */
    class PassObject {
        View view;
        PassObject(View v){
            view=v;
        }
    }

    /**
     * Blurs the given bitmap with radius 25 and shows it as the background; the fragment must be
     * attached, as getActivity() supplies the context.
     */
    public void setBlurBg(Bitmap bmp)
    {
        ivBackground.setImageBitmap(fastblur(getActivity().getBaseContext(),bmp,25));
    }

    /**
     * Applies a quarter of value to every container using integer division: 12 gives 3, 3 gives 0.
     */
    public void setCorners(int value)
    {
        rc1.setCORNER_RADIUS(value/4);
        rc2.setCORNER_RADIUS(value/4);
        rc3.setCORNER_RADIUS(value/4);
        rc4.setCORNER_RADIUS(value/4);
        rc5.setCORNER_RADIUS(value/4);
        rc6.setCORNER_RADIUS(value/4);

    }

    /**
     * 0 means no background was chosen and shows R.drawable.plain; any other value is used as a
     * drawable resource id.
     */
    public void setIvBackground(int drawableId)
    {
        if (drawableId==0)       ivBackground.setImageResource(R.drawable.plain);
        else ivBackground.setImageResource(drawableId);
    }

}
