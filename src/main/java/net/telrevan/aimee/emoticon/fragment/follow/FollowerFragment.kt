/*
 * Shows a paged list of followers with pull-to-refresh and loading more on scroll. initActivity
 * stores the host activity, then initView finds the views, wires the swipe, scroll and adapter
 * callbacks, and starts the first load. Every load goes through loadData. It uses the loading flag
 * to allow one request at a time, and hasMore with nextMarker to ask for the next page. Pages are
 * put into followItems, the list handed to the adapter, and showEmptyView reveals the empty layout
 * when the adapter's list is empty.
 */
package net.telrevan.aimee.emoticon.fragment.follow

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.anewrequests.serverbeans.follow.FollowItem
import net.telrevan.aimee.anewrequests.serverbeans.follow.FollowResponse
import net.telrevan.aimee.emoticon.activity.mainact_fragments.BaseMainFragment
import net.telrevan.aimee.emoticon.adapter.follow.FollowerAdapter
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.emoticon.util.LoadingState

class FollowerFragment() : BaseMainFragment() {
    // followType travels in the arguments, so the system can recreate the fragment without it.
    constructor(followType: Int) : this() { arguments = Bundle().apply { putInt("followType", followType) } }
    /**
     * Read on each access; requireArguments throws if the fragment holds no arguments.
     */
    private val followType get() = requireArguments().getInt("followType")
    lateinit var recyclerView: RecyclerView
    lateinit var swipeLayout: SwipeRefreshLayout
    lateinit var emptyLayout: LinearLayout
    lateinit var adapter: FollowerAdapter
    lateinit var layoutManager: GridLayoutManager
    /**
     * True while a request is in flight; loadData drops any call made meanwhile.
     */
    var loading = false
    lateinit var mActivity: FragmentActivity
    val followItems = ArrayList<FollowItem>()
    /**
     * Copied from the response's truncated flag; false blocks further load-more calls but never a
     * refresh.
     */
    var hasMore = true
    /**
     * Marker from the last page received, sent back on the next load-more.
     */
    var nextMarker = ""

    //一页显示多少
    private val pageSize = 20

    override fun getLayoutID(): Int {
       return R.layout.fragment_following
    }

    override fun initActivity() {
        // Throws if the fragment is not attached; initView and every request use mActivity, so
        // this must run before them.
        mActivity = activity!!
    }

    override fun initData() {
    }

    override fun initView() {
        recyclerView = thisView.findViewById(R.id.recycler_view)
        swipeLayout = thisView.findViewById(R.id.swipe_layout)
        emptyLayout = thisView.findViewById(R.id.ll_empty)
        // A single span, so items are laid out as one column.
        layoutManager = GridLayoutManager(mActivity,1)
        swipeLayout.setOnRefreshListener { loadData(false) }
        swipeLayout.setProgressViewOffset(true,-20,100)
        swipeLayout.setColorSchemeResources(R.color.swiperefresh_color1)
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(object:RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, i: Int) {
                // Runs on every scroll state change, for example with 20 items i1 is 19, so a last
                // visible position of 17, 18 or 19 asks for more; loadData's guards drop the call
                // while loading or once hasMore is false.
                val i1: Int = layoutManager.getItemCount() - 1
                if (layoutManager.findLastVisibleItemPosition()> (i1 - 3)) {
                    loadData(true)
                }
            }
        })

        adapter = FollowerAdapter(mActivity,followItems,object :FollowerAdapter.FollowingClickListener{
            override fun onItemClick(item: FollowItem) {
                JumpUtil.openUserSpace(mActivity,item.userId)
            }

            override fun onFooterClick() {
                loadData(true)
            }
        })
        recyclerView.adapter = adapter
        loadData(false)
    }


    /**
     * b is true for load-more, which continues from nextMarker and drives the adapter footer, and
     * false for a refresh, which ignores nextMarker, replaces followItems and drives the swipe
     * spinner.
     */
    fun loadData(b: Boolean) {
        //加载更多时需还有数据
        if (!b || hasMore) {
            //如果正在请求
            if (loading) {
                // A pull-to-refresh dropped here has already shown the swipe spinner.
                if (!b)
                    swipeLayout.isRefreshing = false
                return
            }
            // Hidden before each request; only showEmptyView shows it again.
            emptyLayout.visibility = View.GONE
            loading = true
            if (!b)
                swipeLayout.isRefreshing = true
            val h: String
            if (b) {
                h = nextMarker
                adapter.setLoadingState(LoadingState.loading)
            } else {
                h = ""
            }
            SSDataProvider.requestFollowers(mActivity,followType,pageSize,h,object :BaseReqListener<FollowResponse>(){
                override fun onSuccess(result: FollowResponse) {
                    nextMarker = result.nextMarker
                    hasMore = result.truncated

                    if(!hasMore)
                        adapter.setLoadingState(LoadingState.loadEnd)
                    else
                        adapter.setLoadingState(LoadingState.loading)
                    if(!b)
                        // The list is cleared only after the new page arrives, so a failed refresh
                        // leaves the old items on screen.
                        followItems.clear()
                    followItems.addAll(result.data)
                    adapter.notifyDataSetChanged()
                    loading = false
                    if(!b){
                        swipeLayout.isRefreshing = false
                        if (followItems.size > 0)
                            // Skipped when the refreshed page is empty.
                            recyclerView.scrollToPosition(0)
                    }
                    showEmptyView()
                }

                override fun onFail(types: ServerErrorTypes?) {
                    loading = false
                    if (!b)
                        swipeLayout.isRefreshing = false
                    if (b)
                        // hasMore and nextMarker stay as they were, so a footer click or a later
                        // scroll retries the same page.
                        adapter.setLoadingState(LoadingState.loadError)
                    showEmptyView()
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    fun showEmptyView() {
        // Checks the adapter's list rather than followItems, and only ever shows the layout;
        // hiding it is left to loadData.
        val list = adapter.list
        if (list == null || list.size <= 0) {
            emptyLayout.visibility = View.VISIBLE
        }
    }
}
