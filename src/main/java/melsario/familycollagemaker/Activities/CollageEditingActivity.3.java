package melsario.familycollagemaker.Activities;

import android.app.Activity;
import android.view.View;
import melsario.familycollagemaker.Collage5.Collage_5_1;
import melsario.familycollagemaker.Collage5.Collage_5_10;
import melsario.familycollagemaker.Collage5.Collage_5_11;
import melsario.familycollagemaker.Collage5.Collage_5_12;
import melsario.familycollagemaker.Collage5.Collage_5_13;
import melsario.familycollagemaker.Collage5.Collage_5_14;
import melsario.familycollagemaker.Collage5.Collage_5_15;
import melsario.familycollagemaker.Collage5.Collage_5_16;
import melsario.familycollagemaker.Collage5.Collage_5_2;
import melsario.familycollagemaker.Collage5.Collage_5_3;
import melsario.familycollagemaker.Collage5.Collage_5_4;
import melsario.familycollagemaker.Collage5.Collage_5_5;
import melsario.familycollagemaker.Collage5.Collage_5_6;
import melsario.familycollagemaker.Collage5.Collage_5_7;
import melsario.familycollagemaker.Collage5.Collage_5_8;
import melsario.familycollagemaker.Collage5.Collage_5_9;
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
import melsario.familycollagemaker.collage3.Collage_3_2;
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
import melsario.familycollagemaker.collage4.Collage_4_3;
import melsario.familycollagemaker.collage4.Collage_4_4;
import melsario.familycollagemaker.collage4.Collage_4_5;
import melsario.familycollagemaker.collage4.Collage_4_6;
import melsario.familycollagemaker.collage4.Collage_4_7;
import melsario.familycollagemaker.collage4.Collage_4_8;
import melsario.familycollagemaker.collage4.Collage_4_9;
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
import melsario.familycollagemaker.collage6.Collage_6_2;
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

/**
 * Hosts one collage layout at a time as a fragment, found by its tag string, and passes the shared
 * background id to it. It also serves as a View.OnClickListener, so its own views can use the
 * activity itself as their click handler.
 */
public class CollageEditingActivity extends Activity implements View.OnClickListener {


    /**
     * Static, so every instance of this activity shares one value, and any class can set it
     * without a reference to the activity. It lives as long as the class stays loaded, not as long
     * as one activity instance, and starts at 0 until something assigns it. setBackgroundResouce
     * reads it at call time, so assign it before calling.
     */
    public static int BgId = 0;
    /**
     * Used both as the switch key and as the fragment tag, so it must equal the tag the fragment
     * was added with, character for character. For example, "Collage_4_12" selects the
     * Collage_4_12 case and looks up the fragment tagged "Collage_4_12". It stays null until
     * assigned.
     */
    private String selectedFragment;

