/*
 * Shows the emoticon packages of one category in a pull-to-refresh grid inside a keyboard view.
 * Requests go through SSDataProvider with a LoadDataListener, which posts the result to the UI
 * thread, replaces the list, refreshes the adapter and then chooses between the grid and an empty
 * view. The loading flag allows one request in flight at a time. Pull-to-refresh, the retry button
 * and outside callers all start a load through loadData. Taps on emoticons reach
 * EmoticonClickListener, which hands paid and free items to the SetViewListener if one is set.
 */
package net.telrevan.keyboard.view.allemoticon

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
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
import net.telrevan.aimee.acreategifs.views.aanewviews.adapters.SSKRecommendAdapter4Keyboard
import net.telrevan.aimee.acreategifs.views.aanewviews.adapters.SSKRecommendListerner4Keyboard
import net.telrevan.aimee.emoticon.util.LocalEmotionUtil
import net.telrevan.aimee.utils.GetPhoneInfo
import net.telrevan.common.loading.UIUtil
import net.telrevan.keyboard.listener.SetViewListener

internal class SSKAllEmoListView(context: Context) : FrameLayout(context), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private var logTag: String? = null

    private var packageList: ArrayList<UIEmoticonPackageWithEmoticon> = ArrayList()
    /**
     * Category id sent to the provider; -4 selects the collected-items message in updateEmptyView.
     */
    private var channelThemeId: Int = 0

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var adapter: SSKRecommendAdapter4Keyboard
    private lateinit var emoticonEmptyView: View
    private lateinit var emptyImageView: ImageView
    private lateinit var emptyContent1: TextView
    private lateinit var emptyContent2: TextView
    private lateinit var emptyButton: TextView
    private var setViewListener: SetViewListener? = null

    /**
     * True while a request is in flight; both listener callbacks clear it before posting to the UI
     * thread, so loadData skips overlapping requests.
     */
    private var loading = false

    init {
        // Passing this as the parent attaches the inflated layout directly to this FrameLayout.
        val rootView = LayoutInflater.from(getContext()).inflate(R.layout.gif_list_fragment, this)
        emoticonEmptyView = rootView.findViewById<View>(R.id.emoticon_empty_view)
        // Hidden until the first load result decides whether the list is empty.
        emoticonEmptyView.visibility = View.GONE
        emptyImageView = rootView.findViewById<ImageView>(R.id.empty_imageView)
        emptyContent1 = rootView.findViewById<TextView>(R.id.empty_content1)
        emptyContent2 = rootView.findViewById<TextView>(R.id.empty_content2)
        emptyButton = rootView.findViewById<TextView>(R.id.empty_button)
        emptyButton.setOnClickListener(this)
        swipeRefreshLayout = rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
        swipeRefreshLayout.setOnRefreshListener(this)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        val spanSizeLookup = EmoSpanSizeLookup()
        // The lookup and the layout manager must share one span count, so that full-row items fill
        // exactly one row.
        spanSizeLookup.spanCount = LocalEmotionUtil.getSpanCount(true)
        // The lookup needs this back reference to read the adapter's view types.
        spanSizeLookup.view = this
        val layoutManager = GridLayoutManager(recyclerView.context, spanSizeLookup.spanCount)
        layoutManager.spanSizeLookup = spanSizeLookup
        recyclerView.layoutManager = layoutManager
        adapter = SSKRecommendAdapter4Keyboard(context)
        adapter.listener = EmoticonClickListener(this)
        recyclerView.adapter = adapter
    }

    override fun onRefresh() {
        // The swipe gesture already shows the spinner, so only forceLoad is set.
        loadData(false, true)
    }

    /**
     * Turns the spinner on if refreshing is true and passes forceLoad to the provider; while a
     * request is in flight it starts no new one, and the spinner clears when the running request
     * finishes.
     */
    fun loadData(refreshing: Boolean, forceLoad: Boolean) {
        if (channelThemeId < 0) {
            // A negative id is only logged; the request still goes out.
            Print.d("sqc", "  loadData: " + "")
        }
        if (refreshing) {
            swipeRefreshLayout.isRefreshing = true
        }
        if (!loading) {
            loading = true
            SSDataProvider.getEmoticonsByCateId(context, channelThemeId, forceLoad, LoadDataListener(this))
        }
    }

    /**
     * View types 0 and 1 take the whole row, view type 2 takes a single span.
     */
    class EmoSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        var spanCount: Int = 0
        lateinit var view: SSKAllEmoListView
        override fun getSpanSize(position: Int): Int {
            // With spanCount 4, each type 2 item takes 1 cell, so four sit in a row, while type 0,
            // type 1 and any other type take all 4.
            return when (view.adapter.getItemViewType(position)) {
                0, 1 -> spanCount
                2 -> 1
                else -> spanCount//其他表情单独一行
            }
        }
    }

    private class LoadDataListener(view: SSKAllEmoListView) : SSDataProvider.UIEmoticons4NorCateListener {
        private val view: SSKAllEmoListView

        init {
            this.view = view
        }

        override fun onSuccess(mlist: ArrayList<UIEmoticonPackageWithEmoticon>) {
            // Cleared before the post, so a new loadData can start before this result reaches the
            // adapter.
            view.loading = false
            // Runs on the UI thread
            view.swipeRefreshLayout.post {
                // Empties the old list object, then swaps in mlist, which the adapter receives
                // next.
                view.packageList.clear()
                view.packageList = mlist
                view.adapter.setEmoticonPackages(view.packageList)
                view.adapter.notifyDataSetChanged()
                view.swipeRefreshLayout.isRefreshing = false
                view.updateEmptyView()
                // Runs after both success and failure, closing the shared loading dialog.
                UIUtil.getInstance().dismissDialog()
            }
        }

        override fun onFail(types: ServerErrorTypes?) {
            Print.i(view.logTag, view.logTag, "RecommendListFragment pagerAdapter fail chanelThemeID =" + view.channelThemeId)
            view.loading = false
            // Runs on the UI thread
            view.swipeRefreshLayout.post {
                // A failure drops any content already shown, so updateEmptyView then shows the
                // empty state.
                if (view.packageList != null && view.packageList!!.size > 0) {
                    view.packageList!!.clear()
                    view.adapter.setEmoticonPackages(view.packageList!!)
                    view.adapter.notifyDataSetChanged()
                }
                view.swipeRefreshLayout.isRefreshing = false

                view.updateEmptyView()
                UIUtil.getInstance().dismissDialog()
            }
        }
    }

    private fun updateEmptyView() {
        // No network takes priority over the -4 case; when online with any other id, the image,
        // text and button keep whatever they held before.
        if (packageList == null || packageList!!.size <= 0) {
            emoticonEmptyView.visibility = View.VISIBLE
            emptyImageView.visibility = View.VISIBLE
            emptyContent1.visibility = View.VISIBLE
            emptyButton.visibility = View.VISIBLE
            // The second text line is hidden in every empty state.
            emptyContent2.visibility = View.GONE
            if (!GetPhoneInfo.isNetworkAvailable()) {
                //无网络
                emptyImageView.setImageResource(R.drawable.k_not_wifi)
                emptyContent1.setText(resources.getString(R.string.error_html_tips))
                emptyButton.setText(resources.getString(R.string.error_html_retry))
            } else if (channelThemeId == -4) {
                //只显示 已收藏的  内容
                emptyImageView.setImageResource(R.drawable.k_not_collected1)
                emptyContent1.setText(resources.getString(R.string.prompt_goshare))
                // The collected-items state offers no retry button.
                emptyButton.visibility = View.GONE
            }

        } else {
            emoticonEmptyView.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.empty_button -> {
                // Hides the empty view before retrying, and the retry shows the spinner and forces
                // a fresh load.
                emoticonEmptyView.visibility = View.GONE
                loadData(true, true)
            }
        }
    }

    class EmoticonClickListener(private val view: SSKAllEmoListView) : SSKRecommendListerner4Keyboard {
        override fun onEmoticonClick(bean: UIEmoticonBean) {
            // Items that need payment go to the pay callback and all others to the normal
            // selection; with no listener set, the tap is ignored.
            if (bean.needShowPay) {
                //不可显示 弹出付费框
                if (view.setViewListener != null) {
                    view.setViewListener!!.onPayEmoticonSelected(bean)

                }
            } else {
                if (view.setViewListener != null) {
                    view.setViewListener!!.onEmoticonSelected(bean)
                }
            }
        }

    }
}
