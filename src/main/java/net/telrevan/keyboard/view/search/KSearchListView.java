/*
 * A FrameLayout that shows emoticon search results in a keyboard grid. setSearchWord must be
 * called before search; with a null word, search only stops the refresh spinner. Each search sends
 * the word, plus a value from HeadManagerUtil, to SSDataProvider.requestSearchEmoticons, and the
 * loading flag drops calls made while a request is pending. Results are kept in the results field,
 * which updateEmptyState reads to show or hide the empty view. Taps on results go to the static
 * listener, split by whether the emoticon needs payment.
 */
package net.telrevan.keyboard.view.search;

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
import java.util.Locale;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import net.telrevan.aimee.acreategifs.views.aanewviews.adapters.SSKRecommendAdapter4Keyboard;
import net.telrevan.aimee.acreategifs.views.aanewviews.adapters.SSKRecommendListerner4Keyboard;
import net.telrevan.aimee.changebody.operators.HeadManagerUtil;
import net.telrevan.aimee.emoticon.util.LocalEmotionUtil;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.keyboard.listener.SetViewListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KSearchListView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    protected Context context;
    private GridLayoutManager layoutManager;
    private ProgressBar progressBar;
    private SSKRecommendAdapter4Keyboard adapter;
    private View rootView;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyContent1, emptyContent2;
    private TextView emptyButton;
     private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private static SetViewListener listener;
    private static final String TAG = KSearchListView.class.getSimpleName();
    private static int viewMode;
    private boolean loading = false;
    private String searchWord;
    /**
     * Starts as an empty list so updateEmptyState never sees null; onSuccess replaces it with a
     * new list and onFail clears it in place.
     */
    private ArrayList<UIEmoticonBean> results = new ArrayList<>();


    private Locale locale;

    public KSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    public KSearchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView();
    }

    @Override
    public void onRefresh() {
        Print.i(TAG, TAG, "onRefresh");
        // Passes false so the progress bar does not appear on top of the swipe spinner.
        search(false);

    }


    protected void initViews() {

        emptyView = rootView.findViewById(R.id.emoticon_empty_view);
        emptyView.setVisibility(View.GONE);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_imageView);
         emptyContent1 = (TextView) rootView.findViewById(R.id.empty_content1);
        emptyContent2 = (TextView) rootView.findViewById(R.id.empty_content2);
        emptyButton = (TextView) rootView.findViewById(R.id.empty_button);
        emptyButton.setOnClickListener(this);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
              recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
          refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setProgressViewOffset(true, -20, 100);
         refreshLayout.setColorSchemeResources(R.color.swiperefresh_color1);
        final int spanCount = LocalEmotionUtil.getSpanCount(true);
        layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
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
                // Emoticons flagged to show payment go to onPayEmoticonSelected and all others go
                // to onEmoticonSelected; nothing is sent while the shared listener is null.
                if (emojiBean.getNeedShowPay()) {
                    if (listener != null)
                        listener.onPayEmoticonSelected(emojiBean);
                }
                else {
                    if (listener != null)
                        listener.onEmoticonSelected(emojiBean);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Unlike the collect view, this checks the results field rather than the adapter. Offline, it
     * switches to the no-network image and retry text. Online, the image, first text and button
     * keep whatever the layout or an earlier pass left in them.
     */
    private void updateEmptyState() {

        if (results != null && results.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyContent1.setVisibility(View.VISIBLE);
            emptyButton.setVisibility(View.VISIBLE);
            emptyContent2.setVisibility(View.GONE);
            if (!GetPhoneInfo.isNetworkAvailable()) {
                emptyImage.setImageResource(R.drawable.k_not_wifi);
                emptyContent1.setText(getResources().getString(R.string.error_html_tips));
                emptyButton.setText(getResources().getString(R.string.error_html_retry));
            }
        }
    }


    public void search(final boolean showloading) {
        // No word means no request. The spinner is cleared because onRefresh may have started it,
        // and loading stays untouched.
        if (searchWord == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // Re-entry guard: while a request is pending, further calls return at once. Each callback
        // must reset loading, or every later search stays blocked.
        if (loading) return;
        loading = true;
        if (showloading)
            progressBar.setVisibility(View.VISIBLE);
        // The third argument is whatever HeadManagerUtil.getSearchRequestGendersPre(0) returns.
        SSDataProvider.INSTANCE.requestSearchEmoticons(context, searchWord, HeadManagerUtil.getSearchRequestGendersPre(0), new SSDataProvider.OnGetSearchedEmoticonsListerner() {
            @Override
            public void onFail(@Nullable ServerErrorTypes error) {
                // Earlier results are cleared so a failed search does not leave stale results on
                // screen; the adapter is touched only when there was something to clear.
                if (results != null && results.size() > 0) {
                    results.clear();
                    adapter.setList(results);
                    adapter.notifyDataSetChanged();
                }
                updateEmptyState();
                loading = false;
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(@NotNull List<UIEmoticonBean> list) {
                // A new list is built from the response, so the adapter and updateEmptyState both
                // see the same fresh instance.
                results = new ArrayList<>();
                results.addAll(list);
                adapter.setList(results);
                adapter.notifyDataSetChanged();
                updateEmptyState();
                loading = false;
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void inflateView() {
        Print.i(TAG, TAG, "onCreateView" + viewMode);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.key_list_fragment, this);
        context = getContext();
        initViews();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.empty_button) {
            // The empty view is hidden before retrying, and search(true) shows the progress bar;
            // with a null word the view stays hidden and no request is made.
            emptyView.setVisibility(View.GONE);
            search(true);

        }
    }


    /**
     * Sets the shared listener that receives the emoticons tapped in the results.
     */
    public void setListener(SetViewListener setViewListener) {
        KSearchListView.listener = setViewListener;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Only stores the word; the caller must call search to fetch results for it.
     */
    public void setSearchWord(String str) {
        this.searchWord = str;
    }
}