    // Applies the chosen background resource to the collage fragment currently shown.
    private void setBackgroundResouce() {
        // A String switch matches by equals, so it is case-sensitive, and "collage_1_1" matches
        // nothing. With no default branch, an unknown name changes nothing and reports nothing. A
        // null selectedFragment throws NullPointerException here, before any lookup runs.
        switch (selectedFragment) {
            // In every case three names must agree: the case label, the tag passed to
            // findFragmentByTag, and the class in the cast. If the tag is wrong, findFragmentByTag
            // returns null and the call throws NullPointerException. If the class is wrong, the
            // cast throws ClassCastException. The lookup also returns null when no fragment with
            // that tag is currently added to this activity's platform FragmentManager. That
            // includes a fragment whose add transaction was committed but has not executed yet.
            case "Collage_1_1":
                ((Collage_1_1) getFragmentManager().findFragmentByTag("Collage_1_1")).setIvBackground(BgId);
                // Each case ends in break. Without it, control falls into the next case, which
                // looks up a different tag. That fragment is normally absent, so the lookup
                // returns null and the call throws.
                break;
            case "Collage_1_2":
                ((Collage_1_2) getFragmentManager().findFragmentByTag("Collage_1_2")).setIvBackground(BgId);
                break;
            case "Collage_1_3":
                ((Collage_1_3) getFragmentManager().findFragmentByTag("Collage_1_3")).setIvBackground(BgId);
                break;
            case "Collage_1_4":
                ((Collage_1_4) getFragmentManager().findFragmentByTag("Collage_1_4")).setIvBackground(BgId);
                break;
            case "Collage_1_5":
                ((Collage_1_5) getFragmentManager().findFragmentByTag("Collage_1_5")).setIvBackground(BgId);
                break;
            case "Collage_1_6":
                ((Collage_1_6) getFragmentManager().findFragmentByTag("Collage_1_6")).setIvBackground(BgId);
                break;
            case "Collage_1_7":
                ((Collage_1_7) getFragmentManager().findFragmentByTag("Collage_1_7")).setIvBackground(BgId);
                break;
            case "Collage_1_8":
                ((Collage_1_8) getFragmentManager().findFragmentByTag("Collage_1_8")).setIvBackground(BgId);
                break;
            case "Collage_1_9":
                ((Collage_1_9) getFragmentManager().findFragmentByTag("Collage_1_9")).setIvBackground(BgId);
                break;
            // Listed after Collage_1_9 to keep numeric order. Labels are matched as whole strings,
            // so "Collage_1_10" never matches "Collage_1_1", and the order of cases has no effect
            // on matching. Group 1 has ten layouts, 1_1 through 1_10.
            case "Collage_1_10":
                ((Collage_1_10) getFragmentManager().findFragmentByTag("Collage_1_10")).setIvBackground(BgId);
                break;
            // Group 2 has six layouts, 2_1 through 2_6. Each call goes through its own concrete
            // class, so adding a layout takes an import, a case and a matching tag.
            case "Collage_2_1":
                ((Collage_2_1) getFragmentManager().findFragmentByTag("Collage_2_1")).setIvBackground(BgId);
                break;
            case "Collage_2_2":
                ((Collage_2_2) getFragmentManager().findFragmentByTag("Collage_2_2")).setIvBackground(BgId);
                break;
            case "Collage_2_3":
                ((Collage_2_3) getFragmentManager().findFragmentByTag("Collage_2_3")).setIvBackground(BgId);
                break;
            case "Collage_2_4":
                ((Collage_2_4) getFragmentManager().findFragmentByTag("Collage_2_4")).setIvBackground(BgId);
                break;
            case "Collage_2_5":
                ((Collage_2_5) getFragmentManager().findFragmentByTag("Collage_2_5")).setIvBackground(BgId);
                break;
            case "Collage_2_6":
                ((Collage_2_6) getFragmentManager().findFragmentByTag("Collage_2_6")).setIvBackground(BgId);
                break;
            // Group 3 has eighteen layouts, 3_1 through 3_18. The cases run in numeric order,
            // while the imports above are sorted as text (3_1, 3_10 ... 3_18, 3_2), so the two
            // lists do not line up one to one.
            case "Collage_3_1":
                ((Collage_3_1) getFragmentManager().findFragmentByTag("Collage_3_1")).setIvBackground(BgId);
                break;
            case "Collage_3_2":
                ((Collage_3_2) getFragmentManager().findFragmentByTag("Collage_3_2")).setIvBackground(BgId);
                break;
            case "Collage_3_3":
                ((Collage_3_3) getFragmentManager().findFragmentByTag("Collage_3_3")).setIvBackground(BgId);
                break;
            case "Collage_3_4":
                ((Collage_3_4) getFragmentManager().findFragmentByTag("Collage_3_4")).setIvBackground(BgId);
                break;
            case "Collage_3_5":
                ((Collage_3_5) getFragmentManager().findFragmentByTag("Collage_3_5")).setIvBackground(BgId);
                break;
            case "Collage_3_6":
                ((Collage_3_6) getFragmentManager().findFragmentByTag("Collage_3_6")).setIvBackground(BgId);
                break;
            case "Collage_3_7":
                ((Collage_3_7) getFragmentManager().findFragmentByTag("Collage_3_7")).setIvBackground(BgId);
                break;
            case "Collage_3_8":
                ((Collage_3_8) getFragmentManager().findFragmentByTag("Collage_3_8")).setIvBackground(BgId);
                break;
            case "Collage_3_9":
                ((Collage_3_9) getFragmentManager().findFragmentByTag("Collage_3_9")).setIvBackground(BgId);
                break;
            case "Collage_3_10":
                ((Collage_3_10) getFragmentManager().findFragmentByTag("Collage_3_10")).setIvBackground(BgId);
                break;
            case "Collage_3_11":
                ((Collage_3_11) getFragmentManager().findFragmentByTag("Collage_3_11")).setIvBackground(BgId);
                break;
            case "Collage_3_12":
                ((Collage_3_12) getFragmentManager().findFragmentByTag("Collage_3_12")).setIvBackground(BgId);
                break;
            case "Collage_3_13":
                ((Collage_3_13) getFragmentManager().findFragmentByTag("Collage_3_13")).setIvBackground(BgId);
                break;
            case "Collage_3_14":
                ((Collage_3_14) getFragmentManager().findFragmentByTag("Collage_3_14")).setIvBackground(BgId);
                break;
            case "Collage_3_15":
                ((Collage_3_15) getFragmentManager().findFragmentByTag("Collage_3_15")).setIvBackground(BgId);
                break;
            case "Collage_3_16":
                ((Collage_3_16) getFragmentManager().findFragmentByTag("Collage_3_16")).setIvBackground(BgId);
                break;
            case "Collage_3_17":
                ((Collage_3_17) getFragmentManager().findFragmentByTag("Collage_3_17")).setIvBackground(BgId);
                break;
            case "Collage_3_18":
                ((Collage_3_18) getFragmentManager().findFragmentByTag("Collage_3_18")).setIvBackground(BgId);
                break;
            // Group 4 has twenty-eight layouts, 4_1 through 4_28, the largest group here.
            case "Collage_4_1":
                ((Collage_4_1) getFragmentManager().findFragmentByTag("Collage_4_1")).setIvBackground(BgId);
                break;
            case "Collage_4_2":
                ((Collage_4_2) getFragmentManager().findFragmentByTag("Collage_4_2")).setIvBackground(BgId);
                break;
            case "Collage_4_3":
                ((Collage_4_3) getFragmentManager().findFragmentByTag("Collage_4_3")).setIvBackground(BgId);
                break;
            case "Collage_4_4":
                ((Collage_4_4) getFragmentManager().findFragmentByTag("Collage_4_4")).setIvBackground(BgId);
                break;
            case "Collage_4_5":
                ((Collage_4_5) getFragmentManager().findFragmentByTag("Collage_4_5")).setIvBackground(BgId);
                break;
            case "Collage_4_6":
                ((Collage_4_6) getFragmentManager().findFragmentByTag("Collage_4_6")).setIvBackground(BgId);
                break;
            case "Collage_4_7":
                ((Collage_4_7) getFragmentManager().findFragmentByTag("Collage_4_7")).setIvBackground(BgId);
                break;
            case "Collage_4_8":
                ((Collage_4_8) getFragmentManager().findFragmentByTag("Collage_4_8")).setIvBackground(BgId);
                break;
            case "Collage_4_9":
                ((Collage_4_9) getFragmentManager().findFragmentByTag("Collage_4_9")).setIvBackground(BgId);
                break;
            case "Collage_4_10":
                ((Collage_4_10) getFragmentManager().findFragmentByTag("Collage_4_10")).setIvBackground(BgId);
                break;
            case "Collage_4_11":
                ((Collage_4_11) getFragmentManager().findFragmentByTag("Collage_4_11")).setIvBackground(BgId);
                break;
            case "Collage_4_12":
                ((Collage_4_12) getFragmentManager().findFragmentByTag("Collage_4_12")).setIvBackground(BgId);
                break;
            case "Collage_4_13":
                ((Collage_4_13) getFragmentManager().findFragmentByTag("Collage_4_13")).setIvBackground(BgId);
                break;
            case "Collage_4_14":
                ((Collage_4_14) getFragmentManager().findFragmentByTag("Collage_4_14")).setIvBackground(BgId);
                break;
            case "Collage_4_15":
                ((Collage_4_15) getFragmentManager().findFragmentByTag("Collage_4_15")).setIvBackground(BgId);
                break;
            case "Collage_4_16":
                ((Collage_4_16) getFragmentManager().findFragmentByTag("Collage_4_16")).setIvBackground(BgId);
                break;
            case "Collage_4_17":
                ((Collage_4_17) getFragmentManager().findFragmentByTag("Collage_4_17")).setIvBackground(BgId);
                break;
            case "Collage_4_18":
                ((Collage_4_18) getFragmentManager().findFragmentByTag("Collage_4_18")).setIvBackground(BgId);
                break;
            case "Collage_4_19":
                ((Collage_4_19) getFragmentManager().findFragmentByTag("Collage_4_19")).setIvBackground(BgId);
                break;
            case "Collage_4_20":
                ((Collage_4_20) getFragmentManager().findFragmentByTag("Collage_4_20")).setIvBackground(BgId);
                break;
            case "Collage_4_21":
                ((Collage_4_21) getFragmentManager().findFragmentByTag("Collage_4_21")).setIvBackground(BgId);
                break;
            case "Collage_4_22":
                ((Collage_4_22) getFragmentManager().findFragmentByTag("Collage_4_22")).setIvBackground(BgId);
                break;
            case "Collage_4_23":
                ((Collage_4_23) getFragmentManager().findFragmentByTag("Collage_4_23")).setIvBackground(BgId);
                break;
            case "Collage_4_24":
                ((Collage_4_24) getFragmentManager().findFragmentByTag("Collage_4_24")).setIvBackground(BgId);
                break;
            case "Collage_4_25":
                ((Collage_4_25) getFragmentManager().findFragmentByTag("Collage_4_25")).setIvBackground(BgId);
                break;
            case "Collage_4_26":
                ((Collage_4_26) getFragmentManager().findFragmentByTag("Collage_4_26")).setIvBackground(BgId);
                break;
            case "Collage_4_27":
                ((Collage_4_27) getFragmentManager().findFragmentByTag("Collage_4_27")).setIvBackground(BgId);
                break;
            case "Collage_4_28":
                ((Collage_4_28) getFragmentManager().findFragmentByTag("Collage_4_28")).setIvBackground(BgId);
                break;
            // Group 5 has sixteen layouts, 5_1 through 5_16. These classes are imported from the
            // package Collage5 with a capital C, unlike the lowercase collage1 to collage9
            // packages of the other groups. New imports for this group must use that spelling.
            case "Collage_5_1":
                ((Collage_5_1) getFragmentManager().findFragmentByTag("Collage_5_1")).setIvBackground(BgId);
                break;
            case "Collage_5_2":
                ((Collage_5_2) getFragmentManager().findFragmentByTag("Collage_5_2")).setIvBackground(BgId);
                break;
            case "Collage_5_3":
                ((Collage_5_3) getFragmentManager().findFragmentByTag("Collage_5_3")).setIvBackground(BgId);
                break;
            case "Collage_5_4":
                ((Collage_5_4) getFragmentManager().findFragmentByTag("Collage_5_4")).setIvBackground(BgId);
                break;
            case "Collage_5_5":
                ((Collage_5_5) getFragmentManager().findFragmentByTag("Collage_5_5")).setIvBackground(BgId);
                break;
            case "Collage_5_6":
                ((Collage_5_6) getFragmentManager().findFragmentByTag("Collage_5_6")).setIvBackground(BgId);
                break;
            case "Collage_5_7":
                ((Collage_5_7) getFragmentManager().findFragmentByTag("Collage_5_7")).setIvBackground(BgId);
                break;
            case "Collage_5_8":
                ((Collage_5_8) getFragmentManager().findFragmentByTag("Collage_5_8")).setIvBackground(BgId);
                break;
            case "Collage_5_9":
                ((Collage_5_9) getFragmentManager().findFragmentByTag("Collage_5_9")).setIvBackground(BgId);
                break;
            case "Collage_5_10":
                ((Collage_5_10) getFragmentManager().findFragmentByTag("Collage_5_10")).setIvBackground(BgId);
                break;
            case "Collage_5_11":
                ((Collage_5_11) getFragmentManager().findFragmentByTag("Collage_5_11")).setIvBackground(BgId);
                break;
            case "Collage_5_12":
                ((Collage_5_12) getFragmentManager().findFragmentByTag("Collage_5_12")).setIvBackground(BgId);
                break;
            case "Collage_5_13":
                ((Collage_5_13) getFragmentManager().findFragmentByTag("Collage_5_13")).setIvBackground(BgId);
                break;
            case "Collage_5_14":
                ((Collage_5_14) getFragmentManager().findFragmentByTag("Collage_5_14")).setIvBackground(BgId);
                break;
            case "Collage_5_15":
                ((Collage_5_15) getFragmentManager().findFragmentByTag("Collage_5_15")).setIvBackground(BgId);
                break;
            case "Collage_5_16":
                ((Collage_5_16) getFragmentManager().findFragmentByTag("Collage_5_16")).setIvBackground(BgId);
                break;
            // Group 6 has eighteen layouts, 6_1 through 6_18.
            case "Collage_6_1":
                ((Collage_6_1) getFragmentManager().findFragmentByTag("Collage_6_1")).setIvBackground(BgId);
                break;
            case "Collage_6_2":
                ((Collage_6_2) getFragmentManager().findFragmentByTag("Collage_6_2")).setIvBackground(BgId);
                break;
            case "Collage_6_3":
                ((Collage_6_3) getFragmentManager().findFragmentByTag("Collage_6_3")).setIvBackground(BgId);
                break;
            case "Collage_6_4":
                ((Collage_6_4) getFragmentManager().findFragmentByTag("Collage_6_4")).setIvBackground(BgId);
                break;
            case "Collage_6_5":
                ((Collage_6_5) getFragmentManager().findFragmentByTag("Collage_6_5")).setIvBackground(BgId);
                break;
            case "Collage_6_6":
                ((Collage_6_6) getFragmentManager().findFragmentByTag("Collage_6_6")).setIvBackground(BgId);
                break;
            case "Collage_6_7":
                ((Collage_6_7) getFragmentManager().findFragmentByTag("Collage_6_7")).setIvBackground(BgId);
                break;
            case "Collage_6_8":
                ((Collage_6_8) getFragmentManager().findFragmentByTag("Collage_6_8")).setIvBackground(BgId);
                break;
            case "Collage_6_9":
                ((Collage_6_9) getFragmentManager().findFragmentByTag("Collage_6_9")).setIvBackground(BgId);
                break;
            case "Collage_6_10":
                ((Collage_6_10) getFragmentManager().findFragmentByTag("Collage_6_10")).setIvBackground(BgId);
                break;
            case "Collage_6_11":
                ((Collage_6_11) getFragmentManager().findFragmentByTag("Collage_6_11")).setIvBackground(BgId);
                break;
            case "Collage_6_12":
                ((Collage_6_12) getFragmentManager().findFragmentByTag("Collage_6_12")).setIvBackground(BgId);
                break;
            case "Collage_6_13":
                ((Collage_6_13) getFragmentManager().findFragmentByTag("Collage_6_13")).setIvBackground(BgId);
                break;
            case "Collage_6_14":
                ((Collage_6_14) getFragmentManager().findFragmentByTag("Collage_6_14")).setIvBackground(BgId);
                break;
            case "Collage_6_15":
                ((Collage_6_15) getFragmentManager().findFragmentByTag("Collage_6_15")).setIvBackground(BgId);
                break;
            case "Collage_6_16":
                ((Collage_6_16) getFragmentManager().findFragmentByTag("Collage_6_16")).setIvBackground(BgId);
                break;
            case "Collage_6_17":
                ((Collage_6_17) getFragmentManager().findFragmentByTag("Collage_6_17")).setIvBackground(BgId);
                break;
            case "Collage_6_18":
                ((Collage_6_18) getFragmentManager().findFragmentByTag("Collage_6_18")).setIvBackground(BgId);
                break;
            // Group 7 has eight layouts, 7_1 through 7_8.
            case "Collage_7_1":
                ((Collage_7_1) getFragmentManager().findFragmentByTag("Collage_7_1")).setIvBackground(BgId);
                break;
            case "Collage_7_2":
                ((Collage_7_2) getFragmentManager().findFragmentByTag("Collage_7_2")).setIvBackground(BgId);
                break;
            case "Collage_7_3":
                ((Collage_7_3) getFragmentManager().findFragmentByTag("Collage_7_3")).setIvBackground(BgId);
                break;
            case "Collage_7_4":
                ((Collage_7_4) getFragmentManager().findFragmentByTag("Collage_7_4")).setIvBackground(BgId);
                break;
            case "Collage_7_5":
                ((Collage_7_5) getFragmentManager().findFragmentByTag("Collage_7_5")).setIvBackground(BgId);
                break;
            case "Collage_7_6":
                ((Collage_7_6) getFragmentManager().findFragmentByTag("Collage_7_6")).setIvBackground(BgId);
                break;
            case "Collage_7_7":
                ((Collage_7_7) getFragmentManager().findFragmentByTag("Collage_7_7")).setIvBackground(BgId);
                break;
            case "Collage_7_8":
                ((Collage_7_8) getFragmentManager().findFragmentByTag("Collage_7_8")).setIvBackground(BgId);
                break;
            // Group 8 has eight layouts, 8_1 through 8_8.
            case "Collage_8_1":
                ((Collage_8_1) getFragmentManager().findFragmentByTag("Collage_8_1")).setIvBackground(BgId);
                break;
            case "Collage_8_2":
                ((Collage_8_2) getFragmentManager().findFragmentByTag("Collage_8_2")).setIvBackground(BgId);
                break;
            case "Collage_8_3":
                ((Collage_8_3) getFragmentManager().findFragmentByTag("Collage_8_3")).setIvBackground(BgId);
                break;
            case "Collage_8_4":
                ((Collage_8_4) getFragmentManager().findFragmentByTag("Collage_8_4")).setIvBackground(BgId);
                break;
            case "Collage_8_5":
                ((Collage_8_5) getFragmentManager().findFragmentByTag("Collage_8_5")).setIvBackground(BgId);
                break;
            case "Collage_8_6":
                ((Collage_8_6) getFragmentManager().findFragmentByTag("Collage_8_6")).setIvBackground(BgId);
                break;
            case "Collage_8_7":
                ((Collage_8_7) getFragmentManager().findFragmentByTag("Collage_8_7")).setIvBackground(BgId);
                break;
            case "Collage_8_8":
                ((Collage_8_8) getFragmentManager().findFragmentByTag("Collage_8_8")).setIvBackground(BgId);
                break;
            // Group 9 has eight layouts, 9_1 through 9_8. Across groups 1 to 9 there are 10 + 6 +
            // 18 + 28 + 16 + 18 + 8 + 8 + 8 = 120 cases. Any tag outside these 120 is ignored.
            case "Collage_9_1":
                ((Collage_9_1) getFragmentManager().findFragmentByTag("Collage_9_1")).setIvBackground(BgId);
                break;
            case "Collage_9_2":
                ((Collage_9_2) getFragmentManager().findFragmentByTag("Collage_9_2")).setIvBackground(BgId);
                break;
            case "Collage_9_3":
                ((Collage_9_3) getFragmentManager().findFragmentByTag("Collage_9_3")).setIvBackground(BgId);
                break;
            case "Collage_9_4":
                ((Collage_9_4) getFragmentManager().findFragmentByTag("Collage_9_4")).setIvBackground(BgId);
                break;
            case "Collage_9_5":
                ((Collage_9_5) getFragmentManager().findFragmentByTag("Collage_9_5")).setIvBackground(BgId);
                break;
            case "Collage_9_6":
                ((Collage_9_6) getFragmentManager().findFragmentByTag("Collage_9_6")).setIvBackground(BgId);
                break;
            case "Collage_9_7":
                ((Collage_9_7) getFragmentManager().findFragmentByTag("Collage_9_7")).setIvBackground(BgId);
                break;
            case "Collage_9_8":
                ((Collage_9_8) getFragmentManager().findFragmentByTag("Collage_9_8")).setIvBackground(BgId);
                break;
        }
    }
}
