/*
 * Makes the photos the collage editor opens. make writes count JPEGs into the external DCIM folder
 * and records their absolute paths in a static list. It then registers this class under the media
 * authority, so a query to the media store returns one DATA row per recorded path. Each make
 * clears the list, so only the latest set is listed. insert, delete and update change nothing.
 */
package melsario.familycollagemaker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.robolectric.Robolectric;

/**
 * The device's photos: JPEGs made on its storage, and the media provider that lists them.
 */
public class DevicePhotos extends ContentProvider {
    /**
     * Static so that the static make and the provider instance Robolectric creates read the same
     * list.
     */
    private static final ArrayList<String> paths = new ArrayList<>();

    /** Makes count photos, each a plain colour with a darker square, and lists them. */
    public static ArrayList<String> make(int count) throws IOException {
        // Photos from an earlier make are dropped from the list, though their files stay on
        // storage.
        paths.clear();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            // The width grows by 40 px per photo, so with count 3 the sizes are 400, 440 and 480
            // by 300.
            Bitmap bitmap = Bitmap.createBitmap(400 + 40 * i, 300, Bitmap.Config.ARGB_8888);
            // The hue steps by 40 degrees: photo 1 is hue 0 and photo 2 is hue 40.
            bitmap.eraseColor(Color.HSVToColor(new float[]{i * 40f, 0.7f, 0.95f}));
            bitmap.eraseColor(Color.HSVToColor(new float[]{i * 40f, 0.7f, 0.95f}));
            // A default Paint is black, so a black square fills 20..120 on both axes.
            new android.graphics.Canvas(bitmap).drawRect(20, 20, 120, 120, new android.graphics.Paint());
            // Names are 1-based: photo1.jpg, photo2.jpg, and so on.
            File file = new File(dir, "photo" + (i + 1) + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(file.getAbsolutePath());
        }
        // Registered after the files exist, so the first query already lists them.
        Robolectric.setupContentProvider(DevicePhotos.class, MediaStore.AUTHORITY);
        return paths;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor has only the DATA column whatever projection is asked for. Selection and sort
        // order are ignored, so every query lists all paths in the order they were made.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (String path : paths) {
            cursor.addRow(new Object[]{path});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri is typed as JPEG.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored; the caller gets no Uri back.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
