/*
 * Shows one emoticon category as a grid with pull-to-refresh, a progress bar and an empty-state
 * panel. Construction inflates the layout and wires the views. setThemeBean then supplies the
 * category id and listener. loadEmoticons fetches either a fresh first page ("getnew") or the next
 * page, and the isRequesting flag allows only one request at a time. Results go into items and are
 * passed to the adapter, then attachSkuDetails adds billing details and redraws the grid again.
 * Item clicks go to the static SetViewListener, through either onItemClickEmoticon or
 * onPayEmoticon.
 */
package net.telrevan.keyboard.view.allemoticon;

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
import net.telrevan.keyboard.adapter.KeyboardRecyclerViewAdapter;
import net.telrevan.keyboard.listener.SetViewListener;

public class KAllEmoListView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static String tag = "KAllEmoListView";
    /**
     * Package-private so ResetBusyTask in the same package can clear it.
     */
    boolean isBusy = false;//记录scoll状态
    protected Context context;
    /**
     * Static like pageIndex, so every instance shares it and the most recent setThemeBean call
     * decides where clicks and pay requests go.
     */
    private static SetViewListener viewListener;
    private KeyboardRecyclerViewAdapter adapter;
    private GridLayoutManager gridLayoutManager;

    private static int pageIndex;
    /**
     * Category id sent with every request. It stays 0 until setThemeBean runs. The value -4 turns
     * off paging and enables the empty-state check after a successful load.
     */
    private int classId;
    /**
     * Backing list handed to the adapter; a fresh load may replace it with the list returned by
     * the request, so its identity can change.
     */
    private List<EmoticonItemBean> items = new ArrayList<EmoticonItemBean>();
    //view载体
    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private ProgressBar progressBar;
    private String className = KAllEmoListView.class.getSimpleName();
    private View emptyView;
    private ImageView emptyImageView;
    private TextView emptyTitleView;
    private TextView emptySubtitleView;
    private TextView emptyButton;
    /**
     * Set before a request starts and cleared in every callback path, so a second loadEmoticons
     * call while one is in flight returns at once.
     */
    private boolean isRequesting = false;

    public KAllEmoListView(Context context) {
        super(context);
        initLayout();
    }

    public KAllEmoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public KAllEmoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * Must run before the first load, since classId feeds the request and the -4 checks.
     */
    public void setThemeBean(EmoticonThemeBean themeBean, int position, final SetViewListener setViewListener) {
        Print.i(tag, tag, "newInstance");
        KAllEmoListView.pageIndex = position;
        classId = themeBean.classID;
        KAllEmoListView.viewListener = setViewListener;
    }

    public void initLayout() {
        Print.i(tag, tag, "onCreateView" + pageIndex);
        // Inflating with this as the parent attaches the layout directly to the FrameLayout, and
        // initViews needs rootView to be set here.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.key_list_fragment, this);
        context = this.getContext();
        initViews();
    }

    /**
     * A type of "getnew" (case-insensitive) starts from themeID 0 and replaces the list; any other
     * type pages on from the last loaded item. With forceRefresh false, a short answer triggers
     * one forced retry.
     */
    public void loadEmoticons(final String type, final boolean showProgress, final boolean forceRefresh) {
        //category_name: 分类名称
        FBEvent.logEvent(FBEventTypes.Keyboad_CategoryName, new String[]{String.valueOf(classId)});
        // A pull-to-refresh that arrives during a request must still stop the spinner, or it would
        // keep spinning with no request behind it.
        if (isRequesting) {
            if (type.equalsIgnoreCase("getnew"))
                swipeRefreshLayout.setRefreshing(false);
            return;
        }

        isRequesting = true;
        int themeID = 0;
        if (type.equalsIgnoreCase("getnew")) {
            Print.i(tag, tag, "GET_NEW");
            if (showProgress)
                progressBar.setVisibility(View.VISIBLE);
            themeID = 0;
        } else {
            // Category -4 never pages: the footer state is set to loadEnd and no request is made.
            if (classId == -4) {
                adapter.a(LoadingState.loadEnd, classId);
                isRequesting = false;
                return;
            }

            Print.i(tag, tag, "GET_MORE");
            // Paging needs at least one loaded item to derive a cursor from.
            if (items == null || items.size() <= 0) {
                isRequesting = false;
                return;
            }
            adapter.a(LoadingState.loading, classId);
            if (items != null && items.size() > 0) {
                int size = items.size();
                // Walks backward to the last type-2 item with data and uses its ThemeID as the
                // paging cursor. For example, items [type 0, type 2 ThemeID 7, type 2 ThemeID 12]
                // give 12. With no such item the cursor stays 0.
                for (int i = size - 1; i >= 0; i--) {
                    EmoticonItemBean bean = items.get(i);
                    if (bean != null && bean.type == 2 && bean.dataList != null) {
                        themeID = bean.dataList.ThemeID;
                        break;
                    }
                }

            }
        }
        EmoticonRequestManager.instance().getKeyboardAllEmoticonItem(context, type, themeID, classId, forceRefresh, new EmoticonOnCallBack() {
            @Override
            public void a(final List<EmoticonItemBean> list) {
                // Cleared before the retry below so the recursive call is not rejected by the
                // isRequesting guard.
                isRequesting = false;
                // Fewer than 60 items from a non-forced request trigger the same load again with
                // forceRefresh true. For example, 40 items on the first call lead to a second,
                // forced call whose result is shown whatever its size, so there is at most one
                // retry.
                if (list.size() < 60 && forceRefresh == false) {
                    loadEmoticons(type, showProgress, true);
                } else {
                    // View.post runs the list and view updates on the UI thread.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (type.equalsIgnoreCase("getnew")) {
                                items.clear();
                                if (list != null && list.size() > 0) {
                                    // items now references list itself, so the removals below also
                                    // apply to items.
                                    items = list;
                                }
                                int size = list.size();
                                // Backward iteration keeps indexes valid while removing; items of
                                // type 0 or 1 and entries flagged emptyView are dropped.
                                for (int i = size - 1; i >= 0; i--) {
                                    EmoticonItemBean bean = list.get(i);
                                    if (bean.type == 1
                                            || bean.type == 0
                                            || bean.emptyView) {
                                        list.remove(i);
                                    }
                                }
                                adapter.a(items);
                                adapter.notifyDataSetChanged();
                                attachSkuDetails(items);
                                swipeRefreshLayout.setRefreshing(false);
                                isRequesting = false;
                            } else {
                                if (list != null && list.size() > 0) {
                                    List<EmoticonItemBean> newList = list;
                                    // Pages are appended, so earlier items keep their positions.
                                    items.addAll(newList);
                                    adapter.a(items);
                                    adapter.notifyDataSetChanged();
                                    attachSkuDetails(items);
                                } else {
                                    // An empty page sets the footer to the end state.
                                    adapter.a(LoadingState.loadEnd, classId);
                                }
                                isRequesting = false;
                            }
                            progressBar.setVisibility(GONE);
                            // Only category -4 checks for emptiness after a successful load.
                            if (classId == -4)
                                updateEmptyView();
                        }
                    });
                }
            }

            @Override
            public void a(ServerErrorTypes serverErrorTypes) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed fresh load clears stale items and updates the empty panel; a
                        // failed page keeps the items and sets the error footer.
                        if (type.equalsIgnoreCase("getnew")) {
                            if (items != null && items.size() > 0) {
                                items.clear();
                                adapter.a(items);
                                adapter.notifyDataSetChanged();
                            }
                            updateEmptyView();
                        } else {
                            adapter.a(LoadingState.loadError, classId);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        isRequesting = false;
                        progressBar.setVisibility(GONE);
                    }
                });
            }
        });
    }


    @Override
    public void onRefresh() {
        Print.i(tag, tag, "onRefresh");
        // Pull-to-refresh shows the swipe spinner, so the progress bar stays hidden. forceRefresh
        // is true, so a short result is shown as it is.
        loadEmoticons("getnew", false, true);
    }


    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    protected void initViews() {

        emptyView = rootView.findViewById(R.id.emoticon_empty_view);
        emptyView.setVisibility(GONE);
        emptyImageView = (ImageView) rootView.findViewById(R.id.empty_imageView);
        emptyTitleView = (TextView) rootView.findViewById(R.id.empty_content1);
        emptySubtitleView = (TextView) rootView.findViewById(R.id.empty_content2);
        emptyButton = (TextView) rootView.findViewById(R.id.empty_button);
        emptyButton.setOnClickListener(this);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);

        //设置刷新时动画的颜色
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner scales in and travels from -20 to 100 pixels.
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1);

        // Captured as final so the span lookup below can return it for full-width rows; for
        // example, with 4 spans, type-2 cells sit four to a row.
        final int spanCount = LocalEmotionUtil.a(true);
        gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
        gridLayoutManager.a(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int a(int position) {
                // every view type except 2 fills the whole row
                if (adapter.getItemViewType(position) != 2) {
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });

        //RecyclerView
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new KeyboardRecyclerViewAdapter(getContext(), new EmoticonButtonListener() {

            @Override
            public void a(View parentView, View itemView, EmoticonBean emoticonBean, EmoticonItemBean itemBean) {
                // Exceptions in click handling are printed and swallowed, so a failure here does
                // not propagate to the view.
                try {
                    if (Util.U)
                        new SystemBlackToast(context, emoticonBean.resID, 1);


                    // Unless GoogleSubscriptionUtil.isSubscribed() is set, paid emoticons go to onPayEmoticon
                    // instead of being sent, and no click events are logged for them.
                    if (!GoogleSubscriptionUtil.isSubscribed() && emoticonBean.isNeedPay == ETransformUtil.payCharge) {
                        if (viewListener != null) {
                            viewListener.onPayEmoticon(itemBean.dataList, emoticonBean.resID);
                        }
                        return;
                    }

                    // Logs the resource id to both event trackers before notifying the listener.
                    EventManager.instance.logEvent(EventTypes.Emoticon_Click_Emotion, emoticonBean.resID);


                    FBEvent.logEvent(FBEventTypes.Keyboad_EmoticonName, new String[]{emoticonBean.resID});

                    if (viewListener != null)
                        viewListener.onItemClickEmoticon(emoticonBean, itemBean);

                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void a(DataList dataList, final String emoticonResId) {
                if (viewListener != null)
                    viewListener.onPayEmoticon(dataList, emoticonResId);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void a(RecyclerView recyclerView, int newState) {
                super.a(recyclerView, newState);

                switch (newState) {
                    default:
                        break;
                }
            }

            @Override
            public void a(RecyclerView recyclerView, int dx, int dy) {
                super.a(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The retry button hides the empty panel and reloads the first page with the progress bar
        // shown and forceRefresh set.
        if (v.getId() == R.id.empty_button) {
            emptyView.setVisibility(GONE);
            loadEmoticons("getnew", true, true);
        }
    }

    /**
     * Shows the panel only when items is empty, and the subtitle is always hidden there. Missing
     * network takes precedence over category -4. For any other category with network, the image
     * and title keep whatever they showed before.
     */
    private void updateEmptyView() {
        if (items != null && items.size() > 0) {
            emptyView.setVisibility(GONE);
        } else {
            emptyView.setVisibility(VISIBLE);
            emptyImageView.setVisibility(VISIBLE);
            emptyTitleView.setVisibility(VISIBLE);
            emptyButton.setVisibility(VISIBLE);
            emptySubtitleView.setVisibility(GONE);
            if (!GetPhoneInfo.isNetworkAvailable()) {
                emptyImageView.setImageResource(R.drawable.k_not_wifi);
                emptyTitleView.setText(getResources().getString(R.string.error_html_tips));
                emptyButton.setText(getResources().getString(R.string.error_html_retry));
            } else if (classId == -4) {
                emptyImageView.setImageResource(R.drawable.k_not_collected1);
                emptyTitleView.setText(getResources().getString(R.string.prompt_goshare));
                emptyButton.setVisibility(GONE);
            }

        }
    }
    /**
     * Looks up billing details for type-1 items and stores them on each item's DataList. A
     * snapshot copy is used, so later changes to items do not change which beans the callback
     * updates. Only the first SkuIdList entry serves as an item's SKU.
     */
    private void attachSkuDetails(List<EmoticonItemBean> items) {
        if (items == null || items.size() <= 0)
            return;
        final List<EmoticonItemBean> cacheItems = new ArrayList<>();
        cacheItems.addAll(items);
        List<String> skuStrList = new ArrayList<>();
        List<Integer> themeID = new ArrayList<>();
        for (EmoticonItemBean itemBean : cacheItems) {
            if (itemBean == null || itemBean.type != 1
                    || itemBean.dataList == null)
                continue;
            DataList dataList = itemBean.dataList;
            String sku = "";
            if (dataList.SkuIdList != null && !dataList.SkuIdList.isEmpty()) {
                sku = dataList.SkuIdList.get(0).PlatFormID;
            }
            // Items without a platform SKU are left out of the query.
            if (!TextUtils.isEmpty(sku)) {
                skuStrList.add(sku);
                themeID.add(dataList.ThemeID);
            }
        }
        BillingUtil.a(getContext(), true, skuStrList, new BillingUtil.OnCallback() {
            @Override
            public void a(final List<SkuDetails> skuDetailsList) {
                // Matching covers every cached item with data. SKUs are compared
                // case-insensitively, and the first matching detail is kept.
                for (EmoticonItemBean itemBean : cacheItems) {
                    if (itemBean == null || itemBean.dataList == null)
                        continue;
                    DataList dataList = itemBean.dataList;
                    String sku = "";
                    if (dataList.SkuIdList != null && !dataList.SkuIdList.isEmpty()) {
                        sku = dataList.SkuIdList.get(0).PlatFormID;
                    }
                    for (SkuDetails skuDetails : skuDetailsList) {
                        if (skuDetails == null)
                            continue;
                        if (skuDetails.getSku().equalsIgnoreCase(sku)) {
                            dataList.skuDetails = skuDetails;
                            break;
                        }
                    }
                }

                // The first visible position is read before the adapter refresh and then clamped
                // into the list before scrolling back to it. For example, -1 with nothing visible
                // becomes 0, and 50 with 30 items becomes 29.
                int firstPosition = gridLayoutManager.findFirstVisibleItemPosition();
                adapter.a(KAllEmoListView.this.items);
                adapter.notifyDataSetChanged();
                if (KAllEmoListView.this.items.size() <= 0)
                    return;
                if (firstPosition < 0)
                    firstPosition = 0;
                if (firstPosition > KAllEmoListView.this.items.size() - 1) {
                    firstPosition = KAllEmoListView.this.items.size() - 1;
                }
                recyclerView.smoothScrollToPosition(firstPosition);
            }

            @Override
            public void a(SkuDetails skuDetails) {
                if (skuDetails == null) {
                    return;
                }
            }

            @Override
            public void a() {

            }
        });
    }

}
