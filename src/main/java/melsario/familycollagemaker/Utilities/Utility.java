/*
 * Provides static helpers used across the app: loaders that build typefaces from font files
 * bundled in the assets folder, a single shared progress dialog, conversion of a drawable into a
 * bitmap, the on-screen rectangle of the image an ImageView draws, the file path behind a content
 * Uri, and a scan for any connected network. The progress dialog is the only shared state here:
 * showProgressDialog stores the dialog in a static field and dissmissDialog later reads that
 * field, so a dismiss only has an effect after a show.
 */
package melsario.familycollagemaker.Utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

public class Utility {
    public static Bitmap bitsave;
    /**
     * Each call to showProgressDialog overwrites this reference, so dissmissDialog only reaches
     * the most recently shown dialog.
     */
    public static ProgressDialog progressDialog;
    public static String app_name = "Family Photo Collage";
    public static String Edit_Folder_name = "Family Photo Collage";

    public static String package_name = "https://play.google.com/store/apps/details?id=melsario.familycollagemaker";
    /**
     * Every typeface getter below reads its font file from the assets on each call; nothing here
     * caches the result, so each call builds a new Typeface object.
     */
    public static Typeface GetAtelas_Personal(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/Atelas_PersonalUseOnly_0.ttf");
    }

    public static Typeface GetBLACKJAR(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/BLACKJAR.TTF");
    }

    public static Typeface GetBLKCHCRY(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/BLKCHCRY.TTF");
    }

    public static Typeface GetFont1(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/font3.ttf");
    }
    public static Typeface GetFont2(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/font5.ttf");
    }
    public static Typeface GetFont3(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/font8.ttf");
    }
    public static Typeface GetFont4(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/font17.ttf");
    }
    public static Typeface GetFont5(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/font34.ttf");
    }

    public static Typeface GetHemi_Head(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/hemi_head.TTF");
    }

    public static Typeface GetJeboyFree(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/JeboyFree.ttf");
    }

    public static Typeface GetLaine(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/Laine_0.ttf");
    }

    public static Typeface GetRALEWAY(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/RALEWAY-SEMIBOLD_0.TTF");
    }

    public static Typeface GetRioGlamour(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/RioGlamour2.otf");
    }

    public static Typeface GetScript(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/b.ttf");
    }

    public static Typeface GetShindlerFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/ShindlerFont.TTF");
    }

    public static Typeface GetSofia_Regular(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/Sofia_Regular.ttf");
    }

    public static Typeface GetStrato_linked(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/Strato_linked_0.ttf");
    }

    public static Typeface GetTooFreakinCuteDemo(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/TooFreakinCuteDemo.ttf");
    }

    public static Typeface GetWindsong(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/Windsong.ttf");
    }

    public static Typeface Getotfpoc(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/otfpoc_0.otf");
    }

    public static Typeface Getsucker_font_2013_Juan_Casco(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/sucker_font_2013_Sam_Rivers.ttf");
    }

    /**
     * Does nothing when no dialog was ever shown or the dialog is already hidden, so calling it
     * twice is harmless.
     */
    static void dissmissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns the BitmapDrawable's own bitmap, not a copy, when one exists; any other drawable is
     * drawn onto a new ARGB_8888 bitmap at its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        // Drawables with no intrinsic size (a ColorDrawable reports -1) get a 1x1 bitmap, because
        // Bitmap.createBitmap rejects a zero or negative width or height.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // This sets the drawable's bounds to the bitmap size, and they stay that way after the
        // method returns.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns {left, top, width, height} of the drawn image in view pixels; all four stay 0 when
     * the view or its drawable is null.
     */
    public static int[] getBitmapPositionInsideImageView(ImageView imageView) {
        int[] iArr = new int[4];
        if (imageView != null) {
            if (imageView.getDrawable() != null) {
                float[] fArr = new float[9];
                imageView.getImageMatrix().getValues(fArr);
                // Matrix values 0 and 4 are the X and Y scale factors; the matrix translation is
                // not read, so the image is taken to be centred in the view.
                float f = fArr[0];
                float f2 = fArr[4];
                Drawable drawable = imageView.getDrawable();
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                // Example: a 200x100 drawable at scale 1.5 is drawn 300x150; in a 400x300 view
                // that gives left (400-300)/2 = 50 and top (300-150)/2 = 75.
                int round = Math.round(((float) intrinsicWidth) * f);
                int round2 = Math.round(((float) intrinsicHeight) * f2);
                iArr[2] = round;
                iArr[3] = round2;
                intrinsicWidth = imageView.getWidth();
                intrinsicHeight = (imageView.getHeight() - round2) / 2;
                iArr[0] = (intrinsicWidth - round) / 2;
                iArr[1] = intrinsicHeight;
            }
        }
        return iArr;
    }

    /**
     * Reads the "_data" column of the first row the content resolver returns for the Uri; the
     * provider is expected to return a cursor with at least one row that holds that column.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        String[] strArr = new String[]{"_data"};
        Cursor query = context.getContentResolver().query(uri, strArr, null, null, null);
        query.moveToFirst();
        String string = query.getString(query.getColumnIndex(strArr[0]));
        // The string has already been read out of the cursor, so closing the cursor here does not
        // affect the returned value.
        query.close();
        return string;
    }

    /**
     * Returns true as soon as any network reported by the ConnectivityManager is in the CONNECTED
     * state, logging each index it checks; it returns false when there is no manager, no network
     * list, or no connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    Log.w("INTERNET:", String.valueOf(i));
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.w("INTERNET:", "connected!");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds a dialog that cannot be cancelled by the back key or by a touch outside it, so it
     * stays up until dissmissDialog is called.
     */
    static void showProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait..");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
