/*
 * Caches a list row's CachedImageView, name text and add button, each looked up once when the
 * holder is built, so binding avoids repeated findViewById calls.
 */
package net.telrevan.aimee.emoticon.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.telrevan.aimee.R;
import net.telrevan.aimee.cache.view.CachedImageView;

public class ListViewHolder extends RecyclerView.ViewHolder {
    /**
     * Same View passed to super, hiding the inherited itemView field.
     */
    public final View itemView;
    public CachedImageView image;
    public TextView nameText;
    public Button addButton;

    public ListViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        image = itemView.findViewById(R.id.e_list_image);
        nameText = itemView.findViewById(R.id.e_list_name);
        addButton = itemView.findViewById(R.id.e_list_addwhatsapp);
    }
}
