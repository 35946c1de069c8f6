package net.telrevan.aimee.emoticon.holder;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds no views of its own; only subclasses can construct it.
 */
public class AdvViewHolder extends RecyclerView.ViewHolder {
    protected AdvViewHolder() {
        super(null);
    }
}
