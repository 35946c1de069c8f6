/*
 * Shows a paged, pull-to-refresh list of daily resources and routes each item's taps to share
 * screens, a subscription screen, an interstitial ad or a bottom sheet of store products. initView
 * builds the views, then loadData requests page 1 through RequestManage. Further pages are
 * requested as scrolling nears the end, and their results accumulate in dailyResources, which is
 * handed to the adapter after each success. The isLoading, hasMore and currentPage fields together
 * stop a second request from starting while one is pending and stop paging after an empty page.
 * The two nested classes act on a fragment reference that must be assigned before they run.
 */
package net.telrevan.aimee.emoticon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Print;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.telrevan.aimee.R;
import net.telrevan.aimee.advs.InterstitialAdUtil;
import net.telrevan.aimee.aa_stores.StoreAdapter;
import net.telrevan.aimee.aa_stores.zazzles.ZazzleObject;
import net.telrevan.aimee.aa_stores.zazzles.ZazzleUtil;
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.anewrequests.requests.RequestManage;
import net.telrevan.aimee.anewrequests.serverbeans.dailynew.DailyReourceResult;
import net.telrevan.aimee.anewrequests.serverbeans.dailynew.DailyResource;
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean;
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductBean;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.activity.CShareActUtil;
import net.telrevan.aimee.emoticon.activity.CartoonShareActivity;
import net.telrevan.aimee.emoticon.activity.mainact_fragments.BaseMainFragment;
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyNewAdapter;
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil;
import net.telrevan.aimee.emoticon.dialog.SSAdLoadingDialog;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.emoticon.util.LoadingState;
import net.telrevan.aimee.pay.billing.SubScriptionInfoUtil;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;
import net.telrevan.renderutils.SSRenderUtil;

