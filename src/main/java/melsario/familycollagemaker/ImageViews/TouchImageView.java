package melsario.familycollagemaker.ImageViews;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image in a collage slot that the user can pinch to zoom and drag to pan. Taps and long
 * presses still reach the click listeners set on it.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 5f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float zoom = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is clamped so zoom stays between 1 and MAX_ZOOM. At zoom 4 a pinch of
                // 1.5 becomes 1.25, reaching 5.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                // The current placement is taken over before scaling, so the first pinch starts
                // from what is shown.
                takeMatrix();
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** From the first gesture on, the picture is placed by this view's own matrix. */
    private void takeMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            // The matrix the current scale type produced is copied, so the switch to MATRIX does
            // not move the picture.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    @Override
    public void setImageDrawable(android.graphics.drawable.Drawable drawable) {
        // A new picture starts unzoomed, filling its slot.
        if (getScaleType() == ScaleType.MATRIX) {
            setScaleType(ScaleType.CENTER_CROP);
        }
        // The zoom count resets along with the scale type.
        zoom = 1f;
        super.setImageDrawable(drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Panning needs one finger, zoom above 1 and no pinch in progress. The picture is not
        // stopped at its edges.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && zoom > 1f
                && !scaleDetector.isInProgress()) {
            takeMatrix();
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        // When the first finger lifts, the remaining finger (index 1) is tracked, so the next move
        // does not jump.
        int i = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(i);
        lastY = event.getY(i);
        if (event.getPointerCount() > 1) {
            // A pinch is no tap: the press is cancelled for the click listeners.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            // The event is consumed so the pinch stays with this view.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
