/*
 * Backs the keyboard's emoticon RecyclerView, which mixes title rows, emoticon-pack rows with a
 * price label, emoticon grid cells and one trailing footer. Items arrive through setItems.
 * getItemViewType takes each row's type from its EmoticonItemBean and gives the extra last
 * position to the footer, and onBindViewHolder fills each holder by type. setSource decides how
 * grid items become EmoticonBeans, updateFooter changes the footer view that onCreateViewHolder
 * keeps, and LikeClickListener calls likeEmoticon to add a favorite. Clicks go to the
 * EmoticonButtonListener.
 */
package net.telrevan.aimee.acreategifs.views.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltanor.datas.entities.remote.DataList;
import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.cache.operator.CacheViewOperator;
import net.telrevan.aimee.cache.view.CachedImageView;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonBean;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonItemBean;
import net.telrevan.aimee.emoticon.holder.FooterViewHolder;
import net.telrevan.aimee.emoticon.holder.GridViewHolder;
import net.telrevan.aimee.emoticon.holder.KeyboardTilteViewHolder;
import net.telrevan.aimee.emoticon.holder.ListViewHolder;
import net.telrevan.aimee.emoticon.listenerinterface.EmoticonButtonListener;
import net.telrevan.aimee.emoticon.operate.ETransformUtil;
import net.telrevan.aimee.emoticon.operate.EmoticonDownloadManager;
import net.telrevan.aimee.emoticon.util.FavoriteUtil;
import net.telrevan.aimee.emoticon.util.LoadingState;
import net.telrevan.aimee.emoticon.util.SearchUtil;
import net.telrevan.aimee.requestcachs.FavoriteLocalUtil;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.Util;

