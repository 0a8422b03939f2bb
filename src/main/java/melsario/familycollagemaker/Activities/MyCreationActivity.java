/*
 * Rebuilds the shared Glob.IMAGEALLARY list from the app's folder on external storage each time
 * the screen resumes, then binds that list to the grid. Collages saved or deleted elsewhere
 * therefore show up on return.
 */
package melsario.familycollagemaker.Activities;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.util.Arrays;

import melsario.familycollagemaker.Adapters.Gallary_Adapter;
import melsario.familycollagemaker.Glob;
import melsario.familycollagemaker.R;

/**
 * My creations: the collages saved to the app's folder, in a grid with full screen, share, set as
 * wallpaper and delete.
 */
public class MyCreationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is cleared first, so repeated resumes don't add the same paths twice.
        Glob.IMAGEALLARY.clear();
        File[] files = new File(Environment.getExternalStorageDirectory(), Glob.app_name).listFiles();
        // listFiles gives null when the folder is missing or can't be read. The list then stays
        // empty and the no-creations text shows.
        if (files != null) {
            // Files sort by path name, so the order is alphabetical, not by date.
            Arrays.sort(files);
            for (File file : files) {
                // Only the .jpeg suffix counts, so a .jpg file is skipped.
                if (file.getName().endsWith(".jpeg")) {
                    Glob.IMAGEALLARY.add(file.getAbsolutePath());
                }
            }
        }
        findViewById(R.id.txtNoCreations).setVisibility(Glob.IMAGEALLARY.isEmpty() ? View.VISIBLE : View.GONE);
        ((GridView) findViewById(R.id.gvCreations)).setAdapter(new Gallary_Adapter(this, Glob.IMAGEALLARY));
    }
}
