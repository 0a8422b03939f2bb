/*
 * A RecyclerView adapter that shows AppList entries as cards with a name and a centre-cropped
 * bitmap loaded by Glide. Each holder wires its card's click once, opening the entry's URL through
 * an ACTION_VIEW intent, with a toast when no app handles it. The list passed to the constructor
 * is kept by reference and indexed directly in both binding and clicks.
 */
package melsario.familycollagemaker.Adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import melsario.familycollagemaker.R;
import melsario.familycollagemaker.aaaaaaaa.model.AppList;

public class AppListAdapterSplash extends RecyclerView.Adapter<AppListAdapterSplash.AppListViewHolder> {
    Context context;
    LayoutInflater layoutInflater;
    ArrayList<AppList> appLists = new ArrayList<>();
    /**
     * Holds only the most recently inflated item view; each onCreateViewHolder call overwrites it.
     */
    View view;

    /**
     * Not static, so the click listener can reach the adapter's context and list.
     */
    class AppListViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        ImageView image;
        TextView title;

        public AppListViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.image = (ImageView) itemView.findViewById(R.id.image);
            this.card = (CardView) itemView.findViewById(R.id.cardview);
            // Set once per holder. getAdapterPosition is read at click time, so a recycled holder
            // opens the entry it is currently bound to.
            this.card.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        AppListAdapterSplash.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppListAdapterSplash.this.appLists.get(AppListViewHolder.this.getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException ex) {
                        // Runs when ActivityNotFoundException is thrown because nothing can open
                        // the URL.
                        Toast.makeText(AppListAdapterSplash.this.context, "You don't have Google Play installed", 1).show();
                    }
                }
            });
        }
    }

    public AppListAdapterSplash(Context ctx, ArrayList<AppList> appLists) {
        this.context = ctx;
        this.appLists = appLists;
        this.layoutInflater = LayoutInflater.from(ctx);
    }

    public int getItemCount() {
        return this.appLists.size();
    }

    public void onBindViewHolder(AppListViewHolder viewHolder, int position) {
        viewHolder.title.setText(this.appLists.get(position).getAppName());
        // asBitmap with centerCrop fills the image view by cropping, and the app icon shows until
        // loading finishes.
        Glide.with(this.context).load(this.appLists.get(position).getAppImage()).asBitmap().centerCrop().placeholder(R.mipmap.appicon).into(viewHolder.image);
    }

    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.view = this.layoutInflater.inflate(R.layout.car_thumbnail, parent, false);
        return new AppListViewHolder(this.view);
    }
}
