/*
 * A BaseAdapter whose items are drawable resource ids, each loaded as a collage thumbnail with
 * Glide. The row whose index equals selectedPosition gets a rectangle background, and every other
 * row has its background cleared. The selection is stored by setSelectedPosition and shows only
 * when getView runs again. Rows are recycled through a ViewHolder kept as the view tag.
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

public class CollageAdapter2 extends BaseAdapter {
    Context context;
    ArrayList<Integer> collage;
    private int height;
    ImageView img_editing;
    private LayoutInflater inflater;
    /**
     * Defaults to 0, so the first collage is highlighted before any selection is stored.
     */
    private int selectedPosition;
    private ViewHolder viewholder;
    private int width;

    public class ViewHolder {
        FrameLayout frm_collage;
        ImageView img_collage;
    }

    public CollageAdapter2(Context c, ArrayList<Integer> frames) {
        this.context = c;
        this.collage = frames;
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
    }

    public int getCount() {
        return this.collage.size();
    }

    public Object getItem(int position) {
        return this.collage.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.collage_item2, parent, false);
            holder = new ViewHolder();
            holder.frm_collage = (FrameLayout) convertView.findViewById(R.id.collage_frm);
            holder.img_collage = (ImageView) convertView.findViewById(R.id.img_collage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The list entry is itself the resource id shown as the thumbnail.
        int id = this.collage.get(position).intValue();
        // Recycled rows may carry an old highlight, so the non-selected branch must reset the
        // background to none (0).
        if (position == this.selectedPosition) {
            holder.frm_collage.setBackgroundResource(R.drawable.rectangle);
        } else {
            holder.frm_collage.setBackgroundResource(0);
        }
        // Glide loads the boxed id as a drawable resource into the recycled image view.
        Glide.with(this.context).load(Integer.valueOf(id)).into(holder.img_collage);
        System.gc();
        return convertView;
    }

    /**
     * Stores the index only; the caller must cause a redraw for the highlight to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
