package melsario.familycollagemaker.Activities;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import java.util.ArrayList;
import melsario.familycollagemaker.Adapters.CollageAdapter2;
import melsario.familycollagemaker.ImageViews.HorizontalListView;
import melsario.familycollagemaker.collage6.Collage_6_1;
import melsario.familycollagemaker.collage6.Collage_6_10;
import melsario.familycollagemaker.collage6.Collage_6_11;
import melsario.familycollagemaker.collage6.Collage_6_12;
import melsario.familycollagemaker.collage6.Collage_6_13;
import melsario.familycollagemaker.collage6.Collage_6_14;
import melsario.familycollagemaker.collage6.Collage_6_15;
import melsario.familycollagemaker.collage6.Collage_6_16;
import melsario.familycollagemaker.collage6.Collage_6_17;
import melsario.familycollagemaker.collage6.Collage_6_18;
import melsario.familycollagemaker.collage6.Collage_6_19;
import melsario.familycollagemaker.collage6.Collage_6_2;
import melsario.familycollagemaker.collage6.Collage_6_20;
import melsario.familycollagemaker.collage6.Collage_6_3;
import melsario.familycollagemaker.collage6.Collage_6_4;
import melsario.familycollagemaker.collage6.Collage_6_5;
import melsario.familycollagemaker.collage6.Collage_6_6;
import melsario.familycollagemaker.collage6.Collage_6_7;
import melsario.familycollagemaker.collage6.Collage_6_8;
import melsario.familycollagemaker.collage6.Collage_6_9;
import melsario.familycollagemaker.collage7.Collage_7_1;
import melsario.familycollagemaker.collage7.Collage_7_2;
import melsario.familycollagemaker.collage7.Collage_7_3;
import melsario.familycollagemaker.collage7.Collage_7_4;
import melsario.familycollagemaker.collage7.Collage_7_5;
import melsario.familycollagemaker.collage7.Collage_7_6;
import melsario.familycollagemaker.collage7.Collage_7_7;
import melsario.familycollagemaker.collage7.Collage_7_8;
import melsario.familycollagemaker.collage8.Collage_8_1;
import melsario.familycollagemaker.collage8.Collage_8_2;
import melsario.familycollagemaker.collage8.Collage_8_3;
import melsario.familycollagemaker.collage8.Collage_8_4;
import melsario.familycollagemaker.collage8.Collage_8_5;
import melsario.familycollagemaker.collage8.Collage_8_6;
import melsario.familycollagemaker.collage8.Collage_8_7;
import melsario.familycollagemaker.collage8.Collage_8_8;
import melsario.familycollagemaker.collage9.Collage_9_1;
import melsario.familycollagemaker.collage9.Collage_9_2;
import melsario.familycollagemaker.collage9.Collage_9_3;
import melsario.familycollagemaker.collage9.Collage_9_4;
import melsario.familycollagemaker.collage9.Collage_9_5;
import melsario.familycollagemaker.collage9.Collage_9_6;
import melsario.familycollagemaker.collage9.Collage_9_7;
import melsario.familycollagemaker.collage9.Collage_9_8;

public class CollageEditingActivity extends Activity implements View.OnClickListener
{

    /**
     * Starts at 10, but every tap in any family sets it to 20, so 10 holds only until the first
     * selection.
     */
    private int cornerRadious = 10;

    private HorizontalListView grid_Collage1;
    private CollageAdapter2 collageAdapter2;
    /**
     * Refilled by each setArraylistForCollage method and passed straight to a new adapter, so it
     * holds only the current family's thumbnails.
     */
    ArrayList<Integer> collageList;

