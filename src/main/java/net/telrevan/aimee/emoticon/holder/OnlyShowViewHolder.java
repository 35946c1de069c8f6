/*
 * Keeps just its item view, with no child lookups; the final field hides the inherited itemView.
 */
package net.telrevan.aimee.emoticon.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OnlyShowViewHolder extends RecyclerView.ViewHolder {
    public final View itemView;

    public OnlyShowViewHolder(View itemView){
        super(itemView);
        this.itemView = itemView;
    }
}
