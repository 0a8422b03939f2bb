/*
 * Draws one bitmap through a single Matrix that holds all of its placement, scale and rotation.
 * Drawing, hit tests and the handle position all map the bitmap's own corners through that matrix.
 * place() sets the matrix first, once the view has a size, and after that only gestures in
 * onTouchEvent change it. While inEdit, the border and the delete handle are drawn at the mapped
 * corners. Delete and select go out through the protected onDelete and onSelected, which
 * subclasses may reroute.
 */
package melsario.familycollagemaker.stickerviewNew;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture laid over the collage. The user drags it with one finger, and scales and rotates it
 * with two. While in edit it shows its border and a delete handle at its top-left corner. A touch
 * on it selects it; touches beside it reach the views below.
 */
public class StickerView extends View {
    /**
     * Maps bitmap pixels to view pixels. Every gesture is composed onto it with post operations,
     * so earlier moves are kept.
     */
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 14 dp converted to pixels; the drawn circle and the delete hit test both use it.
     */
    private final float handleRadius;
    private Bitmap bitmap;
    private boolean inEdit;
    /**
     * Guards place() so that centring runs once per bitmap and not again on later size changes,
     * which would undo the user's moves.
     */
    private boolean placed;
    private OperationListener operationListener;
    /**
     * Gesture state from the previous event: the first pointer's position for drags, and the
     * two-pointer distance and angle for pinch and rotate.
     */
    private float lastX, lastY, lastDistance, lastAngle;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        handleRadius = 14 * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.RED);
        handlePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    protected void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing placed makes a new bitmap start centred again; place() itself waits if the view
        // has no width yet.
        placed = false;
        place();
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    protected void onDelete() {
        if (operationListener != null) {
            operationListener.onDeleteClick();
        }
    }

    protected void onSelected() {
        if (operationListener != null) {
            operationListener.onEdit(this);
            operationListener.onTop(this);
        }
    }

    /** The picture starts in the middle, at most half the view's size. */
    private void place() {
        // Before the first layout the width is 0, so placement is left to onSizeChanged.
        if (placed || bitmap == null || getWidth() == 0) {
            return;
        }
        // Fits within half the view on each axis and never enlarges. On a 1080 by 1920 view, an
        // 800 by 600 bitmap gets min(1, 540/800, 960/600) = 0.675, so it shows at 540 by 405.
        float scale = Math.min(1f, Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        // Centres the scaled size. Continuing the example, the offset is ((1080 - 540) / 2, (1920
        // - 405) / 2) = (270, 757.5).
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** The picture's corners on screen: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        // Pairs of x, y in bitmap coordinates; mapPoints rewrites them in place into view
        // coordinates.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private boolean onPicture(float x, float y) {
        // Maps the touch back into bitmap coordinates instead of testing a box on screen, so the
        // test follows rotation and scale exactly.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            // i steps 0, 2, 4, 6 over the x indexes, and the modulo joins the last corner back to
            // the first, giving the four sides.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            // The handle sits at the mapped top-left corner, where the delete hit test in
            // onTouchEvent looks for it; the two short lines draw an X inside it.
            canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
            float d = handleRadius / 2;
            canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, borderPaint);
            canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Returning false lets the touch reach the views below while no bitmap is set.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The handle is tested before the picture because part of it lies outside the
                // picture. It is tested only while in edit, so a touch there can't delete a
                // sticker that isn't in edit.
                if (inEdit && Math.hypot(event.getX() - c[0], event.getY() - c[1]) <= handleRadius) {
                    onDelete();
                    return true;
                }
                if (!onPicture(event.getX(), event.getY())) {
                    // False on the down means this view gets no more of the gesture, so the views
                    // below receive it.
                    return false;
                }
                // Raising the view first keeps the touched sticker above its siblings, for drawing
                // and for later hit tests.
                bringToFront();
                onSelected();
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(event);
                lastAngle = angle(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    float angle = angle(event);
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    // Skipped when the fingers were at one spot, which would divide by zero. For
                    // example, a distance going from 100 to 150 scales by 1.5, and an angle going
                    // from 10 to 40 degrees rotates by 30; both happen about the fingers'
                    // midpoint.
                    if (lastDistance > 0) {
                        matrix.postScale(distance / lastDistance, distance / lastDistance, midX, midY);
                    }
                    matrix.postRotate(angle - lastAngle, midX, midY);
                    lastDistance = distance;
                    lastAngle = angle;
                } else {
                    // With one finger, moves by the change in the first pointer's position since
                    // the last event.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                // Updated after two-finger moves too, so a later one-finger move starts from the
                // current position.
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                return true;
            default:
                // Other actions, including the final up, are consumed and change nothing.
                return true;
        }
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // The angle of the line from pointer 0 to pointer 1, in degrees from atan2, so between
        // -180 and 180.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
