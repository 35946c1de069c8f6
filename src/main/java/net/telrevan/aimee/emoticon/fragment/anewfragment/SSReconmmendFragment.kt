/*
 * Shows the emoticon packages of one theme in a three-column grid, with pull-to-refresh, an
 * empty/retry view and tap and long-press handling. putArguments stores the page and theme,
 * onCreate reads them back, and initView binds the views before the first loadData. loadData asks
 * SSDataProvider for the theme's packages and, for a negative theme id, puts a recently used
 * package (-99) first before swapping the list in on the UI thread. packages, adapter and
 * mainActivity are internal so SSRecommendDayNewListener can insert its daily package. A tap opens
 * the share screen with a one-second click guard, and a long press first plays an interstitial ad
 * or the subscription page.
 */
package net.telrevan.aimee.emoticon.fragment.anewfragment

import android.content.Intent
import android.os.Bundle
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
import com.raltanor.utils.Print
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackage
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.advs.InterstitialAdUtil
import net.telrevan.aimee.crash.CrashApplicationLike
import net.telrevan.aimee.emoticon.activity.EmotionShareActivity
import net.telrevan.aimee.emoticon.activity.MainHomeActivity
import net.telrevan.aimee.emoticon.activity.mainact_fragments.BaseMainFragment
import net.telrevan.aimee.emoticon.adapter.anewadapters.SSAdd2WhatsAppListerner
import net.telrevan.aimee.emoticon.adapter.anewadapters.SSRecommendAdapter
import net.telrevan.aimee.emoticon.adapter.anewadapters.SSRecommendListerner
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity
import net.telrevan.common.loading.UIUtil
import net.telrevan.event.EventTypes
import net.telrevan.event.facebookevent.FBEvent
import net.telrevan.event.facebookevent.FBEventTypes
import net.telrevan.event.operators.EventManager

/**
 * Emoticon Recommend
 */
