/*
 * Text view whose every constructor replaces the typeface with one loaded from the app asset
 * PTN57F.ttf, so views built in code or inflated from layout XML start with that font.
 */
package melsario.familycollagemaker.aaaaaaaa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {
    /**
     * Typeface.createFromAsset throws if the asset cannot be found, so construction fails instead
     * of falling back to the default font.
     */
    public FontTextView(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "PTN57F.ttf"));
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "PTN57F.ttf"));
    }


    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "PTN57F.ttf"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


}
