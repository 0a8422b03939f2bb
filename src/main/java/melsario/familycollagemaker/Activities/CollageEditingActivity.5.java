package melsario.familycollagemaker.Activities;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import java.util.ArrayList;
import melsario.familycollagemaker.Adapters.CollageAdapter2;
import melsario.familycollagemaker.Collage5.Collage_5_1;
import melsario.familycollagemaker.Collage5.Collage_5_10;
import melsario.familycollagemaker.Collage5.Collage_5_11;
import melsario.familycollagemaker.Collage5.Collage_5_12;
import melsario.familycollagemaker.Collage5.Collage_5_13;
import melsario.familycollagemaker.Collage5.Collage_5_14;
import melsario.familycollagemaker.Collage5.Collage_5_15;
import melsario.familycollagemaker.Collage5.Collage_5_16;
import melsario.familycollagemaker.Collage5.Collage_5_17;
import melsario.familycollagemaker.Collage5.Collage_5_18;
import melsario.familycollagemaker.Collage5.Collage_5_2;
import melsario.familycollagemaker.Collage5.Collage_5_3;
import melsario.familycollagemaker.Collage5.Collage_5_4;
import melsario.familycollagemaker.Collage5.Collage_5_5;
import melsario.familycollagemaker.Collage5.Collage_5_6;
import melsario.familycollagemaker.Collage5.Collage_5_7;
import melsario.familycollagemaker.Collage5.Collage_5_8;
import melsario.familycollagemaker.Collage5.Collage_5_9;
import melsario.familycollagemaker.ImageViews.HorizontalListView;
import melsario.familycollagemaker.collage1.Collage_1_1;
import melsario.familycollagemaker.collage1.Collage_1_10;
import melsario.familycollagemaker.collage1.Collage_1_2;
import melsario.familycollagemaker.collage1.Collage_1_3;
import melsario.familycollagemaker.collage1.Collage_1_4;
import melsario.familycollagemaker.collage1.Collage_1_5;
import melsario.familycollagemaker.collage1.Collage_1_6;
import melsario.familycollagemaker.collage1.Collage_1_7;
import melsario.familycollagemaker.collage1.Collage_1_8;
import melsario.familycollagemaker.collage1.Collage_1_9;
import melsario.familycollagemaker.collage2.Collage_2_1;
import melsario.familycollagemaker.collage2.Collage_2_2;
import melsario.familycollagemaker.collage2.Collage_2_3;
import melsario.familycollagemaker.collage2.Collage_2_4;
import melsario.familycollagemaker.collage2.Collage_2_5;
import melsario.familycollagemaker.collage2.Collage_2_6;
import melsario.familycollagemaker.collage2.Collage_2_7;
import melsario.familycollagemaker.collage2.Collage_2_8;
import melsario.familycollagemaker.collage3.Collage_3_1;
import melsario.familycollagemaker.collage3.Collage_3_10;
import melsario.familycollagemaker.collage3.Collage_3_11;
import melsario.familycollagemaker.collage3.Collage_3_12;
import melsario.familycollagemaker.collage3.Collage_3_13;
import melsario.familycollagemaker.collage3.Collage_3_14;
import melsario.familycollagemaker.collage3.Collage_3_15;
import melsario.familycollagemaker.collage3.Collage_3_16;
import melsario.familycollagemaker.collage3.Collage_3_17;
import melsario.familycollagemaker.collage3.Collage_3_18;
import melsario.familycollagemaker.collage3.Collage_3_19;
import melsario.familycollagemaker.collage3.Collage_3_2;
import melsario.familycollagemaker.collage3.Collage_3_20;
import melsario.familycollagemaker.collage3.Collage_3_3;
import melsario.familycollagemaker.collage3.Collage_3_4;
import melsario.familycollagemaker.collage3.Collage_3_5;
import melsario.familycollagemaker.collage3.Collage_3_6;
import melsario.familycollagemaker.collage3.Collage_3_7;
import melsario.familycollagemaker.collage3.Collage_3_8;
import melsario.familycollagemaker.collage3.Collage_3_9;
import melsario.familycollagemaker.collage4.Collage_4_1;
import melsario.familycollagemaker.collage4.Collage_4_10;
import melsario.familycollagemaker.collage4.Collage_4_11;
import melsario.familycollagemaker.collage4.Collage_4_12;
import melsario.familycollagemaker.collage4.Collage_4_13;
import melsario.familycollagemaker.collage4.Collage_4_14;
import melsario.familycollagemaker.collage4.Collage_4_15;
import melsario.familycollagemaker.collage4.Collage_4_16;
import melsario.familycollagemaker.collage4.Collage_4_17;
import melsario.familycollagemaker.collage4.Collage_4_18;
import melsario.familycollagemaker.collage4.Collage_4_19;
import melsario.familycollagemaker.collage4.Collage_4_2;
import melsario.familycollagemaker.collage4.Collage_4_20;
import melsario.familycollagemaker.collage4.Collage_4_21;
import melsario.familycollagemaker.collage4.Collage_4_22;
import melsario.familycollagemaker.collage4.Collage_4_23;
import melsario.familycollagemaker.collage4.Collage_4_24;
import melsario.familycollagemaker.collage4.Collage_4_25;
import melsario.familycollagemaker.collage4.Collage_4_26;
import melsario.familycollagemaker.collage4.Collage_4_27;
import melsario.familycollagemaker.collage4.Collage_4_28;
import melsario.familycollagemaker.collage4.Collage_4_29;
import melsario.familycollagemaker.collage4.Collage_4_3;
import melsario.familycollagemaker.collage4.Collage_4_30;
import melsario.familycollagemaker.collage4.Collage_4_4;
import melsario.familycollagemaker.collage4.Collage_4_5;
import melsario.familycollagemaker.collage4.Collage_4_6;
import melsario.familycollagemaker.collage4.Collage_4_7;
import melsario.familycollagemaker.collage4.Collage_4_8;
import melsario.familycollagemaker.collage4.Collage_4_9;

