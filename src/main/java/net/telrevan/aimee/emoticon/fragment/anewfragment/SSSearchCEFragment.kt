/*
 * Shows cartoon and emoticon search results in a two-column staggered grid, fetched through
 * SSDataProvider.requestSearchCE with the current keyword and a gender filter string. Searches can
 * start from initData, pull-to-refresh, keyword taps in the adapter, gender changes, head changes
 * or the empty-page retry button, and all of these go through search(content, isRefresh), where
 * the searching flag turns away overlapping calls. Each successful response refills the shared
 * results list in place, and showEmptyView then does one of three things: hides the empty page,
 * retries once with a people-count gender string, or shows the offline page. Item callbacks either
 * open a share activity chosen by resource type or, for locked paid items, go through an
 * interstitial ad or the subscription page first. The people count and the per-head search
 * selection live in the application and HeadManager singletons, so this fragment both reads and
 * rewrites them.
 */
package net.telrevan.aimee.emoticon.fragment.anewfragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean
import net.telrevan.aimee.advs.InterstitialAdUtil
import net.telrevan.aimee.changebody.operators.HeadManager
import net.telrevan.aimee.changebody.operators.HeadManagerUtil
import net.telrevan.aimee.crash.CrashApplicationLike
import net.telrevan.aimee.emoticon.activity.CartoonShareActivity
import net.telrevan.aimee.emoticon.activity.EmotionShareActivity
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil
import net.telrevan.aimee.emoticon.adapter.anewadapters.searchs.SearchCEAdapter
import net.telrevan.aimee.emoticon.dialog.SSAdLoadingDialog
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity
import net.telrevan.aimee.emoticon.fragment.BaseSearchFragment
import net.telrevan.aimee.utils.GetPhoneInfo
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.Util
import org.jcodec.common.StringUtils

class SSSearchCEFragment : BaseSearchFragment(), View.OnClickListener {

    /**
     * Set from the host activity in initData, and told the new keyword whenever a suggested
     * keyword is tapped in the adapter.
     */
    var changeListener: ChangeSearchKeyWordListerner? = null
        private set
    private lateinit var searchAdapter: SearchCEAdapter
    private lateinit var gridLayoutManager: StaggeredGridLayoutManager
    /**
     * Raised when a request starts and cleared in its callbacks; while it is true, search()
     * returns at once, so calls made during a request are dropped.
     */
    private var searching: Boolean = false
    private lateinit var emptyView: View
    private lateinit var emptyImage: ImageView
    private lateinit var emptyContentPrimary: TextView
    private lateinit var emptyContentSecondary: TextView
    private lateinit var emptyButton: TextView
    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private var keywordChanged = false
    private var firstLoad: Boolean = true
    private var autoSearch: Boolean = true
    private var pageOffset: Int = 0
    /**
     * Raised by pull-to-refresh, keyword taps and gender changes; the next search() clears it and,
     * for non-subscribers, creates an SSAdLoadingDialog.
     */
    private var searchPending: Boolean = false
    private var adLoadingDialog: SSAdLoadingDialog? = null
    /**
     * Backing list passed to SearchCEAdapter; callbacks clear and refill it in place rather than
     * reassigning it, and follow each change with notifyDataSetChanged.
     */
    private val results = arrayListOf<UIRandomCaricatureBean>()

    private var spanCount: Int = 2
    /**
     * Concatenated genderStringFM() values of the heads chosen for search; it is the gender
     * argument of every search() request and is replaced by onHeadChanged or the adapter's gender
     * callback.
     */
    private var genderFilter = ""
    /**
     * Used as the paging cursor only when search() is called with isRefresh true; non-refresh
     * searches send an empty cursor instead.
     */
    private var cursor = ""
    /**
     * Item count requested per call; both search() and showEmptyView() send this value of 200.
     */
    private var pageSize = 200

