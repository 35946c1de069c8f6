/*
 * Shows the user's favorite emoticons in a three-column grid with pull-to-refresh, and opens a
 * share screen when one is tapped. initView wires the views and adapter first and only then calls
 * loadData, which returns early while swipeRefreshLayout is still null. Each load asks
 * SSDataProvider for favorites, regroups the flat result into package entries of up to twelve,
 * hands them to the adapter and then picks an empty-state message. Login changes trigger a fresh
 * reload, while favorite and head changes only re-render the current list. The clickLocked flag,
 * set in onEmoticonClick and cleared by restoreClickableState, drops taps for a second after each
 * accepted one.
 */
package net.telrevan.aimee.emoticon.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.utils.Print
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackage
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import net.telrevan.aimee.emoticon.activity.EmotionShareActivity
import net.telrevan.aimee.emoticon.activity.MainHomeActivity
import net.telrevan.aimee.emoticon.activity.mainact_fragments.BaseMainFragment
import net.telrevan.aimee.emoticon.activity.mainact_fragments.MineEmptyManage
import net.telrevan.aimee.emoticon.adapter.anewadapters.SSAdd2WhatsAppListerner
import net.telrevan.aimee.emoticon.adapter.anewadapters.SSRecommendAdapter
import net.telrevan.aimee.emoticon.adapter.anewadapters.SSRecommendListerner
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.GetPhoneInfo
import net.telrevan.event.EventTypes
import net.telrevan.event.facebookevent.FBEvent
import net.telrevan.event.facebookevent.FBEventTypes
import net.telrevan.event.operators.EventManager

