/*
 * Shows recommended emoticons in a RecyclerView, capped at ten items plus a trailing "more" cell
 * unless showAll is set. Position 0 is a cartoon-say cell. The other items are grid cells whose
 * lock icon depends on subscription and purchase state. The more cell sends taps to the listener's
 * onClose. The view type from getItemViewType drives both onCreateViewHolder and onBindViewHolder,
 * and grid cells cancel their pending HTTP call by resource code when they are detached.
 */
package net.telrevan.keyboard.adapter;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.utils.Print;

import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import net.telrevan.aimee.aadbs.DBManage;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.holder.CartoonSayViewHolder;
import net.telrevan.aimee.emoticon.holder.GridViewHolder;
import net.telrevan.aimee.emoticon.holder.MoreViewHolder;
import net.telrevan.aimee.emoticon.listenerinterface.EmoticonClickListener;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.renderutils.SSRenderUtil;

public class KeyboardRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = KeyboardRecommendAdapter.class.getSimpleName();

    private Context context;
    List<UIEmoticonBean> beans;

    private InputMethodService inputService;
    private EmoticonClickListener clickListener;
    private boolean showAll;

    /**
     * With 25 beans and showAll false the count is 11: positions 0 to 9 are emoticons and position
     * 10 is the more cell. With exactly 10 beans, 8 beans, or showAll true, the count equals the
     * list size.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        //大于10个时，显示show more
        if (beans.size() > 10 && !showAll) {
            count = 11;
        } else {
            count = beans.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Print.i(TAG, TAG, "getItemViewType position = " + position);
        // The more check comes first, so when showAll is false every position from 10 up is type
        // 6. Otherwise position 0 is type 5 and all others are type 2.
        if (position >= 10 && !showAll) {
            return 6;
        } else if (position == 0) {
            return 5;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Print.i(TAG, TAG, "onBindViewHolder position = " + position);
        // The type is worked out again here, so it must keep matching the mapping
        // onCreateViewHolder used to build this holder.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 2:
                GridViewHolder normalHolder = (GridViewHolder) holder;
                // Background, progress and failure views are reset because the holder may still
                // show an earlier item's state.
                normalHolder.bgView.setBackgroundResource(0);
                normalHolder.getProgressView().setVisibility(View.INVISIBLE);
                normalHolder.failView.setVisibility(View.INVISIBLE);

                final UIEmoticonBean bean = beans.get(position);
                // A null bean leaves the recycled cell with only the reset visuals above.
                if (bean == null) {
                    return;
                }
                normalHolder.contentLayout.setVisibility(View.VISIBLE);
                // itemKey is stored so that onViewDetachedFromWindow can cancel this cell's HTTP
                // call by resource code.
                normalHolder.itemKey = bean.getResourceCode();

                //判断是否需要显示锁图标
                if (GoogleSubscriptionUtil.isSubscribed() || (!bean.getNeedPayView() || (bean.getNeedPayView() && DBManage.INSTANCE.isEmoticonPurchased(bean.getResourceCode())))) {
                    normalHolder.lockIcon.setVisibility(View.GONE);
                    bean.setNeedShowPay(false);
                } else {
                    normalHolder.lockIcon.setVisibility(View.VISIBLE);
                    bean.setNeedShowPay(true);
                }

                normalHolder.favoriseIcon.setVisibility(View.GONE);
                normalHolder.nameText.setVisibility(View.GONE);

                normalHolder.ssgifView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (KeyboardRecommendAdapter.this.clickListener != null) {
                            KeyboardRecommendAdapter.this.clickListener.onEmoticonButtonClick(bean);
                        }
                    }
                });

                // The context field is refreshed from the bound view on every grid bind and then
                // used for resources and rendering.
                context = normalHolder.itemView.getContext();
                normalHolder.ssgifView.setImageDrawable(context.getResources().getDrawable(R.drawable.public_bg));
                normalHolder.selected = true;
                // The public_bg placeholder stays until renderNoHead draws the emoticon into this
                // holder.
                SSRenderUtil.INSTANCE.renderNoHead(context, normalHolder
                        , bean.toSSRenderBean(), null);

                break;
            case 5:
                CartoonSayViewHolder cartoonSayHolder = (CartoonSayViewHolder) holder;
                final UIEmoticonBean cartoonBean = beans.get(position);
                if (cartoonBean == null) {
                    return;
                }
                // The cartoon-say view gets the input service and listener so that it can handle
                // its own interaction.
                cartoonSayHolder.sayView.bindEmoticon(cartoonBean, inputService, clickListener);
                break;
            case 6:
                MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
                // The more cell does not expand the list here; it only reports onClose to the
                // listener.
                moreViewHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onClose();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        Print.i(TAG, TAG, "onCreateViewHolder viewType = " + i);
        switch (i) {
            // Any type other than 5 or 6, including 2, builds a grid holder.
            default:
                View normalView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.k_emoticon_recommend_item, viewGroup, false);
                holder = new GridViewHolder(normalView);
                break;
            case 5:
                View cartoonSayView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cartoon_say_adapter_cartoonsay_item, viewGroup, false);
                holder = new CartoonSayViewHolder(cartoonSayView);
                break;
            case 6:
                View moreView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.k_emoticon_more_item, viewGroup, false);
                holder = new MoreViewHolder(moreView);
                break;
        }

        return holder;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Only grid cells start HTTP loads keyed by itemKey, so only they need cancelling.
        if (holder instanceof GridViewHolder) {
            CrashApplicationLike.getInstance().cancelHttpCall(((GridViewHolder) holder).itemKey);
        }

    }
}
