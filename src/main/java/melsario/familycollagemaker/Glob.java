package melsario.familycollagemaker;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Process-wide statics shared between screens. Their values are lost when the process ends.
 */
public class Glob {
    // Names the folder that saved collages go to and starts the share text.
    public static String app_name = "Family Photo Collage";
    public static String package_name = "melsario.familycollagemaker";
    // The rendered text that the text tool hands to its CustomTextView.
    public static Bitmap textBitmap;
    // Paths of the saved collages that My creations shows.
    public static ArrayList<String> IMAGEALLARY = new ArrayList<>();
}