public class DailyNewListFragment extends BaseMainFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static String TAG = DailyNewListFragment.class.getSimpleName();


    /**
     * Bundle keys under which newInstance stores the page index and theme id; onCreate reads both
     * back.
     */
    private final static String ARG_PAGE = "ARG_PAGE";
    private final static String THEME_ID = "THEME_ID";
    private int themeId;
    private int page;
    private View emptyView;
    private ImageView emptyImageView;
    private TextView emptyContentView1;
    private TextView emptyContentView2;
    private TextView emptyButton;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    DailyNewAdapter adapter;
    private GridLayoutManager layoutManager;
    private SSAdLoadingDialog loadingDialog;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * True from the moment loadData issues a request until its success or failure callback runs;
     * while true, further loadData calls only turn the refresh spinner on.
     */
    private boolean isLoading = false;
    /**
     * Set by a swipe refresh and consumed by the next loadData that actually starts a request.
     */
    private boolean refreshRequested = false;
    /**
     * Index of the last page merged into dailyResources: reset to 1 after any full reload and
     * incremented only when a load-more succeeds.
     */
    int currentPage = 1;
    int pageSize = 10;
    /**
     * Items from every loaded page; the same list object is passed to the adapter on each update.
     */
    private List<DailyResource> dailyResources = new ArrayList<>();
    /**
     * loadZazzleProducts replaces this list rather than refilling it, so the store adapter must be
     * built after that call to see the new list.
     */
    private ArrayList<ZazzleProductBean> zazzleProducts = new ArrayList<>();
    private ZazzleUtil zazzleUtil = null;
    private StoreAdapter storeAdapter = null;
    /**
     * Cleared when a page comes back empty and recomputed on every full reload; while false,
     * load-more calls are skipped.
     */
    boolean hasMore = true;
    /**
     * Cleared by SheetUnlockRunnable.
     */
    boolean isSheetLocked = false;

    /**
     * Builds a new full-screen bottom sheet for one resource on every call, fills it with store
     * products for the resource's type and shows it. Returns without doing anything once the host
     * activity is finishing, since a dialog can't be shown over it then.
     */
    final void showZazzleSheet(DailyResource dailyResource) {
        if (activity.isFinishing()) {
            return;
        }
        bottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.zazzle_show);
        bottomSheetDialog.setDismissWithAnimation(true);
        View bottomsheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        // A peek height equal to the screen height makes the sheet open at full height instead of
        // partly expanded.
        BottomSheetBehavior.from(bottomsheet).setPeekHeight(ScreenConstants.getScreenHeight());
        BottomSheetBehavior.from(bottomsheet).addBottomSheetCallback(createSheetCallback());
        LinearLayout bootomdrawer2 = (LinearLayout) bottomsheet.findViewById(R.id.bottom_drawer_2);
        // Sizes the drawer content to the full screen width and height.
        ViewGroup.LayoutParams layoutParams = bootomdrawer2.getLayoutParams();
        layoutParams.width = ScreenConstants.getScreenWidth();
        layoutParams.height = ScreenConstants.getScreenHeight();
        bootomdrawer2.setLayoutParams(layoutParams);
        ImageView closeBtn = (ImageView) bottomsheet.findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
            }
        });
        RecyclerView zazzleShow = (RecyclerView) bottomsheet.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        zazzleShow.setLayoutManager(gridLayoutManager);
        // Must run before the StoreAdapter below is created: it swaps zazzleProducts for a new
        // list, and the adapter receives whatever list the field holds at construction.
        loadZazzleProducts(dailyResource.getResourceTypeId());
        zazzleShow.setAdapter(storeAdapter = new StoreAdapter(activity, new StoreAdapter.StoreAdapterListener() {

            @Nullable
            @Override
            public String getImageUrl4ProductId(@NonNull String pid) {
                // These callbacks use zazzleUtil, which initZazzleUtil sets just below; they only
                // fire on user interaction after the sheet is shown.
                return zazzleUtil.doGetImageUrl4ZazzleProductWithProductId(pid);
            }

            @Override
            public void onClickMore() {
                zazzleUtil.doStore();
            }

            @Override
            public void onClickProduct(@NonNull String pid) {
                zazzleUtil.doStoreDetails(pid);
            }
        }, zazzleProducts));
        // Runs after storeAdapter is assigned because it calls notifyDataSetChanged on it.
        initZazzleUtil(dailyResource);
        bottomSheetDialog.show();
    }

    /**
     * Callback whose state-change and slide handlers do nothing.
     */
    private BottomSheetBehavior.BottomSheetCallback createSheetCallback() {
        return new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        };
    }

    /**
     * Hides the empty view when any items are loaded; otherwise shows the no-connection image, the
     * tip text and the retry button, with the second text line hidden.
     */
    private void showEmptyView() {
        if (dailyResources != null && dailyResources.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyImageView.setVisibility(View.VISIBLE);
            emptyContentView1.setVisibility(View.VISIBLE);
            emptyButton.setVisibility(View.VISIBLE);
            emptyImageView.setImageResource(R.drawable.a_not_wifi);
            emptyContentView1.setText(activity.getString(R.string.error_html_tips));
            emptyContentView2.setVisibility(View.GONE);
            emptyButton.setText(activity.getString(R.string.error_html_retry));
        }
    }

    /**
     * Picks the product set for a resource type: type 1 asks the provider for set 1 and type 2 for
     * set 0. Any other type leaves the previous list in place.
     */
    private void loadZazzleProducts(int resourceTypeId) {
        if (resourceTypeId == 1) {
            zazzleProducts = SSDataProvider.INSTANCE.getZazzleProducts(activity, 1);
        } else if (resourceTypeId == 2) {
            zazzleProducts = SSDataProvider.INSTANCE.getZazzleProducts(activity, 0);
        }
    }

    /**
     * Only the theme bean's id is kept, stored with the page index in the arguments so both
     * survive the fragment being recreated.
     */
    public static DailyNewListFragment newInstance(SSEmoticonThemeBean ssEmoticonThemeBean, int page) {
        Print.i(TAG, TAG, "newInstance");
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putInt(THEME_ID, ssEmoticonThemeBean.getId());
        DailyNewListFragment fragment = new DailyNewListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the store helper for the resource; types 1 and 2 differ only in the fourth
     * constructor flag. The adapter is redrawn once now and again when loadPaths delivers its
     * paths, so product images can resolve through getImageUrl4ProductId once those paths exist.
     */
    private void initZazzleUtil(DailyResource dailyResource) {
        if (dailyResource.getResourceTypeId() == 1) {
            zazzleUtil = new ZazzleUtil(activity, new ZazzleObject(dailyResource.toSSRenderBean()), null, true, true);
        } else if (dailyResource.getResourceTypeId() == 2) {
            zazzleUtil = new ZazzleUtil(activity, new ZazzleObject(dailyResource.toSSRenderBean()), null, false, true);
        }
        storeAdapter.notifyDataSetChanged();
        zazzleUtil.loadPaths(new Function1<ArrayList<String>, Unit>() {
            @Override
            public Unit invoke(ArrayList<String> strings) {
                storeAdapter.notifyDataSetChanged();
                return null;
            }
        });
    }

    /**
     * Host activity captured in initActivity; every dialog, intent and request in this class uses
     * it.
     */
    protected Activity activity;

    @Override
    public void onRefresh() {
        // Marks the refresh so the next load that starts creates the ad loading dialog for users
        // without a subscription.
        refreshRequested = true;
        loadData(false);
        FBEvent.logEvent(FBEventTypes.Refresh_main_page, "Refresh_slide");
    }

    @Override
    public int getLayoutID() {
        return R.layout.rclf_list_fragment;
    }

    @Override
    public void initActivity() {
        this.activity = getActivity();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        initViews();
        // The first load always requests page 1.
        loadData(false);
    }

    @Override
    protected void onLoginChanged() {
        super.onLoginChanged();
        refreshAdapter();
    }

    /**
     * With loadMore false it reloads from page 1 and replaces the list; with true it requests
     * currentPage + 1 and appends. A load-more is dropped outright when hasMore is false, and any
     * call made while a request is pending only shows the spinner without starting another.
     */
    public void loadData(boolean loadMore) {

        if (loadMore && !hasMore) return;

        if (isLoading) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            isLoading = true;
            // Only users without a subscription get the dialog, and the flag is cleared here so
            // one swipe creates it at most once.
            if (!GoogleSubscriptionUtil.isSubscribed() && refreshRequested) {
                refreshRequested = false;
                loadingDialog = new SSAdLoadingDialog(activity);
            }
            // Example: with currentPage 3, a load-more asks for page 4, and on success currentPage
            // becomes 4; a full reload always asks for page 1.
            int loadPage = 1;
            if (loadMore) {
                loadPage = currentPage + 1;
            }
            RequestManage.Inst(activity).requestDailyNews(loadPage, pageSize, new BaseReqListener<DailyReourceResult>() {
                @Override
                public void onSuccess(DailyReourceResult result) {
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    emptyView.setVisibility(View.GONE);
                    // An empty page ends paging and switches the footer to its end state, both for
                    // load-more and for full reloads.
                    if (result.getResponse().size() == 0) {
                        hasMore = false;
                        adapter.updateFooter(LoadingState.loadEnd);
                    }
                    // On a full reload the old items are dropped and hasMore is recomputed from
                    // this page, so a non-empty page 1 turns paging back on after an earlier end.
                    if (!loadMore) {
                        dailyResources.clear();
                        currentPage = 1;
                        hasMore = result.getResponse().size() != 0;
                    } else {
                        currentPage++;
                    }
                    // The same list object is passed again so the adapter sees the merged result.
                    dailyResources.addAll(result.getResponse());
                    adapter.setResources(dailyResources);
                }

                @Override
                public void onFail(ServerErrorTypes type) {
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    // With items already on screen a failure only hides the empty view; the retry
                    // screen appears only when the list is empty.
                    showEmptyView();
                    UIUtil.getInstance().dismissDialog();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Retry from the empty screen: hide it and reload from page 1.
        if (view.getId() == R.id.empty_button) {
            emptyView.setVisibility(View.GONE);
            loadData(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null when the fragment was built through newInstance.
        themeId = getArguments().getInt(THEME_ID);
        page = getArguments().getInt(ARG_PAGE);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onHeadChanged() {
        super.onHeadChanged();
        // A head change reloads page 1, while login and VIP changes only redraw the existing rows.
        loadData(false);
    }

    @Override
    protected void onVipChanged() {
        super.onVipChanged();
        refreshAdapter();
    }

    /**
     * Reloads page 1 only when the list holds no items; otherwise it does nothing.
     */
    public void reloadIfEmpty() {
        if (dailyResources == null || dailyResources.size() <= 0) {
            loadData(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the in-flight flag and empties the list, pushing the empty list to the adapter so
        // its rows are cleared.
        isLoading = false;
        if (dailyResources != null && dailyResources.size() > 0) {
            dailyResources.clear();
            adapter.setResources(dailyResources);
            adapter.notifyDataSetChanged();
        }
    }

    protected void initViews() {
        emptyView = thisView.findViewById(R.id.emoticon_empty_view);
        emptyImageView = (ImageView) thisView.findViewById(R.id.empty_imageView);
        emptyContentView1 = (TextView) thisView.findViewById(R.id.empty_content1);
        emptyContentView2 = (TextView) thisView.findViewById(R.id.empty_content2);
        emptyButton = (TextView) thisView.findViewById(R.id.empty_button);
        recyclerView = thisView.findViewById(R.id.recycler_view);
        // A span count of 1 lays the rows out as a single full-width column.
        layoutManager = new GridLayoutManager(activity, 1);
        emptyButton.setOnClickListener(this);
        emptyView.setVisibility(View.GONE);
        swipeRefreshLayout = (SwipeRefreshLayout) thisView.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner starts 20 px above the top and settles 100 px below it.
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1);
        recyclerView.setLayoutManager(layoutManager);
        // load the next page when the list is scrolled near its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Example: with 12 items, total is 11 and a load triggers once the last visible
                // position exceeds 8, meaning position 9, 10 or 11 is on screen. The check runs
                // only on scroll state changes, and loadData itself drops the call when hasMore is
                // false or only shows the spinner while a load is pending.
                int total = layoutManager.getItemCount() - 1;
                int lastItem = layoutManager.findLastVisibleItemPosition();
                if (lastItem > total - 3) {
                    loadData(true);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        adapter = new DailyNewAdapter(activity, new DailyNewAdapter.DailyNewClickListerner() {
            // Item taps from the adapter; items of type 1 or with a GIF open the cartoon share
            // screen, and all others open the emoticon share screen.
            @Override
            public void onAdClick(DailyResource resource) {
                // Reads the interstitial cached on the application object: when present it is
                // shown and a callback is attached, and when absent the user goes straight to the
                // subscription screen.
                InterstitialAd interstitialAd = CrashApplicationLike.interstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.show(activity);
                    CrashApplicationLike.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Watching the ad to the end unlocks the item by its code, then the
                            // list is redrawn and the item opened without a source view.
                            DailyUtil.saveUnlocked(resource.getResourceCode());
                            adapter.notifyDataSetChanged();
                            if (resource.getResourceTypeId() == 1 || resource.getHasGif()) {
                                openCartoonShare(resource, null);
                            } else {
                                openEmoticonShare(resource, null);
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // If the ad can't be shown, a successful subscription unlocks and
                            // opens the item the same way.
                            SubscriptionActivity.launchWithCallBack(activity, "hd", new SubscriptionActivity.SubscriptionCallBack() {
                                @Override
                                public void SubscriptionSuccess() {
                                    DailyUtil.saveUnlocked(resource.getResourceCode());
                                    adapter.notifyDataSetChanged();
                                    if (resource.getResourceTypeId() == 1 || resource.getHasGif()) {
                                        openCartoonShare(resource, null);
                                    } else {
                                        openEmoticonShare(resource, null);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                        }
                    });
                    // Both branches start loading another interstitial so a later tap can find
                    // one.
                    InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext());
                } else {
                    InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext());
                    SubscriptionActivity.launchWithCallBack(activity, "hd", new SubscriptionActivity.SubscriptionCallBack() {
                        @Override
                        public void SubscriptionSuccess() {
                            DailyUtil.saveUnlocked(resource.getResourceCode());
                            adapter.notifyDataSetChanged();
                            if (resource.getResourceTypeId() == 1 || resource.getHasGif()) {
                                openCartoonShare(resource, null);
                            } else {
                                openEmoticonShare(resource, null);
                            }
                        }
                    });
                }
            }

            @Override
            public void onStoreClick(DailyResource resource) {
                showZazzleSheet(resource);
            }

            @Override
            public void onVipClick(DailyResource resource) {
                SubscriptionActivity.launch(activity);
            }

            // The share event is logged before the render-path check, so taps on items with no
            // render yet are still recorded.
            @Override
            public void onFavoriteClick(DailyResource resource, View view) {
                FBEvent.logEvent(FBEventTypes.Mainpage_Shared_Content, resource.getResourceTypeId() == 1 ? "Caricature" : "Emoticon", "share_button", resource.getResourceCode());
                if (resource.getResourceTypeId() == 1 || resource.getHasGif()) {
                    // Cartoon and GIF items need a rendered file; without one the tap does
                    // nothing.
                    if (TextUtils.isEmpty(resource.getMyRenderPath())) return;
                    Intent intent = new Intent(activity, CartoonShareActivity.class);
                    intent.putExtra("cartoonbean", resource.toSSRenderBean());
                    intent.putExtra("showpath", resource.getMyRenderPath());
                    intent.putExtra("hashd", resource.getNeedPayHD());
                    intent.putExtra("hasUnlock", false);
                    intent.putExtra("isShareCartoon", true);
                    activity.startActivity(intent);
                } else {
                    CShareActUtil.INSTANCE.openEmoticonShareAct(activity, resource.toUIEmoticonBean(), resource.getMyRenderPath(), true, null, view);
                }
            }

            // Logs the tap, then requires a rendered file. hasUnlock is true only for items that
            // need payment to view while the user has no subscription, and it is captured before
            // any subscription happens. So the direct path for subscribers always passes false,
            // while the path through a new subscription can pass true.
            @Override
            public void onHdClick(DailyResource resource, View view) {
                FBEvent.logEvent(FBEventTypes.Mainpage_hd, resource.getResourceCode());
                if (TextUtils.isEmpty(resource.getMyRenderPath())) return;
                boolean hasUnlock = false;
                if (resource.getNeedPayView() && !GoogleSubscriptionUtil.isSubscribed()) {
                    hasUnlock = true;
                }
                boolean finalHasUnlock = hasUnlock;
                if (GoogleSubscriptionUtil.isSubscribed()) {
                    CShareActUtil.INSTANCE.openCartoonShareAct(activity, resource.toSSRenderBean(), resource.getMyRenderPath(), resource.getNeedPayHD(), finalHasUnlock, null, "billingStartPayHd", view);
                } else {
                    SubscriptionActivity.launchWithCallBack(activity, "hd", new SubscriptionActivity.SubscriptionCallBack() {
                        @Override
                        public void SubscriptionSuccess() {
                            CShareActUtil.INSTANCE.openCartoonShareAct(activity, resource.toSSRenderBean(), resource.getMyRenderPath(), resource.getNeedPayHD(), finalHasUnlock, null, "billingStartPayHd", view);
                        }
                    });
                }
            }

            @Override
            public void onPlayClick(DailyResource resource, View view) {
                // Only the emoticon branch logs a content-tap event; cartoon and GIF items open
                // without one.
                if (resource.getResourceTypeId() == 1 || resource.getHasGif()) {
                    openCartoonShare(resource, view);
                } else {
                    openEmoticonShare(resource, view);
                    FBEvent.logEvent(FBEventTypes.Mainpage_Shared_Content, resource.getResourceTypeId() == 1 ? "Caricature" : "Emoticon", "tap_content", resource.getResourceCode());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The cartoon share requires a render path, while openEmoticonShare below passes the path on
     * without checking it.
     */
    void openCartoonShare(DailyResource resource, View view) {
        if (TextUtils.isEmpty(resource.getMyRenderPath())) return;
        CShareActUtil.INSTANCE.openCartoonShareAct(activity, resource.toSSRenderBean(), resource.getMyRenderPath(), resource.getNeedPayHD(), false, null, null, view);
    }

    void openEmoticonShare(DailyResource resource, View view) {
        CShareActUtil.INSTANCE.openEmoticonShareAct(activity, resource.toUIEmoticonBean(), resource.getMyRenderPath(), false, null, view);
    }

    /**
     * Opens the copied gallery file with the HD flag set, passing the path both as the show path
     * and as the last string argument, then dismisses the dialog held by UIUtil.
     */
    void openSavedShare(String path, DailyResource resource, View view) {
        CShareActUtil.INSTANCE.openCartoonShareAct(activity, resource.toSSRenderBean(), path, true, false, null, path, view);
        UIUtil.getInstance().dismissDialog();
    }

    /**
     * Render callback that copies a finished HD render into the gallery folder and opens it for
     * sharing. resource, view and fragment must be assigned before the render reports, since no
     * constructor sets them.
     */
    static class SaveHdRenderListener implements SSRenderUtil.SSRenderUtilListener {

        DailyResource resource;
        View view;
        DailyNewListFragment fragment;

        @Override
        public void onRenderSuc(@NonNull String str) {
            // An empty path is ignored with no toast, and the UIUtil dialog stays open because
            // only openSavedShare dismisses it.
            if (!TextUtils.isEmpty(str)) {
                View view = this.view;
                // File name example: code abc of type 1 becomes the fixed prefix, then the
                // 14-digit timestamp, then "_abc_hd.jpg"; every other type gets ".gif".
                String format = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                String str2 = "_" + resource.getResourceCode() + "_hd";
                str2 = "MojiPop_" + format + str2 + (resource.getResourceTypeId() == 1 ? ".jpg" : ".gif");
                String str3 = Util.galleryHdDirPath + str2;
                // Creates the gallery folder if it is missing, before the copy.
                File file = new File(Util.galleryHdDirPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                Util.copyFile(str, str3);
                new SystemBlackToast(fragment.activity, fragment.getResources().getString(R.string.content_saved_confirm));
                // Sets the preference keyed by this resource's code to false once the HD render
                // has been saved.
                SharedPreferencesManager.getInstance().putBoolean(SubScriptionInfoUtil.INSTANCE.comicResId(resource.getResourceCode()), false);
                // Scans both the new file and the root folder so the media store lists the saved
                // item.
                Util.scanMediaFile(str3, fragment.activity);
                Util.scanMediaDir(Util.rootDirPath, fragment.activity);
                fragment.openSavedShare(str3, resource, view);
            }
        }

        @Override
        public void onRenderFail() {
            // On failure, shows the save-failed toast and closes the UIUtil dialog.
            new SystemBlackToast(fragment.activity, fragment.getResources().getString(R.string.camera_texture_save_failed));
            UIUtil.getInstance().dismissDialog();
        }
    }

    /**
     * Runnable that clears isSheetLocked on the fragment it holds; the fragment field must be set
     * before it runs.
     */
    static class SheetUnlockRunnable implements Runnable {
        DailyNewListFragment fragment;

        @Override
        public void run() {
            fragment.isSheetLocked = false;
        }
    }
}