public class KeyboardRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * The adapter owns this list; setItems copies entries into it rather than keeping the caller's
     * list.
     */
    List<EmoticonItemBean> items = new ArrayList<>();
    private EmoticonButtonListener listener;
    /**
     * Set each time a footer holder is created. updateFooter does nothing before that and
     * afterwards acts on the most recently inflated footer.
     */
    private View footerView;
    /**
     * The grid bind compares this with 388 to choose the search copy of an item; any other value,
     * including the default 0, takes the recommend copy.
     */
    private int source;

    public KeyboardRecyclerViewAdapter(Context context, EmoticonButtonListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Types 1, 0 and 3 get their own layouts, and every other type, grid type 2 included,
        // falls through to the grid holder.
        switch (viewType) {
            case 1: // list item
                View listView = LayoutInflater.from(parent.getContext()).inflate(R.layout.k_emoticon_list_item, parent, false);
                holder = new ListViewHolder(listView, true);
                break;
            case 0: // title item
                View titleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.k_emoticon_title_item, parent, false);
                holder = new KeyboardTilteViewHolder(titleView, true);
                break;
            case 3: // footer item
                // The footer starts hidden. updateFooter runs only after the field is assigned, so
                // the new view gets the loadEnd state instead of the call returning early.
                footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.k_emoticon_footer_item, parent, false);
                footerView.setVisibility(View.GONE);
                updateFooter(LoadingState.loadEnd, 0);
                holder = new FooterViewHolder(footerView);
                break;
            default:
                View grideView = LayoutInflater.from(parent.getContext()).inflate(R.layout.k_emoticon_grid_item, parent, false);
                holder = new GridViewHolder(grideView, true);
                break;
        }
        return holder;
    }

    public void setItems(List<EmoticonItemBean> newItems) {
        // A null argument leaves the current contents as they are. Nothing here notifies the
        // RecyclerView, so the caller must request a refresh after changing items.
        if (items != null && newItems != null) {
            items.clear();
            items.addAll(newItems);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Positions past the last item belong to the footer. Example: with 4 items getItemCount is
        // 5, and position 4 returns 3.
        if (items.size() > position) {
            return items.get(position).type;
        } else {
            return 3;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                final KeyboardTilteViewHolder contentHolder = (KeyboardTilteViewHolder) holder;
                contentHolder.c.setText(items.get(position).titleName);
                break;
            case 1:
                final ListViewHolder listHolder = (ListViewHolder) holder;
                final CachedImageView imageView = listHolder.b;
                // A list row without dataList keeps whatever the recycled holder showed before.
                final DataList dataList = items.get(position).dataList;
                if (dataList == null) {
                    break;
                }
                // This URL is both what gets loaded and what is compared with the image view's
                // tag.
                final String imageUrl = SearchUtil.getImageUrl(dataList.BannerPath);
                // The tag records the URL that last loaded successfully, so an unchanged URL skips
                // reloading. The tag is set only on success, so a failed load is tried again on
                // the next bind.
                if (listHolder.b.getTag() == null || !listHolder.b.getTag().equals(imageUrl)) {
                    listHolder.b.setImageDrawable(context.getResources().getDrawable(R.drawable.emoticos_home_default_diagram));
                    // With an empty URL only the placeholder set above is shown.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        listHolder.b.a(imageUrl, R.drawable.emoticos_home_default_diagram, new CacheViewOperator.CachedImageViewListener() {

                            @Override
                            public void onFinished(boolean success) {
                                if (!success) {
                                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.emoticos_home_default_diagram));
                                } else {
                                    imageView.setTag(imageUrl);
                                }
                            }
                        });
                    }
                }
                // The label is made visible first because the free branches below hide it, and a
                // recycled holder would otherwise keep that hidden state.
                listHolder.c.setVisibility(View.VISIBLE);
                // For payCharge, the label prefers the store SKU price and falls back to the
                // purchase text when the server Price is above 0. If neither is available, it
                // treats the item as free and hides the label. Whenever GoogleSubscriptionUtil.isSubscribed()
                // is true, it shows "purchased" instead of a price.
                if (dataList.payState == ETransformUtil.payCharge) {
                    // Example: a payCharge pack with no skuDetails and Price.price 1.99 shows the
                    // purchase text to an unsubscribed user. With Price.price 0 the same pack
                    // falls to the free branch and the label is hidden.
                    if (dataList.skuDetails != null && dataList.skuDetails.getPrice() != null) {
                        if (!GoogleSubscriptionUtil.isSubscribed()) {
                            listHolder.c.setText(dataList.skuDetails.getPrice());
                        } else {
                            listHolder.c.setText(context.getString(R.string.emoticons_categories_purchased));
                        }
                    } else if (dataList.Price != null && dataList.Price.price > 0.0) {
                        if (!GoogleSubscriptionUtil.isSubscribed()) {
                            listHolder.c.setText(context.getString(R.string.emoticons_purchase_purchase_btn));
                        } else {
                            listHolder.c.setText(context.getString(R.string.emoticons_categories_purchased));
                        }
                    } else {
                        listHolder.c.setText(context.getString(R.string.emoticons_categories_free));
                        listHolder.c.setVisibility(View.INVISIBLE);
                    }
                } else if (dataList.payState == ETransformUtil.payFree) {
                    listHolder.c.setText(context.getString(R.string.emoticons_categories_free));
                    listHolder.c.setVisibility(View.INVISIBLE);
                } else {
                    listHolder.c.setText(context.getString(R.string.emoticons_categories_purchased));
                }
                listHolder.d.setText(Util.g(dataList.ThemeName));
                // payState and the subscription status are read when the click happens, not when
                // the row is bound.
                listHolder.c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A charge item with GoogleSubscriptionUtil.isSubscribed() false goes to the listener,
                        // and userPaid shows a toast. Every other state ignores the click.
                        if (!GoogleSubscriptionUtil.isSubscribed() && dataList.payState == ETransformUtil.payCharge) {
                            if(listener != null){
                                listener.a(dataList, null);
                            }
                        } else if (dataList.payState == ETransformUtil.userPaid) {
                            Toast.makeText(context, context.getString(R.string.notice_purchasedbtnpress), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case 2:
                final GridViewHolder gridHolder = ((GridViewHolder) holder);
                // These resets run before the null and empty checks so a recycled holder doesn't
                // keep the previous cell's state.
                gridHolder.d.setBackgroundResource(0);
                gridHolder.e.setVisibility(View.INVISIBLE);
                gridHolder.h.setVisibility(View.INVISIBLE);
                final EmoticonItemBean item = items.get(position);
                if(item == null){
                    break;
                }
                if (item.emptyView) {
                    gridHolder.b.setVisibility(View.INVISIBLE);
                    break;
                }
                gridHolder.b.setVisibility(View.VISIBLE);
                EmoticonBean emoticonBean;
                // 388: search source
                if (source == 388) {
                    emoticonBean = EmoticonDownloadManager.copyOfSearchEmoticonBean(context, item);
                } else {
                    emoticonBean = EmoticonDownloadManager.copyOfREcommendEmoticonBean(context, item);
                }
                // A null bean hides the cell and removes the click listener, so the recycled
                // holder can't act for its previous emoticon.
                if (emoticonBean == null) {
                    gridHolder.b.setVisibility(View.INVISIBLE);
                    gridHolder.c.setOnClickListener(null);
                    break;
                }
                // Stored so that onViewDetachedFromWindow can pass it to CrashApplicationLike.
                gridHolder.i = emoticonBean.resID;
                // k is visible only for an unsubscribed user with a payCharge bean.
                if (!GoogleSubscriptionUtil.isSubscribed() && emoticonBean.isNeedPay == ETransformUtil.payCharge) {
                    gridHolder.k.setVisibility(View.VISIBLE);
                    gridHolder.j.setVisibility(View.INVISIBLE);
                } else {
                    gridHolder.k.setVisibility(View.GONE);
                    gridHolder.j.setVisibility(View.VISIBLE);
                }
                gridHolder.j.setVisibility(View.GONE);
                gridHolder.f.setVisibility(View.GONE);
                final View badge = gridHolder.g;
                // Only state 1 shows the badge, and the same badge view is handed to the listener
                // on click.
                if (emoticonBean.state == 1) {
                    badge.setVisibility(View.VISIBLE);
                } else {
                    badge.setVisibility(View.INVISIBLE);
                }

                final EmoticonBean clickBean = emoticonBean;
                gridHolder.c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.a(v, badge, clickBean, item);
                        }
                    }
                });
                gridHolder.n = true;
                EmoticonDownloadManager.loadEmoticon(false, true, gridHolder, emoticonBean, context);
                break;
            case 3:
                final FooterViewHolder footerHolder = (FooterViewHolder) holder;
                if (items != null && items.size() > 0) {
                    footerHolder.a.setVisibility(View.GONE);
                } else {
                    footerHolder.a.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The extra position is the footer, so the count is at least 1 even with no items.
        return items.size() + 1;
    }

    /**
     * Returns at once when no footer has been inflated yet.
     */
    public void updateFooter(LoadingState loadingState, int num) {
        if (footerView == null) {
            return;
        }
        ProgressBar progressBar = (ProgressBar) footerView.findViewById(R.id.progress_bar);
        TextView loadContent = (TextView) footerView.findViewById(R.id.load_content);
        switch (loadingState) {
            // All four listed states give the same result: footer and progress bar hidden and the
            // end-of-list text set. Any other state leaves the footer as it is.
            case loading:
            case loadEnd:
            case hidLoading:
            case loadError:
                footerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                loadContent.setText(context.getString(R.string.loadingpacks_inothercats_over));
                break;
            default:
                break;
        }
    }

    /**
     * Package-private so that LikeClickListener can call it after its network and login checks.
     * The item is added locally and the badge is selected before the server call, so the UI
     * changes at once; the success callback selects the badge again.
     */
    void likeEmoticon(EmoticonItemBean item, final View badge) {
        FavoriteLocalUtil.getInstance().add(item);

        badge.setSelected(true);
        FavoriteUtil.a(context, item.resourceLst.Name, false, new FavoriteUtil.OnCallback() {
            @Override
            public void onSucess() {
                badge.setSelected(true);
            }

            @Override
            public void onFail(ServerErrorTypes error) {

            }
        });
    }
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Only grid holders carry a resource ID. It comes from their last bind that reached the
        // assignment.
        if(holder instanceof GridViewHolder){
            CrashApplicationLike.a().a(((GridViewHolder) holder).i);
        }
    }
}
