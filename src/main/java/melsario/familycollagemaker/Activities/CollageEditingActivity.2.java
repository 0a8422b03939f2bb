package melsario.familycollagemaker.Activities;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import java.util.ArrayList;

import melsario.familycollagemaker.Adapters.BackGroundAdapter;
import melsario.familycollagemaker.Adapters.FrameModel;
import melsario.familycollagemaker.ImageViews.HorizontalListView;
import melsario.familycollagemaker.R;

public class CollageEditingActivity extends Activity implements View.OnClickListener {
    /**
     * Shared by every instance of this activity; 0 means no background, otherwise it holds the
     * drawable id of the chosen background.
     */
    public static int BgId;
    ArrayList<FrameModel> frameList;
    ArrayList<FrameModel> grList;
    ArrayList<FrameModel> backgroundList;
    /**
     * The collage fill methods append and never create or clear this list, so it must be non-null
     * first, and calling one twice doubles its entries.
     */
    ArrayList<Integer> collageList;
    private HorizontalListView grid_Bg;

    private BackGroundAdapter backGroundAdapter;
    private int cornerRadious = 10;


    /**
     * collage method initialization
     */
    private void setArraylistForCollage9() {
        // Fills eight templates, g9_1 to g9_8; the 8- and 7-photo sets have the same size.
        collageList.add(R.drawable.g9_1);
        collageList.add(R.drawable.g9_2);
        collageList.add(R.drawable.g9_3);
        collageList.add(R.drawable.g9_4);
        collageList.add(R.drawable.g9_5);
        collageList.add(R.drawable.g9_6);
        collageList.add(R.drawable.g9_7);
        collageList.add(R.drawable.g9_8);
    }

    private void setArraylistForCollage8() {
        collageList.add(R.drawable.g8_1);
        collageList.add(R.drawable.g8_2);
        collageList.add(R.drawable.g8_3);
        collageList.add(R.drawable.g8_4);
        collageList.add(R.drawable.g8_5);
        collageList.add(R.drawable.g8_6);
        collageList.add(R.drawable.g8_7);
        collageList.add(R.drawable.g8_8);
    }

    private void setArraylistForCollage7() {
        collageList.add(R.drawable.g7_1);
        collageList.add(R.drawable.g7_2);
        collageList.add(R.drawable.g7_3);
        collageList.add(R.drawable.g7_4);
        collageList.add(R.drawable.g7_5);
        collageList.add(R.drawable.g7_6);
        collageList.add(R.drawable.g7_7);
        collageList.add(R.drawable.g7_8);
    }

    private void setArraylistForCollage6() {
        // The two t_family templates come before the g6 series, so the list holds 20 entries and
        // g6_1 sits at index 2.
        collageList.add(R.drawable.t_family_6_1);
        collageList.add(R.drawable.t_family_6_2);
        collageList.add(R.drawable.g6_1);
        collageList.add(R.drawable.g6_2);
        collageList.add(R.drawable.g6_3);
        collageList.add(R.drawable.g6_4);
        collageList.add(R.drawable.g6_5);
        collageList.add(R.drawable.g6_6);
        collageList.add(R.drawable.g6_7);
        collageList.add(R.drawable.g6_8);
        collageList.add(R.drawable.g6_9);
        collageList.add(R.drawable.g6_10);
        collageList.add(R.drawable.g6_11);
        collageList.add(R.drawable.g6_12);
        collageList.add(R.drawable.g6_13);
        collageList.add(R.drawable.g6_14);
        collageList.add(R.drawable.g6_15);
        collageList.add(R.drawable.g6_16);
        collageList.add(R.drawable.g6_17);
        collageList.add(R.drawable.g6_18);
    }

    private void setArraylistForCollage5() {
        // As for six photos, the two t_family templates come first, giving 18 entries with g5_1 at
        // index 2.
        collageList.add(R.drawable.t_family_5_1);
        collageList.add(R.drawable.t_family_5_2);
        collageList.add(R.drawable.g5_1);
        collageList.add(R.drawable.g5_2);
        collageList.add(R.drawable.g5_3);
        collageList.add(R.drawable.g5_4);
        collageList.add(R.drawable.g5_5);
        collageList.add(R.drawable.g5_6);
        collageList.add(R.drawable.g5_7);
        collageList.add(R.drawable.g5_8);
        collageList.add(R.drawable.g5_9);
        collageList.add(R.drawable.g5_10);
        collageList.add(R.drawable.g5_11);
        collageList.add(R.drawable.g5_12);
        collageList.add(R.drawable.g5_13);
        collageList.add(R.drawable.g5_14);
        collageList.add(R.drawable.g5_15);
        collageList.add(R.drawable.g5_16);
    }

