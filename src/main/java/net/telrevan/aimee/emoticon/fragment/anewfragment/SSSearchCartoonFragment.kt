/*
 * Shows cartoon search results for the current search word in a grid, with a people-count header
 * whose choice re-runs the search. initView has to run first: it binds the views, builds the
 * layout manager and adapter, and sets viewInitialized, without which search returns at once.
 * search asks SSDataProvider for results, refills cartoonList, hands it to the adapter and lets
 * showEmptyView pick between the grid and an empty state. Item taps go through onCartoonItemClick,
 * which shares directly or, for paid items without a subscription, shows an interstitial ad first,
 * while clickBlocked limits shares to one per second.
 */
package net.telrevan.aimee.emoticon.fragment.anewfragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.raltanor.networks.ServerErrorTypes
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import net.telrevan.aimee.advs.InterstitialAdUtil
import net.telrevan.aimee.changebody.operators.HeadManager
import net.telrevan.aimee.changebody.operators.HeadManagerUtil
import net.telrevan.aimee.crash.CrashApplicationLike
import net.telrevan.aimee.emoticon.activity.CShareActUtil
import net.telrevan.aimee.emoticon.adapter.anewadapters.searchs.SearchCartoonAdapter
import net.telrevan.aimee.emoticon.adapter.anewadapters.searchs.SearchHeadCartoonListerner
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity
import net.telrevan.aimee.emoticon.fragment.BaseSearchFragment
import net.telrevan.aimee.utils.GetPhoneInfo
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.Util
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.event.EventTypes
import net.telrevan.event.facebookevent.FBEvent
import net.telrevan.event.facebookevent.FBEventTypes
import net.telrevan.event.operators.EventManager

class SSSearchCartoonFragment : BaseSearchFragment(), View.OnClickListener {
    /**
     * Set only at the end of initView; search checks it so it never touches the lateinit views
     * before they are bound.
     */
    private var viewInitialized = false
    var clickBlocked = false //防多快速次点击导致的弹窗重复弹 耗时操作
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeLayout: SwipeRefreshLayout

    private lateinit var emptyView: View
    private lateinit var emptyImageView: ImageView
    private lateinit var emptyContent1: TextView
    private lateinit var emptyContent2: TextView
    private lateinit var emptyButton: TextView

    /**
     * True while a request is in flight; search ignores new calls until onFail or onSuccess clears
     * it, so a word submitted meanwhile is dropped.
     */
    private var loading = false
    private lateinit var adapter: SearchCartoonAdapter
    /**
     * Kept as one list instance, cleared and refilled on each successful search; its size alone
     * decides whether showEmptyView shows the empty state.
     */
    private val cartoonList: ArrayList<UICartoonBean> = ArrayList()
    private lateinit var layoutManager: GridLayoutManager
    var spanCount = 2
        private set

    /**
     * Held as a string, passed to the adapter at creation, replaced by onHeadChosen and reset to
     * "6" by onHeadChanged.
     */
    private var peopleCount = "6"

    override fun initData() {
        search(currentShowSearchWord)
    }

    /**
     * Returns early while clickBlocked is set. Otherwise it logs the tap to both event trackers
     * and opens the share screen from "Search". The non-null assertion on mRenderSmallPath throws
     * a NullPointerException if the bean has no small render path.
     */
    private fun shareCartoon(uiEmoticonBean: UICartoonBean) {
        if (clickBlocked) {
            return
        }
        // Blocking before the delayed reset is scheduled means any tap within the next second
        // returns at the check above.
        clickBlocked = true
        restoreClickableState()
        EventManager.instance
            .logEvent(EventTypes.Emoticon_Click_Emotion, uiEmoticonBean.caricatureCode)
        FBEvent.logEvent(FBEventTypes.Home_EmoticonName, uiEmoticonBean.caricatureCode)

        val renderBean = uiEmoticonBean.toSSRenderBean()
        CShareActUtil.openCartoonShareAct(
            mActivity,
            renderBean,
            uiEmoticonBean.mRenderSmallPath!!,
            uiEmoticonBean.needPayHD,
            false,
            "Search",
            null,
            view,
        )
    }
    private fun restoreClickableState() {
        // Posting through recyclerView runs the reset on the main thread 1000 ms later, which is
        // the length of the debounce window.
        recyclerView.postDelayed({
            clickBlocked = false
        }, 1000)
    }


