/*
 * Shows one category's emoticon packages in a grid, with pull-to-refresh and an empty-state panel.
 * The constructor inflates the layout and wires the views. init() must then store the category id
 * and listener before loadData() is called, because loading reads channelThemeId. loadData() asks
 * SSDataProvider for the packages and allows one request at a time through the loading flag.
 * Results are posted back through the refresh layout so the list, adapter, spinner and empty panel
 * update together. Taps on emoticons are passed to the listener, with paid ones routed to
 * onEmoticonLocked.
 */
package net.telrevan.aimee.acreategifs.views.aanewviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.utils.Print

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import net.telrevan.aimee.acreategifs.views.SetViewListener
import net.telrevan.aimee.acreategifs.views.aanewviews.adapters.SSKRecommendAdapter4Keyboard
import net.telrevan.aimee.acreategifs.views.aanewviews.adapters.SSKRecommendListerner4Keyboard
import net.telrevan.aimee.emoticon.util.LocalEmotionUtil
import net.telrevan.aimee.utils.GetPhoneInfo
import net.telrevan.common.loading.UIUtil

/**
 * Acts as its own refresh listener and as the click handler for the empty panel's button.
 */
class SSAllEmoListView(context: Context) : FrameLayout(context), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var recyclerView: RecyclerView
    private var themeType = 0
    private var channelThemeId = 0
    private var setViewListener: SetViewListener? = null

    private var loading = false
    private lateinit var adapter: SSKRecommendAdapter4Keyboard
    private lateinit var emoticonEmptyView: View
    private lateinit var emptyImageView: ImageView
    private lateinit var emptyContent1: TextView
    private lateinit var emptyContent2: TextView
    private lateinit var emptyButton: TextView
    private lateinit var progressBar: ProgressBar

    private val TAG = SSAllEmoListView::class.java.simpleName

    private var emoticonPackages: ArrayList<UIEmoticonPackageWithEmoticon> = ArrayList()

    private val thisView: View

    init {
        // themeType is still 0 here, because init() has not run yet.
        Print.i(TAG, TAG, "onCreateView" + themeType);
        // Inflating with this as the root attaches the layout to this FrameLayout and returns
        // this, so thisView is the view itself.
        thisView = LayoutInflater.from(getContext()).inflate(R.layout.gif_list_fragment, this)
        initViews()
    }

    override fun onRefresh() {
        // The refresh layout already shows its spinner during a pull, so showRefreshing is false
        // here.
        loadData(false, true);
    }

    /**
     * The panel shows only when the list is empty. An offline device takes priority and gets the
     * no-network image with retry text. Category -4 gets a different image and no button. Any
     * other empty category keeps the layout's own image and text.
     */
    private fun updateEmptyView() {
        if (emoticonPackages.size > 0) {
            emoticonEmptyView.visibility = View.GONE
        } else {
            emoticonEmptyView.visibility = View.VISIBLE
            emptyImageView.visibility = View.VISIBLE
            emptyContent1.visibility = View.VISIBLE
            emptyButton.visibility = View.VISIBLE
            emptyContent2.visibility = View.GONE
            if (!GetPhoneInfo.isNetworkAvailable()) {
                emptyImageView.setImageResource(R.drawable.k_not_wifi)
                emptyContent1.text = resources.getString(R.string.error_html_tips)
                emptyButton.text = resources.getString(R.string.error_html_retry)
            } else if (channelThemeId == -4) {
                emptyImageView.setImageResource(R.drawable.k_not_collected1)
                emptyContent1.text = resources.getString(R.string.prompt_goshare)
                emptyButton.visibility = View.GONE
            }
        }
    }

    fun initViews() {

        emoticonEmptyView = thisView.findViewById<View>(R.id.emoticon_empty_view)
        emoticonEmptyView.visibility = View.GONE
        emptyImageView = thisView.findViewById<ImageView>(R.id.empty_imageView)
        emptyContent1 = thisView.findViewById<TextView>(R.id.empty_content1)
        emptyContent2 = thisView.findViewById<TextView>(R.id.empty_content2)
        emptyButton = thisView.findViewById<TextView>(R.id.empty_button)
        emptyButton.setOnClickListener(this)
        progressBar = thisView.findViewById<ProgressBar>(R.id.progress_bar)
        recyclerView = thisView.findViewById<RecyclerView>(R.id.recycler_view)
        swipeRefreshLayout = thisView.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
        swipeRefreshLayout.setOnRefreshListener(this)
        // The spinner scales in and moves from -20 to 100 pixels from the top.
        swipeRefreshLayout.setProgressViewOffset(
                true,
                -20,
                100
        )
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1)

        val spanCount = LocalEmotionUtil.getSpanCount(true)

        layoutManager = GridLayoutManager(recyclerView.context, spanCount)
        // adapter is assigned below. The lookup only reads it when layout requests a span, which
        // happens after the adapter is attached. With spanCount 4, type-2 items fill four per row
        // and headers take a whole row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // only view type 2 takes a single column, all others span the full row
                return when (adapter.getItemViewType(position)) {
                    0 -> spanCount
                    1 -> spanCount
                    2 -> 1
                    else -> spanCount
                }
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.isFocusable = false
        adapter = SSKRecommendAdapter4Keyboard(context)
        adapter.listener = object : SSKRecommendListerner4Keyboard {

            override fun onEmoticonClick(emoticon: UIEmoticonBean) {
                // A paid emoticon goes to the locked callback instead of the normal click
                // callback.
                if (emoticon.needShowPay)
                    setViewListener?.onEmoticonLocked(emoticon)
                else
                    setViewListener?.onEmoticonClick(emoticon)
            }
        }
        recyclerView.adapter = adapter
    }

    fun loadData(showRefreshing: Boolean, useCache: Boolean) {
        if(channelThemeId<0) {
            Print.d("sqc","  loadData: ")
        }
        // The spinner turns on even if a request is already running. That request's completion
        // turns it off again.
        if (showRefreshing) {
            swipeRefreshLayout.isRefreshing = true
        }
        // While a request is in flight, this call starts nothing, and its useCache value is
        // ignored.
        if (!loading) {
            loading = true
            SSDataProvider.getEmoticonsByCateId(context, channelThemeId, useCache, object : SSDataProvider.UIEmoticons4NorCateListener {
                override fun onFail(types: ServerErrorTypes?) {
                    Print.i(TAG, TAG, "RecommendListFragment pagerAdapter fail chanelThemeID =" + channelThemeId)
                    loading = false
                    // A failure empties the current list, so the empty panel replaces stale items.
                    swipeRefreshLayout.post { applyCachedList(this@SSAllEmoListView) }

                }

                override fun onSuccess(mlist: ArrayList<UIEmoticonPackageWithEmoticon>) {
                    loading = false
                    swipeRefreshLayout.post { applyNewList(this@SSAllEmoListView, mlist) }
                }

                // The old list is cleared before the reference is replaced with the new result.
                // The adapter is then given the new list and notified, the spinner stops, and the
                // empty panel is re-evaluated.
                private fun applyNewList(view: SSAllEmoListView, mlist: ArrayList<UIEmoticonPackageWithEmoticon>) {
                    view.emoticonPackages.clear()
                    view.emoticonPackages = mlist

                    view.adapter.setEmoticonPackages(view.emoticonPackages);
                    view.adapter.notifyDataSetChanged()
                    view.swipeRefreshLayout.isRefreshing = false
                    view.updateEmptyView()
                    UIUtil.getInstance().dismissDialog()
                }


                // Despite its name, this discards the current items. It only notifies the adapter
                // when there were items to remove, then stops the spinner and shows the empty
                // state.
                private fun applyCachedList(view: SSAllEmoListView) {
                    if (view.emoticonPackages.size > 0) {
                        view.emoticonPackages.clear()
                        view.adapter.setEmoticonPackages(view.emoticonPackages);
                        view.adapter.notifyDataSetChanged()
                    }
                    view.swipeRefreshLayout.isRefreshing = false
                    view.updateEmptyView()
                    UIUtil.getInstance().dismissDialog()
                }
            });
        }
    }

    /**
     * This only stores values and does not load anything. The caller must still call loadData().
     */
    fun init(channelThemeId: Int, themeType: Int, setViewListener: SetViewListener) {
        Print.i(TAG, TAG, "newInstance");
        this.themeType = themeType;
        this.channelThemeId = channelThemeId;
        this.setViewListener = setViewListener
    }

    /**
     * This redraws the current items without fetching new data.
     */
    fun notifyAdapterChanged(){
        adapter.notifyDataSetChanged()
    }

    /**
     * Hiding the panel first lets the spinner show. If the reload still yields nothing,
     * updateEmptyView() shows the panel again.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.empty_button) {
            emoticonEmptyView.visibility = View.GONE
            loadData(true, true)
        }
    }


}
