/*
 * Caches the views of one emoticon grid cell and implements SSRenderUtil.SSRenderHolder, so render
 * code can reach its drawee, progress indicator and failure view. Besides the looked-up views it
 * carries public per-cell fields, selected and itemKey, which this class never assigns. The
 * two-argument constructor can also make the cell's backgrounds transparent and records that
 * choice.
 */
package net.telrevan.aimee.emoticon.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import net.telrevan.aimee.R;
import net.telrevan.renderutils.SSRenderUtil;

import org.jetbrains.annotations.Nullable;

public class GridViewHolder extends RecyclerView.ViewHolder implements SSRenderUtil.SSRenderHolder {
    /**
     * Same View given to super; hides the inherited itemView field.
     */
    public final View itemView;

    public View contentLayout;
    public View bgView;
    public CircularProgressIndicator progressIndicator;
    public TextView nameText;
    public View tipView;
    public View failView;
    public SimpleDraweeView ssgifView;
    public ImageView favoriseIcon;
    public ImageView lockIcon;
    public TextView gifText;

    public RelativeLayout bgLayout;

    public LinearLayout parentLayout;

    /**
     * Public per-cell flag, false until outside code assigns it.
     */
    public boolean selected;

    //item的key
    public String itemKey;
    /**
     * Stays false with the one-argument constructor; only the two-argument one records the flag.
     */
    public boolean transparentBg;//设置是否透明背景

    public GridViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        contentLayout = itemView.findViewById(R.id.emoticon_theme_content_layout);
        bgView = itemView.findViewById(R.id.bg_1);
        progressIndicator = itemView.findViewById(R.id.progress_pb);
        nameText = itemView.findViewById(R.id.emoticon_theme_content_item_name_1);
        tipView = itemView.findViewById(R.id.emoticon_theme_content_item_tip_1);
        failView = itemView.findViewById(R.id.palygif_fail);
        ssgifView = itemView.findViewById(R.id.playgif);
        // Aspect ratio 1 keeps the drawee square, e.g. a 120px-wide view is measured 120px tall.
        ssgifView.setAspectRatio(1);
        favoriseIcon = itemView.findViewById(R.id.emoticon_theme_content_item_palygif_1_favorise);
        lockIcon = itemView.findViewById(R.id.emoticon_theme_content_item_palygif_1_lock);
        gifText = itemView.findViewById(R.id.tv_gif);
        bgLayout = itemView.findViewById(R.id.bg_2);
        parentLayout = itemView.findViewById(R.id.llt_parent);
    }

    /**
     * Repeats every lookup of the one-argument constructor, so a view added there must be added
     * here too.
     */
    public GridViewHolder(View itemView, boolean transparentBg) {
        super(itemView);
        this.itemView = itemView;
        contentLayout = itemView.findViewById(R.id.emoticon_theme_content_layout);
        bgView = itemView.findViewById(R.id.bg_1);
        progressIndicator = itemView.findViewById(R.id.progress_pb);
        nameText = itemView.findViewById(R.id.emoticon_theme_content_item_name_1);
        tipView = itemView.findViewById(R.id.emoticon_theme_content_item_tip_1);
        failView = itemView.findViewById(R.id.palygif_fail);
        ssgifView = itemView.findViewById(R.id.playgif);
        ssgifView.setAspectRatio(1);
        favoriseIcon = itemView.findViewById(R.id.emoticon_theme_content_item_palygif_1_favorise);
        lockIcon = itemView.findViewById(R.id.emoticon_theme_content_item_palygif_1_lock);
        gifText = itemView.findViewById(R.id.tv_gif);
        bgLayout = itemView.findViewById(R.id.bg_2);
        parentLayout = itemView.findViewById(R.id.llt_parent);
        // Stored so outside code can tell whether this cell was built transparent.
        this.transparentBg = transparentBg;
        // Clears the bg_1 and llt_parent backgrounds; bg_2 (bgLayout) keeps its own.
        if (transparentBg){
            bgView.setBackgroundColor(Color.TRANSPARENT);
            parentLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Nullable
    @Override
    public View getProgressView() {
        // Returns the CircularProgressIndicator, which is a View, so render code can show or hide
        // it like the plain progress views of the other holders.
        return progressIndicator;
    }

    @Nullable
    @Override
    public View getFailView() {
        return failView;
    }

    @Nullable
    @Override
    public SimpleDraweeView getSsgifView() {
        return ssgifView;
    }
}
