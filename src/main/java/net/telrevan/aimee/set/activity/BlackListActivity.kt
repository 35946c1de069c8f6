/*
 * Shows the signed-in user's blacklist as a paged, pull-to-refresh list and lets the user unblock
 * an entry or open that user's space. onCreate wires the views and listeners, then calls
 * loadData(false) for the first page. A refresh calls loadData(false) again, while scrolling near
 * the end or tapping the footer calls loadData(true), which resumes from the stored marker. Each
 * response updates mMarker, hasMore and the adapter's loading state, then replaces or extends
 * mList. isLoading keeps two page requests from overlapping, and showEmptyView reveals the empty
 * layout whenever the list ends up empty.
 */
package net.telrevan.aimee.set.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.blacklist.BlackListItem
import net.telrevan.aimee.anewrequests.serverbeans.blacklist.BlackListResponse
import net.telrevan.aimee.anewrequests.serverbeans.blacklist.ExistsUserBlackListResult
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.emoticon.util.LoadingState
import net.telrevan.aimee.set.adapter.BlackListAdapter
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.common.activity.BaseActivity
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.CustomToolbar
import net.telrevan.common.view.SystemBlackToast

class BlackListActivity : BaseActivity() {
    lateinit var titleView: CustomToolbar
    lateinit var recycler_view: RecyclerView
    lateinit var swipe_layout: SwipeRefreshLayout
    lateinit var ll_empty: LinearLayout
    lateinit var manager: GridLayoutManager
    /**
     * Backing list handed to BlackListAdapter at construction; every change made to it below is
     * followed by notifyDataSetChanged.
     */
    val mList = ArrayList<BlackListItem>()
    lateinit var adapter: BlackListAdapter
    /**
     * Paging state: hasMore mirrors the last response's truncated flag, isLoading is set while a
     * page request is pending, and mMarker is the next-page marker returned by the server.
     */
    var hasMore = true
    var isLoading = false
    var mMarker = ""
    /**
     * Page size sent with every blacklist request.
     */
    val fetchCount = 20
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_black_list)
        titleView = findViewById(R.id.titleView)
        titleView.listener = object : CustomToolbar.TitleOnClickListener {
            override fun setLeftViewListener() {
                finish()
            }

            override fun setRightViewListener() {

            }

            override fun setRightViewShareListener() {
                TODO("Not yet implemented")
            }
        }
        recycler_view = findViewById(R.id.recycler_view)
        swipe_layout = findViewById(R.id.swipe_layout)
        ll_empty = findViewById(R.id.ll_empty)

        // A span count of 1 makes the grid a single vertical column.
        manager = GridLayoutManager(this@BlackListActivity, 1)
        swipe_layout.setOnRefreshListener { loadData(false) }
        swipe_layout.setProgressViewOffset(true, -20, 100)
        swipe_layout.setColorSchemeResources(R.color.swiperefresh_color1)
        recycler_view.setLayoutManager(manager)
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Despite its name this holds the last index. With 25 items it is 24, so loading
                // starts once the last visible position is 22 or more, i.e. within the last three
                // rows. It fires on every scroll-state change, and loadData's guards drop repeated
                // calls.
                val lastVisibleItem = manager.getItemCount() - 1
                if (manager.findLastVisibleItemPosition() > lastVisibleItem - 3) {
                    loadData(true)
                }
            }
        })
        adapter = BlackListAdapter(this@BlackListActivity, mList, object : BlackListAdapter.BlackListClickListener {
            override fun onClickDeleteBlackList(item: BlackListItem) {
                getRemoveUserBacklist(item)
            }

            override fun onClickUser(item: BlackListItem) {
                JumpUtil.openUserSpace(this@BlackListActivity, item.userId)
            }

            override fun onFooterClick() {
                loadData(true)
            }
        })
        recycler_view.adapter = adapter
        loadData(false)
    }

    /**
     * Unblocks one user; on success the entry is removed locally instead of reloading the page.
     */
    private fun getRemoveUserBacklist(item: BlackListItem) {
        RequestManage.Inst(this@BlackListActivity).getRemoveUserBacklist(
            item.userId,
            UserInfoManager.instance().userToken,
            object : BaseReqListener<ExistsUserBlackListResult>() {
                override fun onFail(serverErrorType: ServerErrorTypes?) {
                    UIUtil.getInstance().dismissDialog()
                }

                override fun onSuccess(result: ExistsUserBlackListResult?) {
                    UIUtil.getInstance().dismissDialog()
                    mList.remove(item)
                    adapter.notifyDataSetChanged()
                    SystemBlackToast(
                        this@BlackListActivity,
                        this@BlackListActivity.getString(R.string.blacklist_out_success)
                    )
                    showEmptyView()
                    // Notifies any receivers registered for these two actions that the blacklist
                    // changed.
                    sendBroadcast(Intent("HotChanged"))
                    sendBroadcast(Intent("RemixChanged"))
                }
            })
    }

    /**
     * Requests one page. A refresh (loadMore false) sends an empty marker and replaces the list. A
     * load-more sends mMarker and appends. Both do nothing while a request is pending, and a
     * load-more also does nothing once hasMore is false.
     */
    fun loadData(loadMore: Boolean) {
        if (loadMore && !hasMore) return
        if (isLoading) return
        // The empty layout is hidden up front; only showEmptyView shows it again after the request
        // finishes.
        ll_empty.visibility = View.GONE
        isLoading = true
        if (!loadMore) {
            swipe_layout.setRefreshing(true)
        }
        val marker = if (loadMore) {
            // Switches the adapter footer to its loading state for load-more requests only; a
            // refresh uses the swipe spinner instead.
            adapter.loadingState = LoadingState.loading
            mMarker
        } else {
            ""
        }
        SSDataProvider.requestUserBlacklist(
            this,
            UserInfoManager.instance().userIntId,
            fetchCount,
            marker,
            object : BaseReqListener<BlackListResponse?>() {
                override fun onFail(serverErrorType: ServerErrorTypes?) {
                    isLoading = false
                    if (!loadMore) {
                        swipe_layout.setRefreshing(false)
                    }
                    if (loadMore) {
                        // A failed load-more sets the footer to an error state; onFooterClick can
                        // retry it.
                        adapter.loadingState = LoadingState.loadError
                    }
                    showEmptyView()
                }

                override fun onSuccess(result: BlackListResponse?) {
                    val responseBlackListResponse = result!!
                    mMarker = responseBlackListResponse.nextMarker
                    // truncated means the server has more pages. That decides both hasMore and
                    // whether the footer shows loading or end.
                    hasMore = responseBlackListResponse.truncated
                    if (!hasMore) {
                        adapter.loadingState = LoadingState.loadEnd
                    } else {
                        adapter.loadingState = LoadingState.loading
                    }
                    // Only a refresh clears the old entries, so a load-more appends after what is
                    // already shown.
                    if (!loadMore) {
                        mList.clear()
                    }
                    mList.addAll(responseBlackListResponse.data)
                    adapter.notifyDataSetChanged()
                    // isLoading is cleared only after the list is updated, so a scroll event fired
                    // by notifyDataSetChanged cannot start an overlapping request.
                    isLoading = false
                    if (!loadMore) {
                        swipe_layout.setRefreshing(false)
                        if (mList.size > 0) {
                            // After a refresh, jumps back to the first row so the new first page
                            // is visible.
                            recycler_view.scrollToPosition(0)
                        }
                    }
                    showEmptyView()
                }
            })
    }

    fun showEmptyView() {
        // Only ever shows the empty layout; it is hidden at the start of each loadData call.
        if (adapter.list == null || adapter.list?.size!! <= 0) {
            ll_empty.visibility = View.VISIBLE
        }
    }
}