    // 结果为空时显示空页；有网络时按搜索词重新选择性别条件并再次请求
    private fun showEmptyView() {
        // A non-empty list only hides the empty page; the rest of the method handles zero results.
        if (results.size > 0) {
            emptyView.visibility = View.GONE
            return
        }

        emptyButton.visibility = View.VISIBLE

        // With a network, zero results trigger one follow-up request with a gender string chosen
        // from the last tapped keyword while the adapter shows its own empty state; that request's
        // callbacks never call showEmptyView again, so the retry happens at most once per empty
        // result.
        if (GetPhoneInfo.isNetworkAvailable()) {
            emptyButton.visibility = View.GONE
            emptyView.visibility = View.GONE
            searchAdapter.setShowEmptyView(true)

            var clientVersion2: String = ""
            // Keywords containing "3" start from the genders of the selected heads; if the current
            // filter is longer than three characters, e.g. a four-character filter, the search
            // selection is cleared and the gender prefix is rebuilt for people count "6".
            if (searchWord.contains("3")) {
                for (i in 0 until HeadManagerUtil.getSelectedHeads().size) {
                    clientVersion2 += HeadManagerUtil.getSelectedHeads()[i].genderStringFM()
                }
                if (genderFilter.length > 3) {
                    CrashApplicationLike.getInstance().currectPeopleCount = "6"
                    for (i in 0 until HeadManager.getInstance().headInfos.size) {
                        HeadManager.getInstance().headInfos[i].isSelectedSearch = false
                    }
                    Util.searchGendersChanged = true
                    clientVersion2 =
                        HeadManagerUtil.getRequestGendersPre(CrashApplicationLike.getInstance().currectPeopleCount)
                }
            } else if (searchWord.contains("4") || searchWord.contains("多人")) {
                for (i in 0 until HeadManagerUtil.getMultiHeads().size) {
                    clientVersion2 += HeadManagerUtil.getMultiHeads()[i].genderStringFM()
                }
            } else {
                // Any other keyword drops every head from the search selection, flags
                // searchGendersChanged and builds the gender prefix for people count "6".
                Util.searchGendersChanged = true
                CrashApplicationLike.getInstance().currectPeopleCount = "6"
                for (i in 0 until HeadManager.getInstance().headInfos.size) {
                    HeadManager.getInstance().headInfos[i].isSelectedSearch = false
                }
                clientVersion2 =
                    HeadManagerUtil.getRequestGendersPre(CrashApplicationLike.getInstance().currectPeopleCount)
            }

            // Sends an empty cursor and the shown keyword; on success it replaces the results and,
            // unless keywordChanged is set, stops the spinner and scrolls back to the top.
            SSDataProvider.requestSearchCE(
                mActivity,
                pageSize,
                "",
                currentShowSearchWord,
                clientVersion2,
                object : SSDataProvider.OnGetSearchedCEListerner {
                    override fun onSuccess(list: MutableList<UIRandomCaricatureBean?>) {

                        // 清除原有数据
                        results.clear()
                        pageOffset = 0

                        // 填充数据
                        results.addAll(list.filterNotNull())
                        searchAdapter.notifyDataSetChanged()

                        searching = false
                        if (!keywordChanged) {
                            swipeLayout.isRefreshing = false
                            if (results.size > 0) {
                                recyclerView.scrollToPosition(0)
                            }
                        }
                    }

                    override fun onFail(types: ServerErrorTypes?) {
                        searching = false
                        if (!keywordChanged) {
                            swipeLayout.setRefreshing(false)
                        }
                    }
                })
        } else {
            // 网络不可用
            emptyView.visibility = View.VISIBLE
            // The offline page swaps in the no-wifi image and retry text; the button, made visible
            // above, runs search() again through onClick.
            emptyImage.visibility = View.VISIBLE
            emptyContentPrimary.visibility = View.VISIBLE
            emptyImage.setImageResource(R.drawable.a_not_wifi)
            emptyContentPrimary.setText(mActivity.getString(R.string.error_html_tips))
            emptyContentSecondary.visibility = View.GONE
            emptyButton.text = mActivity.getString(R.string.error_html_retry)
        }
    }

    private fun openItemByType(bean: UIRandomCaricatureBean, view: View?) {
        // The cartoon share screen is used for resource type 1 or for any item that has a GIF;
        // e.g. a type 2 item with hasGif false opens the emoticon share screen.
        if (bean.resourceTypeId == 1 || bean.hasGif) {
            openCartoonShare(bean, view)
        } else {
            openEmotionShare(bean, view)
        }
    }