    /**
     * Sets up Mobile Ads and its request configuration before binding views, so they are ready
     * before showAdBeforeShare can run.
     */
    override fun initView() {
        MobileAds.initialize(requireActivity()) { }

        val testDeviceIds = listOf("ABCDEF012345")
        val configuration = RequestConfiguration.Builder()
            .setTestDeviceIds(testDeviceIds)
            .build()
        MobileAds.setRequestConfiguration(configuration)
        emptyView = thisView.findViewById(R.id.emoticon_empty_view)
        emptyImageView = thisView.findViewById(R.id.empty_imageView)
        emptyContent1 = thisView.findViewById(R.id.empty_content1)
        emptyContent2 = thisView.findViewById(R.id.empty_content2)
        emptyButton = thisView.findViewById(R.id.empty_button)
        recyclerView = thisView.findViewById(R.id.recycler_view)

        swipeLayout = thisView.findViewById(R.id.swipe_layout)
        // The pull gesture is off; the spinner is driven only by search and its callbacks.
        swipeLayout.isEnabled = false
        swipeLayout.setProgressViewOffset(true, -20, 100)
        swipeLayout.setColorSchemeResources(R.color.swiperefresh_color1)
        layoutManager = GridLayoutManager(context, spanCount)
        // With spanCount 2, an item of view type 2 takes one span, so two sit side by side, while
        // any other type takes both spans and fills its row alone.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                return if (adapter.getItemViewType(i) == 2) {
                    1
                } else spanCount
            }
        })
        recyclerView.layoutManager = layoutManager

        adapter = SearchCartoonAdapter(mActivity, peopleCount)
        adapter.listener = object : SearchHeadCartoonListerner {
            override fun onHeadChosen(count: String) {
                // The count is stored before initData so that search builds its request from the
                // new value.
                peopleCount = count
                initData()
            }

            override fun onItemClick(
                uiEmoticonBean: UICartoonBean,
                position: Int,
                view: View
            ) {
                onCartoonItemClick(uiEmoticonBean, view)
            }
        }
        recyclerView.adapter = adapter

        emptyButton.setOnClickListener(this)
        emptyView.visibility = View.GONE
        viewInitialized = true
    }

    /**
     * Paid-view items need an ad first unless the user is subscribed; everything else goes
     * straight to sharing.
     */
    fun onCartoonItemClick(uiEmoticonBean: UICartoonBean, view: View) {
        if (uiEmoticonBean.needPayView && !GoogleSubscriptionUtil.isSubscribed()) {
            showAdBeforeShare(uiEmoticonBean)
            return
        } else {
            shareCartoon(uiEmoticonBean)
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.list_fragment4searchcartoon
    }

    /**
     * Does nothing before initView, while a request is running, or when content is empty. The
     * count is written to the application object, and the gender prefix for the request is derived
     * from that stored value.
     */
    override fun search(content: String) {
        if (!viewInitialized) {
            return
        }
        if (!loading && !TextUtils.isEmpty(content)) {
            loading = true
            swipeLayout.isRefreshing = true
            currentShowSearchWord = content
            // A count of "0" is sent as "6"; any other value is sent unchanged.
            if ("0" == peopleCount) {
                CrashApplicationLike.getInstance().currectPeopleCount = "6"
            } else {
                CrashApplicationLike.getInstance().currectPeopleCount = peopleCount
            }
            val s2 =
                HeadManagerUtil.getRequestGendersPre(CrashApplicationLike.getInstance().currectPeopleCount)
            SSDataProvider.requestSearchCartoons(
                mActivity,
                currentShowSearchWord,
                s2,
                100,
                object : SSDataProvider.OnGetSearchedCartoonListerner {
                    // On failure the previous results stay in cartoonList, so the empty state
                    // appears only if that list was already empty.
                    override fun onFail(types: ServerErrorTypes?) {
                        loading = false
                        swipeLayout.isRefreshing = false
                        showEmptyView()
                    }

                    override fun onSuccess(list: List<UICartoonBean>) {
                        loading = false
                        swipeLayout.isRefreshing = false
                        // The old results are cleared before copying, so the grid shows only this
                        // response; notifyDataSetChanged then rebinds every row.
                        cartoonList.clear()
                        HeadManager.getInstance().headInfoList.size
                        list.forEach { bean ->
                            cartoonList.add(bean)
                        }
                        adapter.list = cartoonList
                        adapter.notifyDataSetChanged()
                        // Called after the list is replaced, so an empty response shows the
                        // no-results state.
                        showEmptyView()
                    }
                })
        }
    }

    /**
     * The retry button hides the empty state and repeats the search for the current word.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.empty_button) {
            emptyView.visibility = View.GONE
            initData()
        }
    }

    /**
     * Rebinds every row so items drawn for the old VIP state are refreshed.
     */
    override fun onVipChanged() {
        super.onVipChanged()
        adapter.notifyDataSetChanged()
    }

    /**
     * Sets the shared headChanged flag and resets the count to "6", then rebinds rows without
     * running a new search.
     */
    override fun onHeadChanged() {
        super.onHeadChanged()
        Util.headChanged = true
        peopleCount = "6"
        adapter.notifyDataSetChanged()
    }

    override fun onLoginChanged() {
        super.onLoginChanged()
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Example: with no results and the network available, it shows the search-empty image and the
     * no-results text and hides the retry button. With no network, it shows the no-wifi image, the
     * error text and a visible retry button. The second text line is always hidden.
     */
    private fun showEmptyView() {
        if (cartoonList.size > 0) {
            emptyView.visibility = View.GONE
        } else {
            var emptyImageRes = R.drawable.a_not_wifi
            var emptyContent1Res = R.string.error_html_tips
            emptyButton.visibility = View.VISIBLE

            if (GetPhoneInfo.isNetworkAvailable()) {
                emptyImageRes = R.drawable.a_search_empty_state
                emptyContent1Res = R.string.search_noresults
                emptyButton.visibility = View.GONE
            }
            emptyView.visibility = View.VISIBLE
            emptyImageView.visibility = View.VISIBLE
            emptyContent1.visibility = View.VISIBLE
            emptyImageView.setImageResource(emptyImageRes)
            emptyContent1.text = mActivity.getString(emptyContent1Res)
            emptyContent2.visibility = View.GONE
            emptyButton.text = mActivity.getString(R.string.error_html_retry)
        }
    }

    /**
     * If an interstitial is loaded, sharing happens only after the user dismisses it; if it fails
     * to show, the user sees a toast and the subscription screen instead. With no ad loaded, the
     * toast and subscription screen appear at once. Both branches request a new interstitial.
     */
    fun showAdBeforeShare(cartoonBean: UICartoonBean) {
        val currentAd = CrashApplicationLike.interstitialAd
        if (currentAd != null) {
            val callback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    shareCartoon(cartoonBean)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    SystemBlackToast(mActivity, mActivity.getString(R.string.remove_watermark_fail))
                    SubscriptionActivity.launch(mActivity)
                }

                override fun onAdShowedFullScreenContent() {
                }
            }
            // Set the FullScreenContentCallback
            CrashApplicationLike.interstitialAd.setFullScreenContentCallback(callback)
            currentAd.show(mActivity)
            // An interstitial can be shown only once, so the next one is requested as soon as this
            // one is displayed.
            InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext())
        } else {
            InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext())
            SystemBlackToast(mActivity, getString(R.string.remove_watermark_fail))
            SubscriptionActivity.launch(mActivity)
        }
    }
}
