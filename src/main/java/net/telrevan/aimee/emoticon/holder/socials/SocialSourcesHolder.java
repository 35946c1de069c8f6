/*
 * Holds the child views of one RecyclerView row, looked up once when the holder is created so
 * binding code can reach them through public fields. The gif view, progress bar and failure image
 * are also exposed through the SSRenderHolder getters for SSRenderUtil code to read.
 */
package net.telrevan.aimee.emoticon.holder.socials;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.telrevan.aimee.R;
import net.telrevan.aimee.cache.view.CachedImageView;
import net.telrevan.renderutils.SSRenderUtil;

import org.jetbrains.annotations.Nullable;

public class SocialSourcesHolder extends RecyclerView.ViewHolder implements SSRenderUtil.SSRenderHolder {
    public RelativeLayout itemLayout;
    public ImageView socialIcon;
    public CachedImageView creatorSocialImage;
    public ImageView favoriteImage;
    public ImageView lockImage;
    public TextView titleText;
    public CardView cardView;
    public ImageView failImage;
    public ProgressBar progressBar;
    public SimpleDraweeView gifView;
    public TextView whiteText;
    /**
     * A lookup returns null when the inflated layout lacks that ID, but playgif must exist because
     * setAspectRatio is called on it at once.
     */
    public SocialSourcesHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.rl_item);
        creatorSocialImage = itemView.findViewById(R.id.img_creator_social);
        socialIcon = itemView.findViewById(R.id.avatar);
        titleText = itemView.findViewById(R.id.creator_name);
        cardView = itemView.findViewById(R.id.cardview);
        gifView = itemView.findViewById(R.id.playgif);
        // An aspect ratio of 1 derives one side of the drawee view from the other, so it stays
        // square.
        gifView.setAspectRatio(1);
        progressBar=itemView.findViewById(R.id.progressbar_progressBar);
        failImage=itemView.findViewById(R.id.palygif_fail);
        favoriteImage=itemView.findViewById(R.id.emoticon_theme_content_item_palygif_1_favorise);
        lockImage=itemView.findViewById(R.id.emoticon_theme_content_item_palygif_1_lock);
        whiteText=itemView.findViewById(R.id.tv_white);

    }

    @Nullable
    @Override
    public SimpleDraweeView getSsgifView() {
        return gifView;
    }

    @Nullable
    @Override
    public View getProgressView() {
        return progressBar;
    }

    @Nullable
    @Override
    public View getFailView() {
        return failImage;
    }
}
