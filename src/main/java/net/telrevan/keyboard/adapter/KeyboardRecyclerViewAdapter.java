/*
 * Adapter for the keyboard's emoticon list, mixing row kinds chosen by each item's type: 0 a
 * section title, 1 a theme banner with name and price button, 2 an emoticon grid cell, and 3 a
 * loading footer that occupies the one position after the last item. setItems copies the data into
 * the adapter's own list, setCategory picks how grid items become EmoticonBeans, and updateFooter
 * rewrites the footer created in onCreateViewHolder. Clicks on emoticons and on price buttons go
 * to the EmoticonButtonListener, and FavoriteClickListener calls back into addFavorite. Google
 * subscription state decides price text and lock icons.
 */
package net.telrevan.keyboard.adapter;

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

/**
 * 表情列表布局
 */
public class KeyboardRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled only through setItems, which replaces the contents rather than the list itself.
     */
    List<EmoticonItemBean> items = new ArrayList<>();
    /**
     * Category id; 388 selects the search conversion for grid items, any other value the recommend
     * conversion.
     */
    private int category;

    private EmoticonButtonListener buttonListener;

    private Context context;

    /**
     * Most recently inflated footer view; updateFooter does nothing until one exists.
     */
    private View footerView;

    public KeyboardRecyclerViewAdapter(Context context, EmoticonButtonListener buttonListener) {
        this.context = context;
        this.buttonListener = buttonListener;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 1, type 0 and the footer type 3 get their own layouts; any other type, including 2,
        // falls to default and gets a grid cell. The order of the case labels does not affect
        // matching.
        switch (viewType) {
            case 1: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.k_emoticon_list_item, parent, false);
                holder = new ListViewHolder(view);
                break;
            }
            default: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.k_emoticon_grid_item, parent, false);
                holder = new GridViewHolder(view);
                break;
            }
            case 0: {
                // 标题
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.k_emoticon_title_item, parent, false);
                holder = new KeyboardTilteViewHolder(view);
                break;
            }
            case 3:
                // 脚布局加载
                footerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.k_emoticon_footer_item, parent, false);
                // footerView is assigned first, so this call fills the new footer with the loadEnd
                // text.
                updateFooter(LoadingState.loadEnd, 0);
                holder = new FooterViewHolder(footerView);
                break;
        }
        return holder;
    }

    public void setItems(List<EmoticonItemBean> list) {
        // A null list is ignored and leaves the current items; the adapter is not notified here,
        // so the caller must refresh it.
        if (items == null || list == null) {
            return;
        }
        items.clear();
        items.addAll(list);
    }

    @Override
    public int getItemViewType(int position) {

        // Positions past the data, in practice the extra slot added by getItemCount, are the
        // footer.
        if (items.size() <= position) {
            return 3;
        }

        return items.get(position).type;
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1: {
                final ListViewHolder h = (ListViewHolder) holder;
                //主题图片
                final CachedImageView imageView = h.bannerView;
                // A type 1 item without dataList is skipped, leaving the holder's views as they
                // are.
                final DataList dataList = items.get(position).dataList;
                if(dataList==null){
                    return;
                }
                final String bannerUrl = SearchUtil.getImageUrl(dataList.BannerPath);
                // The tag holds the url of the last banner that loaded successfully, so a rebind
                // with the same url skips reloading; after a failure the tag is unchanged and the
                // next bind tries again.
                if (h.bannerView.getTag() == null || !h.bannerView.getTag().equals(bannerUrl)) {
                    h.bannerView.setImageDrawable(context.getResources().getDrawable(R.drawable.emoticos_home_default_diagram));
                    if (!TextUtils.isEmpty(bannerUrl)) {
                        h.bannerView.loadImage(bannerUrl, R.drawable.emoticos_home_default_diagram, new CacheViewOperator.CachedImageViewListener() {
                            @Override
                            public void onFinished(boolean sucess) {
                                if (!sucess) {
                                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.emoticos_home_default_diagram));
                                } else {
                                    // 下载成功时设置imageView的tag，用于判定是否是设置的该图片
                                    imageView.setTag(bannerUrl);
                                }
                            }
                        });
                    }
                }

                // Visibility is reset because the free branches below hide the button on holders
                // that get recycled.
                h.priceView.setVisibility(View.VISIBLE);
                // For charged themes, a store sku price is shown as is; otherwise a positive
                // server price shows the purchase label; otherwise the theme counts as free and
                // the button is hidden. Subscribers see "purchased" instead of either price. Free
                // themes are hidden, and any other pay state shows "purchased".
                if (dataList.payState == ETransformUtil.payCharge) {
                    if (dataList.skuDetails != null && dataList.skuDetails.getPrice() != null) {
                        if (!GoogleSubscriptionUtil.isSubscribed) {
                            h.priceView.setText(dataList.skuDetails.getPrice());
                        } else {
                            // googlepay登陆且购买
                            h.priceView.setText(context.getString(R.string.emoticons_categories_purchased));
                        }

                    } else if (dataList.Price != null && dataList.Price.price > 0) {
                        if (!GoogleSubscriptionUtil.isSubscribed) {
                            h.priceView.setText(context.getString(R.string.emoticons_purchase_purchase_btn));
                        } else {
                            h.priceView.setText(context.getString(R.string.emoticons_categories_purchased));
                        }

                    } else {
                        h.priceView.setText(context.getString(R.string.emoticons_categories_free));
                        h.priceView.setVisibility(View.INVISIBLE);
                    }
                } else if (dataList.payState == ETransformUtil.payFree) {
                    h.priceView.setText(context.getString(R.string.emoticons_categories_free));
                    h.priceView.setVisibility(View.INVISIBLE);
                } else {
                    // 已购买
                    h.priceView.setText(context.getString(R.string.emoticons_categories_purchased));
                }

                // 主题名称
                h.nameView.setText(Util.getDisplayName(dataList.ThemeName));
                h.priceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Subscribers and non-charged themes do not start a purchase; of those,
                        // only themes in the userPaid state get a toast, so payFree returns
                        // silently.
                        if (GoogleSubscriptionUtil.isSubscribed || dataList.payState != ETransformUtil.payCharge) {
                            if (dataList.payState == ETransformUtil.userPaid) {
                                Toast.makeText(context, context.getString(R.string.notice_purchasedbtnpress), Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }

                        if (buttonListener != null) {
                            buttonListener.onPurchaseClick(dataList,null);
                        }
                    }
                });
                break;
            }
            case 2: {
                final GridViewHolder h = (GridViewHolder) holder;
                // Clear a background left by the item this holder showed before.
                h.backgroundView.setBackgroundResource(0);

                // 初始隐藏或显示
                h.progressView.setVisibility(View.INVISIBLE);

                h.markView.setVisibility(View.INVISIBLE);

                final EmoticonItemBean item = items.get(position);
                if (item == null) {
                    return;
                }
                if(item.emptyView){
                    h.itemLayout.setVisibility(View.INVISIBLE);
                    return;
                }else{
                    h.itemLayout.setVisibility(View.VISIBLE);
                }

                final EmoticonBean emoticon;
                if (category == 388) {
                    emoticon = EmoticonDownloadManager.copyOfSearchEmoticonBean(context, item);
                } else {
                    emoticon = EmoticonDownloadManager.copyOfREcommendEmoticonBean(context, item);
                }


                // No bean: drop the click listener and show the default icon so the recycled cell
                // cannot act for an earlier emoticon.
                if (emoticon == null) {
                    h.imageView.setOnClickListener(null);
                    h.imageView.setImageResource(R.drawable.app_default_icon);
                    return;
                }

                h.resID = emoticon.resID;

                // The lock appears only for charged emoticons when the user is not subscribed.
                if (GoogleSubscriptionUtil.isSubscribed || emoticon.isNeedPay != ETransformUtil.payCharge) {
                    // 收费表情锁按钮只针对google play 订阅开关才有效
                    h.lockView.setVisibility(View.GONE);
                    h.likeView.setVisibility(View.VISIBLE);
                } else {
                    // GooglePlay支付且没购买
                    h.lockView.setVisibility(View.VISIBLE);
                    h.likeView.setVisibility(View.INVISIBLE);
                }

                // likeView is hidden here whatever the branch above chose, so only lockView keeps
                // that branch's setting.
                h.likeView.setVisibility(View.GONE);

                h.favoriteView.setVisibility(View.GONE);

                // 根据Emoticon的状态显示对应的stateView
                final View stateView = h.stateView;
                // State 1 shows stateView; any other value hides it.
                if (emoticon.state == 1) {
                    stateView.setVisibility(View.VISIBLE);
                } else {
                    stateView.setVisibility(View.INVISIBLE);
                }
                // The listener captures this bind's bean and item; a rebind installs a new
                // listener.
                final EmoticonBean capturedBean = emoticon;
                h.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buttonListener != null) {
                            buttonListener.onEmoticonClick(v, stateView, capturedBean,item);
                        }
                    }
                });


                // Default icon first so the old image does not linger; inKeyboard is set on the
                // holder before loadEmoticon receives it.
                h.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.app_default_icon));
                h.inKeyboard = true;
                EmoticonDownloadManager.loadEmoticon(false, true, h, emoticon, context);
                break;
            }
            case 0: {
                final KeyboardTilteViewHolder h = (KeyboardTilteViewHolder) holder;
                h.titleView.setText(items.get(position).titleName);
                break;
            }
            case 3: {
                final FooterViewHolder h = (FooterViewHolder) holder;
                // 默认显示当前容器
                if (items != null && items.size() > 0) {
                    h.footerLayout.setVisibility(View.VISIBLE);
                } else {
                    h.footerLayout.setVisibility(View.GONE);
                }
                break;
            }
            default:
                return;
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer, so the count is at least 1 even with no items.
        return items.size() + 1;
    }

    /**
     * 更新footerview显示
     */
    public void updateFooter(LoadingState state, int requestCount) {
        // Called from onCreateViewHolder and by outside callers; before any footer exists there is
        // nothing to update.
        if (footerView == null)
            return;
        ProgressBar progressBar = (ProgressBar) footerView.findViewById(R.id.progress_bar);
        TextView loadingText = (TextView) footerView.findViewById(R.id.load_content);

        // hidLoading, loading and loadError have no statements of their own and fall through to
        // loadEnd, so each shows the loadEnd text with the progress bar hidden; states not listed
        // leave the footer as it is.
        switch (state) {
            case hidLoading:
            case loading:

            case loadError:

            case loadEnd:
                footerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                loadingText.setText(context.getString(R.string.loadingpacks_inothercats_over));
                break;
        }
    }


    void addFavorite(EmoticonItemBean item, final View view) {
        // The item is stored locally and the view selected before the server answers; success
        // selects it again and failure changes nothing, so both stay as set here.
        FavoriteLocalUtil.getInstance().add(item);
        view.setSelected(true);
        // The server call identifies the favorite by item.resourceLst.Name.
        FavoriteUtil.addFavorite(context, item.resourceLst.Name, false, new FavoriteUtil.OnCallback() {
            @Override
            public void onSucess() {
                view.setSelected(true);
            }

            @Override
            public void onFail(ServerErrorTypes errorTypes) {

            }
        });
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Only grid holders carry a resource id; title, banner and footer holders release nothing.
        if (holder instanceof GridViewHolder) {
            GridViewHolder h = (GridViewHolder) holder;
            CrashApplicationLike.getInstance().releaseResource(h.resID);
        }
    }
}
