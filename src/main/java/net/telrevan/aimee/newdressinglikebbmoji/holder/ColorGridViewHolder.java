/*
 * Looks up the four image views of a colour cell once, when the holder is built, so binding code
 * can reuse them each time the RecyclerView recycles the cell.
 */
package net.telrevan.aimee.newdressinglikebbmoji.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import net.telrevan.aimee.R;

/**
 * One colour swatch in the hair, beard and skin colour lists (layout gridview_item_color).
 */
public class ColorGridViewHolder extends RecyclerView.ViewHolder {
    public ImageView itemBackgroundImage;
    public ImageView itemImage;
    public ImageView colorView;
    public ImageView selectedView;

    public ColorGridViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id the inflated layout lacks, so each field is set only
        // if the layout has that view.
        itemBackgroundImage = itemView.findViewById(R.id.item_background_image);
        itemImage = itemView.findViewById(R.id.item_image);
        colorView = itemView.findViewById(R.id.color_view);
        selectedView = itemView.findViewById(R.id.selected_view);
    }
}
