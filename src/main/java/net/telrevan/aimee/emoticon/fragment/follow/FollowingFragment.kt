/*
 * Shows a paged list of followed users with pull-to-refresh and loading more on scroll, fetched
 * through requestFollowings. initActivity must store the host activity before initView uses it to
 * build the views and the adapter, and initView ends by starting the first load. loadData allows
 * one request at a time through the loading flag. It pages with nextMarker and stops load-more
 * calls once hasMore is false. Each page is written into followItems, the list given to the
 * adapter, and showEmptyView reveals the empty layout when the adapter's list is empty.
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
import net.telrevan.aimee.emoticon.adapter.follow.FollowingAdapter
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.emoticon.util.LoadingState

class FollowingFragment() : BaseMainFragment() {
    // followType travels in the arguments, so the system can recreate the fragment without it.
    constructor(followType: Int) : this() { arguments = Bundle().apply { putInt("followType", followType) } }
    /**
     * Read from the arguments on each access; requireArguments throws if none were set.
     */
    private val followType get() = requireArguments().getInt("followType")


    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var emptyLayout: LinearLayout
    private lateinit var adapter: FollowingAdapter
    private lateinit var layoutManager: GridLayoutManager

    /**
     * Set while a request runs, cleared in both callbacks; loadData returns early while it is
     * true.
     */
    private var loading = false
    lateinit var mActivity: FragmentActivity
    private var followItems = ArrayList<FollowItem>()
    /**
     * From the response's truncated flag; once false, only a refresh can request again.
     */
    private var hasMore = true
    /**
     * Sent as the page marker on load-more and replaced by each successful response.
     */
    private var nextMarker = ""


    //一页显示多少
    private var pageSize = 20

    override fun getLayoutID(): Int {
        return R.layout.fragment_following
    }

    override fun initActivity() {
        // requireActivity throws if the fragment is not attached at this point.
        mActivity = requireActivity()
    }

    override fun initData() {
    }

    override fun initView() {
        recyclerView = thisView.findViewById(R.id.recycler_view)
        swipeLayout = thisView.findViewById(R.id.swipe_layout)
        emptyLayout = thisView.findViewById(R.id.ll_empty)
        // Span count 1 gives a single-column list.
        layoutManager = GridLayoutManager(mActivity,1)
        swipeLayout.setOnRefreshListener { loadData(false) }
        swipeLayout.setProgressViewOffset(true,-20,100)
        swipeLayout.setColorSchemeResources(R.color.swiperefresh_color1)
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(object:RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, i: Int) {
                // Example: with 20 items i1 is 19, so the check passes when the last visible
                // position is 17 or higher. It runs on each scroll state change, so repeated calls
                // rely on loadData's loading and hasMore guards.
                val i1: Int = layoutManager.getItemCount() - 1
                if (layoutManager.findLastVisibleItemPosition()> (i1 - 3)) {
                    loadData(true)
                }
            }
        })
        adapter = FollowingAdapter(mActivity,followItems,object :FollowingAdapter.FollowingClickListener{
            override fun onItemClick(item: FollowItem) {
                JumpUtil.openUserSpace(mActivity,item.userId)
            }

            override fun onFooterClick() {
                loadData(true)
            }
        })
        recyclerView.setAdapter(adapter)
        loadData(false)
    }

    /**
     * b selects load-more, which resumes from nextMarker and shows progress in the adapter footer,
     * or refresh when false, which ignores nextMarker, replaces the items and shows the swipe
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
                // Only showEmptyView makes this visible again, after the response or failure.
                emptyLayout.visibility = View.GONE
                loading = true
                if(!b)
                    swipeLayout.isRefreshing = true
                val h: String
               if (b) {
                    h = nextMarker
                   adapter.setLoadingState(LoadingState.loading)
               } else {
                    h = ""
               }
            // The callbacks compare b from this call, so each response is treated the way its
            // request was made.
            SSDataProvider.requestFollowings(mActivity,followType,pageSize, h,object :BaseReqListener<FollowResponse>(){
                override fun onSuccess(result: FollowResponse) {
                    nextMarker = result.nextMarker
                    hasMore = result.truncated

                    // Only the if/else below depends on hasMore; the lines after it run on every
                    // success.
                    if(!hasMore)
                        adapter.setLoadingState(LoadingState.loadEnd)
                    else
                        adapter.setLoadingState(LoadingState.loading)
                        // These run on every success, so a refresh replaces followItems even on
                        // the last page.
                        if(!b)
                            followItems.clear()
                        followItems.addAll(result.data)
                        adapter.notifyDataSetChanged()
                        // Cleared only after the list and adapter are updated.
                        loading = false
                        if(!b){
                            swipeLayout.isRefreshing = false
                            if (followItems.size > 0)
                                // After a refresh the view jumps back to the first item, unless
                                // nothing came back.
                                recyclerView.scrollToPosition(0)
                        }
                    showEmptyView()

                }

                override fun onFail(types: ServerErrorTypes?) {
                    loading = false
                        if (!b)
                            swipeLayout.isRefreshing = false
                           if (b)
                               // A failed load-more keeps hasMore and nextMarker, so the footer
                               // click retries from the same marker.
                               adapter.setLoadingState(LoadingState.loadError)
                    showEmptyView()
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showEmptyView() {
        // Reads the adapter's list, not followItems; it never hides the layout, which loadData
        // does at the start of each request.
        val list = adapter.list
        if (list == null || list.size <= 0) {
            emptyLayout.visibility = View.VISIBLE
        }
    }

}
