/*
 * Feeds a grid of sticker images from a list of drawable resource ids. Each recycled item view is
 * reused, and only its image is reset.
 */
package melsario.familycollagemaker.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import melsario.familycollagemaker.R;

/**
 * Adapter for the sticker grid: each item is a drawable resource id.
 */
public class StickerAdapter extends BaseAdapter {
    Context context;
    ArrayList<Integer> stickers;

    public StickerAdapter(Context c, ArrayList<Integer> stickers) {
        this.context = c;
        this.stickers = stickers;
    }

    public int getCount() {
        return this.stickers.size();
    }

    public Object getItem(int position) {
        return this.stickers.get(position);
    }

    /**
     * The position doubles as the id, so ids are unique only within the current list.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new item is inflated; a recycled one keeps its layout and gets just the new
        // image.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.sticker_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.img_sticker)).setImageResource(this.stickers.get(position));
        return convertView;
    }
}
