/*
 * Holds the CartoonSayView found in a RecyclerView item, so binding code can reach it without
 * another lookup.
 */
package net.telrevan.aimee.emoticon.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.telrevan.keyboard.view.CartoonSayView;

public class CartoonSayViewHolder extends RecyclerView.ViewHolder {
    public CartoonSayView sayView;

    public CartoonSayViewHolder(View itemView) {
        super(itemView);
        // Null if the inflated layout lacks this id.
        sayView = itemView.findViewById(net.telrevan.aimee.R.id.csac_item_cartoonsay_view);
    }
}
