/*
 * Adapts a list of AppList entries to list rows for the exit screen. Each row is inflated from
 * list_appstore_splash only when no recycled view is offered, and its views are cached in a
 * ViewHolder tag. Every bind then sets the app name and has Glide load the app image.
 */
package melsario.familycollagemaker.aaaaaaaa.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import melsario.familycollagemaker.R;
import melsario.familycollagemaker.aaaaaaaa.model.AppList;

public class AppList_AdapterExit extends BaseAdapter {
    /**
     * Replaced by the caller's list reference in the constructor, so getCount and getView read
     * that same list rather than a copy.
     */
    ArrayList<AppList> appLists = new ArrayList<>();
    boolean isExit;
    private Activity activity;
    private static LayoutInflater inflater = null;
    int width;

    public AppList_AdapterExit(Activity activity, ArrayList<AppList> appLists, boolean isExit) {
        this.activity = activity;
        this.appLists = appLists;
        this.isExit=isExit;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return appLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the AppList entry, so callers wanting the
        // entry must index appLists themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and stored as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_splash, parent, false);
            holder = new ViewHolder();
            holder.logoImage=(ImageView)convertView.findViewById(R.id.imglogo);
            holder.nameText=(TextView) convertView.findViewById(R.id.txtname);
            // Puts the name TextView in the selected state, which marquee ellipsizing needs before
            // the text will scroll.
            holder.nameText.setSelected(true);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the cached holder and skip findViewById; the tag is set only by
            // the branch above.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameText.setText(appLists.get(position).getAppName());

        // Glide shows R.mipmap.appicon until the image loads, center-crops it and fades it in.
        // Binding into a recycled ImageView replaces that view's earlier request.
        Glide.with(activity).load(appLists.get(position).getAppImage()).centerCrop().placeholder(R.mipmap.appicon).crossFade().into(holder.logoImage);

        System.gc();

        return convertView;
    }

    static class ViewHolder {
        ImageView logoImage;
        TextView nameText;
    }
}
