/*
 * Bare RecyclerView holder; its protected constructor allows creation only from subclasses or this
 * package.
 */
package net.telrevan.aimee.emoticon.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    protected EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
