/*
 * Shows one emoticon category as a pull-to-refresh grid that pages in more items and lets users
 * pick emoticons or open themes. Each constructor inflates the layout and wires the views through
 * initView and initViews. setThemeData then supplies the category and the listener that receives
 * clicks. loadEmoticons drives all fetching: a "getnew" call replaces the list, any other type
 * appends a page keyed by the last theme id, and the requesting flag lets only one request run at
 * a time. After each successful load, loadBillingDetails looks up store prices and attaches them
 * to the items, while updateEmptyView shows the no-network or empty-favorites placeholder.
 */
package net.telrevan.aimee.acreategifs.views;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltanor.datas.entities.EmoticonThemeBean;
import com.raltanor.datas.entities.remote.DataList;
import net.telrevan.aimee.pay.billing.util.SkuDetails;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.acreategifs.views.adapters.KeyboardRecyclerViewAdapter;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonBean;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonItemBean;
import net.telrevan.aimee.emoticon.listenerinterface.EmoticonButtonListener;
import net.telrevan.aimee.emoticon.listenerinterface.EmoticonOnCallBack;
import net.telrevan.aimee.emoticon.operate.ETransformUtil;
import net.telrevan.aimee.emoticon.operate.EmoticonRequestManager;
import net.telrevan.aimee.emoticon.util.LoadingState;
import net.telrevan.aimee.emoticon.util.LocalEmotionUtil;
import net.telrevan.aimee.pay.billing.BillingUtil;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.event.EventTypes;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;
import net.telrevan.event.operators.EventManager;

