/*
 * Shows a list of frame thumbnails, each loaded by Glide from the drawable resource id its model
 * returns, and draws a rectangle background behind the one at the selected index.
 */
package melsario.familycollagemaker.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import melsario.familycollagemaker.R;

public class GradientAdapter extends BaseAdapter {
    Context context;
    ArrayList<FrameModel> frames;
    /**
     * Starts at 0, so the first item is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;
    private LayoutInflater inflater;

    public GradientAdapter(Context context, ArrayList<FrameModel> frames) {
        this.context = context;
        this.frames = frames;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.frames.size();
    }

    public Object getItem(int position) {
        return this.frames.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Only stores the index; the highlight moves on screen when the cells are next bound, for
     * example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.frame_item, viewGroup, false);
            holder = new ViewHolder();
            holder.frm_frame = (FrameLayout) view.findViewById(R.id.frame_frm);
            holder.img_frame = (ImageView) view.findViewById(R.id.img_frame);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        int uri = this.frames.get(position).getThumbId();
        if (position == this.selectedPosition) {
            holder.frm_frame.setBackgroundResource(R.drawable.rectangle);
        } else {
            // A resource id of 0 clears the background, which a recycled cell needs so it does not
            // keep an earlier highlight.
            holder.frm_frame.setBackgroundResource(0);
        }
        // The thumb id is boxed to Integer so Glide treats it as a resource id.
        Glide.with(this.context).load(Integer.valueOf(uri)).into(holder.img_frame);
        System.gc();
        return view;
    }

    public class ViewHolder {
        FrameLayout frm_frame;
        ImageView img_frame;

        public ViewHolder() {
        }
    }
}
