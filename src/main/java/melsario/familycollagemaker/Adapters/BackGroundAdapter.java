/*
 * A BaseAdapter for background thumbnails built from FrameModel entries. Each row loads the
 * entry's thumbnail drawable resource with Glide, and the row at selectedPosition gets a rectangle
 * background as its highlight. Rows are recycled through a ViewHolder stored as the view tag.
 * setSelectedPosition only stores the index, so the highlight moves once the views are redrawn.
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

public class BackGroundAdapter extends BaseAdapter {
    /**
     * Defaults to 0, so the first item is highlighted until a selection is set.
     */
    private int selectedPosition;
    Context context;
    ArrayList<FrameModel> frames;
    private LayoutInflater inflater;

    public class ViewHolder {
        FrameLayout frm_frame;
        ImageView img_frame;
    }

    public BackGroundAdapter(Context c, ArrayList<FrameModel> frames) {
        this.context = c;
        this.frames = frames;
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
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

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.frame_item, parent, false);
            holder = new ViewHolder();
            holder.frm_frame = (FrameLayout) convertView.findViewById(R.id.frame_frm);
            holder.img_frame = (ImageView) convertView.findViewById(R.id.img_frame);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the thumbnail id is read here; this adapter never calls getFrmId.
        int id = this.frames.get(position).getThumbId();
        // Both branches are needed because rows are recycled. Setting 0 clears a highlight left
        // over from the row's earlier position.
        if (position == this.selectedPosition) {
            holder.frm_frame.setBackgroundResource(R.drawable.rectangle);
        } else {
            holder.frm_frame.setBackgroundResource(0);
        }
        // Boxing to Integer makes Glide treat the value as a drawable resource id.
        Glide.with(this.context).load(Integer.valueOf(id)).into(holder.img_frame);
        System.gc();
        return convertView;
    }

    /**
     * Has no visible effect until getView runs again for the affected rows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
