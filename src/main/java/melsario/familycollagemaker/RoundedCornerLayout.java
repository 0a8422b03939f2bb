/*
 * Clips all of its children's drawing to a rounded rectangle the size of the view, and rebuilds
 * that shape on each draw.
 */
package melsario.familycollagemaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that clips its child to rounded corners of CORNER_RADIUS pixels.
 */
public class RoundedCornerLayout extends FrameLayout {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    /**
     * Corner radius in pixels. It is 0 until set, which draws square corners.
     */
    private int CORNER_RADIUS;

    public RoundedCornerLayout(Context context) {
        super(context);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCORNER_RADIUS(int radius) {
        CORNER_RADIUS = radius;
        // Redraws so the new radius takes effect at once.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path follows the current size, so a resize needs no extra step.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, Path.Direction.CW);
        // Saving and restoring confines the clip to the children, so drawing done after this is
        // not clipped.
        int count = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }
}
