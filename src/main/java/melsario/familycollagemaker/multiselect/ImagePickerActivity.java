/*
 * Lists every image path from the device's media store, newest first, in a grid of square
 * thumbnails, and lets the user toggle up to nine of them on and off. The selection lives in the
 * static mSelectedImages list: onCreate empties it, each tap edits it, and the counter and the
 * grid's overlays are redrawn from it. Images load only once the storage read permission is held,
 * either at once or after the permission answer arrives. Done refuses an empty selection and
 * otherwise starts the collage editor with no extras, so the editor reads the static list.
 */
package melsario.familycollagemaker.multiselect;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import melsario.familycollagemaker.Activities.CollageEditingActivity;
import melsario.familycollagemaker.R;
import melsario.familycollagemaker.multiselect.util.BitmapUtil;

/**
 * Shows the device's images in a grid. The user picks 1 to 9 of them, and Done opens the collage
 * editor on them.
 */
public class ImagePickerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The cap that each tap checks before adding; the counter and the refusal toast also show it.
     */
    public static final int MAX_IMAGES = 9;
    private static final int THUMB_SIZE = 200;
    // The picked photos as plain file paths, read by the editor and every collage fragment.
    public static ArrayList<Uri> mSelectedImages = new ArrayList<>();
    /**
     * Paths from the last media query, in display order. A grid position indexes straight into
     * this list, and a path is turned into a Uri only to compare it with the selection.
     */
    private final ArrayList<String> images = new ArrayList<>();
    private ImageAdapter adapter;
    private TextView txtCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        // The list is static, so it is replaced here and a new picker starts with nothing picked
        // instead of the previous session's choice.
        mSelectedImages = new ArrayList<>();
        txtCount = (TextView) findViewById(R.id.txtCount);
        findViewById(R.id.btnDone).setOnClickListener(this);
        GridView gvImages = (GridView) findViewById(R.id.gvImages);
        adapter = new ImageAdapter();
        gvImages.setAdapter(adapter);
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri uri = Uri.parse(images.get(position));
                // Uri equality compares the parsed strings, so a path never enters the list twice:
                // a picked one is removed instead of added. With nine picked, a tap on a tenth
                // only shows the toast, while a tap on a picked one drops the count to eight.
                if (mSelectedImages.contains(uri)) {
                    mSelectedImages.remove(uri);
                } else if (mSelectedImages.size() < MAX_IMAGES) {
                    mSelectedImages.add(uri);
                } else {
                    Toast.makeText(ImagePickerActivity.this, "You can pick up to " + MAX_IMAGES + " photos", Toast.LENGTH_SHORT).show();
                }
                // The counter and every visible cell's overlay depend on the list, so both redraw
                // after any tap, even a refused one.
                showCount();
                adapter.notifyDataSetChanged();
            }
        });
        // Shows 0 / 9 before any image has loaded.
        showCount();
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        // Runtime permissions exist from API 23. Below that, or when the permission is already
        // granted, images load at once; otherwise loading waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, 1);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is interrupted, counts as denied and leaves the
        // grid empty behind the toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            Toast.makeText(this, "The photos can't be shown without the storage permission", Toast.LENGTH_LONG).show();
        }
    }

    /** The device's images, newest first, as file paths. */
    private void loadImages() {
        images.clear();
        // Only the DATA column is requested, so index 0 of each row is the file path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty. Clearing the list first means a second call
        // replaces the paths instead of appending to them.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
        // Tells the grid the path list changed, so it asks again for the count and the cells.
        adapter.notifyDataSetChanged();
    }

    private void showCount() {
        txtCount.setText(mSelectedImages.size() + " / " + MAX_IMAGES);
    }

    @Override
    public void onClick(View v) {
        // The editor needs at least one photo; with none, no activity starts.
        if (mSelectedImages.isEmpty()) {
            Toast.makeText(this, "Please pick at least one photo", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(this, CollageEditingActivity.class));
        }
    }

    /** A square thumbnail of the image at the path, or null when it can't be read. */
    private static Bitmap thumbnail(String path) {
        // A null decode, as for an unreadable or missing file, makes the cell fall back to the
        // placeholder drawable.
        Bitmap bitmap = BitmapUtil.decodeSampled(path, THUMB_SIZE);
        if (bitmap == null) {
            return null;
        }
        // Crops the largest centred square before resizing. A 300 by 200 decode gives side 200,
        // then a centred 200 by 200 crop, then a square resized with THUMB_SIZE.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return BitmapUtil.resizeSquare(BitmapUtil.cropCenterBitmap(bitmap, side, side), THUMB_SIZE);
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, so the image and the overlay are both set on every call, not
            // only when the cell is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(ImagePickerActivity.this).inflate(R.layout.picker_item, parent, false);
            }
            Bitmap thumb = thumbnail(images.get(position));
            ImageView image = (ImageView) convertView.findViewById(R.id.img_picker);
            if (thumb != null) {
                image.setImageBitmap(thumb);
            } else {
                image.setImageResource(R.drawable.image);
            }
            boolean picked = mSelectedImages.contains(Uri.parse(images.get(position)));
            // GONE is set explicitly so that a recycled cell which showed a picked image doesn't
            // keep its overlay.
            convertView.findViewById(R.id.view_selected).setVisibility(picked ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
