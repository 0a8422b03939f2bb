/*
 * Feeds the text tool's font list from asset font paths. Each typeface is loaded as its row is
 * shown, and the row at selectedPosition is marked.
 */
package melsario.familycollagemaker.NewAddText;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import melsario.familycollagemaker.R;

/**
 * Adapter for the font list of the text tool: each item shows a sample in that asset font, and
 * the selected one is marked.
 */
public class CardFontStyleAdapter extends BaseAdapter {
    /**
     * Starts at 0, so the first font is marked until setSelectedPosition is called.
     */
    private int selectedPosition;
    Context context;
    ArrayList<String> fonts;

    public CardFontStyleAdapter(Context c, ArrayList<String> fonts) {
        this.context = c;
        this.fonts = fonts;
    }

    public int getCount() {
        return this.fonts.size();
    }

    public Object getItem(int position) {
        return this.fonts.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.font_item, parent, false);
        }
        TextView sample = (TextView) convertView.findViewById(R.id.txt_font);
        // A typeface is loaded from the asset path each time a row is bound.
        sample.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fonts.get(position)));
        // Clearing the background with 0 matters because a reused row may still carry the mark.
        sample.setBackgroundResource(position == this.selectedPosition ? R.drawable.rectangle : 0);
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        // The list shows the change only after its rows are bound again.
        this.selectedPosition = selectedPosition;
    }
}
