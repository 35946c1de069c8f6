/*
 * Caches the views of a section title row: a background image, recent and main titles, a subtitle
 * that starts hidden, and a daily layout holding a CountDownView.
 */
package net.telrevan.aimee.emoticon.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.telrevan.aimee.R;
import net.telrevan.aimee.emoticon.view.countdownview.CountDownView;

public class TilteViewHolder extends RecyclerView.ViewHolder {
    public final View itemView;
    public View titleLayout;
    public TextView recentTitle;
    public TextView title;
    public TextView subtitle;
    public RelativeLayout dailyLayout;
    public CountDownView countDownView;
    public ImageView titleBgImage;

    public TilteViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        titleLayout = itemView.findViewById(R.id.title_layout);
        titleBgImage = itemView.findViewById(R.id.title_bg_image);
        recentTitle = itemView.findViewById(R.id.recent_title);
        title = itemView.findViewById(R.id.title);
        subtitle = itemView.findViewById(R.id.title2);
        // Hidden on creation, so a binder must set it VISIBLE to show a subtitle; recycled holders
        // keep whatever visibility was last set.
        subtitle.setVisibility(View.GONE);
        dailyLayout = itemView.findViewById(R.id.layout_daily);
        // Searched inside dailyLayout rather than itemView, so layout_daily must exist, or this
        // line throws a NullPointerException.
        countDownView = dailyLayout.findViewById(R.id.countdown_view);
    }
}
