/*
 * Caches the single ImageView of a cell, found by the generic imageView id, alongside the item
 * view.
 */
package net.telrevan.aimee.emoticon.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import net.telrevan.aimee.R;

public class MoreViewHolder extends RecyclerView.ViewHolder {
    public final View itemView;
    public ImageView icon;

    public MoreViewHolder(View itemView){
        super(itemView);
        this.itemView = itemView;
        icon = itemView.findViewById(R.id.imageView);
    }
}