class SSReconmmendFragment : BaseMainFragment(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Set from the THEME_ID argument in onCreate; a negative value makes loadData prepend the
     * recently used package.
     */
    private var themeId: Int = 0
    internal lateinit var adapter: SSRecommendAdapter
    private lateinit var layoutManager: GridLayoutManager
    /**
     * True while a provider request is running; loadData makes no new request until onSuccess or
     * onFail clears it, so a second call meanwhile only turns the spinner on.
     */
    private var loading: Boolean = false
    /**
     * Set to 3 in bindViews and used both as the grid's column count and as the span of a
     * full-width row.
     */
    private var spanCount: Int = 0
    private lateinit var swipeLayout: SwipeRefreshLayout

    private lateinit var recyclerView: RecyclerView
    internal lateinit var mainActivity: MainHomeActivity
    private lateinit var emptyView: View
    private lateinit var emptyImageView: ImageView
    private lateinit var emptyContent1: TextView
    private lateinit var emptyContent2: TextView
    private lateinit var emptyButton: TextView

    private var pageNumber: Int = 0


    /**
     * The swipe gesture already shows the spinner, so showLoading is false, but the request is
     * forced.
     */
    override fun onRefresh() {
        loadData(false, true)
    }

    override fun getLayoutID(): Int {
        return R.layout.list_fragment
    }

    /**
     * The cast throws if the host activity is not a MainHomeActivity; every later use of a Context
     * in this fragment goes through this field.
     */
    override fun initActivity() {
        mainActivity = activity as MainHomeActivity

    }

    /**
     * Initializes the Google Mobile Ads SDK with an empty completion callback and applies a
     * request configuration that lists test device ids.
     */
    override fun initData() {
        MobileAds.initialize(
            mainActivity
        ) { }
        MobileAds.setRequestConfiguration(
            RequestConfiguration
                .Builder()
                .setTestDeviceIds(listOf("ABCDEF012345"))
                .build()
        )
    }

    override fun initView() {
        // bindViews must come first, because loadData uses swipeLayout and its callbacks use
        // recyclerView and adapter; the first load shows the spinner and passes force as false.
        bindViews()
        loadData(true, false)
    }

    // blocks repeated clicks until restoreClickableState resets it
    var clickPending = false

    /**
     * loadData replaces this reference with the provider's list, while SSRecommendDayNewListener
     * inserts into whichever list it currently points at.
     */
    internal var packages: ArrayList<UIEmoticonPackageWithEmoticon> = arrayListOf()


    private fun restoreClickableState() {
        // Posting through the recycler view clears the guard one second later; e.g. after a tap at
        // t = 0 every tap before t = 1000 ms returns at once.
        recyclerView.postDelayed({ clickPending = false }, 1000L)
    }

    /**
     * openEmoticonShare
     *
     * @param uiEmoticonBean emoticon to share
     */
    fun openEmoticonShare(uiEmoticonBean: UIEmoticonBean, view: View?) {
        if (clickPending) return
        clickPending = true
        restoreClickableState()
        EventManager.instance.logEvent(EventTypes.Emoticon_Click_Emotion, uiEmoticonBean.resourceCode)
        FBEvent.logEvent(FBEventTypes.Home_EmoticonName, uiEmoticonBean.resourceCode)
        val intent = Intent(mainActivity, EmotionShareActivity::class.java)
        intent.putExtra("bean", uiEmoticonBean)
        intent.putExtra("isShare", false)
        // The share screen receives the bean plus three fixed extras: isShare false, fromDetail
        // "1" and the bean's keyframe path.
        intent.putExtra("fromDetail","1")
        // keyframe path of the emoticon
        intent.putExtra("keyFramePath",uiEmoticonBean.keyFramePath)

        mainActivity.startActivity(intent)
    }

    private fun showEmptyView() {
        // With packages present the empty view is hidden; otherwise it shows the no-network image,
        // the error text and the retry button, with the second text line hidden.
        if (packages.size > 0) {
            emptyView.visibility = View.GONE
        } else {
            emptyView.visibility = View.VISIBLE
            emptyImageView.visibility = View.VISIBLE
            emptyContent1.visibility = View.VISIBLE
            emptyButton.visibility = View.VISIBLE
            emptyImageView.setImageResource(R.drawable.a_not_wifi)
            emptyContent1.text = mainActivity.getString(R.string.error_html_tips)
            emptyContent2.visibility = View.GONE
            emptyButton.text = mainActivity.getString(R.string.error_html_retry)
        }

    }

    fun getSpanCount(): Int {
        return spanCount
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.empty_button -> {
                emptyView.visibility = View.GONE
                // Retry hides the empty view and reloads with the spinner on and a forced request.
                loadData(true, true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the leading "0," from the shared count string whenever it starts with "0,".
        if (CrashApplicationLike.getInstance().currectPeopleCount.startsWith("0,")) {
            CrashApplicationLike.getInstance().currectPeopleCount =
                CrashApplicationLike.getInstance().currectPeopleCount.removePrefix("0,")
        }
        // requireArguments throws if no Bundle was set, so putArguments must run before the
        // fragment is created; a missing key reads as 0.
        themeId = requireArguments().getInt("THEME_ID")
        pageNumber = requireArguments().getInt("ARG_PAGE")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEmoticonsStickers() {
        super.onEmoticonsStickers()
        // Like the login, VIP and head changes below, this only rebinds every row, so the rows
        // show the current state without a reload.
        refreshAdapter()
    }

    override fun onHeadChanged() {
        super.onHeadChanged()
        // The role of the change
        CrashApplicationLike.getInstance().currectPeopleCount = "6"
        refreshAdapter()
    }

    override fun onLoginChanged() {
        super.onLoginChanged()
        refreshAdapter()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onVipChanged() {
        super.onVipChanged()
        refreshAdapter()
    }

    /**
     * Binds the views and sets up the list
     */
    protected fun bindViews() {
        // thisView must already be inflated from list_fragment, or these lookups fail.
        emptyView = thisView.findViewById(R.id.emoticon_empty_view)
        emptyImageView = thisView.findViewById(R.id.empty_imageView)
        emptyContent1 = thisView.findViewById(R.id.empty_content1)
        emptyContent2 = thisView.findViewById(R.id.empty_content2)
        emptyButton = thisView.findViewById(R.id.empty_button)
        recyclerView = thisView.findViewById(R.id.recycler_view)
        swipeLayout = thisView.findViewById(R.id.swipe_layout)
        spanCount = 3
        this.swipeLayout.setOnRefreshListener(this)
        // The spinner starts 20 px above the top and comes to rest 100 px down, scaling as it
        // appears.
        this.swipeLayout.setProgressViewOffset(true, -20, 100)
        this.swipeLayout.setColorSchemeResources(R.color.swiperefresh_color1)
        layoutManager = GridLayoutManager(mainActivity, spanCount)
        // Grid layout: span size per item type
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // The adapter is assigned only below, but this runs at layout time after it is
            // attached; e.g. type 2 takes one cell (three per row), while types 0, 1 and any other
            // type take all three.
            override fun getSpanSize(position: Int): Int {
                var spanSize = spanCount

                val type = adapter.getItemViewType(position)
                when (type) {
                    // Full occupation
                    0, 1 -> spanSize = spanCount
                    // single emoticon cell
                    2 -> spanSize = 1
                }
                return spanSize
            }
        })
        recyclerView.layoutManager = layoutManager
        adapter = SSRecommendAdapter(mainActivity)
        adapter.recommendListener = object : SSRecommendListerner {
            override fun onItemClick(uiEmoticonBean: UIEmoticonBean, view: View) {
                openEmoticonShare(uiEmoticonBean, view)
            }

            override fun onItemLongClick(emoticonBean: UIEmoticonBean) {
                // A long press goes through showVipDialog, so the emoticon opens only after the ad
                // or the subscription page.
                showVipDialog(emoticonBean)
            }
        }
        adapter.add2WhatsAppListener = object : SSAdd2WhatsAppListerner {
            override fun onAddToWhatsApp(uiEmoticonPackageWithEmoticon: UIEmoticonPackageWithEmoticon) {
                // Adding a package to WhatsApp is handed to the host activity.
                mainActivity.add2WA(uiEmoticonPackageWithEmoticon)
            }
        }
        recyclerView.adapter = adapter
        emptyButton.setOnClickListener(this)
        emptyView.visibility = View.GONE
    }

    /**
     * fragment
     *
     * @param pageNumber p
     * @param themeID    t
     */
    fun putArguments(pageNumber: Int, themeID: Int) {
        val args = Bundle()
        args.putInt("ARG_PAGE", pageNumber)
        args.putInt("THEME_ID", themeID)
        // Must be called before the fragment is attached; onCreate reads both keys back.
        arguments = args
    }

    /**
     * loaddata
     *
     * @param showLoading showLoading
     * @param force       force refresh network
     */
    fun loadData(showLoading: Boolean, force: Boolean) {
        if (themeId < 0) {
            Print.d("sqc", "  loadData: ")
        }
        // showLoading only turns the spinner on; both callbacks below turn it off.
        if (showLoading) {
            swipeLayout.isRefreshing = true
        }
        if (!loading) {
            // The flag is set before the request and cleared at the start of each callback, before
            // the posted UI work runs.
            loading = true
            SSDataProvider.getEmoticonsByCateId(mainActivity, themeId, force, object : SSDataProvider.UIEmoticons4NorCateListener {

                override fun onFail(errorTypes: ServerErrorTypes?) {
                    Print.i(TAG, TAG, "RecommendListFragment pagerAdapter fail chanelThemeID =$themeId")
                    loading = false
                    // The UI changes are posted through the recycler view's message queue so they
                    // run on the main thread.
                    recyclerView.post {
                        // On failure the old packages are dropped, so the retry view shows instead
                        // of stale data.
                        if (packages.size > 0) {
                            packages.clear()
                            adapter.setList(packages)
                            adapter.notifyDataSetChanged()
                        }
                        showEmptyView()
                        swipeLayout.isRefreshing = false
                        UIUtil.getInstance().dismissDialog()
                    }
                }

                override fun onSuccess(list: ArrayList<UIEmoticonPackageWithEmoticon>) {
                    if (themeId < 0) {
                        // Only negative themes get a recently used package, and only when the
                        // database returns at least one recent emoticon.
                        val recentlypack = DBManage.getRecentEmoticons()
                        if (recentlypack.size > 0) { // Initialize recently used theme
                            val recentlyUsedPackage = UIEmoticonPackageWithEmoticon()
                            val uiPackage = UIEmoticonPackage()
                            val nameStr = mainActivity.getString(R.string.emoticons_recentlyused)
                            uiPackage.packName = nameStr
                            // -99 is the id SSRecommendDayNewListener looks for to place its daily
                            // package after this one.
                            uiPackage.categoryId = -99
                            recentlyUsedPackage.uiEmoticonPackage = uiPackage // Add the recently used ones to this theme

                            val emoticonBeans = ArrayList<UIEmoticonBean>()
                            for (recentBean in recentlypack) { // Convert dm to UI
                                val uiEmoticon = UIEmoticonBean(recentBean)
                                // Recently used emoticons are shown without the pay marker or pay
                                // view.
                                uiEmoticon.needShowPay = false
                                uiEmoticon.setNeedPayView(false)
                                emoticonBeans.add(uiEmoticon)
                            }
                            recentlyUsedPackage.uiEmoticonBeans = emoticonBeans
                            // Insert
                            list.add(0, recentlyUsedPackage)
                        }
                    }
                    // loading is cleared here, before the posted update, so a new request can
                    // start before the list is swapped.
                    loading = false
                    recyclerView.post {
                        // The old list object is emptied, then the field points at the provider's
                        // list, so later inserts go into the new list.
                        packages.clear()
                        packages = list
                        adapter.setList(packages)
                        adapter.notifyDataSetChanged()
                        swipeLayout.isRefreshing = false
                        showEmptyView()
                        UIUtil.getInstance().dismissDialog()
                    }
                }
            })
        }
    }

    /**
     * A load always shows the spinner and forces the request, and it only happens when no packages
     * are held.
     */
    fun loadDataIfEmpty(showLoading: Boolean) {
        if (packages.size <= 0) {
            loadData(true, true)
        }

    }


    /**
     * refresh adapter
     */
    fun refreshAdapter() {
        // Rebinds every row with the current packages, without a reload.
        adapter.notifyDataSetChanged()
    }

    /**
     * Shows an interstitial ad, or the subscription page when no ad is loaded, before opening the emoticon
     * @param emoticonBean
     */
    fun showVipDialog(emoticonBean: UIEmoticonBean) {
        // With a loaded ad, the ad plays and its callback decides what follows; without one, the
        // subscription page opens at once. Either way another ad is loaded for next time.
        val interstitialAd = CrashApplicationLike.interstitialAd

        if (interstitialAd != null) {
            interstitialAd.show(mainActivity)

            interstitialAd.setFullScreenContentCallback(object : FullScreenContentCallback() {
                // After the ad is closed, the emoticon is saved as unlocked, the rows are rebound
                // to show that, and the share screen opens.
                override fun onAdDismissedFullScreenContent() {
                    /** Called when fullscreen content is dismissed.  */
                    DailyUtil.saveUnlocked(emoticonBean.resourceCode)
                    adapter.notifyDataSetChanged()
                    openEmoticonShare(emoticonBean, null)

                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) { /** Called when fullscreen content failed to show.  */
                    // If the ad cannot be shown, the subscription page opens and its callback
                    // unlocks and opens the emoticon as above.
                    SubscriptionActivity.launchWithCallBack(mainActivity, "hd") {
                        DailyUtil.saveUnlocked(emoticonBean.resourceCode)
                        adapter.notifyDataSetChanged()
                        openEmoticonShare(emoticonBean, null)
                    }

                }

                override fun onAdShowedFullScreenContent() { /** Called when fullscreen content is shown.  */
                }
            })
            // Preload next ad
            InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext())

        } else { //Preload next ad
            InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext())
            // The callback runs the same unlock, rebind and open steps as the ad path.
            SubscriptionActivity.launchWithCallBack(mainActivity, "hd") {
                DailyUtil.saveUnlocked(emoticonBean.resourceCode)
                adapter.notifyDataSetChanged()
                openEmoticonShare(emoticonBean, null)
            }
        }
    }
}
