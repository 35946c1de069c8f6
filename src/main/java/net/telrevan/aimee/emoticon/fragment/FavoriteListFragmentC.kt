/*
 * Shows the user's favorite cartoons in a three-column grid with pull-to-refresh, and opens a
 * share screen when an item is tapped. initViews wires up the RecyclerView, the grid layout, the
 * adapter and the empty-state manager. It must run before loadData, which does nothing while
 * swipeRefreshLayout is still null. loadData asks SSDataProvider for the list, and both its
 * success and failure paths replace the adapter's list, stop the spinner and let showEmptyView
 * choose between the grid and an empty-state message. Pull-to-refresh, login changes and the
 * empty-state retry all force a reload, while header changes and onResume only redraw the current
 * rows.
 */
package net.telrevan.aimee.emoticon.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.utils.Print

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import net.telrevan.aimee.emoticon.activity.CartoonShareActivity
import net.telrevan.aimee.emoticon.activity.MainHomeActivity
import net.telrevan.aimee.emoticon.activity.mainact_fragments.BaseMainFragment
import net.telrevan.aimee.emoticon.activity.mainact_fragments.MineEmptyManage
import net.telrevan.aimee.emoticon.adapter.anewadapters.searchs.FavCartoonAdapter
import net.telrevan.aimee.emoticon.adapter.anewadapters.searchs.SearchCartoonListerner
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.GetPhoneInfo
import net.telrevan.event.EventTypes
import net.telrevan.event.facebookevent.FBEvent
import net.telrevan.event.facebookevent.FBEventTypes
import net.telrevan.event.operators.EventManager

/**
 * 收藏的漫画列表
 */
class FavoriteListFragmentC : BaseMainFragment(), SwipeRefreshLayout.OnRefreshListener {
    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var adapter: FavCartoonAdapter? = null
    private var gridLayoutManager: GridLayoutManager? = null

    /**
     * 空界面
     */
    lateinit var mineEmptyManage: MineEmptyManage
    private var emptyView: ViewGroup? = null
    protected lateinit var mainActivity: MainHomeActivity
    /**
     * Set by the first tap and cleared 1000 ms later by restoreClickableState; while it is true,
     * onCartoonClick ignores further taps.
     */
    var clickLocked = false
    private val defaultPage = -1
    private var loaded = false
    /**
     * Filled in onCreate from the ARG_PAGE argument that newInstance stores; it stays 0 until
     * then.
     */
    private var page = 0

    override fun getLayoutID(): Int {
        return R.layout.collect_list_fragment
    }

    override fun initActivity() {
        mainActivity = getActivity() as MainHomeActivity
    }

    override fun initData() {

    }

    override fun initView() {
        initViews()
        loadData(isNeedShowSwipeFreshLayout = true, isForce = false)
    }

    /**
     * 当用户点击动漫列表
     */
    fun onCartoonClick(uiEmoticonBean: UICartoonBean, v: View) {
        // 防止重复点击, 1秒后解锁
        if (clickLocked) {
            return
        }
        clickLocked = true
        // The unlock is posted on recyclerView, so taps made within one second of this one are
        // dropped.
        restoreClickableState()
        EventManager.instance.logEvent(
            EventTypes.Emoticon_Click_Emotion,
            uiEmoticonBean.caricatureCode
        )
        FBEvent.logEvent(FBEventTypes.Home_EmoticonName, uiEmoticonBean.caricatureCode)
        val it = Intent(mainActivity, CartoonShareActivity::class.java)
        // The share screen receives a render bean converted from the UI bean, fixed flag values,
        // and the preview path from the same bean.
        it.putExtra("cartoonbean", uiEmoticonBean.toSSRenderBean())
        it.putExtra("showpath", "")
        it.putExtra("hashd", true)
        it.putExtra("hasUnlock", false)
        it.putExtra("fromDetail", "3")
        it.putExtra("previewPath", uiEmoticonBean.previewPath)
        mainActivity.startActivity(it)
    }

    private fun restoreClickableState() {
        recyclerView?.postDelayed(
            { clickLocked = false },
            1000
        )
    }