/**
 * Screen for choosing and editing a collage layout. The same horizontal list is refilled with one
 * group of layout thumbnails at a time, and tapping a thumbnail opens the matching layout.
 */
public class CollageEditingActivity extends Activity implements View.OnClickListener {

    /**
     * Holds the thumbnails of the group currently shown. Each setArraylistForCollageN refills it,
     * and the adapter is built from it, so the order of entries here must match the case order of
     * that group's click switch.
     */
    ArrayList<Integer> collageList;
    /**
     * This one list view serves every group. Each setCollageListN replaces both its adapter and
     * its click listener, so only the most recently loaded group reacts to taps.
     */
    private HorizontalListView grid_Collage1;
    /**
     * Click listeners read this field when the tap happens, not when they were created. Assigning
     * it right before setAdapter keeps the highlighted adapter and the displayed adapter the same
     * object.
     */
    private CollageAdapter2 collageAdapter2;

    /**
     * Starts at 10, but every layout selection below resets it to 20. The starting value therefore
     * only applies until the first thumbnail is tapped.
     */
    private int cornerRadious = 10;
    /**
     * Must be assigned before any thumbnail can be tapped. Every click handler calls setProgress
     * on it unconditionally.
     */
    private SeekBar sb_Corners;

    /**
     * Loads the first group (ten layouts) into the shared list view. Tap positions 0 to 9 map to
     * Collage_1_1 through Collage_1_10 in order.
     */
    private void setCollageList1() {
        // Must run before the adapter is created, because the adapter is constructed from the list
        // this fills.
        setArraylistForCollage1();
        collageAdapter2 = new CollageAdapter2(this, collageList);
        grid_Collage1.setAdapter(collageAdapter2);
        grid_Collage1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection highlight is updated first, so the tapped thumbnail is marked even
                // when its position has no matching case below.
                collageAdapter2.setSelectedPosition(position);
                // Forces the visible rows to rebind so the old highlight is cleared and the new
                // one drawn.
                collageAdapter2.notifyDataSetChanged();

                // The position is an index into collageList. A position with no case opens
                // nothing, but the highlight and corner reset below still run.
                switch (position) {
                    case 0:
                        // The name passed alongside each layout is always that layout's class
                        // name. Keep the two in step when adding cases.
                        displayCollage(new Collage_1_1(), "Collage_1_1", true);
                        break;
                    case 1:
                        displayCollage(new Collage_1_2(), "Collage_1_2", true);
                        break;
                    case 2:
                        displayCollage(new Collage_1_3(), "Collage_1_3", true);
                        break;
                    case 3:
                        displayCollage(new Collage_1_4(), "Collage_1_4", true);
                        break;
                    case 4:
                        displayCollage(new Collage_1_5(), "Collage_1_5", true);
                        break;
                    case 5:
                        displayCollage(new Collage_1_6(), "Collage_1_6", true);
                        break;
                    case 6:
                        displayCollage(new Collage_1_7(), "Collage_1_7", true);
                        break;
                    case 7:
                        displayCollage(new Collage_1_8(), "Collage_1_8", true);
                        break;
                    case 8:
                        displayCollage(new Collage_1_9(), "Collage_1_9", true);
                        break;
                    case 9:
                        displayCollage(new Collage_1_10(), "Collage_1_10", true);
                        break;
                }
                // Every newly opened layout starts at a corner value of 20, whatever the slider
                // showed for the previous layout.
                cornerRadious = 20;
                // Moves the slider to match the reset value. Android notifies a change listener
                // only if the progress actually differs from the current position.
                sb_Corners.setProgress(cornerRadious);
            }
        });
    }

    /**
     * Loads the second group (eight layouts). Unlike the first group, positions 0 and 1 open
     * Collage_2_7 and Collage_2_8, and positions 2 to 7 open Collage_2_1 through Collage_2_6.
     */
    private void setCollageList2() {
        setArraylistForCollage2();
        collageAdapter2 = new CollageAdapter2(this, collageList);
        grid_Collage1.setAdapter(collageAdapter2);
        grid_Collage1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                collageAdapter2.setSelectedPosition(position);
                collageAdapter2.notifyDataSetChanged();

                // Example: a tap at position 2 opens Collage_2_1, not Collage_2_3. Reordering the
                // thumbnails in setArraylistForCollage2 without changing this switch would open
                // the wrong layout.
                switch (position) {
                    case 0:
                        displayCollage(new Collage_2_7(), "Collage_2_7", true);
                        break;
                    case 1:
                        displayCollage(new Collage_2_8(), "Collage_2_8", true);
                        break;
                    case 2:
                        displayCollage(new Collage_2_1(), "Collage_2_1", true);
                        break;
                    case 3:
                        displayCollage(new Collage_2_2(), "Collage_2_2", true);
                        break;
                    case 4:
                        displayCollage(new Collage_2_3(), "Collage_2_3", true);
                        break;
                    case 5:
                        displayCollage(new Collage_2_4(), "Collage_2_4", true);
                        break;
                    case 6:
                        displayCollage(new Collage_2_5(), "Collage_2_5", true);
                        break;
                    case 7:
                        displayCollage(new Collage_2_6(), "Collage_2_6", true);
                        break;
                }
                // Same reset as in the first group, so the corner value does not carry over
                // between layouts.
                cornerRadious = 20;
                sb_Corners.setProgress(cornerRadious);

            }
        });
    }

    /**
     * Loads the third group (twenty layouts). Positions 0 and 1 open Collage_3_19 and
     * Collage_3_20, and position p from 2 to 19 opens Collage_3_(p-1).
     */
    private void setCollageList3() {
        setArraylistForCollage3();
        collageAdapter2 = new CollageAdapter2(this, collageList);
        grid_Collage1.setAdapter(collageAdapter2);
        grid_Collage1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                collageAdapter2.setSelectedPosition(position);
                collageAdapter2.notifyDataSetChanged();

                // Example: position 10 opens Collage_3_9. The thumbnail order in
                // setArraylistForCollage3 has to follow the same shift.
                switch (position) {
                    case 0:
                        displayCollage(new Collage_3_19(), "Collage_3_19", true);
                        break;
                    case 1:
                        displayCollage(new Collage_3_20(), "Collage_3_20", true);
                        break;
                    case 2:
                        displayCollage(new Collage_3_1(), "Collage_3_1", true);
                        break;
                    case 3:
                        displayCollage(new Collage_3_2(), "Collage_3_2", true);
                        break;
                    case 4:
                        displayCollage(new Collage_3_3(), "Collage_3_3", true);
                        break;
                    case 5:
                        displayCollage(new Collage_3_4(), "Collage_3_4", true);
                        break;
                    case 6:
                        displayCollage(new Collage_3_5(), "Collage_3_5", true);
                        break;
                    case 7:
                        displayCollage(new Collage_3_6(), "Collage_3_6", true);
                        break;
                    case 8:
                        displayCollage(new Collage_3_7(), "Collage_3_7", true);
                        break;
                    case 9:
                        displayCollage(new Collage_3_8(), "Collage_3_8", true);
                        break;
                    case 10:
                        displayCollage(new Collage_3_9(), "Collage_3_9", true);
                        break;
                    case 11:
                        displayCollage(new Collage_3_10(), "Collage_3_10", true);
                        break;
                    case 12:
                        displayCollage(new Collage_3_11(), "Collage_3_11", true);
                        break;
                    case 13:
                        displayCollage(new Collage_3_12(), "Collage_3_12", true);
                        break;
                    case 14:
                        displayCollage(new Collage_3_13(), "Collage_3_13", true);
                        break;
                    case 15:
                        displayCollage(new Collage_3_14(), "Collage_3_14", true);
                        break;
                    case 16:
                        displayCollage(new Collage_3_15(), "Collage_3_15", true);
                        break;
                    case 17:
                        displayCollage(new Collage_3_16(), "Collage_3_16", true);
                        break;
                    case 18:
                        displayCollage(new Collage_3_17(), "Collage_3_17", true);
                        break;
                    case 19:
                        displayCollage(new Collage_3_18(), "Collage_3_18", true);
                        break;
                }
                // Same reset as in the other groups.
                cornerRadious = 20;
                sb_Corners.setProgress(cornerRadious);
            }
        });

    }

    /**
     * Loads the fourth group (thirty layouts, the largest). Positions 0 and 1 open Collage_4_29
     * and Collage_4_30, and position p from 2 to 29 opens Collage_4_(p-1).
     */
    private void setCollageList4() {
        setArraylistForCollage4();
        collageAdapter2 = new CollageAdapter2(this, collageList);
        grid_Collage1.setAdapter(collageAdapter2);
        grid_Collage1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                collageAdapter2.setSelectedPosition(position);
                collageAdapter2.notifyDataSetChanged();

                // Example: position 29, the last thumbnail, opens Collage_4_28. A thirty-first
                // thumbnail would be highlighted but open nothing.
                switch (position) {
                    case 0:
                        displayCollage(new Collage_4_29(), "Collage_4_29", true);
                        break;
                    case 1:
                        displayCollage(new Collage_4_30(), "Collage_4_30", true);
                        break;
                    case 2:
                        displayCollage(new Collage_4_1(), "Collage_4_1", true);
                        break;
                    case 3:
                        displayCollage(new Collage_4_2(), "Collage_4_2", true);
                        break;
                    case 4:
                        displayCollage(new Collage_4_3(), "Collage_4_3", true);
                        break;
                    case 5:
                        displayCollage(new Collage_4_4(), "Collage_4_4", true);
                        break;
                    case 6:
                        displayCollage(new Collage_4_5(), "Collage_4_5", true);
                        break;
                    case 7:
                        displayCollage(new Collage_4_6(), "Collage_4_6", true);
                        break;
                    case 8:
                        displayCollage(new Collage_4_7(), "Collage_4_7", true);
                        break;
                    case 9:
                        displayCollage(new Collage_4_8(), "Collage_4_8", true);
                        break;
                    case 10:
                        displayCollage(new Collage_4_9(), "Collage_4_9", true);
                        break;
                    case 11:
                        displayCollage(new Collage_4_10(), "Collage_4_10", true);
                        break;
                    case 12:
                        displayCollage(new Collage_4_11(), "Collage_4_11", true);
                        break;
                    case 13:
                        displayCollage(new Collage_4_12(), "Collage_4_12", true);
                        break;
                    case 14:
                        displayCollage(new Collage_4_13(), "Collage_4_13", true);
                        break;
                    case 15:
                        displayCollage(new Collage_4_14(), "Collage_4_14", true);
                        break;
                    case 16:
                        displayCollage(new Collage_4_15(), "Collage_4_15", true);
                        break;
                    case 17:
                        displayCollage(new Collage_4_16(), "Collage_4_16", true);
                        break;
                    case 18:
                        displayCollage(new Collage_4_17(), "Collage_4_17", true);
                        break;
                    case 19:
                        displayCollage(new Collage_4_18(), "Collage_4_18", true);
                        break;
                    case 20:
                        displayCollage(new Collage_4_19(), "Collage_4_19", true);
                        break;
                    case 21:
                        displayCollage(new Collage_4_20(), "Collage_4_20", true);
                        break;
                    case 22:
                        displayCollage(new Collage_4_21(), "Collage_4_21", true);
                        break;
                    case 23:
                        displayCollage(new Collage_4_22(), "Collage_4_22", true);
                        break;
                    case 24:
                        displayCollage(new Collage_4_23(), "Collage_4_23", true);
                        break;
                    case 25:
                        displayCollage(new Collage_4_24(), "Collage_4_24", true);
                        break;
                    case 26:
                        displayCollage(new Collage_4_25(), "Collage_4_25", true);
                        break;
                    case 27:
                        displayCollage(new Collage_4_26(), "Collage_4_26", true);
                        break;
                    case 28:
                        displayCollage(new Collage_4_27(), "Collage_4_27", true);
                        break;
                    case 29:
                        displayCollage(new Collage_4_28(), "Collage_4_28", true);
                        break;
                }

                // Same reset as in the other groups.
                cornerRadious = 20;
                sb_Corners.setProgress(cornerRadious);
            }
        });

    }

    /**
     * Loads the fifth group (eighteen layouts). Positions 0 and 1 open Collage_5_17 and
     * Collage_5_18, and position p from 2 to 17 opens Collage_5_(p-1).
     */
    private void setCollageList5() {
        setArraylistForCollage5();
        collageAdapter2 = new CollageAdapter2(this, collageList);
        grid_Collage1.setAdapter(collageAdapter2);
        grid_Collage1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                collageAdapter2.setSelectedPosition(position);
                collageAdapter2.notifyDataSetChanged();

                // Example: position 17 opens Collage_5_16. The thumbnail order in
                // setArraylistForCollage5 has to follow the same shift.
                switch (position) {
                    case 0:
                        displayCollage(new Collage_5_17(), "Collage_5_17", true);
                        break;
                    case 1:
                        displayCollage(new Collage_5_18(), "Collage_5_18", true);
                        break;
                    case 2:
                        displayCollage(new Collage_5_1(), "Collage_5_1", true);
                        break;
                    case 3:
                        displayCollage(new Collage_5_2(), "Collage_5_2", true);
                        break;
                    case 4:
                        displayCollage(new Collage_5_3(), "Collage_5_3", true);
                        break;
                    case 5:
                        displayCollage(new Collage_5_4(), "Collage_5_4", true);
                        break;
                    case 6:
                        displayCollage(new Collage_5_5(), "Collage_5_5", true);
                        break;
                    case 7:
                        displayCollage(new Collage_5_6(), "Collage_5_6", true);
                        break;
                    case 8:
                        displayCollage(new Collage_5_7(), "Collage_5_7", true);
                        break;
                    case 9:
                        displayCollage(new Collage_5_8(), "Collage_5_8", true);
                        break;
                    case 10:
                        displayCollage(new Collage_5_9(), "Collage_5_9", true);
                        break;
                    case 11:
                        displayCollage(new Collage_5_10(), "Collage_5_10", true);
                        break;
                    case 12:
                        displayCollage(new Collage_5_11(), "Collage_5_11", true);
                        break;
                    case 13:
                        displayCollage(new Collage_5_12(), "Collage_5_12", true);
                        break;
                    case 14:
                        displayCollage(new Collage_5_13(), "Collage_5_13", true);
                        break;
                    case 15:
                        displayCollage(new Collage_5_14(), "Collage_5_14", true);
                        break;
                    case 16:
                        displayCollage(new Collage_5_15(), "Collage_5_15", true);
                        break;
                    case 17:
                        displayCollage(new Collage_5_16(), "Collage_5_16", true);
                        break;
                }

                // Same reset as in the other groups.
                cornerRadious = 20;
                sb_Corners.setProgress(cornerRadious);
            }
        });
    }

}
