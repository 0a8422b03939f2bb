/*
 * Backs a grid of saved images whose file paths are held in a list shared with the caller. getView
 * inflates a half-screen cell, loads the path into it with Glide, and wires four actions. Tapping
 * the image opens it full screen in a dialog, share sends the file through a chooser, set-as
 * decodes it into the system wallpaper, and delete removes the file and its list entry after
 * confirmation. Each action reads the path by cell index from the same list, so a removal shifts
 * later indices and notifyDataSetChanged rebinds the visible cells to their new indices.
 */
package melsario.familycollagemaker.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import melsario.familycollagemaker.Glob;
import melsario.familycollagemaker.R;

public class Gallary_Adapter extends BaseAdapter {
    SparseBooleanArray mSparseBooleanArray;
    private static LayoutInflater inflater = null;
    MediaMetadataRetriever metaRetriever;
    View itemView;
    private int imageSize;
    private Activity dactivity;
    ArrayList<String> imagegallary = new ArrayList<>();

    public Gallary_Adapter(Activity activity, ArrayList<String> images) {
        this.dactivity = activity;
        // The list is kept by reference, not copied, so a delete below also shrinks the caller's
        // list, and getCount follows it.
        this.imagegallary = images;
        inflater = (LayoutInflater) this.dactivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mSparseBooleanArray = new SparseBooleanArray(this.imagegallary.size());

    }

    /**
     * Decodes the whole file at full resolution in 32-bit ARGB, hands it to the wallpaper manager,
     * then suggests half the display size; on a 1080 by 1920 display that is 540 by 960. The toast
     * shows only when setBitmap returns, and an IOException is printed with nothing shown to the
     * user.
     */
    private void setWallpaper(String str, String pathImage) {
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this.dactivity);
        DisplayMetrics dm = new DisplayMetrics();
        dactivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            myWallpaperManager.setBitmap(BitmapFactory.decodeFile(pathImage, opt));
            myWallpaperManager.suggestDesiredDimensions(width / 2, height / 2);
            Toast.makeText(this.dactivity, "Wallpaper Set", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getCount() {
        return this.imagegallary.size();
    }

    /**
     * Returns the index itself, not the path; a caller that needs the path must read the list at
     * that index.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        int screenWidth = dactivity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = dactivity.getResources().getDisplayMetrics().heightPixels;
        if (view == null) {
            LayoutInflater vi = LayoutInflater.from(dactivity);
            view = vi.inflate(R.layout.list_gallary, viewGroup, false);
            holder = new ViewHolder();
            // Each new cell takes half the screen width and half the height less 80 pixels, so two
            // columns fit across; on 1080 by 1920 that gives 540 by 880. Recycled cells keep the
            // size set here.
            view.setLayoutParams(new AbsListView.LayoutParams(screenWidth / 2, (screenHeight / 2) - 80));
            view.setPadding(8, 8, 8, 8);
            holder.icon = (ImageView) view.findViewById(R.id.imgIcon);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickView) {
                    // This listener reads the position last bound to the holder and this
                    // adapter's list, so a recycled cell opens its current image.
                    Dialog builder = new Dialog(dactivity, android.R.style.Theme_Translucent);
                    DisplayMetrics metrics = new DisplayMetrics();
                    dactivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int deviceheight = (int) (metrics.heightPixels * ((double) 1));
                    int devicewidth = (int) (((double) metrics.widthPixels) * 1);
                    builder.requestWindowFeature(1);
                    builder.getWindow().setFlags(1024, 1024);
                    builder.setContentView(R.layout.layout_fullscreen_image);
                    builder.getWindow().setLayout(devicewidth, deviceheight);
                    builder.setCanceledOnTouchOutside(true);
                    ((ImageView) builder.findViewById(R.id.imgDisplay)).setImageURI(Uri.parse(Gallary_Adapter.this.imagegallary.get(holder.position)));
                    builder.show();
                }
            });

            holder.deleteButton = (LinearLayout) view.findViewById(R.id.imgDelete);
            holder.shareButton = (LinearLayout) view.findViewById(R.id.imgShare);
            holder.setAsButton = (ImageView) view.findViewById(R.id.imgSetAs);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Updated on every bind, new or recycled, so the holder names the index this cell shows
        // now.
        holder.position = position;


        // The share, set-as and delete listeners are replaced on each bind so they capture this
        // call's position rather than one from an earlier use of the recycled view.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("image/*");
                shareIntent.putExtra("android.intent.extra.TEXT", Glob.app_name + " Create By : " + Glob.package_name);
                // The file goes out as a file URI built from the stored path, with the app name
                // and package name from Glob as the text.
                shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(Gallary_Adapter.this.imagegallary.get(position))));
                Gallary_Adapter.this.dactivity.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
            }
        });

        holder.setAsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Gallary_Adapter.this.setWallpaper("Photo Funia", Gallary_Adapter.this.imagegallary.get(position));
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(Gallary_Adapter.this.dactivity);
                alert.setMessage("Are you sure you want to delete.");
                alert.setCancelable(true);
                alert.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The path must be read before remove, since remove shifts every later
                        // entry down by one.
                        File file = new File(Gallary_Adapter.this.imagegallary.get(position));
                        if (file.exists()) {
                            file.delete();
                        }
                        Gallary_Adapter.this.imagegallary.remove(position);
                        // Asks the media scanner to rescan the deleted path.
                        Gallary_Adapter.this.dactivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(String.valueOf(file)))));
                        // Rebinding after the removal gives each visible cell its new index; when
                        // the list is empty the grid shows nothing and the toast below tells the
                        // user.
                        Gallary_Adapter.this.notifyDataSetChanged();
                        if (Gallary_Adapter.this.imagegallary.size() == 0) {
                            Toast.makeText(Gallary_Adapter.this.dactivity, "No Image Found..", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                alert.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alert.create().show();
            }
        });

        // The centre-crop is done by Glide. The cell image comes from this adapter's list, the
        // same list the full-screen view uses.
        Glide.with(dactivity).load(imagegallary.get(position)).centerCrop().crossFade().into(holder.icon);

        System.gc();
        return view;
    }

    /**
     * Built once per inflated cell and stored as the view tag, so recycled cells skip
     * findViewById.
     */
    static class ViewHolder {
        public FrameLayout frm;
        LinearLayout deleteButton;
        ImageView icon;
        ImageView setAsButton;
        LinearLayout shareButton;
        int position;

        ViewHolder() {
        }
    }
}