class FavoriteListFragment : BaseMainFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned in initActivity by casting the host activity; the cast throws if the host is not a
     * MainHomeActivity.
     */
    protected lateinit var mainActivity: MainHomeActivity

    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var adapter: SSRecommendAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    private val noPosition = -1

    private var loaded: Boolean = false
    /**
     * Read from the fragment arguments in onCreate.
     */
    private var page: Int = 0
    lateinit var mineEmptyManager: MineEmptyManage
    var clickLocked = false

    override fun getLayoutID(): Int {
        return R.layout.collect_list_fragment
    }

    override fun initActivity() {
        mainActivity = activity as MainHomeActivity
    }

    override fun initData() {

    }

    override fun initView() {
        setupViews()
        loadData(true, false)
    }

    /**
     * Because the lock is set and its release scheduled before the share screen starts, a double
     * tap within 1000 ms opens only one EmotionShareActivity.
     */
    fun onEmoticonClick(uiEmoticonBean: UIEmoticonBean, view: View) {
        if (clickLocked) {
            return
        }
        clickLocked = true
        restoreClickableState()
        EventManager.instance.logEvent(EventTypes.Emoticon_Click_Emotion, uiEmoticonBean.resourceCode)
        FBEvent.logEvent(FBEventTypes.Home_EmoticonName, uiEmoticonBean.resourceCode)
        val intent = Intent(mainActivity, EmotionShareActivity::class.java)
        intent.putExtra("bean", uiEmoticonBean)
        intent.putExtra("isShare", false)
        intent.putExtra("fromDetail", "2")
        intent.putExtra("keyFramePath", uiEmoticonBean.keyFramePath)
        mainActivity.startActivity(intent)
    }

    protected fun setupViews() {
        // thisView must already be inflated by the base class, otherwise the !! throws.
        recyclerView = thisView!!.findViewById<View>(R.id.recycler_view) as RecyclerView
        swipeRefreshLayout = thisView!!.findViewById<View>(R.id.swipe_layout) as SwipeRefreshLayout
        // The span count of 3 must stay equal to the full-row value returned by the span size
        // lookup below, or full-row items would not fill a row.
        layoutManager = GridLayoutManager(mainActivity, 3)
        emptyView = thisView!!.findViewById<View>(R.id.emoticon_empty_view) as ViewGroup?
        adapter = SSRecommendAdapter(mainActivity)
        adapter!!.recommendListener = object : SSRecommendListerner {
            override fun onItemClick(uiEmoticonBean: UIEmoticonBean, view: View) {
                this@FavoriteListFragment.onEmoticonClick(uiEmoticonBean, view)
            }

            override fun onItemLongClick(uiEmoticonBean: UIEmoticonBean) {

            }
        }
        adapter!!.add2WhatsAppListener = object : SSAdd2WhatsAppListerner {
            override fun onAddToWhatsApp(uiEmoticonPackageWithEmoticon: UIEmoticonPackageWithEmoticon) {
                this@FavoriteListFragment.mainActivity.add2WA(uiEmoticonPackageWithEmoticon)
            }
        }

        // With a span count of 3, three type-2 items share one row, while every other type takes a
        // row of its own.
        layoutManager!!.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val itemViewType = this@FavoriteListFragment.adapter!!.getItemViewType(position)
                    // only view type 2 takes a single column; all others span the full row
                    when (itemViewType) {
                        0 -> return 3
                        1 -> return 3
                        2 -> return 1
                        else -> return 3
                    }
                }
            })
        swipeRefreshLayout!!.setOnRefreshListener(this)
        swipeRefreshLayout!!.setProgressViewOffset(true, -20, 100)
        swipeRefreshLayout!!.setColorSchemeResources(R.color.swiperefresh_color1)

        recyclerView!!.setLayoutManager(layoutManager)
        // Stays hidden until showEmptyView decides what to display after a load.
        emptyView!!.setVisibility(View.GONE)
        recyclerView!!.setAdapter(adapter)
        // The retry action reloads with the spinner shown and fresh set to true.
        mineEmptyManager = MineEmptyManage(this.mainActivity, emptyView!!, View.OnClickListener { view ->
            this@FavoriteListFragment.loadData(true, true)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without arguments, so instances
        // should come from newInstance.
        page = requireArguments().getInt("ARG_PAGE")
    }

    override fun onDestroy() {
        super.onDestroy()
        loaded = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFavoriteStickers() {
        super.onFavoriteStickers()
        // Only redraws the items already held by the adapter; no new data is fetched.
        refreshAdapter()
    }

    override fun onHeadChanged() {
        super.onHeadChanged()
        refreshAdapter()
    }

    override fun onLoginChanged() {
        super.onLoginChanged()
        // A login change can change which favorites exist, so it reloads with fresh set to true
        // instead of just redrawing.
        loadData(true, true)
    }

    override fun onRefresh() {
        // showLoading is false because the swipe gesture already shows the spinner.
        loadData(false, true)
    }

    // re-enables emoticon clicks one second after a click
    private fun restoreClickableState() {
        // postDelayed runs the reset on the view's handler, so the flag is written on the main
        // thread.
        recyclerView?.postDelayed({ clickLocked = false }, 1000.toLong())
    }

    override fun onResume() {
        super.onResume()
    }

    private var emptyView: ViewGroup? = null

    /**
     * showLoading only controls turning the spinner on; fresh is passed unchanged to
     * SSDataProvider, and both callbacks turn the spinner off.
     */
    fun loadData(showLoading: Boolean, fresh: Boolean) {
        if (swipeRefreshLayout == null) {
            return
        }
        if (showLoading) {
            swipeRefreshLayout!!.isRefreshing = true
        }
        SSDataProvider.getFavoriteEmoticons(mainActivity, fresh, object : SSDataProvider.OnGetFavoriteListerner {

            override fun onFail(serverErrorEnum: ServerErrorTypes?) {
                // On failure the adapter is cleared so old favorites are not left on screen next
                // to an error state; the work is posted to the RecyclerView's handler so it runs
                // on the main thread.
                recyclerView!!.post {
                    adapter!!.setList(ArrayList())
                    adapter!!.notifyDataSetChanged()
                    showEmptyView()
                    swipeRefreshLayout!!.isRefreshing = false
                }
            }

            override fun onSuccess(gotList: ArrayList<UIEmoticonBean>) {
                // groupIntoPackages removes every item from gotList while building the result.
                val list = groupIntoPackages(gotList)
                adapter!!.setList(list)
                adapter!!.notifyDataSetChanged()
                showEmptyView()
                swipeRefreshLayout!!.isRefreshing = false
            }
        })
    }

    fun refreshAdapter() {
        // Does nothing before setupViews has created the adapter.
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * The checks run in a fixed order: a non-empty list hides the empty view, otherwise no network
     * wins over not logged in, and only an online, logged-in user sees the no-favorites message.
     * For example, an offline, logged-out user gets the no-network view.
     */
    private fun showEmptyView() {
        val allList = adapter?.list
        if (allList != null && allList.size > 0) {
            mineEmptyManager.dismiss()
        } else {
            if (!GetPhoneInfo.isNetworkAvailable()) {
                mineEmptyManager.showNoNet()
                return
            }

            if (!UserInfoManager.isLogin()) {
                mineEmptyManager.showNoLogin()
                return
            }

            mineEmptyManager.showNoFavE()
        }
    }

    fun scrollToTop() {
        // Throws if called before setupViews has assigned recyclerView.
        recyclerView!!.scrollToPosition(0)
    }

    // splits the favorites into pseudo packages of up to 12 emoticons each; consumes the given list
    fun groupIntoPackages(list: ArrayList<UIEmoticonBean>): ArrayList<UIEmoticonPackageWithEmoticon> {
        // For example, 25 favorites give three entries with ids 1, 2 and 3, named Favorite 1 to
        // Favorite 3, holding 12, 12 and 1 emoticons. An empty input returns an empty list.
        val result = ArrayList<UIEmoticonPackageWithEmoticon>()
        var id = 0
        while (list.size > 0) {
            id += 1
            val tmp = UIEmoticonPackageWithEmoticon()
            val uiep = UIEmoticonPackage()
            uiep.bannerPath = "favorite"
            uiep.categoryId = 1
            uiep.packageID = id
            uiep.id = id
            uiep.packName = "Favorite $id"
            tmp.uiEmoticonPackage = uiep
            val list2 = ArrayList<UIEmoticonBean>()
            tmp.uiEmoticonBeans = list2
            // The loop always makes 12 passes but adds nothing once the source is empty; taking
            // from index 0 keeps the favorites in their original order.
            for (i in 0..11) {
                if (list.size > 0) {
                    list2.add(list.removeAt(0))
                }
            }
            result.add(tmp)
        }
        return result
    }

    companion object {
        private val TAG = FavoriteListFragment::class.java.simpleName

        /**
         * Stores page under the ARG_PAGE key, which onCreate reads back.
         */
        fun newInstance(page: Int): FavoriteListFragment {
            Print.i(TAG, TAG, "newInstance")
            val args = Bundle()
            args.putInt("ARG_PAGE", page)
            val fragment = FavoriteListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