    // Loads the collage thumbnails for each family, shows the chosen collage on click
    // and resets the corner slider.
    private void setCollageList6() {
        setArraylistForCollage6();

        // Every setCollageList method replaces both the adapter and the click listener on the same
        // list view, so only the family loaded last responds to taps.
        collageAdapter2 = new CollageAdapter2(this, collageList);
        grid_Collage1.setAdapter(collageAdapter2);

        grid_Collage1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The selection is stored before notifyDataSetChanged so the list redraws with the
                // highlight on the tapped thumbnail.
                collageAdapter2.setSelectedPosition(position);
                collageAdapter2.notifyDataSetChanged();

                // The position indexes collageList as handed to the adapter, so these cases must
                // stay in the same order as that list or a tap shows a different collage from the
                // thumbnail.
                switch (position) {


                    case 0:
                        // Positions 0 and 1 of this family show Collage_6_19 and Collage_6_20, the
                        // only entries here passed false; from position 2 the index runs two ahead
                        // of the suffix, so position 2 shows Collage_6_1 and position 19 shows
                        // Collage_6_18.
                        displayCollage(new Collage_6_19(), "Collage_6_19", false);
                        break;
                    case 1:
                        displayCollage(new Collage_6_20(), "Collage_6_20", false);
                        break;
                    case 2:
                        displayCollage(new Collage_6_1(), "Collage_6_1", true);
                        break;
                    case 3:
                        displayCollage(new Collage_6_2(), "Collage_6_2", true);
                        break;
                    case 4:
                        displayCollage(new Collage_6_3(), "Collage_6_3", true);
                        break;
                    case 5:
                        displayCollage(new Collage_6_4(), "Collage_6_4", true);
                        break;
                    case 6:
                        displayCollage(new Collage_6_5(), "Collage_6_5", true);
                        break;
                    case 7:
                        displayCollage(new Collage_6_6(), "Collage_6_6", true);
                        break;
                    case 8:
                        displayCollage(new Collage_6_7(), "Collage_6_7", true);
                        break;
                    case 9:
                        displayCollage(new Collage_6_8(), "Collage_6_8", true);
                        break;
                    case 10:
                        displayCollage(new Collage_6_9(), "Collage_6_9", true);
                        break;
                    case 11:
                        displayCollage(new Collage_6_10(), "Collage_6_10", true);
                        break;
                    case 12:
                        displayCollage(new Collage_6_11(), "Collage_6_11", true);
                        break;
                    case 13:
                        displayCollage(new Collage_6_12(), "Collage_6_12", true);
                        break;
                    case 14:
                        displayCollage(new Collage_6_13(), "Collage_6_13", true);
                        break;
                    case 15:
                        displayCollage(new Collage_6_14(), "Collage_6_14", true);
                        break;
                    case 16:
                        displayCollage(new Collage_6_15(), "Collage_6_15", true);
                        break;
                    case 17:
                        displayCollage(new Collage_6_16(), "Collage_6_16", true);
                        break;
                    case 18:
                        displayCollage(new Collage_6_17(), "Collage_6_17", true);
                        break;
                    case 19:
                        displayCollage(new Collage_6_18(), "Collage_6_18", true);
                        break;
                    // A position with no case shows no new collage, yet the corner reset below
                    // still runs.
                    default:
                        break;
                }

                // This runs after every tap, even one that reached the default branch, so the
                // radius is 20 after any selection whatever it was before. A SeekBar calls its
                // change listener on setProgress only when the value actually changes.
                cornerRadious = 20;
                // sb_Corners must already be assigned before the first tap, or this call throws.
                sb_Corners.setProgress(cornerRadious);
            }
        });

    }

    /**
     * Same flow as the six-piece family: the list for seven-piece collages, eight entries where
     * position p shows Collage_7_(p+1), for example position 0 shows Collage_7_1 and position 7
     * shows Collage_7_8.
     */
    private void setCollageList7() {
        setArraylistForCollage7();

        collageAdapter2 = new CollageAdapter2(this, collageList);
        grid_Collage1.setAdapter(collageAdapter2);

        grid_Collage1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                collageAdapter2.setSelectedPosition(position);
                collageAdapter2.notifyDataSetChanged();

                // Every entry here passes true; each tap creates a fresh collage instance, even
                // when the same thumbnail is tapped again.
                switch (position) {
                    case 0:
                        displayCollage(new Collage_7_1(), "Collage_7_1", true);
                        break;
                    case 1:
                        displayCollage(new Collage_7_2(), "Collage_7_2", true);
                        break;
                    case 2:
                        displayCollage(new Collage_7_3(), "Collage_7_3", true);
                        break;
                    case 3:
                        displayCollage(new Collage_7_4(), "Collage_7_4", true);
                        break;
                    case 4:
                        displayCollage(new Collage_7_5(), "Collage_7_5", true);
                        break;
                    case 5:
                        displayCollage(new Collage_7_6(), "Collage_7_6", true);
                        break;
                    case 6:
                        displayCollage(new Collage_7_7(), "Collage_7_7", true);
                        break;
                    case 7:
                        displayCollage(new Collage_7_8(), "Collage_7_8", true);
                        break;
                    default:
                        break;
                }
                cornerRadious = 20;
                sb_Corners.setProgress(cornerRadious);
            }
        });
    }

    /**
     * List for eight-piece collages: eight entries, position p shows Collage_8_(p+1), all passed
     * true.
     */
    private void setCollageList8() {
        setArraylistForCollage8();

        collageAdapter2 = new CollageAdapter2(this, collageList);
        grid_Collage1.setAdapter(collageAdapter2);

        grid_Collage1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                collageAdapter2.setSelectedPosition(position);
                collageAdapter2.notifyDataSetChanged();

                switch (position) {
                    case 0:
                        displayCollage(new Collage_8_1(), "Collage_8_1", true);
                        break;
                    case 1:
                        displayCollage(new Collage_8_2(), "Collage_8_2", true);
                        break;
                    case 2:
                        displayCollage(new Collage_8_3(), "Collage_8_3", true);
                        break;
                    case 3:
                        displayCollage(new Collage_8_4(), "Collage_8_4", true);
                        break;
                    case 4:
                        displayCollage(new Collage_8_5(), "Collage_8_5", true);
                        break;
                    case 5:
                        displayCollage(new Collage_8_6(), "Collage_8_6", true);
                        break;
                    case 6:
                        displayCollage(new Collage_8_7(), "Collage_8_7", true);
                        break;
                    case 7:
                        displayCollage(new Collage_8_8(), "Collage_8_8", true);
                        break;
                    default:
                        break;
                }
                cornerRadious = 20;
                sb_Corners.setProgress(cornerRadious);
            }
        });
    }

    /**
     * List for nine-piece collages: eight entries, position p shows Collage_9_(p+1), all passed
     * true.
     */
    private void setCollageList9() {
        setArraylistForCollage9();

        collageAdapter2 = new CollageAdapter2(this, collageList);
        grid_Collage1.setAdapter(collageAdapter2);

        grid_Collage1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                collageAdapter2.setSelectedPosition(position);
                collageAdapter2.notifyDataSetChanged();

                switch (position) {
                    case 0:
                        displayCollage(new Collage_9_1(), "Collage_9_1", true);
                        break;
                    case 1:
                        displayCollage(new Collage_9_2(), "Collage_9_2", true);
                        break;
                    case 2:
                        displayCollage(new Collage_9_3(), "Collage_9_3", true);
                        break;
                    case 3:
                        displayCollage(new Collage_9_4(), "Collage_9_4", true);
                        break;
                    case 4:
                        displayCollage(new Collage_9_5(), "Collage_9_5", true);
                        break;
                    case 5:
                        displayCollage(new Collage_9_6(), "Collage_9_6", true);
                        break;
                    case 6:
                        displayCollage(new Collage_9_7(), "Collage_9_7", true);
                        break;
                    case 7:
                        displayCollage(new Collage_9_8(), "Collage_9_8", true);
                        break;
                    default:
                        break;
                }
                cornerRadious = 20;
                sb_Corners.setProgress(cornerRadious);
            }
        });
    }

    /**
     * Shared by all four listeners, which each move it to the radius set just before.
     */
    private SeekBar sb_Corners;
}
