/*
 * A BaseAdapter that shows a list of AppList entries as cards, each with a name and a Glide-loaded
 * image, sized to a third of the screen width. Tapping a card opens that entry's URL with an
 * ACTION_VIEW intent, or shows a toast when no app can handle it. Rows are recycled through a
 * ViewHolder stored as the view tag. The holder's position field is rewritten on every bind, so
 * the click listener, created once per row, opens whichever entry the row shows now.
 */
package melsario.familycollagemaker.Adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import melsario.familycollagemaker.R;
import melsario.familycollagemaker.aaaaaaaa.model.AppList;

public class AppListAdapterBack extends BaseAdapter {
    /**
     * Static, so all instances share it and each new adapter overwrites it with its own activity's
     * inflater.
     */
    private static LayoutInflater inflater = null;
    int width;
    ArrayList<AppList> appLists = new ArrayList<>();
    private Activity activity;

    static class ViewHolder {
        public CardView card_view1;
        ImageView image;
        TextView title;
        // position currently bound to this (possibly recycled) row
        int position;

        ViewHolder() {
        }
    }

    public AppListAdapterBack(Activity a, ArrayList<AppList> appLists) {
        this.activity = a;
        this.appLists = appLists;
        inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
    }

    public int getCount() {
        return this.appLists.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, boxed, not the AppList entry; getItem(2) yields 2.
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Read again on every call but used only when a new row is inflated.
        this.width = this.activity.getResources().getDisplayMetrics().widthPixels;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.car_thumbnail, parent, false);
            // Width is a third of the screen and height is wrap content (-2). A 1080 px wide
            // screen gives rows 360 px wide.
            convertView.setLayoutParams(new ViewGroup.LayoutParams(this.width / 3, -2));
            holder = new ViewHolder();
            holder.card_view1 = (CardView) convertView.findViewById(R.id.cardView);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            // Attached once per inflated row. It reads holder.position at click time instead of
            // capturing the position argument, which would go stale once the row is recycled.
            holder.card_view1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        AppListAdapterBack.this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppListAdapterBack.this.appLists.get(holder.position).getAppUrl())));
                    } catch (ActivityNotFoundException ex) {
                        // Reached when startActivity throws ActivityNotFoundException because no
                        // installed app can open the URL.
                        Toast.makeText(AppListAdapterBack.this.activity, "You don't have Google Play installed", 1).show();
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Must run on every bind, recycled rows included, so the click listener above opens the
        // right entry.
        holder.position = position;
        holder.title.setText(this.appLists.get(position).getAppName());
        // The app icon placeholder shows until Glide finishes loading the entry's image.
        Glide.with(this.activity).load(this.appLists.get(position).getAppImage()).placeholder(R.mipmap.appicon).into(holder.image);
        System.gc();
        return convertView;
    }
}
