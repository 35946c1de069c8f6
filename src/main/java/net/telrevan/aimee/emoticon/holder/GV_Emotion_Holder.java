/*
 * Looks up and caches the views of one emotion grid cell once, in the constructor: two background
 * layouts, the SqRelayout, a square SimpleDraweeView, favorite, lock and tip icons, name and gif
 * labels, and progress and failure views. Through SSRenderUtil.SSRenderHolder it exposes the
 * drawee, progress and fail views, so SSRenderUtil code can drive loading state without knowing
 * this layout.
 */
package net.telrevan.aimee.emoticon.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.telrevan.aimee.R;
import net.telrevan.aimee.emoticon.view.SqRelayout;
import net.telrevan.renderutils.SSRenderUtil;

import org.jetbrains.annotations.Nullable;

public class GV_Emotion_Holder extends RecyclerView.ViewHolder implements SSRenderUtil.SSRenderHolder {
    /**
     * Same View given to super; hides the inherited itemView field.
     */
    public final View itemView;

    public View contentLayout;
    public RelativeLayout bgLayout;
    public SqRelayout emoticonView;
    public SimpleDraweeView ssgifView;
    public ImageView favoriseIcon;
    public ImageView lockIcon;
    public ImageView tipIcon;
    public View progressView;
    public View failView;
    public TextView nameText;
    public TextView gifText;
    public RelativeLayout bgLayout2;

    public GV_Emotion_Holder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        contentLayout = itemView.findViewById(R.id.emoticon_theme_content_layout);
        bgLayout = itemView.findViewById(R.id.bg_1);
        emoticonView = itemView.findViewById(R.id.sr_view);
        ssgifView= itemView.findViewById(R.id.sdv_emotion);
        // Keeps the drawee square: with aspect ratio 1, a 120px-wide view is measured 120px tall
        // when its height is the free dimension.
        ssgifView.setAspectRatio(1);
        favoriseIcon=itemView.findViewById(R.id.iv_emotion_favorise);
        lockIcon=itemView.findViewById(R.id.iv_emotion_lock);
        tipIcon=itemView.findViewById(R.id.iv_emotion_tip);
        progressView = itemView.findViewById(R.id.pb_ce);
        failView = itemView.findViewById(R.id.iv_ce_fail);
        nameText = itemView.findViewById(R.id.tv_name);
        // An extra label that the cartoon holder does not have.
        gifText = itemView.findViewById(R.id.tv_gif);
        bgLayout2 = itemView.findViewById(R.id.bg_2);
    }

    @Nullable
    @Override
    public View getProgressView() {
        // Null if the layout has no pb_ce view, as the @Nullable contract allows.
        return progressView;
    }

    @Nullable
    @Override
    public View getFailView() {
        // Null if the layout lacks iv_ce_fail.
        return failView;
    }

    @Nullable
    @Override
    public SimpleDraweeView getSsgifView() {
        return ssgifView;
    }
}
