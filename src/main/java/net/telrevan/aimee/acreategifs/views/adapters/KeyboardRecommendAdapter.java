/*
 * Backs a RecyclerView of recommended emoticons shown inside an input method. Each
 * EmoticonItemBean becomes a grid cell or a cartoon-say cell, and when the list is collapsed a
 * trailing "more" cell is added. getItemCount and getItemViewType together cap a collapsed list at
 * ten items plus that cell, and onCreateViewHolder inflates one layout per view type.
 * onBindViewHolder resolves the item to an EmoticonBean through EmoticonDownloadManager before
 * filling the holder. Clicks are forwarded to the EmoticonClickListener, and
 * onViewDetachedFromWindow passes a grid holder's stored resource ID to CrashApplicationLike.
 */
package net.telrevan.aimee.acreategifs.views.adapters;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltanor.utils.Print;

import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonBean;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonItemBean;
import net.telrevan.aimee.emoticon.holder.CartoonSayViewHolder;
import net.telrevan.aimee.emoticon.holder.GridViewHolder;
import net.telrevan.aimee.emoticon.holder.MoreViewHolder;
import net.telrevan.aimee.emoticon.listenerinterface.EmoticonClickListener;
import net.telrevan.aimee.emoticon.operate.ETransformUtil;
import net.telrevan.aimee.emoticon.operate.EmoticonDownloadManager;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;

public class KeyboardRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = KeyboardRecommendAdapter.class.getSimpleName();

    private Context context;
    /**
     * Stored by reference rather than copied, so changes the caller makes to this list show up on
     * the next bind; adapter positions index straight into it.
     */
    List<EmoticonItemBean> items;
    /**
     * When false, the list is collapsed to at most ten items followed by the "more" cell.
     */
    private boolean showMore;
    private EmoticonClickListener listener;
    private InputMethodService inputMethodService;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        Print.i(TAG, TAG, "onCreateViewHolder viewType = " + viewType);
        RecyclerView.ViewHolder holder = null;
        // Any type other than 5 or 6 gets a grid holder, but onBindViewHolder only fills it when
        // the type is 2.
        switch (viewType) {
            case 5: // cartoon say item
                View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cartoon_say_adapter_cartoonsay_item, parent, false);
                holder = new CartoonSayViewHolder(mView);
                break;
            case 6: // "more" item
                View bottomView = LayoutInflater.from(parent.getContext()).inflate(R.layout.k_emoticon_more_item, parent, false);
                holder = new MoreViewHolder(bottomView);
                break;
            default:
                View grideView = LayoutInflater.from(parent.getContext()).inflate(R.layout.k_emoticon_recommend_item, parent, false);
                holder = new GridViewHolder(grideView);
                break;
        }
        return holder;
    }
    public KeyboardRecommendAdapter(List<EmoticonItemBean> items, boolean showMore, Context context, EmoticonClickListener listener, InputMethodService inputMethodService) {
        this.items = items;
        this.showMore = showMore;
        this.context = context;
        this.listener = listener;
        this.inputMethodService = inputMethodService;
    }


    @Override
    public int getItemViewType(int position) {
        Print.i(TAG, TAG, "getItemViewType position = " + position);
        // While collapsed, getItemCount caps the count at 11, so only position 10 reaches this
        // branch. The eleventh list entry is replaced by the "more" cell and never shown.
        if (position >= 10 && !showMore) {
            return 6;
        } else {
            return items.get(position).type;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Print.i(TAG, TAG, "onBindViewHolder position = " + position);
        switch (getItemViewType(position)) {
            case 2: // grid item
                final GridViewHolder gridHolder = ((GridViewHolder) holder);
                // These resets run before the null checks because holders are recycled and would
                // otherwise keep the previous item's state when binding stops early.
                gridHolder.d.setBackgroundResource(0);
                gridHolder.e.setVisibility(View.INVISIBLE);
                gridHolder.h.setVisibility(View.INVISIBLE);
                final EmoticonItemBean item = items.get(position);
                if(item == null){
                    return;
                }
                if (item.emptyView) {
                    gridHolder.b.setVisibility(View.INVISIBLE);
                    break;
                }
                gridHolder.b.setVisibility(View.VISIBLE);
                final EmoticonBean emoticonBean = EmoticonDownloadManager.copyOfSearchEmoticonBean(context, item);
                if (emoticonBean == null) {
                    gridHolder.b.setVisibility(View.INVISIBLE);
                    // Clearing the listener stops a recycled holder from acting on the emoticon it
                    // showed before.
                    gridHolder.c.setOnClickListener(null);
                    return;
                }
                // Kept on the holder so that onViewDetachedFromWindow can pass it on later.
                gridHolder.i = emoticonBean.resID;
                // The pay marker shows only when GoogleSubscriptionUtil.isSubscribed() is false and the bean is
                // payCharge.
                if (!GoogleSubscriptionUtil.isSubscribed() && emoticonBean.isNeedPay == ETransformUtil.payCharge) {
                    gridHolder.k.setVisibility(View.VISIBLE);
                } else {
                    gridHolder.k.setVisibility(View.GONE);
                }
                gridHolder.j.setVisibility(View.GONE);
                gridHolder.f.setVisibility(View.GONE);
                final View badge = gridHolder.g;
                // Only state 1 shows the badge. The same badge view is handed to the listener on
                // click.
                if (emoticonBean.state == 1) {
                    badge.setVisibility(View.VISIBLE);
                } else {
                    badge.setVisibility(View.INVISIBLE);
                }

                // The handler captures badge, emoticonBean and item from this bind, so a click
                // reports the values from the holder's most recent bind.
                gridHolder.c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.a(v, badge, emoticonBean, item);
                        }
                    }
                });
                // A recycled cell starts from the default icon before loadEmoticon is called for
                // the new bean.
                gridHolder.c.setImageDrawable(context.getResources().getDrawable(R.drawable.app_default_icon));
                gridHolder.n = true;
                EmoticonDownloadManager.loadEmoticon(false, true, gridHolder, emoticonBean, context);

                break;
            case 5:
                CartoonSayViewHolder cartoonSayViewHolder = ((CartoonSayViewHolder) holder);
                EmoticonItemBean mEmoticonItemBean = items.get(position);
                if(mEmoticonItemBean == null){
                    return;
                }
                // Cartoon-say items use the speak copy rather than the search copy used for grid
                // cells. A null item or bean leaves the holder untouched.
                EmoticonBean mEmoticonBean = EmoticonDownloadManager.copyOfSpeakEmoticonBean(context, mEmoticonItemBean);
                if(mEmoticonBean == null){
                    return;
                }
                cartoonSayViewHolder.a.a(mEmoticonBean, inputMethodService, listener);
                break;
            case 6:
                final MoreViewHolder contentHolder = (MoreViewHolder) holder;
                contentHolder.a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.a();
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 15 items with showMore false gives 11, that is ten items plus "more". Exactly
        // 10 items gives 10 and no "more" cell, because the test is strictly greater than ten.
        if (items.size() > 10 && !showMore) {
            return 11;
        } else {
            return items.size();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Only grid holders carry a resource ID. It comes from their last bind that reached the
        // assignment, because binds that stop earlier leave i unchanged.
        if (holder instanceof GridViewHolder) {
            CrashApplicationLike.a().a(((GridViewHolder) holder).i);
        }
    }
}
