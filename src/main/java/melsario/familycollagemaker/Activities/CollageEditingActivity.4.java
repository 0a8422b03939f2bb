package melsario.familycollagemaker.Activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.Bitmap;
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
 * Activity that holds collage layout fragments and finds them by string tag. It also implements
 * View.OnClickListener, so it can be set as the click handler of views.
 */
public class CollageEditingActivity extends Activity implements View.OnClickListener {

    /**
     * Tag of the layout fragment that setBlurBackground acts on. It has to match one of the case
     * labels in that switch exactly, in spelling and case, because a String switch compares with
     * equals. It must not be null when setBlurBackground runs, since switching on a null String
     * throws NullPointerException before any case is tried.
     */
    private String selectedFragment;

    /**
     * Hands the bitmap to the fragment named by selectedFragment through that fragment's setBlurBg
     * method. This method does not check the bitmap for null and does not copy or recycle it. A
     * tag with no matching case falls through the switch without any call or error.
     */
    private void setBlurBackground(Bitmap bitmap)
    {
        // Only fragments added through this activity's android.app fragment manager can be found
        // here. The local variable has the same name as its type. Inside this method the simple
        // name FragmentManager means the variable, so any static member of the type would need the
        // qualified name.
        final FragmentManager FragmentManager = getFragmentManager();
        // The switch covers 120 tags in nine groups. Groups 1 to 9 have 10, 6, 18, 28, 16, 18, 8,
        // 8 and 8 cases, and 10+6+18+28+16+18+8+8+8 = 120. A new layout class needs its own case
        // here, or its fragment never receives the bitmap.
        switch (selectedFragment) {
            // Group 1 has ten tags, Collage_1_1 to Collage_1_10, with classes from the collage1
            // package.
            case "Collage_1_1": {
                // The next line calls setBlurBg on the result directly, so a fragment must already
                // be registered under this exact tag. A fragment whose add transaction has not
                // executed yet is not found by the lookup. The object under the tag must be an
                // instance of the class of the same name, or the cast throws ClassCastException.
                Collage_1_1 fragment = (Collage_1_1) FragmentManager.findFragmentByTag(
                        "Collage_1_1");
                // The same bitmap reference goes to every layout, whichever tag is selected.
                fragment.setBlurBg(bitmap);
                // Every case ends in break. Without it, control would run into the next case, look
                // up a different tag and cast that fragment to a different class.
                break;
            }
            case "Collage_1_2": {
                // Same lookup, cast and call as the first case; only the tag and the class change.
                Collage_1_2 fragment = (Collage_1_2) FragmentManager.findFragmentByTag(
                        "Collage_1_2");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_1_3": {
                Collage_1_3 fragment = (Collage_1_3) FragmentManager.findFragmentByTag(
                        "Collage_1_3");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_1_4": {
                Collage_1_4 fragment = (Collage_1_4) FragmentManager.findFragmentByTag(
                        "Collage_1_4");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_1_5": {
                Collage_1_5 fragment = (Collage_1_5) FragmentManager.findFragmentByTag(
                        "Collage_1_5");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_1_6": {
                Collage_1_6 fragment = (Collage_1_6) FragmentManager.findFragmentByTag(
                        "Collage_1_6");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_1_7": {
                Collage_1_7 fragment = (Collage_1_7) FragmentManager.findFragmentByTag(
                        "Collage_1_7");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_1_8": {
                Collage_1_8 fragment = (Collage_1_8) FragmentManager.findFragmentByTag(
                        "Collage_1_8");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_1_9": {
                Collage_1_9 fragment = (Collage_1_9) FragmentManager.findFragmentByTag(
                        "Collage_1_9");
                fragment.setBlurBg(bitmap);
                break;
            }
            // Collage_1_10 comes after Collage_1_9 because the cases are ordered by number, not as
            // text. The order does not change which case matches.
            case "Collage_1_10": {
                Collage_1_10 fragment = (Collage_1_10) FragmentManager.findFragmentByTag(
                        "Collage_1_10");
                fragment.setBlurBg(bitmap);
                break;
            }
            // Group 2 has six tags, Collage_2_1 to Collage_2_6, with classes from the collage2
            // package.
            case "Collage_2_1": {
                Collage_2_1 fragment = (Collage_2_1) FragmentManager.findFragmentByTag(
                        "Collage_2_1");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_2_2": {
                Collage_2_2 fragment = (Collage_2_2) FragmentManager.findFragmentByTag(
                        "Collage_2_2");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_2_3": {
                Collage_2_3 fragment = (Collage_2_3) FragmentManager.findFragmentByTag(
                        "Collage_2_3");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_2_4": {
                Collage_2_4 fragment = (Collage_2_4) FragmentManager.findFragmentByTag(
                        "Collage_2_4");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_2_5": {
                Collage_2_5 fragment = (Collage_2_5) FragmentManager.findFragmentByTag(
                        "Collage_2_5");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_2_6": {
                Collage_2_6 fragment = (Collage_2_6) FragmentManager.findFragmentByTag(
                        "Collage_2_6");
                fragment.setBlurBg(bitmap);
                break;
            }
            // Group 3 has eighteen tags, Collage_3_1 to Collage_3_18, with classes from the
            // collage3 package.
            case "Collage_3_1": {
                Collage_3_1 fragment = (Collage_3_1) FragmentManager.findFragmentByTag(
                        "Collage_3_1");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_2": {
                Collage_3_2 fragment = (Collage_3_2) FragmentManager.findFragmentByTag(
                        "Collage_3_2");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_3": {
                Collage_3_3 fragment = (Collage_3_3) FragmentManager.findFragmentByTag(
                        "Collage_3_3");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_4": {
                Collage_3_4 fragment = (Collage_3_4) FragmentManager.findFragmentByTag(
                        "Collage_3_4");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_5": {
                Collage_3_5 fragment = (Collage_3_5) FragmentManager.findFragmentByTag(
                        "Collage_3_5");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_6": {
                Collage_3_6 fragment = (Collage_3_6) FragmentManager.findFragmentByTag(
                        "Collage_3_6");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_7": {
                Collage_3_7 fragment = (Collage_3_7) FragmentManager.findFragmentByTag(
                        "Collage_3_7");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_8": {
                Collage_3_8 fragment = (Collage_3_8) FragmentManager.findFragmentByTag(
                        "Collage_3_8");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_9": {
                Collage_3_9 fragment = (Collage_3_9) FragmentManager.findFragmentByTag(
                        "Collage_3_9");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_10": {
                Collage_3_10 fragment = (Collage_3_10) FragmentManager.findFragmentByTag(
                        "Collage_3_10");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_11": {
                Collage_3_11 fragment = (Collage_3_11) FragmentManager.findFragmentByTag(
                        "Collage_3_11");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_12": {
                Collage_3_12 fragment = (Collage_3_12) FragmentManager.findFragmentByTag(
                        "Collage_3_12");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_13": {
                Collage_3_13 fragment = (Collage_3_13) FragmentManager.findFragmentByTag(
                        "Collage_3_13");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_14": {
                Collage_3_14 fragment = (Collage_3_14) FragmentManager.findFragmentByTag(
                        "Collage_3_14");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_15": {
                Collage_3_15 fragment = (Collage_3_15) FragmentManager.findFragmentByTag(
                        "Collage_3_15");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_16": {
                Collage_3_16 fragment = (Collage_3_16) FragmentManager.findFragmentByTag(
                        "Collage_3_16");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_17": {
                Collage_3_17 fragment = (Collage_3_17) FragmentManager.findFragmentByTag(
                        "Collage_3_17");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_18": {
                Collage_3_18 fragment = (Collage_3_18) FragmentManager.findFragmentByTag(
                        "Collage_3_18");
                fragment.setBlurBg(bitmap);
                break;
            }
            // Group 4 is the largest, with twenty-eight tags from Collage_4_1 to Collage_4_28,
            // using classes from the collage4 package.
            case "Collage_4_1": {
                Collage_4_1 fragment = (Collage_4_1) FragmentManager.findFragmentByTag(
                        "Collage_4_1");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_2": {
                Collage_4_2 fragment = (Collage_4_2) FragmentManager.findFragmentByTag(
                        "Collage_4_2");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_3": {
                Collage_4_3 fragment = (Collage_4_3) FragmentManager.findFragmentByTag(
                        "Collage_4_3");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_4": {
                Collage_4_4 fragment = (Collage_4_4) FragmentManager.findFragmentByTag(
                        "Collage_4_4");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_5": {
                Collage_4_5 fragment = (Collage_4_5) FragmentManager.findFragmentByTag(
                        "Collage_4_5");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_6": {
                Collage_4_6 fragment = (Collage_4_6) FragmentManager.findFragmentByTag(
                        "Collage_4_6");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_7": {
                Collage_4_7 fragment = (Collage_4_7) FragmentManager.findFragmentByTag(
                        "Collage_4_7");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_8": {
                Collage_4_8 fragment = (Collage_4_8) FragmentManager.findFragmentByTag(
                        "Collage_4_8");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_9": {
                Collage_4_9 fragment = (Collage_4_9) FragmentManager.findFragmentByTag(
                        "Collage_4_9");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_10": {
                Collage_4_10 fragment = (Collage_4_10) FragmentManager.findFragmentByTag(
                        "Collage_4_10");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_11": {
                Collage_4_11 fragment = (Collage_4_11) FragmentManager.findFragmentByTag(
                        "Collage_4_11");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_12": {
                Collage_4_12 fragment = (Collage_4_12) FragmentManager.findFragmentByTag(
                        "Collage_4_12");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_13": {
                Collage_4_13 fragment = (Collage_4_13) FragmentManager.findFragmentByTag(
                        "Collage_4_13");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_14": {
                Collage_4_14 fragment = (Collage_4_14) FragmentManager.findFragmentByTag(
                        "Collage_4_14");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_15": {
                Collage_4_15 fragment = (Collage_4_15) FragmentManager.findFragmentByTag(
                        "Collage_4_15");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_16": {
                Collage_4_16 fragment = (Collage_4_16) FragmentManager.findFragmentByTag(
                        "Collage_4_16");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_17": {
                Collage_4_17 fragment = (Collage_4_17) FragmentManager.findFragmentByTag(
                        "Collage_4_17");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_18": {
                Collage_4_18 fragment = (Collage_4_18) FragmentManager.findFragmentByTag(
                        "Collage_4_18");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_19": {
                Collage_4_19 fragment = (Collage_4_19) FragmentManager.findFragmentByTag(
                        "Collage_4_19");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_20": {
                Collage_4_20 fragment = (Collage_4_20) FragmentManager.findFragmentByTag(
                        "Collage_4_20");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_21": {
                Collage_4_21 fragment = (Collage_4_21) FragmentManager.findFragmentByTag(
                        "Collage_4_21");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_22": {
                Collage_4_22 fragment = (Collage_4_22) FragmentManager.findFragmentByTag(
                        "Collage_4_22");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_23": {
                Collage_4_23 fragment = (Collage_4_23) FragmentManager.findFragmentByTag(
                        "Collage_4_23");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_24": {
                Collage_4_24 fragment = (Collage_4_24) FragmentManager.findFragmentByTag(
                        "Collage_4_24");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_25": {
                Collage_4_25 fragment = (Collage_4_25) FragmentManager.findFragmentByTag(
                        "Collage_4_25");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_26": {
                Collage_4_26 fragment = (Collage_4_26) FragmentManager.findFragmentByTag(
                        "Collage_4_26");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_27": {
                Collage_4_27 fragment = (Collage_4_27) FragmentManager.findFragmentByTag(
                        "Collage_4_27");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_28": {
                Collage_4_28 fragment = (Collage_4_28) FragmentManager.findFragmentByTag(
                        "Collage_4_28");
                fragment.setBlurBg(bitmap);
                break;
            }
            // Group 5 has sixteen tags, Collage_5_1 to Collage_5_16. Its classes live in the
            // package Collage5, spelled with a capital letter. The tag text still starts with
            // "Collage_5_", so tags do not follow the package name.
            case "Collage_5_1": {
                Collage_5_1 fragment = (Collage_5_1) FragmentManager.findFragmentByTag(
                        "Collage_5_1");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_2": {
                Collage_5_2 fragment = (Collage_5_2) FragmentManager.findFragmentByTag(
                        "Collage_5_2");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_3": {
                Collage_5_3 fragment = (Collage_5_3) FragmentManager.findFragmentByTag(
                        "Collage_5_3");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_4": {
                Collage_5_4 fragment = (Collage_5_4) FragmentManager.findFragmentByTag(
                        "Collage_5_4");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_5": {
                Collage_5_5 fragment = (Collage_5_5) FragmentManager.findFragmentByTag(
                        "Collage_5_5");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_6": {
                Collage_5_6 fragment = (Collage_5_6) FragmentManager.findFragmentByTag(
                        "Collage_5_6");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_7": {
                Collage_5_7 fragment = (Collage_5_7) FragmentManager.findFragmentByTag(
                        "Collage_5_7");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_8": {
                Collage_5_8 fragment = (Collage_5_8) FragmentManager.findFragmentByTag(
                        "Collage_5_8");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_9": {
                Collage_5_9 fragment = (Collage_5_9) FragmentManager.findFragmentByTag(
                        "Collage_5_9");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_10": {
                Collage_5_10 fragment = (Collage_5_10) FragmentManager.findFragmentByTag(
                        "Collage_5_10");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_11": {
                Collage_5_11 fragment = (Collage_5_11) FragmentManager.findFragmentByTag(
                        "Collage_5_11");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_12": {
                Collage_5_12 fragment = (Collage_5_12) FragmentManager.findFragmentByTag(
                        "Collage_5_12");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_13": {
                Collage_5_13 fragment = (Collage_5_13) FragmentManager.findFragmentByTag(
                        "Collage_5_13");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_14": {
                Collage_5_14 fragment = (Collage_5_14) FragmentManager.findFragmentByTag(
                        "Collage_5_14");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_15": {
                Collage_5_15 fragment = (Collage_5_15) FragmentManager.findFragmentByTag(
                        "Collage_5_15");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_16": {
                Collage_5_16 fragment = (Collage_5_16) FragmentManager.findFragmentByTag(
                        "Collage_5_16");
                fragment.setBlurBg(bitmap);
                break;
            }
            // Group 6 has eighteen tags, Collage_6_1 to Collage_6_18, with classes from the
            // collage6 package.
            case "Collage_6_1": {
                Collage_6_1 fragment = (Collage_6_1) FragmentManager.findFragmentByTag(
                        "Collage_6_1");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_2": {
                Collage_6_2 fragment = (Collage_6_2) FragmentManager.findFragmentByTag(
                        "Collage_6_2");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_3": {
                Collage_6_3 fragment = (Collage_6_3) FragmentManager.findFragmentByTag(
                        "Collage_6_3");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_4": {
                Collage_6_4 fragment = (Collage_6_4) FragmentManager.findFragmentByTag(
                        "Collage_6_4");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_5": {
                Collage_6_5 fragment = (Collage_6_5) FragmentManager.findFragmentByTag(
                        "Collage_6_5");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_6": {
                Collage_6_6 fragment = (Collage_6_6) FragmentManager.findFragmentByTag(
                        "Collage_6_6");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_7": {
                Collage_6_7 fragment = (Collage_6_7) FragmentManager.findFragmentByTag(
                        "Collage_6_7");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_8": {
                Collage_6_8 fragment = (Collage_6_8) FragmentManager.findFragmentByTag(
                        "Collage_6_8");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_9": {
                Collage_6_9 fragment = (Collage_6_9) FragmentManager.findFragmentByTag(
                        "Collage_6_9");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_10": {
                Collage_6_10 fragment = (Collage_6_10) FragmentManager.findFragmentByTag(
                        "Collage_6_10");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_11": {
                Collage_6_11 fragment = (Collage_6_11) FragmentManager.findFragmentByTag(
                        "Collage_6_11");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_12": {
                Collage_6_12 fragment = (Collage_6_12) FragmentManager.findFragmentByTag(
                        "Collage_6_12");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_13": {
                Collage_6_13 fragment = (Collage_6_13) FragmentManager.findFragmentByTag(
                        "Collage_6_13");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_14": {
                Collage_6_14 fragment = (Collage_6_14) FragmentManager.findFragmentByTag(
                        "Collage_6_14");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_15": {
                Collage_6_15 fragment = (Collage_6_15) FragmentManager.findFragmentByTag(
                        "Collage_6_15");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_16": {
                Collage_6_16 fragment = (Collage_6_16) FragmentManager.findFragmentByTag(
                        "Collage_6_16");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_17": {
                Collage_6_17 fragment = (Collage_6_17) FragmentManager.findFragmentByTag(
                        "Collage_6_17");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_18": {
                Collage_6_18 fragment = (Collage_6_18) FragmentManager.findFragmentByTag(
                        "Collage_6_18");
                fragment.setBlurBg(bitmap);
                break;
            }
            // Group 7 has eight tags, Collage_7_1 to Collage_7_8, with classes from the collage7
            // package.
            case "Collage_7_1": {
                Collage_7_1 fragment = (Collage_7_1) FragmentManager.findFragmentByTag(
                        "Collage_7_1");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_7_2": {
                Collage_7_2 fragment = (Collage_7_2) FragmentManager.findFragmentByTag(
                        "Collage_7_2");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_7_3": {
                Collage_7_3 fragment = (Collage_7_3) FragmentManager.findFragmentByTag(
                        "Collage_7_3");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_7_4": {
                Collage_7_4 fragment = (Collage_7_4) FragmentManager.findFragmentByTag(
                        "Collage_7_4");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_7_5": {
                Collage_7_5 fragment = (Collage_7_5) FragmentManager.findFragmentByTag(
                        "Collage_7_5");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_7_6": {
                Collage_7_6 fragment = (Collage_7_6) FragmentManager.findFragmentByTag(
                        "Collage_7_6");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_7_7": {
                Collage_7_7 fragment = (Collage_7_7) FragmentManager.findFragmentByTag(
                        "Collage_7_7");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_7_8": {
                Collage_7_8 fragment = (Collage_7_8) FragmentManager.findFragmentByTag(
                        "Collage_7_8");
                fragment.setBlurBg(bitmap);
                break;
            }
            // Group 8 has eight tags, Collage_8_1 to Collage_8_8, with classes from the collage8
            // package.
            case "Collage_8_1": {
                Collage_8_1 fragment = (Collage_8_1) FragmentManager.findFragmentByTag(
                        "Collage_8_1");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_8_2": {
                Collage_8_2 fragment = (Collage_8_2) FragmentManager.findFragmentByTag(
                        "Collage_8_2");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_8_3": {
                Collage_8_3 fragment = (Collage_8_3) FragmentManager.findFragmentByTag(
                        "Collage_8_3");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_8_4": {
                Collage_8_4 fragment = (Collage_8_4) FragmentManager.findFragmentByTag(
                        "Collage_8_4");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_8_5": {
                Collage_8_5 fragment = (Collage_8_5) FragmentManager.findFragmentByTag(
                        "Collage_8_5");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_8_6": {
                Collage_8_6 fragment = (Collage_8_6) FragmentManager.findFragmentByTag(
                        "Collage_8_6");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_8_7": {
                Collage_8_7 fragment = (Collage_8_7) FragmentManager.findFragmentByTag(
                        "Collage_8_7");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_8_8": {
                Collage_8_8 fragment = (Collage_8_8) FragmentManager.findFragmentByTag(
                        "Collage_8_8");
                fragment.setBlurBg(bitmap);
                break;
            }
            // Group 9 has eight tags, Collage_9_1 to Collage_9_8, with classes from the collage9
            // package.
            case "Collage_9_1": {
                Collage_9_1 fragment = (Collage_9_1) FragmentManager.findFragmentByTag(
                        "Collage_9_1");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_9_2": {
                Collage_9_2 fragment = (Collage_9_2) FragmentManager.findFragmentByTag(
                        "Collage_9_2");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_9_3": {
                Collage_9_3 fragment = (Collage_9_3) FragmentManager.findFragmentByTag(
                        "Collage_9_3");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_9_4": {
                Collage_9_4 fragment = (Collage_9_4) FragmentManager.findFragmentByTag(
                        "Collage_9_4");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_9_5": {
                Collage_9_5 fragment = (Collage_9_5) FragmentManager.findFragmentByTag(
                        "Collage_9_5");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_9_6": {
                Collage_9_6 fragment = (Collage_9_6) FragmentManager.findFragmentByTag(
                        "Collage_9_6");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_9_7": {
                Collage_9_7 fragment = (Collage_9_7) FragmentManager.findFragmentByTag(
                        "Collage_9_7");
                fragment.setBlurBg(bitmap);
                break;
            }
            // Last case. Any tag after it, or outside these nine groups, is not handled and leaves
            // the fragments untouched.
            case "Collage_9_8": {
                Collage_9_8 fragment = (Collage_9_8) FragmentManager.findFragmentByTag(
                        "Collage_9_8");
                fragment.setBlurBg(bitmap);
                // This break has no following case to guard. It keeps the pattern the same, so a
                // case added below this one will not run by fall-through.
                break;
            }
        }
    }

}
