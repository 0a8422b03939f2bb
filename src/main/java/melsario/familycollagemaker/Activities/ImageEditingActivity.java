/*
 * Keeps one working bitmap that every edit replaces. onCreate decodes the photo named by
 * CollageEditingActivity.selectedUri at reduced size. Each Rotate or Crop builds a new bitmap from
 * the current one and shows it, so edits stack in the order they are pressed. Done is the only
 * path that writes anything back, and it uses the bitmap last produced.
 */
package melsario.familycollagemaker.Activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import melsario.familycollagemaker.R;
import melsario.familycollagemaker.multiselect.util.BitmapUtil;

/**
 * Edits the photo of one collage slot, CollageEditingActivity.selectedUri: rotate by 90 degrees or
 * crop to the centred square. Done saves the result to a new file and hands it back through
 * CollageEditingActivity's statics; Back leaves the slot as it was.
 */
public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Target cap on the longer side when decoding. The sample size is the whole-number ratio to
     * this cap, so the decoded picture can still be somewhat larger than it.
     */
    private static final int MAX_SIZE = 1600;
    private ImageView ivImage;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        ivImage = (ImageView) findViewById(R.id.ivImage);
        findViewById(R.id.btnRotate).setOnClickListener(this);
        findViewById(R.id.btnCrop).setOnClickListener(this);
        findViewById(R.id.btnDone).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        // The Uri's string form is passed to decodeFile as a plain file path.
        String path = CollageEditingActivity.selectedUri.toString();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions into outWidth and outHeight and allocates no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // E.g. a 4000x3000 photo gives 4000/1600 = 2 and is decoded at 2000x1500. Anything up to
        // 3199 on its longer side gives 1 and is decoded whole. The decoder rounds this value down
        // to a power of two.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MAX_SIZE);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        ivImage.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRotate:
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // Rotating swaps the sides, so 2000x1500 becomes 1500x2000, and four presses
                // restore the orientation. Filtering smooths the resampled pixels.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                ivImage.setImageBitmap(bitmap);
                break;
            case R.id.btnCrop:
                // The square takes the shorter side, e.g. 1500 for a 2000x1500 bitmap.
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                bitmap = BitmapUtil.cropCenterBitmap(bitmap, side, side);
                ivImage.setImageBitmap(bitmap);
                break;
            case R.id.btnDone:
                // The timestamp gives each save its own name in the cache folder.
                File file = new File(getCacheDir(), "edited_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a write error the statics are left untouched and no result is set, so the
                    // slot keeps its old picture.
                    finish();
                    return;
                }
                // The statics are set before setResult and finish, so they are already in place
                // when this screen closes.
                CollageEditingActivity.selectedUri = Uri.parse(file.getAbsolutePath());
                CollageEditingActivity.isChanged = true;
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btnBack:
                // Closing without setResult leaves the result at RESULT_CANCELED.
                finish();
                break;
        }
    }
}