    /**
     * Starts a search for content; it does nothing before initView has finished, while another
     * search is running, or when the keyword is empty.
     */
    fun search(content: String, isRefresh: Boolean) {
        if (!initialized) {
            return
        }
        if (searching) {
            return
        }
        if (TextUtils.isEmpty(content)) {
            return
        }
        searching = true
        if (isRefresh && !firstLoad) {
            return
        }
        // A search started by a user action shows the ad-loading dialog once for non-subscribers;
        // clearing the flag here stops later searches from creating another one.
        if (!GoogleSubscriptionUtil.isSubscribed() && searchPending) {
            searchPending = false
            adLoadingDialog = SSAdLoadingDialog(requireActivity())
        }
        searchAdapter.setShowEmptyView(false)
        // A refresh keeps the stored cursor; a new search shows the pull spinner and starts from
        // an empty cursor.
        val cursorValue = if (isRefresh) cursor else {
            swipeLayout.setRefreshing(true)
            ""
        }
        // Stored before the request so that showEmptyView, pull-to-refresh and retry reuse this
        // keyword.
        currentShowSearchWord = content
        SSDataProvider.requestSearchCE(
            mActivity,
            pageSize,
            cursorValue,
            currentShowSearchWord,
            genderFilter,
            object : SSDataProvider.OnGetSearchedCEListerner {
                override fun onSuccess(list: MutableList<UIRandomCaricatureBean?>) {
                    // 清除原有数据
                    results.clear()
                    pageOffset = 0

                    // 填充数据
                    results.addAll(list.filterNotNull())
                    searchAdapter.notifyDataSetChanged()
                    searching = false
                    // Only a new search turned the spinner on above, so only a new search turns it
                    // off and jumps to the top.
                    if (!isRefresh) {
                        swipeLayout.isRefreshing = false
                        if (results.size > 0) {
                            recyclerView.scrollToPosition(0)
                        }
                    }
                    // Called after the list is refilled so it sees the new size; with zero items
                    // it may start the one-off retry.
                    showEmptyView()
                }

                override fun onFail(types: ServerErrorTypes?) {
                    // Clearing the flag lets the next search() go ahead even after a failed
                    // request.
                    searching = false
                    if (!isRefresh) {
                        swipeLayout.isRefreshing = false
                    }
                    // 请求失败时清空结果列表并刷新空视图
                    results.clear()
                    searchAdapter.notifyDataSetChanged()
                    showEmptyView()
                }
            })
    }

    fun openCartoonShare(itemBean: UIRandomCaricatureBean, view: View?) {
        // Passes the converted render bean plus fixed extras: an empty show path, not unlocked,
        // and source marker "3"; the HD flag comes from needPayHD.
        val intent = Intent(requireActivity(), CartoonShareActivity::class.java)
        val bean = itemBean.toSSRenderBean()
        intent.putExtra("cartoonbean", bean)
        intent.putExtra("showpath", "")
        intent.putExtra("hashd", itemBean.needPayHD)
        intent.putExtra("hasUnlock", false)
        intent.putExtra("fromDetail", "3")
        intent.putExtra("previewPath", itemBean.previewPath)
        requireActivity().startActivity(intent)
    }

    fun openEmotionShare(itemBean: UIRandomCaricatureBean, view: View?) {
        // Converts the item twice, once for the bean extra and once to read keyFramePath; the
        // source marker is "2".
        val intent = Intent(requireActivity(), EmotionShareActivity::class.java)
        val bean = itemBean.toUIEmoticonBean()
        intent.putExtra("bean", bean)
        intent.putExtra("isShare", false)
        intent.putExtra("fromDetail", "2")
        intent.putExtra("keyFramePath", itemBean.toUIEmoticonBean().keyFramePath)
        requireActivity().startActivity(intent)
    }

