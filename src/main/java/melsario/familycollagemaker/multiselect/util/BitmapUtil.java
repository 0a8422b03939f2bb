/*
 * Decodes, crops and rescales bitmaps for image selection. decodeSampled loads a file at reduced
 * resolution, cropCenterBitmap cuts out a centered region, and the resize methods make filtered
 * scaled copies with Bitmap.createScaledBitmap. resize hands off to resizeBitmap when no fixed
 * size is requested.
 */
package melsario.familycollagemaker.multiselect.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {
    /**
     * Decodes the image at the path scaled down, its shorter side still at least minSide, or
     * returns null when it can't be read.
     */
    public static Bitmap decodeSampled(String path, int minSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions into outWidth and outHeight, without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample size is the shorter side divided by minSide, at least 1. A 4000x3000 image
        // with minSide 1000 gives 3000 / 1000 = 3. A 600x400 image gives 0, which is raised to 1,
        // so it loads at full size.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / minSide);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap cropCenterBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null) {
            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w < newWidth && h < newHeight) {
            // Bitmap is smaller than we asked, get out of here
            return bitmap;
        }

        // Each axis is cropped only when it is larger than requested. A 300x200 bitmap cut to
        // 100x100 starts at (100, 50). An axis that is already too small starts at 0 and keeps its
        // full length.
        int retX = w > newWidth ? (w - newWidth) / 2 : 0;
        int retY = h > newHeight ? (h - newHeight) / 2 : 0;
        int retWidth = newWidth > w ? w : newWidth;
        int retHeight = newHeight > h ? h : newHeight;
        return Bitmap.createBitmap(bitmap, retX, retY, retWidth, retHeight);
    }

    public static Bitmap resize(Bitmap bitmap, int maxSize, boolean specifySize) {
        Bitmap result;
        if (specifySize) {
            int outWidth;
            int outHeight;
            int inWidth = bitmap.getWidth();
            int inHeight = bitmap.getHeight();
            // Only scales up; a bitmap already at least maxSize keeps its size
            if (inWidth > inHeight) {
                // A landscape 200x100 bitmap with maxSize 400 becomes 400x200.
                if (maxSize > inWidth) {
                    outWidth = maxSize;
                    outHeight = (int) (inHeight * ((float) maxSize / inWidth));
                } else {
                    outWidth = inWidth;
                    outHeight = inHeight;
                }
            } else if (maxSize > inHeight) {
                outHeight = maxSize;
                outWidth = (int) ((float) maxSize / inHeight * inWidth);
            } else {
                outWidth = inWidth;
                outHeight = inHeight;
            }
            result = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
        } else {
            // Without a fixed size, the longer side is set to maxSize, whether that shrinks or
            // enlarges the bitmap.
            result = resizeBitmap(bitmap, maxSize);
        }
        return result;
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return null;
        }
        int outWidth;
        int outHeight;
        int inWidth = bitmap.getWidth();
        int inHeight = bitmap.getHeight();
        // Ties take the height branch. A 1000x500 bitmap with maxSize 500 scales by 0.5 to
        // 500x250, and the int cast truncates the shorter side.
        boolean isWidth = inWidth > inHeight;
        if (isWidth) {
            outWidth = maxSize;
            float scale = (float) maxSize / inWidth;
            outHeight = (int) (inHeight * scale);
        } else {
            outHeight = maxSize;
            float scale = (float) maxSize / inHeight;
            outWidth = (int)(inWidth * scale);
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
        return bitmap;
    }

    public static Bitmap resizeSquare(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }
        // Both sides become size, so a non-square input is stretched rather than cropped.
        bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
        return bitmap;
    }
}
