/*
 * A sticker whose bitmap is rendered text. It reports delete and select to its own
 * OperationListener instead of StickerView's, and it makes setBitmap public so callers can supply
 * the text bitmap.
 */
package melsario.familycollagemaker.stickerviewNew;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Text, rendered to a bitmap, laid over the collage; it moves, scales, rotates and is deleted as a
 * StickerView is.
 */
public class CustomTextView extends StickerView {
    private OperationListener operationListener;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(CustomTextView customTextView);

        void onTop(CustomTextView customTextView);
    }

    public CustomTextView(Context context) {
        super(context);
    }

    /**
     * Overridden only to widen the protected StickerView method to public.
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        super.setBitmap(bitmap);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Both overrides send events to this class's listener, so a listener set through StickerView's
     * setter is never called for this view.
     */
    @Override
    protected void onDelete() {
        if (operationListener != null) {
            operationListener.onDeleteClick();
        }
    }

    @Override
    protected void onSelected() {
        if (operationListener != null) {
            operationListener.onEdit(this);
            operationListener.onTop(this);
        }
    }
}
