/*
 * Shows a one-column, pull-to-refresh list of random caricatures for one theme, fetched from
 * SSDataProvider and filtered by a gender string built from the checked heads plus style and type
 * filters. Every fetch goes through loadCaricatures: initView, pull-to-refresh, the retry button,
 * head changes and the adapter's filter callbacks all call it, and the loading flag lets only one
 * request run at a time. Results are trimmed on the main thread by how many heads exist, handed to
 * ComicGifAdapter, and the empty view is toggled. Item taps open the share screens only after an
 * interstitial ad or a subscription, and a store button opens a bottom sheet of products. The
 * fragment shares the static lastGenderString, Util flags and CrashApplicationLike.clientVersion
 * with the rest of the app.
 */
package net.telrevan.aimee.emoticon.fragment;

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
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_stores.StoreAdapter;
import net.telrevan.aimee.aa_stores.zazzles.ZazzleObject;
import net.telrevan.aimee.aa_stores.zazzles.ZazzleUtil;
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean;
import net.telrevan.aimee.advs.InterstitialAdUtil;
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean;
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductBean;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.activity.CShareActUtil;
import net.telrevan.aimee.emoticon.activity.CartoonShareActivity;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.emoticon.activity.mainact_fragments.BaseMainFragment;
import net.telrevan.aimee.emoticon.adapter.ComicGifAdapter;
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil;
import net.telrevan.aimee.emoticon.dialog.SSAdLoadingDialog;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;
import net.telrevan.keyboard.operate.KeyboardUIManager;

import org.jcodec.common.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * The fragment is its own refresh listener for the swipe layout and its own click listener for the
 * empty view's retry button.
 */
