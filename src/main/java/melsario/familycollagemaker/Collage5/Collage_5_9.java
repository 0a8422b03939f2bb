package melsario.familycollagemaker.Collage5;

import melsario.familycollagemaker.R;

/**
 * Fragment that lays out five picked images like Collage_5_8, in its own arrangement of the slots.
 */
public class Collage_5_9 extends Collage_5_8 {

    @Override
    int layout() {
        // Only the layout resource differs. Everything else is inherited from Collage_5_8.
        return R.layout.fragment_collage_5_9;
    }
}
