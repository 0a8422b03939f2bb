package melsario.familycollagemaker.stickerviewNew;

/**
 * Takes every sticker and text off edit, so that none shows its border.
 */
public interface OnTouch {
    void removeBorder();
}
