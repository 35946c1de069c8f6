/*
 * Looks up and caches the views of one cartoon grid cell once, in the constructor: two background
 * layouts, the CartoonRelayout, a square SimpleDraweeView, favorite, lock and tip icons, a name
 * label, and progress and failure views. Through SSRenderUtil.SSRenderHolder it exposes the
 * drawee, progress and fail views, so SSRenderUtil code can drive loading state without knowing
 * this layout. Binding code reads the public fields directly.
 */
package net.telrevan.aimee.emoticon.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.telrevan.aimee.R;
import net.telrevan.aimee.emoticon.view.CartoonRelayout;
import net.telrevan.renderutils.SSRenderUtil;

import org.jetbrains.annotations.Nullable;

public class GV_Cartoon_Holder extends RecyclerView.ViewHolder implements SSRenderUtil.SSRenderHolder {
    /**
     * Same View given to super; hides the inherited itemView field.
     */
    public final View itemView;

    public View contentLayout;
    public RelativeLayout bgLayout;
    public CartoonRelayout cartoonView;
    public SimpleDraweeView ssgifView;
    public ImageView favoriseIcon;
    public ImageView lockIcon;
    public ImageView tipIcon;
    public View progressView;
    public View failView;
    public TextView nameText;
    public RelativeLayout bgLayout2;

    public GV_Cartoon_Holder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        contentLayout = itemView.findViewById(R.id.emoticon_theme_content_layout);
        bgLayout = itemView.findViewById(R.id.bg_1);
        cartoonView = itemView.findViewById(R.id.cr_view);
        ssgifView= itemView.findViewById(R.id.sdv_cartoon);
        // Keeps the drawee square: with aspect ratio 1, a 120px-wide view is measured 120px tall
        // when its height is the free dimension.
        ssgifView.setAspectRatio(1);
        favoriseIcon=itemView.findViewById(R.id.iv_cartoon_favorise);
        lockIcon=itemView.findViewById(R.id.iv_cartoon_lock);
        tipIcon=itemView.findViewById(R.id.iv_cartoon_tip);
        progressView = itemView.findViewById(R.id.pb_ce);
        failView = itemView.findViewById(R.id.iv_ce_fail);
        nameText = itemView.findViewById(R.id.tv_name);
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
        // Null if the layout has no iv_ce_fail view.
        return failView;
    }

    @Nullable
    @Override
    public SimpleDraweeView getSsgifView() {
        return ssgifView;
    }
}
