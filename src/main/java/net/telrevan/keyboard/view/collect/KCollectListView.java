/*
 * A FrameLayout that shows a keyboard grid of emoticons for one sub-tab: the favorites when the
 * sub-tab is -2, otherwise the emoticon packages the user has paid for. Construction inflates the
 * layout and wires the grid, adapter, swipe refresh and empty view. subTabIndex defaults to 0, so
 * loadData fetches paid packages until setCurrentSelectSubTab stores another value. loadData picks
 * one of two SSDataProvider requests. Their callbacks stop the spinners, fill the adapter on
 * success and end in updateEmptyState, which chooses the empty-view image, texts and button from
 * network state, login state and sub-tab. onClick then acts on the empty button according to that
 * same state.
 */
package net.telrevan.keyboard.view.collect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon;
import net.telrevan.aimee.acreategifs.views.AllEmoticonView;
import net.telrevan.aimee.acreategifs.views.aanewviews.adapters.SSKRecommendAdapter4Keyboard;
import net.telrevan.aimee.acreategifs.views.aanewviews.adapters.SSKRecommendListerner4Keyboard;
import net.telrevan.aimee.emoticon.util.LocalEmotionUtil;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.event.EventTypes;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;
import net.telrevan.event.operators.EventManager;
import net.telrevan.keyboard.listener.SetViewListener;
import net.telrevan.keyboard.operate.KeyboardUIManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KCollectListView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    protected Context context;
    private GridLayoutManager layoutManager;
    private ProgressBar progressBar;

    private AllEmoticonView allEmoticonView;

    private View rootView;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyContent1, emptyContent2;
    private TextView emptyButton;
     private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private SSKRecommendAdapter4Keyboard adapter;

    /**
     * Static, so one listener is shared by every KCollectListView; tapped emoticons are forwarded
     * only while it is non-null.
     */
    private static SetViewListener listener;

    private static final String TAG = KCollectListView.class.getSimpleName();
    private int currentIndex = 0;
    private boolean loading = false;
    private boolean useFavorites;

    private int subTabIndex;


    public KCollectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    public KCollectListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView();
    }

    /**
     * Reads adapter.getList(), so it must run after the adapter has been updated. With one or more
     * items the empty view is hidden. Otherwise every child is first made visible, and the
     * branches below hide what does not apply. Example: a logged-in user on sub-tab -2 with no
     * favorites sees the not-collected image, both texts and no button.
     */
    private void updateEmptyState() {
        List results = adapter.getList();
        if (results != null && results.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            // All four children are reset to visible on each empty pass because an earlier pass
            // may have hidden one of them.
            emptyView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyContent1.setVisibility(View.VISIBLE);
            emptyContent2.setVisibility(View.VISIBLE);
            emptyButton.setVisibility(View.VISIBLE);
            // Missing network takes priority over login and sub-tab; the retry text set here is
            // what onClick compares against to decide to reload.
            if (!GetPhoneInfo.isNetworkAvailable()) {
                emptyImage.setImageResource(R.drawable.k_not_wifi);
                emptyContent1.setText(getResources().getString(R.string.error_html_tips));
                emptyContent2.setVisibility(View.GONE);
                emptyButton.setText(getResources().getString(R.string.error_html_retry));
            }
            else {
                // sub-tab -2 shows the favorites
                if (subTabIndex == -2){
                    if (!UserInfoManager.isLogin()) {
                        emptyImage.setImageResource(R.drawable.k_collection);
                        emptyContent1.setText(getResources().getString(R.string.emoticons_fav_loginnotice));
                        emptyContent2.setVisibility(View.GONE);
                        emptyButton.setText(getResources().getString(R.string.emoticons_categories_subcategory_purchased_emptylogin_btn));
                    } else {
                        emptyImage.setImageResource(R.drawable.k_not_collected);
                        emptyContent1.setText(getResources().getString(R.string.emoticons_fav_nofavyet));
                        emptyContent2.setText(getResources().getString(R.string.emoticons_fav_addfavnotice));
                        emptyButton.setVisibility(View.GONE);
                    }
                }
                else {
                    // Every sub-tab other than -2 uses the purchased-emoticon messages; only the
                    // texts and button label differ with login state.
                    if (!UserInfoManager.isLogin()) {
                        emptyImage.setImageResource(R.drawable.k_already_buy);
                        emptyContent1.setText(getResources().getString(R.string.emoticons_categories_subcategory_purchased_notloggedin_notice));
                        emptyContent2.setVisibility(View.GONE);
                        emptyButton.setText(getResources().getString(R.string.emoticons_categories_subcategory_purchased_emptylogin_btn));
                    } else {
                        emptyImage.setImageResource(R.drawable.k_already_buy);
                        emptyContent1.setText(getResources().getString(R.string.emoticons_categories_subcategory_purchased_empty_notice));
                        emptyContent2.setVisibility(View.GONE);
                        emptyButton.setText(getResources().getString(R.string.emoticons_categories_subcategory_purchased_empty_browse_btn));
                    }
                }
            }
        }
    }

    /**
     * Package-private so ClearRefreshPendingRunnable can clear it.
     */
    boolean refreshPending = false;

    @Override
    public void onRefresh() {
        // The swipe layout already shows its own spinner, so showRefresh is false; force=true is
        // passed through to the provider request.
        Print.i(TAG, TAG, "onRefresh");
        loadData(false, true);
    }

    protected void initViews() {

        // Starts hidden; only updateEmptyState shows it, after a load has answered.
        emptyView = rootView.findViewById(R.id.emoticon_empty_view);
        emptyView.setVisibility(View.GONE);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_imageView);
         emptyContent1 = (TextView) rootView.findViewById(R.id.empty_content1);
        emptyContent2 = (TextView) rootView.findViewById(R.id.empty_content2);
        emptyButton = (TextView) rootView.findViewById(R.id.empty_button);
        emptyButton.setOnClickListener(this);
              recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
          refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        refreshLayout.setOnRefreshListener(this);
        // Scales the refresh indicator and moves it from -20 px to 100 px while pulling.
        refreshLayout.setProgressViewOffset(true, -20, 100);
         refreshLayout.setColorSchemeResources(R.color.swiperefresh_color1);
        // Captured as final so the span lookup below can use it; the same value sets the grid
        // width.
        final int spanCount = LocalEmotionUtil.getSpanCount(true);
        layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
        // The lookup reads adapter, which is assigned a few lines below; it works because spans
        // are asked for only at layout time, after setAdapter. Example: with spanCount 4, type-2
        // items sit four to a row and any other type fills a whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 2 takes a single cell, every other row spans the full width
                return adapter.getItemViewType(position) == 2 ? 1 : spanCount;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SSKRecommendAdapter4Keyboard(getContext());
        adapter.setListener(new SSKRecommendListerner4Keyboard() {
            @Override
            public void onEmoticonClick(@NotNull UIEmoticonBean emojiBean) {
                // Two analytics events record the tapped emoticon's resource code before the tap
                // is forwarded.
                EventManager.instance.logEvent(EventTypes.Emoticon_Click_Emotion, emojiBean.getResourceCode());
                FBEvent.logEvent(FBEventTypes.Keyboad_EmoticonName,emojiBean.getResourceCode());
                if (listener != null)
                    listener.onEmoticonSelected(emojiBean);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * useFavorites is recomputed from subTabIndex on each call, so a sub-tab change takes effect
     * at the next load. Example: -2 goes to loadFavoriteData; 0 or -5 go to loadNormalData.
     */
    public void loadData(boolean showRefresh, boolean force) {
        useFavorites = subTabIndex == -2;
        if (useFavorites) {
            loadFavoriteData(showRefresh, force);
        } else
            loadNormalData(showRefresh, force);

    }

    /**
     * Both callbacks clear the refresh spinner and the progress bar and then call
     * updateEmptyState. On failure the adapter keeps what it held, so the empty view appears only
     * if it was already empty.
     */
    public void loadNormalData(boolean showRefresh, boolean force) {
        if (showRefresh) {
            refreshLayout.setRefreshing(true);
        }
        SSDataProvider.INSTANCE.getEmoticons4UserPayed(context, force, new SSDataProvider.UIEmoticons4NorCateListener() {
            @Override
            public void onFail(@Nullable ServerErrorTypes error) {
                refreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                updateEmptyState();
            }

            @Override
            public void onSuccess(@NotNull ArrayList<UIEmoticonPackageWithEmoticon> list) {
                refreshLayout.setRefreshing(false);
                // The adapter gets whole packages here rather than a flat list;
                // notifyDataSetChanged makes the grid redraw all rows.
                adapter.setEmoticonPackages(list);
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                updateEmptyState();
            }
        });
    }

    public void loadFavoriteData(boolean showRefresh, boolean force) {
        if (showRefresh) {
            refreshLayout.setRefreshing(true);
        }
        // Favorites arrive as a flat list of emoticons and are handed to the adapter with setList
        // rather than as packages.
        SSDataProvider.INSTANCE.getFavoriteEmoticons(context, force, new SSDataProvider.OnGetFavoriteListerner() {
            @Override
            public void onFail(@Nullable ServerErrorTypes error) {
                refreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                updateEmptyState();
            }

            @Override
            public void onSuccess(@NotNull ArrayList<UIEmoticonBean> list) {
                refreshLayout.setRefreshing(false);
                adapter.setList(list);
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                updateEmptyState();
            }
        });
    }

    public void inflateView() {
        Print.i(TAG, TAG, "onCreateView");
        // Passing this as the root attaches the inflated layout inside the FrameLayout. rootView
        // must be set before initViews, which looks up every child through it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.k_collect_list_fragment, this);
        // Stored for the SSDataProvider requests made by the load methods.
        context = getContext();
        initViews();
    }

    @Override
    public void onClick(View v) {
        // The action follows the same order updateEmptyState used to pick the button text. No
        // network or retry text leads to a reload with the spinner. Not logged in opens login.
        // Sub-tab -5 switches to tab 1. On any other logged-in sub-tab nothing happens. Exceptions
        // are printed and swallowed.
        if (v.getId() == R.id.empty_button) {
            try {
                if (!GetPhoneInfo.isNetworkAvailable() || emptyButton.getText().toString().equals(getResources().getString(R.string.error_html_retry))) {
                    // The empty view is hidden first so the refresh spinner is visible while the
                    // reload runs.
                    emptyView.setVisibility(GONE);
                    loadData(true, true);
                    return;
                } else if (!UserInfoManager.isLogin()) {
                    FBEvent.logEvent(FBEventTypes.Keyboad_Login);
                    KeyboardUIManager.openLogin(getContext());
                    return;
                }
                // sub-tab -5 shows the purchased emoticons; the button switches to tab 1
                if (subTabIndex == -5) {
                    EventManager.instance.logEvent(EventTypes.Emoticon_Btn_BuySee);
                    allEmoticonView.selectTab(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only stores the value; nothing reloads until loadData is called.
     */
    public void setCurrentSelectSubTab(int subTabIndex) {
        this.subTabIndex = subTabIndex;
    }

    /**
     * collectListView is not set by a constructor, so it must be assigned before run, or run fails
     * on a null reference.
     */
    static class ClearRefreshPendingRunnable implements Runnable {
        KCollectListView collectListView;

        public void run() {
            this.collectListView.refreshPending = false;
        }
    }
}
