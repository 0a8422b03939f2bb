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
 * Editing screen for the collage layouts. Each layout is a fragment that is found by its tag
 * through the platform FragmentManager. The activity also acts as its own View.OnClickListener.
 */
public class CollageEditingActivity extends Activity implements View.OnClickListener
{

	/**
	 * Tag of the collage fragment being edited, for example "Collage_3_7". It is the key of the
	 * switch in setCornerToImage, so it must equal a case label exactly (the match is
	 * case-sensitive). It must also equal the tag the fragment was added under, or the lookup in
	 * that case finds nothing.
	 */
	private String selectedFragment;

	// Applies the corner radius to whichever collage fragment is currently selected.
	private void setCornerToImage(int percent)
	{
		// The value passed to setCorners is twice the percentage: 0 gives 0, 25 gives 50, 100
		// gives 200. Nothing here clamps it, so negative or very large percentages pass through
		// doubled, and anything above Integer.MAX_VALUE / 2 wraps to a negative number.
		int newCorner = percent * 2;
		// A switch on a String compares with equals. A null selectedFragment throws
		// NullPointerException here. A tag that matches no label falls through, because there is
		// no default branch, and the method returns without changing any fragment.
		switch (selectedFragment)
		{
			// Every case follows the same pattern: look up the fragment by tag, cast it to that
			// layout's own class, and call setCorners on it. A new layout needs a new case in
			// which the label, the tag literal and the class name all agree. If the label and the
			// literal differ, the lookup fetches some other fragment, or none at all.
			case "Collage_1_1":
				// findFragmentByTag returns null when no fragment with this tag is in the
				// FragmentManager, and the next line then throws NullPointerException. So this
				// method works only after the selected fragment has been added under this exact
				// tag. If a fragment of another class holds the tag, the cast throws
				// ClassCastException instead.
				Collage_1_1 fragment1_1 = (Collage_1_1) getFragmentManager().findFragmentByTag ("Collage_1_1");
				fragment1_1.setCorners (newCorner);
				break;
			case "Collage_1_2":
				Collage_1_2 fragment1_2 = (Collage_1_2) getFragmentManager().findFragmentByTag ("Collage_1_2");
				fragment1_2.setCorners (newCorner);
				break;
			case "Collage_1_3":
				Collage_1_3 fragment1_3 = (Collage_1_3) getFragmentManager().findFragmentByTag ("Collage_1_3");
				fragment1_3.setCorners (newCorner);
				break;
			case "Collage_1_4":
				Collage_1_4 fragment1_4 = (Collage_1_4) getFragmentManager().findFragmentByTag ("Collage_1_4");
				fragment1_4.setCorners (newCorner);
				break;
			case "Collage_1_5":
				Collage_1_5 fragment1_5 = (Collage_1_5) getFragmentManager().findFragmentByTag ("Collage_1_5");
				fragment1_5.setCorners (newCorner);
				break;
			case "Collage_1_6":
				Collage_1_6 fragment1_6 = (Collage_1_6) getFragmentManager().findFragmentByTag ("Collage_1_6");
				fragment1_6.setCorners (newCorner);
				break;
			case "Collage_1_7":
				Collage_1_7 fragment1_7 = (Collage_1_7) getFragmentManager().findFragmentByTag ("Collage_1_7");
				fragment1_7.setCorners (newCorner);
				break;
			case "Collage_1_8":
				Collage_1_8 fragment1_8 = (Collage_1_8) getFragmentManager().findFragmentByTag ("Collage_1_8");
				fragment1_8.setCorners (newCorner);
				break;
			case "Collage_1_9":
				Collage_1_9 fragment1_9 = (Collage_1_9) getFragmentManager().findFragmentByTag ("Collage_1_9");
				fragment1_9.setCorners (newCorner);
				break;
			// Case order has no effect on matching. The labels are listed by family and then by
			// number, so "Collage_1_10" comes after "Collage_1_9" here, although it sorts before
			// "Collage_1_2" as a string.
			case "Collage_1_10":
				Collage_1_10 fragment1_10 = (Collage_1_10) getFragmentManager().findFragmentByTag ("Collage_1_10");
				fragment1_10.setCorners (newCorner);
				break;
			// The families have 10, 6, 18, 28, 16, 18, 8, 8 and 8 layouts, which is 120 cases in
			// all. Each family's labels run from 1 with no gaps.
			case "Collage_2_1":
				Collage_2_1 fragment2_1 = (Collage_2_1) getFragmentManager().findFragmentByTag ("Collage_2_1");
				fragment2_1.setCorners (newCorner);
				break;
			case "Collage_2_2":
				Collage_2_2 fragment2_2 = (Collage_2_2) getFragmentManager().findFragmentByTag ("Collage_2_2");
				fragment2_2.setCorners (newCorner);
				break;
			case "Collage_2_3":
				Collage_2_3 fragment2_3 = (Collage_2_3) getFragmentManager().findFragmentByTag ("Collage_2_3");
				fragment2_3.setCorners (newCorner);
				break;
			case "Collage_2_4":
				Collage_2_4 fragment2_4 = (Collage_2_4) getFragmentManager().findFragmentByTag ("Collage_2_4");
				fragment2_4.setCorners (newCorner);
				break;
			case "Collage_2_5":
				Collage_2_5 fragment2_5 = (Collage_2_5) getFragmentManager().findFragmentByTag ("Collage_2_5");
				fragment2_5.setCorners (newCorner);
				break;
			case "Collage_2_6":
				Collage_2_6 fragment2_6 = (Collage_2_6) getFragmentManager().findFragmentByTag ("Collage_2_6");
				fragment2_6.setCorners (newCorner);
				break;
			case "Collage_3_1":
				Collage_3_1 fragment3_1 = (Collage_3_1) getFragmentManager().findFragmentByTag ("Collage_3_1");
				fragment3_1.setCorners (newCorner);
				break;
			case "Collage_3_2":
				Collage_3_2 fragment3_2 = (Collage_3_2) getFragmentManager().findFragmentByTag ("Collage_3_2");
				fragment3_2.setCorners (newCorner);
				break;
			case "Collage_3_3":
				Collage_3_3 fragment3_3 = (Collage_3_3) getFragmentManager().findFragmentByTag ("Collage_3_3");
				fragment3_3.setCorners (newCorner);
				break;
			case "Collage_3_4":
				Collage_3_4 fragment3_4 = (Collage_3_4) getFragmentManager().findFragmentByTag ("Collage_3_4");
				fragment3_4.setCorners (newCorner);
				break;
			case "Collage_3_5":
				Collage_3_5 fragment3_5 = (Collage_3_5) getFragmentManager().findFragmentByTag ("Collage_3_5");
				fragment3_5.setCorners (newCorner);
				break;
			case "Collage_3_6":
				Collage_3_6 fragment3_6 = (Collage_3_6) getFragmentManager().findFragmentByTag ("Collage_3_6");
				fragment3_6.setCorners (newCorner);
				break;
			case "Collage_3_7":
				Collage_3_7 fragment3_7 = (Collage_3_7) getFragmentManager().findFragmentByTag ("Collage_3_7");
				fragment3_7.setCorners (newCorner);
				break;
			case "Collage_3_8":
				Collage_3_8 fragment3_8 = (Collage_3_8) getFragmentManager().findFragmentByTag ("Collage_3_8");
				fragment3_8.setCorners (newCorner);
				break;
			case "Collage_3_9":
				Collage_3_9 fragment3_9 = (Collage_3_9) getFragmentManager().findFragmentByTag ("Collage_3_9");
				fragment3_9.setCorners (newCorner);
				break;
			case "Collage_3_10":
				Collage_3_10 fragment3_10 = (Collage_3_10) getFragmentManager().findFragmentByTag ("Collage_3_10");
				fragment3_10.setCorners (newCorner);
				break;
			case "Collage_3_11":
				Collage_3_11 fragment3_11 = (Collage_3_11) getFragmentManager().findFragmentByTag ("Collage_3_11");
				fragment3_11.setCorners (newCorner);
				break;
			case "Collage_3_12":
				Collage_3_12 fragment3_12 = (Collage_3_12) getFragmentManager().findFragmentByTag ("Collage_3_12");
				fragment3_12.setCorners (newCorner);
				break;
			case "Collage_3_13":
				Collage_3_13 fragment3_13 = (Collage_3_13) getFragmentManager().findFragmentByTag ("Collage_3_13");
				fragment3_13.setCorners (newCorner);
				break;
			case "Collage_3_14":
				Collage_3_14 fragment3_14 = (Collage_3_14) getFragmentManager().findFragmentByTag ("Collage_3_14");
				fragment3_14.setCorners (newCorner);
				break;
			case "Collage_3_15":
				Collage_3_15 fragment3_15 = (Collage_3_15) getFragmentManager().findFragmentByTag ("Collage_3_15");
				fragment3_15.setCorners (newCorner);
				break;
			case "Collage_3_16":
				Collage_3_16 fragment3_16 = (Collage_3_16) getFragmentManager().findFragmentByTag ("Collage_3_16");
				fragment3_16.setCorners (newCorner);
				break;
			case "Collage_3_17":
				Collage_3_17 fragment3_17 = (Collage_3_17) getFragmentManager().findFragmentByTag ("Collage_3_17");
				fragment3_17.setCorners (newCorner);
				break;
			case "Collage_3_18":
				Collage_3_18 fragment3_18 = (Collage_3_18) getFragmentManager().findFragmentByTag ("Collage_3_18");
				fragment3_18.setCorners (newCorner);
				break;
			case "Collage_4_1":
				Collage_4_1 fragment4_1 = (Collage_4_1) getFragmentManager().findFragmentByTag ("Collage_4_1");
				fragment4_1.setCorners (newCorner);
				break;
			case "Collage_4_2":
				Collage_4_2 fragment4_2 = (Collage_4_2) getFragmentManager().findFragmentByTag ("Collage_4_2");
				fragment4_2.setCorners (newCorner);
				break;
			case "Collage_4_3":
				Collage_4_3 fragment4_3 = (Collage_4_3) getFragmentManager().findFragmentByTag ("Collage_4_3");
				fragment4_3.setCorners (newCorner);
				break;
			case "Collage_4_4":
				Collage_4_4 fragment4_4 = (Collage_4_4) getFragmentManager().findFragmentByTag ("Collage_4_4");
				fragment4_4.setCorners (newCorner);
				break;
			case "Collage_4_5":
				Collage_4_5 fragment4_5 = (Collage_4_5) getFragmentManager().findFragmentByTag ("Collage_4_5");
				fragment4_5.setCorners (newCorner);
				break;
			case "Collage_4_6":
				Collage_4_6 fragment4_6 = (Collage_4_6) getFragmentManager().findFragmentByTag ("Collage_4_6");
				fragment4_6.setCorners (newCorner);
				break;
			case "Collage_4_7":
				Collage_4_7 fragment4_7 = (Collage_4_7) getFragmentManager().findFragmentByTag ("Collage_4_7");
				fragment4_7.setCorners (newCorner);
				break;
			case "Collage_4_8":
				Collage_4_8 fragment4_8 = (Collage_4_8) getFragmentManager().findFragmentByTag ("Collage_4_8");
				fragment4_8.setCorners (newCorner);
				break;
			case "Collage_4_9":
				Collage_4_9 fragment4_9 = (Collage_4_9) getFragmentManager().findFragmentByTag ("Collage_4_9");
				fragment4_9.setCorners (newCorner);
				break;
			case "Collage_4_10":
				Collage_4_10 fragment4_10 = (Collage_4_10) getFragmentManager().findFragmentByTag ("Collage_4_10");
				fragment4_10.setCorners (newCorner);
				break;
			case "Collage_4_11":
				Collage_4_11 fragment4_11 = (Collage_4_11) getFragmentManager().findFragmentByTag ("Collage_4_11");
				fragment4_11.setCorners (newCorner);
				break;
			case "Collage_4_12":
				Collage_4_12 fragment4_12 = (Collage_4_12) getFragmentManager().findFragmentByTag ("Collage_4_12");
				fragment4_12.setCorners (newCorner);
				break;
			case "Collage_4_13":
				Collage_4_13 fragment4_13 = (Collage_4_13) getFragmentManager().findFragmentByTag ("Collage_4_13");
				fragment4_13.setCorners (newCorner);
				break;
			case "Collage_4_14":
				Collage_4_14 fragment4_14 = (Collage_4_14) getFragmentManager().findFragmentByTag ("Collage_4_14");
				fragment4_14.setCorners (newCorner);
				break;
			case "Collage_4_15":
				Collage_4_15 fragment4_15 = (Collage_4_15) getFragmentManager().findFragmentByTag ("Collage_4_15");
				fragment4_15.setCorners (newCorner);
				break;
			case "Collage_4_16":
				Collage_4_16 fragment4_16 = (Collage_4_16) getFragmentManager().findFragmentByTag ("Collage_4_16");
				fragment4_16.setCorners (newCorner);
				break;
			case "Collage_4_17":
				Collage_4_17 fragment4_17 = (Collage_4_17) getFragmentManager().findFragmentByTag ("Collage_4_17");
				fragment4_17.setCorners (newCorner);
				break;
			case "Collage_4_18":
				Collage_4_18 fragment4_18 = (Collage_4_18) getFragmentManager().findFragmentByTag ("Collage_4_18");
				fragment4_18.setCorners (newCorner);
				break;
			case "Collage_4_19":
				Collage_4_19 fragment4_19 = (Collage_4_19) getFragmentManager().findFragmentByTag ("Collage_4_19");
				fragment4_19.setCorners (newCorner);
				break;
			case "Collage_4_20":
				Collage_4_20 fragment4_20 = (Collage_4_20) getFragmentManager().findFragmentByTag ("Collage_4_20");
				fragment4_20.setCorners (newCorner);
				break;
			case "Collage_4_21":
				Collage_4_21 fragment4_21 = (Collage_4_21) getFragmentManager().findFragmentByTag ("Collage_4_21");
				fragment4_21.setCorners (newCorner);
				break;
			case "Collage_4_22":
				Collage_4_22 fragment4_22 = (Collage_4_22) getFragmentManager().findFragmentByTag ("Collage_4_22");
				fragment4_22.setCorners (newCorner);
				break;
			case "Collage_4_23":
				Collage_4_23 fragment4_23 = (Collage_4_23) getFragmentManager().findFragmentByTag ("Collage_4_23");
				fragment4_23.setCorners (newCorner);
				break;
			case "Collage_4_24":
				Collage_4_24 fragment4_24 = (Collage_4_24) getFragmentManager().findFragmentByTag ("Collage_4_24");
				fragment4_24.setCorners (newCorner);
				break;
			case "Collage_4_25":
				Collage_4_25 fragment4_25 = (Collage_4_25) getFragmentManager().findFragmentByTag ("Collage_4_25");
				fragment4_25.setCorners (newCorner);
				break;
			case "Collage_4_26":
				Collage_4_26 fragment4_26 = (Collage_4_26) getFragmentManager().findFragmentByTag ("Collage_4_26");
				fragment4_26.setCorners (newCorner);
				break;
			case "Collage_4_27":
				Collage_4_27 fragment4_27 = (Collage_4_27) getFragmentManager().findFragmentByTag ("Collage_4_27");
				fragment4_27.setCorners (newCorner);
				break;
			case "Collage_4_28":
				Collage_4_28 fragment4_28 = (Collage_4_28) getFragmentManager().findFragmentByTag ("Collage_4_28");
				fragment4_28.setCorners (newCorner);
				break;
			// The classes for this family are imported from the package "Collage5". Every other
			// family's package name starts with a lower-case letter, so new imports must use this
			// spelling.
			case "Collage_5_1":
				Collage_5_1 fragment5_1 = (Collage_5_1) getFragmentManager().findFragmentByTag ("Collage_5_1");
				fragment5_1.setCorners (newCorner);
				break;
			case "Collage_5_2":
				Collage_5_2 fragment5_2 = (Collage_5_2) getFragmentManager().findFragmentByTag ("Collage_5_2");
				fragment5_2.setCorners (newCorner);
				break;
			case "Collage_5_3":
				Collage_5_3 fragment5_3 = (Collage_5_3) getFragmentManager().findFragmentByTag ("Collage_5_3");
				fragment5_3.setCorners (newCorner);
				break;
			case "Collage_5_4":
				Collage_5_4 fragment5_4 = (Collage_5_4) getFragmentManager().findFragmentByTag ("Collage_5_4");
				fragment5_4.setCorners (newCorner);
				break;
			case "Collage_5_5":
				Collage_5_5 fragment5_5 = (Collage_5_5) getFragmentManager().findFragmentByTag ("Collage_5_5");
				fragment5_5.setCorners (newCorner);
				break;
			case "Collage_5_6":
				Collage_5_6 fragment5_6 = (Collage_5_6) getFragmentManager().findFragmentByTag ("Collage_5_6");
				fragment5_6.setCorners (newCorner);
				break;
			case "Collage_5_7":
				Collage_5_7 fragment5_7 = (Collage_5_7) getFragmentManager().findFragmentByTag ("Collage_5_7");
				fragment5_7.setCorners (newCorner);
				break;
			case "Collage_5_8":
				Collage_5_8 fragment5_8 = (Collage_5_8) getFragmentManager().findFragmentByTag ("Collage_5_8");
				fragment5_8.setCorners (newCorner);
				break;
			case "Collage_5_9":
				Collage_5_9 fragment5_9 = (Collage_5_9) getFragmentManager().findFragmentByTag ("Collage_5_9");
				fragment5_9.setCorners (newCorner);
				break;
			case "Collage_5_10":
				Collage_5_10 fragment5_10 = (Collage_5_10) getFragmentManager().findFragmentByTag ("Collage_5_10");
				fragment5_10.setCorners (newCorner);
				break;
			case "Collage_5_11":
				Collage_5_11 fragment5_11 = (Collage_5_11) getFragmentManager().findFragmentByTag ("Collage_5_11");
				fragment5_11.setCorners (newCorner);
				break;
			case "Collage_5_12":
				Collage_5_12 fragment5_12 = (Collage_5_12) getFragmentManager().findFragmentByTag ("Collage_5_12");
				fragment5_12.setCorners (newCorner);
				break;
			case "Collage_5_13":
				Collage_5_13 fragment5_13 = (Collage_5_13) getFragmentManager().findFragmentByTag ("Collage_5_13");
				fragment5_13.setCorners (newCorner);
				break;
			case "Collage_5_14":
				Collage_5_14 fragment5_14 = (Collage_5_14) getFragmentManager().findFragmentByTag ("Collage_5_14");
				fragment5_14.setCorners (newCorner);
				break;
			case "Collage_5_15":
				Collage_5_15 fragment5_15 = (Collage_5_15) getFragmentManager().findFragmentByTag ("Collage_5_15");
				fragment5_15.setCorners (newCorner);
				break;
			case "Collage_5_16":
				Collage_5_16 fragment5_16 = (Collage_5_16) getFragmentManager().findFragmentByTag ("Collage_5_16");
				fragment5_16.setCorners (newCorner);
				break;
			case "Collage_6_1":
				Collage_6_1 fragment6_1 = (Collage_6_1) getFragmentManager().findFragmentByTag ("Collage_6_1");
				fragment6_1.setCorners (newCorner);
				break;
			case "Collage_6_2":
				Collage_6_2 fragment6_2 = (Collage_6_2) getFragmentManager().findFragmentByTag ("Collage_6_2");
				fragment6_2.setCorners (newCorner);
				break;
			case "Collage_6_3":
				Collage_6_3 fragment6_3 = (Collage_6_3) getFragmentManager().findFragmentByTag ("Collage_6_3");
				fragment6_3.setCorners (newCorner);
				break;
			case "Collage_6_4":
				Collage_6_4 fragment6_4 = (Collage_6_4) getFragmentManager().findFragmentByTag ("Collage_6_4");
				fragment6_4.setCorners (newCorner);
				break;
			case "Collage_6_5":
				Collage_6_5 fragment6_5 = (Collage_6_5) getFragmentManager().findFragmentByTag ("Collage_6_5");
				fragment6_5.setCorners (newCorner);
				break;
			case "Collage_6_6":
				Collage_6_6 fragment6_6 = (Collage_6_6) getFragmentManager().findFragmentByTag ("Collage_6_6");
				fragment6_6.setCorners (newCorner);
				break;
			case "Collage_6_7":
				Collage_6_7 fragment6_7 = (Collage_6_7) getFragmentManager().findFragmentByTag ("Collage_6_7");
				fragment6_7.setCorners (newCorner);
				break;
			case "Collage_6_8":
				Collage_6_8 fragment6_8 = (Collage_6_8) getFragmentManager().findFragmentByTag ("Collage_6_8");
				fragment6_8.setCorners (newCorner);
				break;
			case "Collage_6_9":
				Collage_6_9 fragment6_9 = (Collage_6_9) getFragmentManager().findFragmentByTag ("Collage_6_9");
				fragment6_9.setCorners (newCorner);
				break;
			case "Collage_6_10":
				Collage_6_10 fragment6_10 = (Collage_6_10) getFragmentManager().findFragmentByTag ("Collage_6_10");
				fragment6_10.setCorners (newCorner);
				break;
			case "Collage_6_11":
				Collage_6_11 fragment6_11 = (Collage_6_11) getFragmentManager().findFragmentByTag ("Collage_6_11");
				fragment6_11.setCorners (newCorner);
				break;
			case "Collage_6_12":
				Collage_6_12 fragment6_12 = (Collage_6_12) getFragmentManager().findFragmentByTag ("Collage_6_12");
				fragment6_12.setCorners (newCorner);
				break;
			case "Collage_6_13":
				Collage_6_13 fragment6_13 = (Collage_6_13) getFragmentManager().findFragmentByTag ("Collage_6_13");
				fragment6_13.setCorners (newCorner);
				break;
			case "Collage_6_14":
				Collage_6_14 fragment6_14 = (Collage_6_14) getFragmentManager().findFragmentByTag ("Collage_6_14");
				fragment6_14.setCorners (newCorner);
				break;
			case "Collage_6_15":
				Collage_6_15 fragment6_15 = (Collage_6_15) getFragmentManager().findFragmentByTag ("Collage_6_15");
				fragment6_15.setCorners (newCorner);
				break;
			case "Collage_6_16":
				Collage_6_16 fragment6_16 = (Collage_6_16) getFragmentManager().findFragmentByTag ("Collage_6_16");
				fragment6_16.setCorners (newCorner);
				break;
			case "Collage_6_17":
				Collage_6_17 fragment6_17 = (Collage_6_17) getFragmentManager().findFragmentByTag ("Collage_6_17");
				fragment6_17.setCorners (newCorner);
				break;
			case "Collage_6_18":
				Collage_6_18 fragment6_18 = (Collage_6_18) getFragmentManager().findFragmentByTag ("Collage_6_18");
				fragment6_18.setCorners (newCorner);
				break;
			case "Collage_7_1":
				Collage_7_1 fragment7_1 = (Collage_7_1) getFragmentManager().findFragmentByTag ("Collage_7_1");
				fragment7_1.setCorners (newCorner);
				break;
			case "Collage_7_2":
				Collage_7_2 fragment7_2 = (Collage_7_2) getFragmentManager().findFragmentByTag ("Collage_7_2");
				fragment7_2.setCorners (newCorner);
				break;
			case "Collage_7_3":
				Collage_7_3 fragment7_3 = (Collage_7_3) getFragmentManager().findFragmentByTag ("Collage_7_3");
				fragment7_3.setCorners (newCorner);
				break;
			case "Collage_7_4":
				Collage_7_4 fragment7_4 = (Collage_7_4) getFragmentManager().findFragmentByTag ("Collage_7_4");
				fragment7_4.setCorners (newCorner);
				break;
			case "Collage_7_5":
				Collage_7_5 fragment7_5 = (Collage_7_5) getFragmentManager().findFragmentByTag ("Collage_7_5");
				fragment7_5.setCorners (newCorner);
				break;
			case "Collage_7_6":
				Collage_7_6 fragment7_6 = (Collage_7_6) getFragmentManager().findFragmentByTag ("Collage_7_6");
				fragment7_6.setCorners (newCorner);
				break;
			case "Collage_7_7":
				Collage_7_7 fragment7_7 = (Collage_7_7) getFragmentManager().findFragmentByTag ("Collage_7_7");
				fragment7_7.setCorners (newCorner);
				break;
			case "Collage_7_8":
				Collage_7_8 fragment7_8 = (Collage_7_8) getFragmentManager().findFragmentByTag ("Collage_7_8");
				fragment7_8.setCorners (newCorner);
				break;
			case "Collage_8_1":
				Collage_8_1 fragment8_1 = (Collage_8_1) getFragmentManager().findFragmentByTag ("Collage_8_1");
				fragment8_1.setCorners (newCorner);
				break;
			case "Collage_8_2":
				Collage_8_2 fragment8_2 = (Collage_8_2) getFragmentManager().findFragmentByTag ("Collage_8_2");
				fragment8_2.setCorners (newCorner);
				break;
			case "Collage_8_3":
				Collage_8_3 fragment8_3 = (Collage_8_3) getFragmentManager().findFragmentByTag ("Collage_8_3");
				fragment8_3.setCorners (newCorner);
				break;
			case "Collage_8_4":
				Collage_8_4 fragment8_4 = (Collage_8_4) getFragmentManager().findFragmentByTag ("Collage_8_4");
				fragment8_4.setCorners (newCorner);
				break;
			case "Collage_8_5":
				Collage_8_5 fragment8_5 = (Collage_8_5) getFragmentManager().findFragmentByTag ("Collage_8_5");
				fragment8_5.setCorners (newCorner);
				break;
			case "Collage_8_6":
				Collage_8_6 fragment8_6 = (Collage_8_6) getFragmentManager().findFragmentByTag ("Collage_8_6");
				fragment8_6.setCorners (newCorner);
				break;
			case "Collage_8_7":
				Collage_8_7 fragment8_7 = (Collage_8_7) getFragmentManager().findFragmentByTag ("Collage_8_7");
				fragment8_7.setCorners (newCorner);
				break;
			case "Collage_8_8":
				Collage_8_8 fragment8_8 = (Collage_8_8) getFragmentManager().findFragmentByTag ("Collage_8_8");
				fragment8_8.setCorners (newCorner);
				break;
			case "Collage_9_1":
				Collage_9_1 fragment9_1 = (Collage_9_1) getFragmentManager().findFragmentByTag ("Collage_9_1");
				fragment9_1.setCorners (newCorner);
				break;
			case "Collage_9_2":
				Collage_9_2 fragment9_2 = (Collage_9_2) getFragmentManager().findFragmentByTag ("Collage_9_2");
				fragment9_2.setCorners (newCorner);
				break;
			case "Collage_9_3":
				Collage_9_3 fragment9_3 = (Collage_9_3) getFragmentManager().findFragmentByTag ("Collage_9_3");
				fragment9_3.setCorners (newCorner);
				break;
			case "Collage_9_4":
				Collage_9_4 fragment9_4 = (Collage_9_4) getFragmentManager().findFragmentByTag ("Collage_9_4");
				fragment9_4.setCorners (newCorner);
				break;
			case "Collage_9_5":
				Collage_9_5 fragment9_5 = (Collage_9_5) getFragmentManager().findFragmentByTag ("Collage_9_5");
				fragment9_5.setCorners (newCorner);
				break;
			case "Collage_9_6":
				Collage_9_6 fragment9_6 = (Collage_9_6) getFragmentManager().findFragmentByTag ("Collage_9_6");
				fragment9_6.setCorners (newCorner);
				break;
			case "Collage_9_7":
				Collage_9_7 fragment9_7 = (Collage_9_7) getFragmentManager().findFragmentByTag ("Collage_9_7");
				fragment9_7.setCorners (newCorner);
				break;
			case "Collage_9_8":
				Collage_9_8 fragment9_8 = (Collage_9_8) getFragmentManager().findFragmentByTag ("Collage_9_8");
				fragment9_8.setCorners (newCorner);
				break;
		}
	}

}