public class RandomCaricatureListFragment extends BaseMainFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static String logTag = RandomCaricatureListFragment.class.getSimpleName();
    /**
     * Keys for the arguments bundle; newInstance writes them and onCreate reads them back, so both
     * must stay in step.
     */
    private static final String ARG_PAGE = "ARG_PAGE";
    private static final String THEME_ID = "THEME_ID";

    /**
     * Set in initActivity by casting the host activity; it is used as the context for every
     * dialog, adapter and share screen below.
     */
    protected MainHomeActivity activity;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private View emptyView;
    private ImageView emptyImageView;
    private TextView emptyContentText;
    private TextView emptySubContentText;
    private TextView emptyButton;
    private SSAdLoadingDialog adLoadingDialog;


    /**
     * Built in initViews, so it is null until the view exists; refreshAdapter and
     * reloadCaricatures check for that before touching it.
     */
    ComicGifAdapter comicAdapter;
    private int themeId;
    /**
     * This one list is handed to the adapter with setData and is cleared and refilled in place, so
     * changes show up only after a notifyDataSetChanged.
     */
    private List<UIRandomCaricatureBean> caricatures = new ArrayList<UIRandomCaricatureBean>();
    private int page;
    /**
     * True from the start of a request until onSuccess or onFail runs; while it is true,
     * loadCaricatures shows the spinner and sends nothing.
     */
    private boolean loading = false;
    /**
     * Set by user-driven reloads and used up in loadCaricatures, where it makes an
     * SSAdLoadingDialog for non-subscribers and is then reset.
     */
    boolean forceReload = false;

    /**
     * The "0" defaults are sent as is; genderString joins genderStringFM of every checked head,
     * and an empty value means no head is selected.
     */
    String styleFilter = "0";
    String typeFilter = "0";
    String genderString = "";

    /**
     * Only the theme's id and the page go into the arguments, so the bean itself is not kept by
     * the fragment.
     */
    public static RandomCaricatureListFragment newInstance(SSEmoticonThemeBean uiEmoticonThemeBean, int page) {
        Print.i(logTag, logTag, "newInstance");
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putInt(THEME_ID, uiEmoticonThemeBean.getId());
        RandomCaricatureListFragment fragment = new RandomCaricatureListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.refreshHeadSelection = true;
        themeId = getArguments().getInt(THEME_ID);
        page = getArguments().getInt(ARG_PAGE);
        // isPremium works as a one-shot switch: the first head is checked and its gender used for
        // the first load, then the flag is reset so later onCreate calls skip this block.
        // getHeadInfos must hold at least one entry here for get(0) to succeed.
        if (CrashApplicationLike.getInstance().isPremium)
        {
            HeadManager.getInstance().getHeadInfos().get(0).isChecked = true;
            genderString = HeadManager.getInstance().getHeadInfos().get(0).genderStringFM();
            CrashApplicationLike.getInstance().isPremium = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Print.i(logTag, logTag, "onDestroy" + page);

        // Clears the in-flight flag and empties the shared list, redrawing the adapter so it shows
        // no stale items.
        loading = false;

        if (caricatures != null && caricatures.size() > 0) {
            caricatures.clear();
            comicAdapter.setData(caricatures);
            comicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Print.i(logTag, logTag, "onDestroyView" + page);
    }


    @Override
    public int getLayoutID() {
        return R.layout.rclf_list_fragment;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initActivity() {
        // Throws ClassCastException if the host is not a MainHomeActivity; every later use of
        // activity expects that type.
        activity = (MainHomeActivity) getActivity();
    }

    @Override
    public void initView() {
        // Views and the adapter must exist before loadCaricatures runs, because it touches
        // swipeRefreshLayout and comicAdapter directly.
        initViews();
        Util.homeListShown = true;
        loadCaricatures(true, true, styleFilter, typeFilter);
    }

    protected void initViews() {
        // thisView is the fragment's inflated root, so these lookups read the layout from
        // getLayoutID.
        emptyView = thisView.findViewById(
                R.id.emoticon_empty_view);
        emptyImageView = thisView.findViewById(
                R.id.empty_imageView);
        emptyContentText = thisView.findViewById(
                R.id.empty_content1);
        emptySubContentText = thisView.findViewById(
                R.id.empty_content2);
        emptyButton = thisView.findViewById(
                R.id.empty_button);
        recyclerView = thisView.findViewById(R.id.recycler_view);
        // A span count of 1 makes the grid act as a single vertical column.
        gridLayoutManager = new GridLayoutManager(activity, 1);
        emptyButton.setOnClickListener(this);
        emptyView.setVisibility(View.GONE);

        swipeRefreshLayout = (SwipeRefreshLayout) thisView.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Lets the spinner scale and moves it from -20 to 100 pixels from the top as it is pulled.
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);

        swipeRefreshLayout.setColorSchemeResources(
                R.color.swiperefresh_color1);

        recyclerView.setLayoutManager(gridLayoutManager);

        comicAdapter = new ComicGifAdapter(activity, new ComicGifAdapter.ComicGifClickListerner() {
            @Override
            public void onItemClick(UIRandomCaricatureBean bean, int position, View cover) {
                // With an ad ready, it is shown and its callback decides what happens next; a new
                // ad is requested right away so one may be ready for the next tap.
                if (CrashApplicationLike.interstitialAd != null) {
                    CrashApplicationLike.interstitialAd.show(activity);
                    CrashApplicationLike.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {

                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The unlock is saved under the resource code and the redraw shows it;
                            // then type 1 or any GIF opens the cartoon share screen, and
                            // everything else opens the emoticon share screen.
                            DailyUtil.saveUnlocked(bean.getResourceCode());
                            comicAdapter.notifyDataSetChanged();
                            if (bean.getResourceTypeId() == 1 || bean.getHasGif())
                                openCartoonShare(bean, cover);
                            else
                                openEmoticonShare(bean, cover);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // If the ad cannot be shown, the subscription screen is offered
                            // instead, and the same unlock-and-open steps run only when the
                            // subscription succeeds.
                            SubscriptionActivity.launchWithCallBack(activity, "hd", new SubscriptionActivity.SubscriptionCallBack() {
                                @Override
                                public void SubscriptionSuccess() {
                                    DailyUtil.saveUnlocked(bean.getResourceCode());
                                    comicAdapter.notifyDataSetChanged();
                                    if (bean.getResourceTypeId() == 1 || bean.getHasGif())
                                        openCartoonShare(bean, cover);
                                    else
                                        openEmoticonShare(bean, cover);
                                }
                            });
                        }
                    });
                    InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext());
                } else {
                    // With no ad loaded, one is requested for later and the user goes straight to
                    // the subscription screen with the same success steps.
                    InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext());
                    SubscriptionActivity.launchWithCallBack(activity, "hd", new SubscriptionActivity.SubscriptionCallBack() {
                        @Override
                        public void SubscriptionSuccess() {
                            DailyUtil.saveUnlocked(bean.getResourceCode());
                            comicAdapter.notifyDataSetChanged();
                            if (bean.getResourceTypeId() == 1 || bean.getHasGif())
                                openCartoonShare(bean, cover);
                            else
                                openEmoticonShare(bean, cover);
                        }
                    });
                }
            }

            @Override
            public void onFavoriteClick(UIRandomCaricatureBean bean, View cover) {
                // Opens the share screen without unlocking anything; only the emoticon branch logs
                // the shared-content event.
                if (bean.getResourceTypeId() == 1 || bean.getHasGif()) {
                    openCartoonShare(bean, cover);
                } else {
                    openEmoticonShare(bean, cover);
                    FBEvent.logEvent(FBEventTypes.Mainpage_Shared_Content, bean.getResourceTypeId() == 1 ? "Caricature" : "Emoticon" , "tap_content", bean.getResourceCode());
                }
            }

            @Override
            public void onPayClick(UIRandomCaricatureBean bean, int position) {
                // Type 1 or GIF items lead to the subscription screen; other items open the
                // keyboard UI.
                if (bean.getResourceTypeId() == 1 || bean.getHasGif()) {
                    SubscriptionActivity.launch(activity);
                } else {
                    KeyboardUIManager.openKeyboardUI(activity);
                }
            }

            @Override
            public void onStoreClick(UIRandomCaricatureBean bean) {
                showZazzleDialog(bean);
            }

            @Override
            public void onHeadChanged(String headString) {
                // forceReload is cleared so this reload creates no ad loading dialog.
                genderString = headString;
                forceReload = false;
                reloadCaricatures(styleFilter, typeFilter);
            }

            @Override
            public void onHdClick(UIRandomCaricatureBean bean, View cover) {
                FBEvent.logEvent(FBEventTypes.Mainpage_hd , bean.getResourceCode());
                boolean hasLock = false;
                // Without a rendered image path there is nothing to share, so the tap is ignored.
                if (TextUtils.isEmpty(bean.getMyRenderPath()))
                    return;
                // hasLock is true only when the bean needs the pay view and the user is not
                // subscribed; for example, needPayView true while unsubscribed gives true. The
                // value is captured before subscribing, so the success callback still passes true.
                if (bean.getNeedPayView())
                    hasLock = !GoogleSubscriptionUtil.isSubscribed();
                boolean finalHasLock = hasLock;
                // Subscribers open the cartoon share screen at once; others must subscribe first.
                if (GoogleSubscriptionUtil.isSubscribed())
                    CShareActUtil.INSTANCE.openCartoonShareAct(activity, bean.toSSRenderBean(), bean.getMyRenderPath(), bean.getNeedPayHD(), finalHasLock, null, "billingStartPayHd", cover);
                else
                    SubscriptionActivity.launchWithCallBack(activity, "hd", new SubscriptionActivity.SubscriptionCallBack() {
                        @Override
                        public void SubscriptionSuccess() {
                            CShareActUtil.INSTANCE.openCartoonShareAct(activity, bean.toSSRenderBean(), bean.getMyRenderPath(), bean.getNeedPayHD(), finalHasLock, null, "billingStartPayHd", cover);
                        }
                    });

            }

            @Override
            public void onCaricatureFilterChanged(String style) {
                // Filter changes set forceReload, unlike head changes, so non-subscribers get the
                // ad loading dialog on this reload.
                styleFilter = style;
                forceReload = true;
                reloadCaricatures(styleFilter, typeFilter);
            }

            @Override
            public void onVipFilterChanged(String type) {
                typeFilter = type;
                forceReload = true;
                reloadCaricatures(styleFilter, typeFilter);
            }

            @Override
            public void onMoreClick() {
                forceReload = true;
                reloadCaricatures(styleFilter, typeFilter);
            }

            @Override
            public void onEditClick(UIRandomCaricatureBean bean, View cover) {
                // The event label is chosen by resource type: 1 gives "Caricature", anything else
                // "Emoticon".
                FBEvent.logEvent(FBEventTypes.Mainpage_Shared_Content, bean.getResourceTypeId() == 1 ? "Caricature" : "Emoticon", "share_button", bean.getResourceCode());
                if (bean.getResourceTypeId() == 1 || bean.getHasGif()) {
                    if (TextUtils.isEmpty(bean.getMyRenderPath()))
                        return;
                    // The cartoon path builds the intent itself and fixes hasUnlock to false; the
                    // emoticon path below passes true where openEmoticonShare passes false.
                    Intent shareIntent = new Intent(activity, CartoonShareActivity.class);
                    shareIntent.putExtra("cartoonbean", bean.toSSRenderBean());
                    shareIntent.putExtra("showpath", bean.getMyRenderPath());
                    shareIntent.putExtra("hashd", bean.getNeedPayHD());
                    shareIntent.putExtra("hasUnlock", false);
                    shareIntent.putExtra("isShareCartoon", true);
                    activity.startActivity(shareIntent);
                } else {
                    CShareActUtil.INSTANCE.openEmoticonShareAct(activity, bean.toUIEmoticonBean(), bean.getMyRenderPath(), true, null, cover);
                }
            }
        });

        recyclerView.setAdapter(comicAdapter);


        // Both overrides only call super, so scrolling triggers no paging or loading here.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    void openEmoticonShare(UIRandomCaricatureBean caricatureBean, View cover) {
        // The fourth argument is false here, while onEditClick passes true for the same call.
        CShareActUtil.INSTANCE.openEmoticonShareAct(activity, caricatureBean.toUIEmoticonBean(), caricatureBean.getMyRenderPath(), false, null, cover);
    }

    void openCartoonShare(UIRandomCaricatureBean caricatureBean, View cover) {
        // Returns without action when there is no rendered path, matching the guard in onHdClick.
        if (TextUtils.isEmpty(caricatureBean.getMyRenderPath()))
            return;
        CShareActUtil.INSTANCE.openCartoonShareAct(activity, caricatureBean.toSSRenderBean(), caricatureBean.getMyRenderPath(), caricatureBean.getNeedPayHD(), false, null, null, cover);
    }

    /**
     * isReload is passed to the provider, and needShowSwipe turns the spinner on for loads the
     * user did not start with a pull. If a request is already running, no second one is sent.
     */
    public void loadCaricatures(boolean needShowSwipe, boolean isReload, String styleFilter, String typeFilter) {
        if (loading == false) {
            loading = true;

            if (needShowSwipe) {
                swipeRefreshLayout.setRefreshing(true);
            }

            // The ad loading dialog is made only for non-subscribers after a forced reload, and
            // forceReload is reset so the next ordinary load skips it.
            if (!GoogleSubscriptionUtil.isSubscribed() && forceReload) {
                forceReload = false;
                adLoadingDialog = new SSAdLoadingDialog(activity);
            }

            // On a non-reload load, the count of "F" in the old and new gender strings is
            // compared; for example "MF" against "FF" gives 1 against 2, so the adapter goes into
            // editing mode and redraws. Every call in this file passes isReload true, so this
            // branch runs only for outside callers.
            if (!isReload && lastGenderString != null)
            {
                int countF1 = countOccurrences(lastGenderString, "F", 0);
                int countF2 = countOccurrences(genderString, "F", 0);
                if (countF1 != countF2)
                {
                    ComicGifAdapter.isEditing = true;
                    comicAdapter.notifyDataSetChanged();
                }
            }
            // lastGenderString is static, so the value recorded here is shared by all instances of
            // this fragment.
            lastGenderString = genderString;

            // Asks for 12 items each time; the result replaces the list rather than adding to it.
            SSDataProvider.INSTANCE.requestRandomCaricatures(activity, isReload, 12, genderString, styleFilter, typeFilter, new SSDataProvider.OnGetRandomCaricatureListerner() {
                @Override
                public void onSuccess(@NotNull final List<UIRandomCaricatureBean> data) {
                    // The flag is cleared before the UI update is posted, so another load may
                    // start before this result is shown.
                    loading = false;

                    // The list and views are changed inside a runnable posted to the RecyclerView,
                    // so the work runs on the main thread.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            caricatures.clear();
                            // A bean is kept only if its head gender string is no longer than the
                            // number of heads; with 2 heads, "FM" is kept and "FFM" is dropped.
                            int selectedCount = HeadManager.getInstance().headInfoList.size();
                            for(int i = 0; i < data.size(); i++) {
                                UIRandomCaricatureBean bean = data.get(i);
                                String gender = bean.getHeadGender();
                                if (gender.length() <= selectedCount)
                                    caricatures.add(bean);
                            }

                            comicAdapter.setData(caricatures);
                            comicAdapter.notifyDataSetChanged();
                            swipeRefreshLayout.setRefreshing(false);

                            UIUtil.getInstance().dismissDialog();
                            // Runs after the list is set, so the empty view reflects the filtered
                            // result, which may be empty even when data was not.
                            showEmptyView();
                        }
                    });
                }

                @Override
                public void onFail(@NotNull ServerErrorTypes errorType) {
                    loading = false;

                    // The error is matched by enum name. An ERROR_OTHER while heads are selected
                    // is treated as no results for that selection: all heads are unchecked, the
                    // gender is cleared, clientVersion is set to "6" and the load is retried once.
                    // The retry cannot come back here, because genderString is now empty, and
                    // loading was already cleared so it is not blocked.
                    if (errorType.name().equals("ERROR_OTHER") && !TextUtils.isEmpty(genderString))
                    {
                        new SystemBlackToast(activity, activity.getResources().getString(R.string.search_noresults)).show();
                        Util.refreshHeadSelection = true;
                        for (int i  = 0; i < HeadManager.getInstance().getHeadInfos().size(); i++)
                        {
                            HeadManager.getInstance().getHeadInfos().get(i).isChecked = false;
                        }

                        genderString = "";
                        CrashApplicationLike.getInstance().clientVersion = "6";
                        loadCaricatures(false, true, styleFilter, typeFilter);

                    }
                    else
                    {
                        // Any other failure clears the list and shows the error-style empty view
                        // with its retry button.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (caricatures != null && caricatures.size() > 0) {
                                    caricatures.clear();
                                    comicAdapter.setData(caricatures);
                                    comicAdapter.notifyDataSetChanged();
                                }
                                swipeRefreshLayout.setRefreshing(false);
                                showEmptyView();
                                UIUtil.getInstance().dismissDialog();
                            }
                        });
                    }
                }
            });
        } else {
            // A call made while loading only keeps the spinner visible; the running request will
            // deliver the result.
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    public void refreshAdapter() {
        if (comicAdapter != null) {
            comicAdapter.notifyDataSetChanged();
        }
    }

    public void reloadCaricatures(String styleFilter, String typeFilter) {
        // Does nothing until initViews has built the adapter.
        if (comicAdapter == null) return;
        ComicGifAdapter.isEditing = false;
        // The request is started before the list is cleared; new items arrive later through the
        // posted runnable in onSuccess. If a load is already running, the list is still cleared
        // here even though no new request is sent.
        loadCaricatures(true, true, styleFilter, typeFilter);
        FBEvent.logEvent(FBEventTypes.Refresh_main_page, "Dice");
        if (caricatures != null) {
            caricatures.clear();
            comicAdapter.setData(caricatures);
            comicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only asks the adapter to refresh its banner item; no request is made.
     */
    public void stopGifs() {
        if (comicAdapter != null) {
            comicAdapter.refreshBannerItem();
        }
    }

    @Override
    public void onRefresh() {
        // The gender string is rebuilt from the heads first so the request uses the current
        // selection; needShowSwipe is false because the pull already shows the spinner.
        forceReload = true;
        updateGenderString();
        loadCaricatures(false, true, styleFilter, typeFilter);
        FBEvent.logEvent(FBEventTypes.Refresh_main_page, "Refresh_slide");
    }

    @Override
    protected void onLoginChanged() {
        super.onLoginChanged();
        refreshAdapter();
    }

    @Override
    protected void onVipChanged() {
        super.onVipChanged();
        refreshAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same rule as updateGenderString: "0" if any head is checked, otherwise "6", without
        // rebuilding genderString.
        CrashApplicationLike.getInstance().clientVersion = "6";
        for (int i  = 0; i < HeadManager.getInstance().getHeadInfos().size(); i++)
        {
            if (HeadManager.getInstance().getHeadInfos().get(i).isChecked)
            {
                CrashApplicationLike.getInstance().clientVersion = "0";
            }
        }
    }

    @Override
    protected void onHeadChanged() {
        super.onHeadChanged();
        // Sets the shared Util flags and rebuilds the gender string before reloading without the
        // spinner.
        Util.headChanged = true;
        Util.refreshHeadSelection = true;
        updateGenderString();
        loadCaricatures(false, true, styleFilter, typeFilter);
    }

    /**
     * The empty view doubles as a network error screen: a no-wifi image, the error text and a
     * retry button, with the second line hidden.
     */
    private void showEmptyView() {
        if (caricatures != null && caricatures.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyImageView.setVisibility(View.VISIBLE);
            emptyContentText.setVisibility(View.VISIBLE);
            emptyButton.setVisibility(View.VISIBLE);
            emptyImageView.setImageResource(R.drawable.a_not_wifi);
            emptyContentText.setText(activity.getString(R.string.error_html_tips));
            emptySubContentText.setVisibility(View.GONE);
            emptyButton.setText(activity.getString(R.string.error_html_retry));
        }
    }

    @Override
    public void onClick(View v) {
        // The retry hides the error view, rebuilds the gender string from the heads and reloads
        // with the spinner.
        if (v.getId() == R.id.empty_button) {
            emptyView.setVisibility(View.GONE);
            updateGenderString();
            loadCaricatures(true, true, styleFilter, typeFilter);
        }
    }

    private void updateGenderString()
    {
        String s = "";
        List<HeadInfoBean> items = HeadManager.getInstance().getHeadInfos();
        for (int i = 0; i < items.size(); i++)
        {
            if (items.get(i).isChecked)
            {
                s = s + items.get(i).genderStringFM();

            }
        }
        genderString = s;

        if (StringUtils.isEmpty(genderString)) {
            CrashApplicationLike.getInstance().clientVersion = "6";
        } else
        {
            CrashApplicationLike.getInstance().clientVersion = "0";
        }

    }

    public void reloadIfEmpty()
    {
        if (caricatures == null || caricatures.size() <= 0)
            loadCaricatures(true, true, styleFilter, typeFilter);
    }

    /**
     * A new dialog is made on every showZazzleDialog call; the field keeps the latest one so the
     * close button can cancel it.
     */
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Both callback methods are empty, so the sheet's state changes and slides have no effect.
     */
    private BottomSheetBehavior.BottomSheetCallback createSheetCallback() {
        return new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {

            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        };
    }

    /**
     * The product list is replaced by loadZazzleProducts before each store adapter is built, and
     * zazzleUtil is replaced in bindZazzleUtil.
     */
    private ArrayList<ZazzleProductBean> zazzleProducts = new ArrayList<>();
    private ZazzleUtil zazzleUtil = null;
    private StoreAdapter storeAdapter = null;


    private void bindZazzleUtil(UIRandomCaricatureBean bean) {
        // Type 1 creates the helper with its fourth argument true and type 2 with false; any other
        // type keeps the previous helper.
        if (bean.getResourceTypeId() == 1)
            zazzleUtil = new ZazzleUtil(activity, new ZazzleObject(bean.toSSRenderBean()), null, true, true);
        else if (bean.getResourceTypeId() == 2)
            zazzleUtil = new ZazzleUtil(activity, new ZazzleObject(bean.toSSRenderBean()), null, false, true);

        // The adapter is redrawn at once and again when loadPaths reports back, so product images
        // can appear once their paths are known.
        storeAdapter.notifyDataSetChanged();
        zazzleUtil.loadPaths((list) -> {
            storeAdapter.notifyDataSetChanged();
            return null;
        });
    }

    private void loadZazzleProducts(int resourceTypeId) {
        // Type 1 asks for product set 1 and type 2 for set 0; other types keep the previous list.
        if(resourceTypeId == 1)
            zazzleProducts = SSDataProvider.INSTANCE.getZazzleProducts(activity, 1);
        else if(resourceTypeId == 2)
            zazzleProducts = SSDataProvider.INSTANCE.getZazzleProducts(activity, 0);
    }

    final void showZazzleDialog(UIRandomCaricatureBean bean) {
        // No dialog is shown over a finishing activity.
        if (activity.isFinishing())
            return;

        bottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.zazzle_show);
        bottomSheetDialog.setDismissWithAnimation(true);

        View parent = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // A peek height of the full screen height, with the drawer sized to the full screen, makes
        // the sheet open fully.
        behavior.setPeekHeight(ScreenConstants.getScreenHeight());
        behavior.addBottomSheetCallback(createSheetCallback());
        LinearLayout linearLayout = parent.findViewById(R.id.bottom_drawer_2);
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        layoutParams.width = ScreenConstants.getScreenWidth();
        layoutParams.height = ScreenConstants.getScreenHeight();
        linearLayout.setLayoutParams(layoutParams);

        ImageView cancelButton = parent.findViewById(R.id.btn_close);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
            }
        });

        RecyclerView recyclerView = parent.findViewById(R.id.recycler_view);
        // A two-column grid, held as its superclass LinearLayoutManager; setOrientation makes it
        // scroll vertically.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(activity, 2);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Products must be loaded before the adapter is built, because the list is passed into its
        // constructor.
        loadZazzleProducts(bean.getResourceTypeId());
        storeAdapter = new StoreAdapter(activity, new StoreAdapter.StoreAdapterListener() {
            @Nullable
            @Override
            public String getImageUrl4ProductId(@NonNull String productId) {
                // These listener methods go through zazzleUtil, which is assigned in
                // bindZazzleUtil below, after the adapter is created.
                return zazzleUtil.doGetImageUrl4ZazzleProductWithProductId(productId);
            }

            @Override
            public void onClickProduct(@NonNull String productId) {
                zazzleUtil.doStoreDetails(productId);
            }

            @Override
            public void onClickMore() {
                zazzleUtil.doStore();
            }
        }, zazzleProducts);
        recyclerView.setAdapter(storeAdapter);
        // Must run after storeAdapter is set, since bindZazzleUtil calls notifyDataSetChanged on
        // it.
        bindZazzleUtil(bean);
        bottomSheetDialog.show();
    }

    /**
     * Static, so it holds the last requested gender string across instances and is null until the
     * first load.
     */
    static String lastGenderString;

    // Counts, recursively, how often g occurs in s, added to count.
    public static int countOccurrences(String s, String g, int count) {
        // Each match skips past g, so matches do not overlap. For example, with s "FMF" and g "F",
        // the match at 0 recurses on "MF" with count 1, then on "" with count 2, and returns 2. g
        // must be non-empty; with an empty g the recursion never ends.
        if (s.indexOf(g) == -1)
            return count;
        else if (s.indexOf(g) != -1)
            return countOccurrences(s.substring(s.indexOf(g) + g.length()), g, count + 1);
        return 0;
    }
}
