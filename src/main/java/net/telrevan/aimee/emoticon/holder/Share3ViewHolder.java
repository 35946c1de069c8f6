/*
 * Caches an icon and a name label for one cell, each found once by id when the holder is created.
 */
package net.telrevan.aimee.emoticon.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.telrevan.aimee.R;

public class Share3ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Same View given to super; hides the inherited field.
     */
    public final View itemView;
    public ImageView icon;
    public TextView nameText;

    public Share3ViewHolder(View itemView){
        super(itemView);
        this.itemView = itemView;
        icon = itemView.findViewById(R.id.img_icon);
        nameText = itemView.findViewById(R.id.tv_name);
    }
}