    /***frame method initialization*/
    private void setArraylistForFrame() {
        // Builds a new list on each call, replacing any earlier one rather than appending to it.
        frameList = new ArrayList<>();
        // Index 0 is the "none" choice; it uses the same icon for thumbnail and full image.
        frameList.add(new FrameModel(R.drawable.ic_panel_none, R.drawable.ic_panel_none));
        frameList.add(new FrameModel(R.drawable.frame_thumb_1, R.drawable.frame1));
        frameList.add(new FrameModel(R.drawable.frame_thumb_2, R.drawable.frame2));
        frameList.add(new FrameModel(R.drawable.frame_thumb_3, R.drawable.frame3));
        frameList.add(new FrameModel(R.drawable.frame_thumb_4, R.drawable.frame4));
        frameList.add(new FrameModel(R.drawable.frame_thumb_5, R.drawable.frame5));
        frameList.add(new FrameModel(R.drawable.frame_thumb_6, R.drawable.frame6));
        frameList.add(new FrameModel(R.drawable.frame_thumb_7, R.drawable.frame7));
        frameList.add(new FrameModel(R.drawable.frame_thumb_8, R.drawable.frame8));
        frameList.add(new FrameModel(R.drawable.frame_thumb_9, R.drawable.frame9));
        frameList.add(new FrameModel(R.drawable.frame_thumb_10, R.drawable.frame10));
        frameList.add(new FrameModel(R.drawable.frame_thumb_11, R.drawable.frame11));
        frameList.add(new FrameModel(R.drawable.frame_thumb_12, R.drawable.frame12));
        frameList.add(new FrameModel(R.drawable.frame_thumb_13, R.drawable.frame13));
        frameList.add(new FrameModel(R.drawable.frame_thumb_14, R.drawable.frame14));
        frameList.add(new FrameModel(R.drawable.frame_thumb_15, R.drawable.frame15));
        frameList.add(new FrameModel(R.drawable.frame_thumb_16, R.drawable.frame16));
        frameList.add(new FrameModel(R.drawable.frame_thumb_17, R.drawable.frame17));
    }

    private void setArraylistForGradient() {
        // Builds a new list on each call; index 0 is the "none" choice, as in the frame list.
        grList = new ArrayList<>();
        grList.add(new FrameModel(R.drawable.ic_panel_none, R.drawable.ic_panel_none));
        grList.add(new FrameModel(R.drawable.thumb_g17, R.drawable.g17));
        grList.add(new FrameModel(R.drawable.thumb_g18, R.drawable.g18));
        grList.add(new FrameModel(R.drawable.thumb_g19, R.drawable.g19));
        grList.add(new FrameModel(R.drawable.thumb_g20, R.drawable.g20));
        grList.add(new FrameModel(R.drawable.thumb_g21, R.drawable.g21));
        grList.add(new FrameModel(R.drawable.thumb_g22, R.drawable.g22));
        grList.add(new FrameModel(R.drawable.thumb_g23, R.drawable.g23));
        grList.add(new FrameModel(R.drawable.thumb_g24, R.drawable.g24));
        grList.add(new FrameModel(R.drawable.thumb_g25, R.drawable.g25));
        // Gradient numbers skip values, so a list index does not match the number in the name;
        // index 1 is g17 and index 10 is g29.
        grList.add(new FrameModel(R.drawable.thumb_g29, R.drawable.g29));
        grList.add(new FrameModel(R.drawable.thumb_g32, R.drawable.g32));
        grList.add(new FrameModel(R.drawable.thumb_g33, R.drawable.g33));
        grList.add(new FrameModel(R.drawable.thumb_g35, R.drawable.g35));
        grList.add(new FrameModel(R.drawable.thumb_g36, R.drawable.g36));
        grList.add(new FrameModel(R.drawable.thumb_g37, R.drawable.g37));
        grList.add(new FrameModel(R.drawable.thumb_g38, R.drawable.g38));
        grList.add(new FrameModel(R.drawable.thumb_g40, R.drawable.g40));
        grList.add(new FrameModel(R.drawable.thumb_g41, R.drawable.g41));
        grList.add(new FrameModel(R.drawable.thumb_g42, R.drawable.g42));
        grList.add(new FrameModel(R.drawable.thumb_g47, R.drawable.g47));
        grList.add(new FrameModel(R.drawable.thumb_g49, R.drawable.g49));
        grList.add(new FrameModel(R.drawable.thumb_g51, R.drawable.g51));
    }

    ///////////////////////////// Background list work



    private void setBackgroundList() {
        // Must run before the adapter is built, because the adapter is given backgroundList.
        setArraylistForBackground();//list of background
        backGroundAdapter = new BackGroundAdapter(CollageEditingActivity.this, backgroundList);
        grid_Bg.setAdapter(backGroundAdapter);
        grid_Bg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The highlight moves before branching, so picking the gallery marks position 1
                // even though BgId is not changed here.
                backGroundAdapter.setSelectedPosition(position);
                backGroundAdapter.notifyDataSetChanged();
                // Positions 0 and 1 are reserved for "none" and "gallery", so the background list
                // must keep those two entries first or every later index shifts.
                if (position == 0) {//for none
                    BgId = 0;
                    setBackgroundResouce();
                    // Corners are re-applied after each background change, always with the current
                    // cornerRadious.
                    setCornerToImage(cornerRadious);
                } else if (position == 1) {//from gallery
                    // BgId and the corners are left as they were; this branch only starts the
                    // gallery pick.
                    openGallery();
                } else {
                    // The entry's frame id is used directly as the background drawable id.
                    BgId = backgroundList.get(position).getFrmId();
                    setBackgroundResouce();
                    setCornerToImage(cornerRadious);
                }
            }
        });
    }
}
