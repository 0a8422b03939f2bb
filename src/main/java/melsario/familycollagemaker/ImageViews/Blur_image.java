package melsario.familycollagemaker.ImageViews;

import android.content.Context;
import android.graphics.Bitmap;

import melsario.familycollagemaker.multiselect.util.BitmapUtil;

/**
 * Blurs a picture for a collage background.
 */
public class Blur_image {
    // The blur runs on a copy at most this wide or high; a background is shown stretched anyway.
    private static final int MAX_SIZE = 300;

    /**
     * Returns a blurred, scaled-down copy of the bitmap (three box blurs of the given radius, which
     * come close to a Gaussian blur), or null for a null bitmap.
     */
    public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        if (sentBitmap == null) {
            return null;
        }
        // The scale never exceeds 1, so the bitmap is never enlarged. For 1200x800 the scale is
        // 0.25, giving 300x200.
        float scale = Math.min(1f, (float) MAX_SIZE / Math.max(sentBitmap.getWidth(), sentBitmap.getHeight()));
        // Rounding can give 0 for a thin image, so each side is kept at least 1.
        int w = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
        // A mutable ARGB_8888 copy lets setPixels write back the 32-bit pixels that boxBlur
        // unpacks.
        Bitmap bitmap = Bitmap.createScaledBitmap(sentBitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        // The radius shrinks with the image so the blur looks the same relative to the picture.
        // Radius 20 at scale 0.25 becomes 5, and it is never below 1.
        int r = Math.max(1, Math.round(radius * scale));
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass blurs rows into buffer, then columns back into pixels. After three passes the
        // result is in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, r, true);
            boxBlur(buffer, pixels, w, h, r, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Decodes the picture at the path scaled down, its shorter side still at least MAX_SIZE, so a
     * large photo is not decoded whole just to be blurred. Returns null if it can't be decoded.
     */
    public static Bitmap decodeSampled(String path) {
        return BitmapUtil.decodeSampled(path, MAX_SIZE);
    }

    /** Averages each pixel with its neighbours within r along rows (or columns), edges clamped. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        // Pixels are row-major: along a row the next pixel is 1 further, down a column it is w
        // further.
        int step = horizontal ? 1 : w;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            // The sums cover a window of 2r+1 pixels. With r = 1 each output is the mean of 3
            // pixels.
            long a = 0, red = 0, g = 0, b = 0;
            // The first window is centred on pixel 0. Indexes before the start clamp to it,
            // repeating the edge pixel.
            for (int i = -r; i <= r; i++) {
                int p = in[start + clamp(i, length) * step];
                // The unsigned shift keeps alpha in 0..255 rather than sign-extending it.
                a += p >>> 24;
                red += (p >> 16) & 255;
                g += (p >> 8) & 255;
                b += p & 255;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (int) (a / window) << 24 | (int) (red / window) << 16 | (int) (g / window) << 8 | (int) (b / window);
                // The window slides by one: pixel i+r+1 is added and pixel i-r dropped, so each
                // output costs constant time whatever r is.
                int add = in[start + clamp(i + r + 1, length) * step];
                int drop = in[start + clamp(i - r, length) * step];
                a += (add >>> 24) - (drop >>> 24);
                red += ((add >> 16) & 255) - ((drop >> 16) & 255);
                g += ((add >> 8) & 255) - ((drop >> 8) & 255);
                b += (add & 255) - (drop & 255);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : i >= length ? length - 1 : i;
    }
}
