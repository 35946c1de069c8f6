/*
 * Caches the progress bar and message text of a list footer row, and can clear the footer's parent
 * layout background to transparent.
 */
package net.telrevan.aimee.emoticon.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.telrevan.aimee.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;
    public TextView contentText;
    /**
     * Holds the same View passed to super, hiding the inherited itemView field.
     */
    public final View itemView;

    public FooterViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        progressBar = itemView.findViewById(R.id.progress_bar);
        contentText = itemView.findViewById(R.id.load_content);
    }

    public FooterViewHolder(View itemView, boolean transparentBg) {
        super(itemView);
        this.itemView = itemView;
        progressBar = itemView.findViewById(R.id.progress_bar);
        contentText = itemView.findViewById(R.id.load_content);
        // Only llt_parent is recolored; false leaves the layout's own background, the same result
        // as the one-argument constructor.
        if (transparentBg){
            LinearLayout llt_parent = itemView.findViewById(R.id.llt_parent);
            llt_parent.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
