package net.telrevan.aimee.newdressinglikebbmoji.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import net.telrevan.aimee.R;
import net.telrevan.aimee.data.ui.IconLoadingView;

/**
 * One dressing part in the material grid (layout gridview_item_material).
 */
public class GridViewHolder extends RecyclerView.ViewHolder {
    public IconLoadingView iconView;
    public ImageView vipView;
    public IconLoadingView loadingView;
    public ImageView retryView;
    public ImageView selectedView;
    public ImageView newFlagView;
    /**
     * Code of the part shown in this cell; null for the "none" cell.
     */
    public String itemCode;

    public GridViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.icon_view);
        vipView = itemView.findViewById(R.id.vip_view);
        loadingView = itemView.findViewById(R.id.loading_view);
        retryView = itemView.findViewById(R.id.retry_view);
        selectedView = itemView.findViewById(R.id.selected_view);
        newFlagView = itemView.findViewById(R.id.new_flag_view);
    }
}