    // 先尝试插屏广告，没有广告时打开订阅页
    fun showVipDialog(
        itemBean: UIRandomCaricatureBean,
        view: View?,
    ) {
        // A cached interstitial is shown if there is one; dismissing it records the unlock in
        // DailyUtil and opens the item, and if it fails to show, the subscription page takes over
        // with the same unlock-and-open callback.
        val ad = CrashApplicationLike.interstitialAd
        if (ad != null) {
            ad.show(mActivity)
            ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                }

                override fun onAdDismissedFullScreenContent() {
                    DailyUtil.saveUnlocked(itemBean.resourceCode)
                    openItemByType(itemBean, view)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    SubscriptionActivity.launchWithCallBack(mActivity, "hd") {
                        DailyUtil.saveUnlocked(itemBean.resourceCode)
                        openItemByType(itemBean, view)
                    }
                }
            })
            // Starts loading a fresh interstitial at once for the next locked item.
            InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext())
        } else {
            // With no cached ad, loading starts for next time and the subscription page handles
            // this item.
            InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext())
            SubscriptionActivity.launchWithCallBack(mActivity, "hd") {
                DailyUtil.saveUnlocked(itemBean.resourceCode)
                openItemByType(itemBean, view)
            }
        }
    }

    fun setAutoSearch(value: Boolean) {
        this.autoSearch = value
    }

    /**
     * Last keyword tapped in the adapter; it can differ from currentShowSearchWord and drives the
     * "3", "4" and "多人" people-count rules.
     */
    private var searchWord: String = ""
    /**
     * Entry point used by the base class: sets isFirstLaunch and autoSearch, then runs a new
     * search rather than a refresh.
     */
    override fun search(content: String) {
        CrashApplicationLike.getInstance().isFirstLaunch = true
        autoSearch = true
        search(content, false)
    }

    /**
     * Set only at the end of initView; search() does nothing until then.
     */
    private var initialized = false

    override fun getLayoutID(): Int {
        return R.layout.list_fragment4searchcartoon
    }

    override fun initData() {
        // The host activity must implement ChangeSearchKeyWordListerner or this cast throws; the
        // first search runs only if initView has already set initialized and the keyword is not
        // empty.
        changeListener = activity as ChangeSearchKeyWordListerner
        search(currentShowSearchWord)
    }

    override fun initView() {
        // Initializes the ads SDK and registers the test device list before any interstitial can
        // be shown from this screen.
        MobileAds.initialize(requireActivity()) { }

        val testDeviceIds: List<String> = listOf("ABCDEF012345")
        val configuration =
            RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
        MobileAds.setRequestConfiguration(configuration)
        emptyView = thisView.findViewById(R.id.emoticon_empty_view)
        emptyImage = thisView.findViewById<View>(R.id.empty_imageView) as ImageView
        emptyContentPrimary = thisView.findViewById<View>(R.id.empty_content1) as TextView
        emptyContentSecondary = thisView.findViewById<View>(R.id.empty_content2) as TextView
        emptyButton = thisView.findViewById<View>(R.id.empty_button) as TextView

        recyclerView = thisView.findViewById<View>(R.id.recycler_view) as RecyclerView
        swipeLayout = thisView.findViewById<View>(R.id.swipe_layout) as SwipeRefreshLayout
        // Pull-to-refresh resets the page offset and runs a new search, not a refresh, so the
        // cursor goes back to empty and search() controls the spinner.
        swipeLayout.setOnRefreshListener {
            searchPending = true
            pageOffset = 0
            CrashApplicationLike.getInstance().isFirstLaunch = true
            autoSearch = true
            search(currentShowSearchWord, false)
        }
        swipeLayout.setProgressViewOffset(true, -20, 100)
        swipeLayout.setColorSchemeResources(
            R.color.swiperefresh_color1,
        )
        // Two columns, scrolling vertically.
        gridLayoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.setLayoutManager(gridLayoutManager)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }
        })

        // The adapter receives the value genderFilter has at this moment; later assignments to the
        // field are not passed to it here.
        searchAdapter = SearchCEAdapter(mActivity, genderFilter, results)
        searchAdapter.listener = object : SearchCEAdapter.SearchCEListerner {
            override fun onKeywordClicked(keyWords: String, pos: Int) {
                // Records the tapped keyword for the people-count rules, tells the host activity,
                // and marks the search as pending so the ad dialog logic applies.
                searchWord = keyWords
                changeListener!!.onChangeSearchKeyWord(keyWords)
                searchPending = true
                CrashApplicationLike.getInstance().isFirstLaunch = true
                setAutoSearch(true)
                search(keyWords, false)
            }

            override fun onGendersChanged(gender: String) {
                // Sets the people count from the last tapped keyword ("3" or "4") and leaves it
                // unchanged otherwise; unlike keyword taps, this sets isFirstLaunch and autoSearch
                // to false before searching with the new filter.
                if (searchWord.contains("3")) {
                    CrashApplicationLike.getInstance().currectPeopleCount = "3"
                } else if (searchWord.contains("4") || searchWord.contains("多人")) {
                    CrashApplicationLike.getInstance().currectPeopleCount = "4"
                }
                genderFilter = gender
                searchPending = true
                CrashApplicationLike.getInstance().isFirstLaunch = false
                setAutoSearch(false)
                search(currentShowSearchWord, false)
            }

            override fun onItemChecked(bean: UIRandomCaricatureBean?, view: View?) {
                // Only paid, locked items for non-subscribers get a response, through
                // showVipDialog; for any other checked item this does nothing.
                handlePaidItem(bean!!, view)
            }

            override fun onItemUnchecked(bean: UIRandomCaricatureBean?, view: View?) {
                // Opens the item directly, choosing the screen by the same type rule as
                // openItemByType.
                CrashApplicationLike.getInstance().isFirstLaunch = true
                setAutoSearch(true)
                if (bean!!.resourceTypeId == 1 || bean.hasGif) {
                    openCartoonShare(bean, view)
                } else {
                    openEmotionShare(bean, view)
                }
            }
        }
        recyclerView.setAdapter(searchAdapter)

        emptyButton.setOnClickListener(this)
        emptyView.visibility = View.GONE
        // Must stay last: search() checks this flag, so no request runs before the views and
        // adapter above are bound.
        initialized = true
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.empty_button -> {
                // Retry hides the empty page and runs a new search for the current keyword.
                emptyView.visibility = View.GONE
                search(currentShowSearchWord, false)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 换了头像，刷新界面。
     */
    override fun onHeadChanged() {
        // Rebuilds the gender filter from heads marked isSelectedSearch; e.g. no selected heads
        // gives an empty filter and people count "6", while any selection gives count "1"; then it
        // searches again from the start.
        super.onHeadChanged()
        Util.headChanged = true
        Util.searchGendersChanged = true
        val list: List<HeadInfoBean> = HeadManager.getInstance().headInfos
        val size: Int = list.size
        var str: String = ""
        for (i in 0 until size) {
            val headInfo = list[i]
            if (headInfo.isSelectedSearch) {
                str += headInfo.genderStringFM()
            }
        }
        genderFilter = str
        if (StringUtils.isEmpty(str)) {
            CrashApplicationLike.getInstance().currectPeopleCount = "6"
        } else {
            CrashApplicationLike.getInstance().currectPeopleCount = "1"
        }
        search(currentShowSearchWord, false)
    }

    override fun onLoginChanged() {
        super.onLoginChanged()
        // Rebinds every item after a login change.
        searchAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        // Recomputes the shared people count each time the fragment resumes: "3" or "4" from the
        // last keyword, otherwise "1" if any head is selected for search and "6" if none; then it
        // rebinds the grid.
        super.onResume()
        if (searchWord.contains("3")) {
            CrashApplicationLike.getInstance().currectPeopleCount = "3"
        } else if (searchWord.contains("4") || searchWord.contains("多人")) {
            CrashApplicationLike.getInstance().currectPeopleCount = "4"
        } else {
            CrashApplicationLike.getInstance().currectPeopleCount = "6"
            for (headInfo in HeadManager.getInstance().headInfos) {
                if (headInfo.isSelectedSearch) {
                    CrashApplicationLike.getInstance().currectPeopleCount = "1"
                    break
                }
            }
        }
        searchAdapter.notifyDataSetChanged()
    }

    override fun onVipChanged() {
        super.onVipChanged()
        // Rebinds every item after a subscription change.
        searchAdapter.notifyDataSetChanged()
    }

    fun handlePaidItem(itemBean: UIRandomCaricatureBean, view: View?) {
        // Opens the VIP flow only if the item needs payment, the user has no subscription and
        // DailyUtil has no unlock stored for its resource code; all three conditions must hold.
        if (itemBean.needPayView
            && !GoogleSubscriptionUtil.isSubscribed()
            && !DailyUtil.isUnlocked(itemBean.resourceCode)
        ) {
            showVipDialog(itemBean, view)
        }
    }


    /**
     * Implemented by the host activity; it receives the keyword tapped in the result list.
     */
    interface ChangeSearchKeyWordListerner {
        fun onChangeSearchKeyWord(keyWords: String)
    }
}
