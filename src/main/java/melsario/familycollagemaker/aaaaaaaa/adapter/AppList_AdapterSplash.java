/*
 * Binds AppList entries to rows for the splash screen. A row layout is inflated only when no
 * recycled view is passed in, and its image and name views are kept in a ViewHolder set as the
 * view's tag. On every bind the name is written and Glide loads the app image with a placeholder.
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

public class AppList_AdapterSplash extends BaseAdapter {
    /**
     * Overwritten by the constructor with the list passed in, so later changes to that list show
     * after the adapter is told its data changed.
     */
    ArrayList<AppList> appLists=new ArrayList<>();
    boolean isExit;

    private Activity activity;
    private static LayoutInflater inflater=null;
    int width;

    public AppList_AdapterSplash(Activity activity, ArrayList<AppList> appLists, boolean isExit) {

        this.activity = activity;
        this.appLists = appLists;
        this.isExit=isExit;
        inflater = (LayoutInflater)this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return appLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the position itself; the AppList at that index must be taken from appLists
        // directly.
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
        // Inflation and view lookup happen only for a fresh row. Recycled rows take their holder
        // from the tag set here.
        if(convertView == null)
        {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_splash, parent, false);
            holder = new ViewHolder();
            holder.logoImage=(ImageView)convertView.findViewById(R.id.imglogo);
            holder.nameText=(TextView) convertView.findViewById(R.id.txtname);
            // Selected state is required for a marquee-ellipsized TextView to start scrolling.
            holder.nameText.setSelected(true);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.nameText.setText(appLists.get(position).getAppName());

        // Loads the entry's image into the cached ImageView with R.mipmap.appicon as placeholder,
        // center crop and a cross-fade. A new load into a reused view supersedes its previous
        // request.
        Glide.with(activity).load(appLists.get(position).getAppImage()).centerCrop().placeholder(R.mipmap.appicon).crossFade().into(holder.logoImage);

        System.gc();

        return convertView;
    }

    static class ViewHolder {
        ImageView logoImage;
        TextView nameText;
    }
}