public class KAllEmoListView extends FrameLayout
           implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static String logTag = "KAllEmoListView";
    private RecyclerView recyclerView;
    /**
     * Static, so every instance shares it and the last setThemeData call on any instance sets it;
     * here it is only logged.
     */
    private static int position;
    private int categoryId;

    private GridLayoutManager gridLayoutManager;
    private KeyboardRecyclerViewAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View emptyView;
    private ImageView emptyImageView;
    private TextView emptyTextFirst;
    private TextView emptyTextSecond;
    private TextView emptyButton;
    private ProgressBar progressBar;
    protected Context context;
    private View rootView;
    /**
     * Static like position: the listener from the latest setThemeData call receives clicks from
     * the adapter of every instance.
     */
    private static SetViewListener setViewListener;
    /**
     * Package-private so PendingRefreshReset in the same package can clear it.
     */
    boolean pendingRefresh = false;

    /**
     * Starts empty; after a "getnew" success it may be the very list object the request returned,
     * so later appends go into that list.
     */
    private List<EmoticonItemBean> emoticonItems = new ArrayList<>();
    private String className = KAllEmoListView.class.getSimpleName();
    /**
     * True while a request is in flight; every exit path in loadEmoticons and its callbacks resets
     * it, otherwise no further load could start.
     */
    private boolean requesting = false;

    public KAllEmoListView(Context context) {
        super(context);
        initView();
    }

    public KAllEmoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KAllEmoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Must be called after construction and before loadEmoticons, because categoryId selects the
     * request and the favorites handling (-4); bean must be non-null.
     */
    public void setThemeData(EmoticonThemeBean bean, int position1, SetViewListener setViewListener) {
        Print.i(logTag, logTag, "newInstance");
        this.position = position1;
        this.categoryId = bean.classID;
        this.setViewListener = setViewListener;
    }

    public void initView(){
        Print.i(logTag, logTag, "onCreateView" + position);
        // Passing this as the root attaches the inflated layout to this FrameLayout, so rootView
        // is this view and findViewById searches it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.gif_list_fragment, this);
        this.context = getContext();
        initViews();
    }

    /**
     * 加载表情
     *
     * @param type        "getnew" 为刷新, 其他为加载更多
     * @param showDialog  是否显示进度条
     * @param directCache 传给请求, 不足一页时以true重新请求
     */
    public void loadEmoticons(final String type, final boolean showDialog, final boolean directCache) {
        FBEvent.logEvent(FBEventTypes.Keyboad_CategoryName, new String[]{
                String.valueOf(categoryId)});

        // Drops the call while another request is running; the analytics event above is still
        // logged for it.
        if (requesting) {
            return;
        }
        requesting = true;

        int themeId = 0;
        if (type.equalsIgnoreCase("getnew")) {//第一次或刷新
            Print.i(logTag, logTag, "GET_NEW");
            if (showDialog) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            // Category -4 is favorites, which has no further pages, so the footer is set to
            // loadEnd without any request.
            if (categoryId == -4) {//收藏, 不需要加载更多
                adapter.updateFooter(LoadingState.loadEnd, categoryId);
                requesting = false;
                return;
            }
            Print.i(logTag, logTag, "GET_MORE");
            // With nothing loaded yet there is no theme to page from, so no request is made.
            if (emoticonItems == null || emoticonItems.size() <= 0) {
                requesting = false;
                return;
            }
            adapter.updateFooter(LoadingState.loading, categoryId);

            if (emoticonItems != null && emoticonItems.size() > 0) {
                // Walks back from the end to find the newest type-2 item with theme data; its
                // ThemeID marks where the next page starts. For items [A type 1, B type 2 ThemeID
                // 7, C type 2 ThemeID 9] it picks 9; if none matches, themeId stays 0.
                for (int i = emoticonItems.size() - 1; i >= 0; i--) {
                    EmoticonItemBean item = emoticonItems.get(i);
                    if (item != null && item.type == 2 && item.dataList != null) {
                        themeId = item.dataList.ThemeID;
                        break;
                    }
                }
            }
        }

        EmoticonRequestManager.instance().getKeyboardAllEmoticonItem(context, type, themeId, categoryId, directCache, new EmoticonOnCallBack() {
            @Override
            public void onSuccess(final List<EmoticonItemBean> getData) {
                // Cleared before the retry below so that the recursive call passes the guard.
                requesting = false;
                // A short answer is fetched again with directCache true. For example, 40 items
                // with directCache false trigger one more call, and that call's result is used
                // whatever its size, because directCache is then true.
                if (getData.size() < 60 && !directCache) {
                    loadEmoticons(type, showDialog, true);
                    return;
                }

                // The list and the views are changed only inside this posted runnable, which runs
                // on the view's UI thread.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (type.equalsIgnoreCase("getnew")) {
                            emoticonItems.clear();
                            if (getData != null && getData.size() > 0) {
                                // Adopts the returned list itself, so removals in the loop below
                                // also drop those items from emoticonItems.
                                emoticonItems = getData;
                            }

                            // Iterates backward so that removing index i does not shift the
                            // indexes still to visit; it drops items of type 0 or 1 and
                            // placeholder items flagged emptyView.
                            for (int i = getData.size() - 1; i >= 0; i--) {
                                EmoticonItemBean item = getData.get(i);
                                if (item.type == 1 || item.type == 0 || item.emptyView) {
                                    getData.remove(i);
                                }
                            }

                            adapter.setItems(emoticonItems);
                            adapter.notifyDataSetChanged();
                            loadBillingDetails(emoticonItems);
                            swipeRefreshLayout.setRefreshing(false);
                            requesting = false;
                        } else {
                            if (getData != null && getData.size() > 0) {
                                emoticonItems.addAll(getData);
                                adapter.setItems(emoticonItems);
                                adapter.notifyDataSetChanged();
                                loadBillingDetails(emoticonItems);
                            } else {//没更多数据了
                                adapter.updateFooter(LoadingState.loadEnd, categoryId);
                            }
                            requesting = false;
                        }

                        progressBar.setVisibility(View.GONE);
                        // Only favorites refresh the placeholder on success, since an empty
                        // favorites list is a normal result.
                        if(categoryId == -4) {
                            updateEmptyView();
                        }

                    }
                });
            }

            @Override
            public void onError(ServerErrorTypes serverErrorTypes) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed refresh clears the grid and shows the placeholder; a failed
                        // page only flags the footer, so the items already loaded stay.
                        if (type.equalsIgnoreCase("getnew")) {
                            if (emoticonItems != null && emoticonItems.size() > 0) {
                                emoticonItems.clear();
                                adapter.setItems(emoticonItems);
                                adapter.notifyDataSetChanged();
                            }
                            updateEmptyView();
                        } else {
                            adapter.updateFooter(LoadingState.loadError, categoryId);
                        }
                        requesting = false;
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        });

    }

    @Override
    public void onRefresh() {
        Print.i(logTag, logTag, "onRefresh");
        // Swipe refresh shows its own spinner, so the progress bar stays hidden; directCache true
        // avoids the short-page second request.
        loadEmoticons("getnew", false, true);
    }

    public void notifyAdapterChanged(){
        adapter.notifyDataSetChanged();
    }
    /**
     * init views
     */
    protected void initViews() {
        emptyView = rootView.findViewById(R.id.emoticon_empty_view);
        emptyView.setVisibility(View.GONE);
        emptyImageView = (ImageView) rootView.findViewById(R.id.empty_imageView);
        emptyTextFirst = (TextView) rootView.findViewById(R.id.empty_content1);
        emptyTextSecond = (TextView) rootView.findViewById(R.id.empty_content2);
        emptyButton = (TextView) rootView.findViewById(R.id.empty_button);
        emptyButton.setOnClickListener(this);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1);

        final int spanCount = LocalEmotionUtil.getSpanCount(true);
        gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type-2 items fill one cell and every other type a whole row; with spanCount 4,
                // four type-2 items share a row while a type-1 item stands alone.
                return adapter.getItemViewType(position) != 2 ? spanCount : 1;//类型2占一格, 其余占满一行
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new KeyboardRecyclerViewAdapter(getContext(), new EmoticonButtonListener() {
            @Override
            public void onThemeClick(DataList dataList, String detailURL) {
                if (setViewListener != null) {
                    setViewListener.onThemeClick(dataList, detailURL);
                }
            }

            @Override
            public void onEmoticonClick(View mediaView, View view, EmoticonBean emoticon,
                                        EmoticonItemBean emoticonItemBean) {
                // Any exception from logging or from the listener is caught and printed, so it
                // does not propagate out of the click.
                try {
                    if (Util.debugMode) {
                        new SystemBlackToast(context, emoticon.resID, 1);
                    }

                    // For non-subscribers, paid emoticons open their theme through onThemeClick
                    // instead of being passed on as a pick, and no click events are logged.
                    if (!GoogleSubscriptionUtil.isSubscribed && emoticon.isNeedPay == ETransformUtil.payCharge) {
                        if (setViewListener != null){
                            setViewListener.onThemeClick(emoticonItemBean.dataList, emoticon.resID);
                        }

                        return;
                    }
                    EventManager.instance.logEvent(EventTypes.Emoticon_Click_Emotion,
                            emoticon.resID);
                    FBEvent.logEvent(FBEventTypes.Keyboad_EmoticonName, new String[]{
                            emoticon.resID});

                    if (setViewListener != null){
                        setViewListener.onEmoticonClick(emoticon, emoticonItemBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(adapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    default:
                        return;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });

    }

    //加载商品详情并设置到对应主题
    private void loadBillingDetails(final List<EmoticonItemBean> items){
        // Returns without a store query when there is nothing to price.
        if(items == null || items.size()<=0){
            return;
        }
        // Works on a copy, so later changes to emoticonItems do not alter the list the callback
        // iterates and hands to the adapter.
        final List<EmoticonItemBean> list = new ArrayList<>();
        list.addAll(items);
        List<String> ids = new ArrayList<>();
        List<Integer> categoryIds = new ArrayList<>();
        EmoticonItemBean item;
        DataList dataList;
        String sku = "";
        // Collects the first SKU PlatFormID of each type-1 item that has one; items with no SKU
        // list or an empty id are skipped.
        for(int i=0; i<list.size(); i++){
            item = list.get(i);
            if(item != null && item.type == 1 && item.dataList != null){
                dataList = item.dataList;
                sku = "";
                if(dataList.SkuIdList != null && !dataList.SkuIdList.isEmpty()){
                    sku = dataList.SkuIdList.get(0).PlatFormID;
                }
                if(!TextUtils.isEmpty(sku)){
                    ids.add(sku);
                    categoryIds.add(dataList.ThemeID);
                }
            }
        }

        BillingUtil.querySkuDetails(getContext(), true, ids, new BillingUtil.OnCallback(){
            @Override
            public void onSkuDetails(List<SkuDetails> details) {
                DataList dataList;
                String sku;
                // Unlike the collection loop, this pass considers any item with theme data; it
                // compares its first SKU case-insensitively and attaches the first matching
                // detail.
                for(EmoticonItemBean item : list){
                    if(item!=null && item.dataList != null){
                        dataList = item.dataList;
                        sku = "";
                        if(dataList.SkuIdList != null && !dataList.SkuIdList.isEmpty()){
                            sku = dataList.SkuIdList.get(0).PlatFormID;
                        }

                        for(SkuDetails skuDetail : details){
                            if(skuDetail != null && skuDetail.getSku().equalsIgnoreCase(sku)){
                                dataList.skuDetails = skuDetail;
                                break;
                            }
                        }
                    }
                }

                // The visible position is read before the items are replaced, clamped to
                // 0..size-1, then scrolled back to. For example, -1 (no visible item) becomes 0,
                // and 30 on a 20-item list becomes 19.
                int first = gridLayoutManager.findFirstVisibleItemPosition();
                // The adapter now holds the copy rather than emoticonItems; the next load sets
                // emoticonItems on it again.
                adapter.setItems(list);
                adapter.notifyDataSetChanged();

                if(first < 0 ){
                    first = 0;
                }else if(first > list.size()-1){
                    first = list.size()-1;
                }
                recyclerView.smoothScrollToPosition(first);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onSkuDetail(SkuDetails skuDetails) {
                if(skuDetails==null){
                    return;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Retry reloads from scratch with the progress bar shown; directCache true skips the
        // short-page second request.
        if (view.getId() == R.id.empty_button) {
            emptyView.setVisibility(View.GONE);
            loadEmoticons("getnew", true, true);
        }
    }

    private void updateEmptyView(){
        // With any items the placeholder is hidden; otherwise it shows with a retry button, which
        // the favorites case hides. When the network is up and the category is not favorites, the
        // image and first text keep whatever they already show.
        if(emoticonItems!=null && emoticonItems.size()>0){
            emptyView.setVisibility(View.GONE);
            return;
        }

        emptyView.setVisibility(View.VISIBLE);
        emptyImageView.setVisibility(View.VISIBLE);
        emptyTextFirst.setVisibility(View.VISIBLE);
        emptyButton.setVisibility(View.VISIBLE);
        emptyTextSecond.setVisibility(View.GONE);

        if(!GetPhoneInfo.isNetworkAvailable()){//没网络
            emptyImageView.setImageResource(R.drawable.k_not_wifi);
            emptyTextFirst.setText(getResources().getString(R.string.error_html_tips));
            emptyButton.setText(getResources().getString(R.string.error_html_retry));
        }else if(categoryId == -4){//收藏
            emptyImageView.setImageResource(R.drawable.k_not_collected1);
            emptyTextFirst.setText(getResources().getString(R.string.prompt_goshare));
            emptyButton.setVisibility(View.GONE);
        }
    }
}