    /**
     * 初始化Views
     */
    protected fun initViews() {
        recyclerView = thisView!!.findViewById<View>(R.id.recycler_view) as RecyclerView
        swipeRefreshLayout = thisView!!.findViewById<View>(R.id.swipe_layout) as SwipeRefreshLayout

        // Three spans per row; the span lookup below sets how many spans each item takes.
        gridLayoutManager = GridLayoutManager(mainActivity, 3)
        emptyView = thisView!!.findViewById<ViewGroup>(R.id.emoticon_empty_view)

        adapter = FavCartoonAdapter(mainActivity)
        adapter!!.setSearchListener(object : SearchCartoonListerner {
            override fun onCartoonClick(emoticon: UICartoonBean, index: Int, v: View) {
                this@FavoriteListFragmentC
                    .onCartoonClick(emoticon, v)
            }
        })

        gridLayoutManager!!.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // View type 2 takes one span, so three such items share a row; every other view
                // type takes all three spans and fills its row alone.
                return when (adapter!!.getItemViewType(position)) {
                    2 -> {
                        1
                    }
                    else -> 3
                }
            }
        })

        swipeRefreshLayout!!.setOnRefreshListener(this)
        swipeRefreshLayout!!.setProgressViewOffset(true, -20, 100)
        swipeRefreshLayout!!.setColorSchemeResources(R.color.swiperefresh_color1)

        recyclerView!!.layoutManager = gridLayoutManager
        // Hidden at start; showEmptyView reveals it only after a load leaves the list empty.
        emptyView!!.visibility = View.GONE
        recyclerView!!.adapter = adapter

        // The retry callback forces a reload with the spinner shown. mineEmptyManage is lateinit
        // and is assigned here, so showEmptyView must not run before initViews.
        mineEmptyManage = MineEmptyManage(mainActivity, emptyView!!) { loadData(isNeedShowSwipeFreshLayout = true, isForce = true) }
    }

    /**
     * 加载数据
     *
     *
     * isForce 是否需要强制刷新
     */
    fun loadData(isNeedShowSwipeFreshLayout: Boolean, isForce: Boolean) {
        // Before initViews has run there is no layout to show progress in, so the call returns
        // without loading.
        val swipe = swipeRefreshLayout ?: return
        if (isNeedShowSwipeFreshLayout) {
            swipe.setRefreshing(true)
        }
        // isForce is passed through to the provider: manual refresh, login change and retry pass
        // true, while the first load passes false.
        SSDataProvider.getFavoriteCartoons(
            mainActivity,
            isForce,
            object : SSDataProvider.OnGetFavoriteCListerner {
                override fun onFail(serverErrorTypes: ServerErrorTypes?) {
                    // 加载失败时清空列表
                    recyclerView!!.post {
                        adapter!!.setList(ArrayList())
                        adapter!!.notifyDataSetChanged()
                        showEmptyView()
                        swipeRefreshLayout!!.setRefreshing(false)
                    }
                }

                override fun onSuccess(list: ArrayList<UICartoonBean>) {
                    val adapter = adapter!!
                    adapter.setList(list)
                    adapter.notifyDataSetChanged()
                    showEmptyView()
                    swipeRefreshLayout!!.setRefreshing(false)
                }
            }
        )
    }

    private fun showEmptyView() {
        val list = adapter?.list
        // Elvis binds tighter than >, so a null adapter or list counts as size 0 and takes the
        // empty branch.
        if (list?.size ?: 0 > 0) {
            mineEmptyManage.dismiss()
        } else {
            emptyView!!.visibility = View.VISIBLE
            // The checks run in order, so with no network the no-network message wins even for a
            // logged-out user, and the no-favorites message appears only when the user is online
            // and logged in.
            if (!GetPhoneInfo.isNetworkAvailable()) {
                mineEmptyManage.showNoNet()
            } else if (!UserInfoManager.isLogin()) {
                mineEmptyManage.showNoLogin()
            } else {
                mineEmptyManage.showNoFavC()
            }
        }
    }

    override fun onRefresh() {
        // The swipe gesture already shows the spinner, so it is not switched on again here, but
        // the reload is still forced.
        loadData(isNeedShowSwipeFreshLayout = false, isForce = true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException when the fragment was created without
        // arguments, so instances should come from newInstance.
        page = requireArguments().getInt(ARG_PAGE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        thisView = inflater.inflate(R.layout.collect_list_fragment, null)
        // thisView and mainActivity are set before initViews because initViews reads both.
        mainActivity = getActivity() as MainHomeActivity
        initViews()
        loadData(isNeedShowSwipeFreshLayout = true, isForce = false)
        return thisView
    }

    override fun onDestroy() {
        super.onDestroy()
        loaded = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHeadChanged() {
        super.onHeadChanged()
        // Header changes only redraw the existing rows; no fetch is made.
        refreshAdapter()
    }

    override fun onLoginChanged() {
        super.onLoginChanged()
        // A login change forces a fresh fetch with the spinner shown, which also lets
        // showEmptyView switch between the no-login and no-favorites messages.
        loadData(isNeedShowSwipeFreshLayout = true, isForce = true)
    }

    override fun onResume() {
        super.onResume()
        // Redraws rows on each resume without fetching; skipped while adapter is still null.
        if(adapter!=null){
            adapter!!.notifyDataSetChanged()
        }
    }

    fun refreshAdapter() {
        val adapter = adapter ?: return
        adapter.notifyDataSetChanged()
    }

    /**
     * 滚动到顶部
     */
    fun scrollToTop() {
        // Throws if called before initViews has set recyclerView.
        recyclerView!!.scrollToPosition(0)
    }

    companion object {
        private val TAG = FavoriteListFragmentC::class.java.simpleName
        private const val ARG_PAGE = "ARG_PAGE"
        /**
         * Stores page under ARG_PAGE so onCreate can read it back when the fragment is created or
         * restored.
         */
        fun newInstance(page: Int): FavoriteListFragmentC {
            Print.i(
                TAG,
                TAG, "newInstance"
            )
            val args = Bundle()
            args.putInt(ARG_PAGE, page)
            val fragment = FavoriteListFragmentC()
            fragment.setArguments(args)
            return fragment
        }
    }
}
