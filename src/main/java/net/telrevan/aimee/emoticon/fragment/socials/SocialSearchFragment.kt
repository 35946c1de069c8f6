/*
 * Shows social items from one of four search requests in a two-column staggered grid, with
 * pull-to-refresh and an empty-state view. initView reads the fragment arguments, builds the grid,
 * adapter and empty manager, and starts the first load. Later loads come from swipe refresh, the
 * empty view's click, updateSearchContent, or a delete broadcast that leaves the list empty.
 * loadData picks the request, and each callback ends in onLoadSuccess or onLoadFailure, which
 * clear isLoading and choose the empty state. mList is handed to the adapter and only changed in
 * place, each time followed by notifyDataSetChanged.
 */
package net.telrevan.aimee.emoticon.fragment.socials

import android.content.Intent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import net.telrevan.aimee.R
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialSearchResult
import net.telrevan.aimee.emoticon.activity.mainact_fragments.BaseMainFragment
import net.telrevan.aimee.emoticon.activity.mainact_fragments.MineEmptyManage
import net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters.SocialAdapter4Search
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.utils.GetPhoneInfo

class SocialSearchFragment : BaseMainFragment() {
    lateinit var mActivity: FragmentActivity
    override fun getLayoutID(): Int = R.layout.fragment_social4liked
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var adapter: SocialAdapter4Search
    private lateinit var staggeredGridlayout: StaggeredGridLayoutManager
    /**
     * Set from the start of a request until its callback runs; while set, loadData returns at
     * once, so only one request is outstanding.
     */
    private var isLoading = false
    lateinit var mineEmptyManage: MineEmptyManage
    private var emptyView: ViewGroup? = null

    /**
     * Becomes true at the end of initView; before that, updateSearchContent only stores the text,
     * because the views loadData touches do not exist yet.
     */
    private var isViewReady = false
    private var compositionId = 0
    private var resourceCode = ""
    /**
     * When loading by compositionId, true picks the remix request and false the similar one.
     */
    private var isRemixesMode = false
    private var searchContent = ""

    private val mList = ArrayList<SocialItem>()

    /**
     * Sent as the size of every request; there is no paging, and each load replaces the whole list
     * with one response.
     */
    private var pageSize = 200

    /**
     * Names the single extra action, social_delete, that dealOtherAcition acts on.
     */
    override fun getOtherAcitonList(): ArrayList<String> {
        val otherAcitonList = ArrayList<String>()
        otherAcitonList.add("social_delete")
        return otherAcitonList
    }

    override fun dealOtherAcition(intent: Intent) {
        if (intent.action == "social_delete") {
            doDealDeleteAciton(intent)
        }
    }

    private fun doDealDeleteAciton(intent: Intent) {
        val list = mList ?: return
        // A missing extra gives 0, which matches only an item whose id is 0.
        val tempModelId = intent.getIntExtra("id", 0)
        for (entity in list) {
            if (tempModelId == entity.id) {
                mList.remove(entity)
                adapter.notifyDataSetChanged()
                // Leaving the loop right after the removal means the list is not iterated again
                // once it has changed.
                break
            }
        }
        // Runs even when no item matched, so an already empty list also triggers a reload.
        checkNeedRequestAfterDelete()
    }

    /**
     * Reloads only when nothing is left, for example after the last remaining item is deleted; a
     * nonempty list is kept as is.
     */
    private fun checkNeedRequestAfterDelete() {
        if (mList.size > 0) {
            return
        }
        loadData(false)
    }

    fun updateSearchContent(newSearchContent: String) {
        searchContent = newSearchContent
        if (!isViewReady) {
            return
        }
        loadData(false)
    }

    override fun initView() {
        MobileAds.initialize(mActivity) { }
        // Register the test device id for ads
        val requestConfiguration = RequestConfiguration.Builder()
            .setTestDeviceIds(listOf("ABCDEF012345"))
            .build()
        MobileAds.setRequestConfiguration(requestConfiguration)

        compositionId = requireArguments().getInt("compositionId")
        // A missing string argument becomes the text "null" through toString, which differs from
        // "0" and so selects the resource code request.
        resourceCode = requireArguments().getString("resourceCode").toString()
        searchContent = requireArguments().getString("searchContent").toString()
        if (resourceCode == "0") {
            isRemixesMode = true
        }

        // A search text equal to this literal turns remix mode off even when resourceCode is "0".
        if (searchContent == "ylk") {
            isRemixesMode = false
        }

        recyclerView = thisView.findViewById(R.id.recycler_view_one)
        swipeLayout = thisView.findViewById(R.id.swipe_layout)
        staggeredGridlayout = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        swipeLayout.setOnRefreshListener { loadData(false) }
        val START = -20
        val END = 100
        // The spinner scales in and moves from -20 to 100 pixels from the top.
        swipeLayout.setProgressViewOffset(true, START, END)
        swipeLayout.setColorSchemeResources(R.color.swiperefresh_color1)

        recyclerView.setLayoutManager(staggeredGridlayout)

        adapter = SocialAdapter4Search(mActivity,
            mList,
            object : SocialAdapter4Search.Social4SearchClickListener {
                override fun onItemClick(data: SocialItem, v: View) {
                    JumpUtil.openSocialDetail(mActivity, data, v)
                }
            })

        recyclerView.setAdapter(adapter)

        emptyView = thisView!!.findViewById(R.id.emoticon_empty_view)
        mineEmptyManage = MineEmptyManage(mActivity, emptyView!!, View.OnClickListener {
            loadData(false)
        })

        // Set only after the grid, adapter and empty manager exist, since loadData and
        // showEmptyView use them.
        isViewReady = true

        loadData(false)

    }

    /**
     * Branch order decides the request. resourceCode "12" always loads by resource code, whatever
     * compositionId is. resourceCode "0" with compositionId 5 loads remixes or similar items,
     * depending on isRemixesMode. resourceCode "0" with compositionId 0 searches by tag with
     * searchContent.
     */
    fun loadData(mIsRefresh: Boolean) {
        if (isLoading) return
        isLoading = true
        swipeLayout.setRefreshing(true)
        if (null != emptyView)
            // The empty view is hidden while loading; showEmptyView decides again once a callback
            // arrives.
            emptyView!!.visibility = View.GONE

        if (resourceCode != "0") {
            RequestManage.Inst(mActivity)
                .requestGetCompositionsByResourceCode(resourceCode, pageSize, object : BaseReqListener<SocialSearchResult>() {
                    override fun onFail(error: ServerErrorTypes?) {
                        onLoadFailure(mIsRefresh)
                    }

                    override fun onSuccess(resultEntity: SocialSearchResult) {
                        onLoadSuccess(resultEntity, mIsRefresh)
                    }
                })
        } else if (compositionId > 0) {
            if (!isRemixesMode) {
                RequestManage.Inst(mActivity)
                    .requestGetCompositionsBySimilarRandom(compositionId, pageSize, object : BaseReqListener<SocialSearchResult>() {
                        override fun onFail(error: ServerErrorTypes?) {
                            onLoadFailure(mIsRefresh)
                        }

                        override fun onSuccess(resultEntity: SocialSearchResult) {
                            onLoadSuccess(resultEntity, mIsRefresh)
                        }
                    })
            } else {
                RequestManage.Inst(mActivity)
                    .requestGetCompositionsByRemixesRandom(compositionId, pageSize, object : BaseReqListener<SocialSearchResult>() {
                        override fun onFail(error: ServerErrorTypes?) {
                            onLoadFailure(mIsRefresh)
                        }

                        override fun onSuccess(resultEntity: SocialSearchResult) {
                            onLoadSuccess(resultEntity, mIsRefresh)
                        }
                    })
            }
        } else {
            RequestManage.Inst(mActivity).requestGetCompositionsByTAG(searchContent, pageSize, object : BaseReqListener<SocialSearchResult>() {
                override fun onFail(error: ServerErrorTypes?) {
                    onLoadFailure(mIsRefresh)
                }

                override fun onSuccess(resultEntity: SocialSearchResult) {
                    onLoadSuccess(resultEntity, mIsRefresh)
                }
            })
        }
    }

    private fun onLoadSuccess(
        result: SocialSearchResult,
        mIsRefresh: Boolean,
    ) {
        // Each success replaces the whole list instead of appending to it.
        mList.clear()
        mList.addAll(result.response)

        adapter.notifyDataSetChanged()

        isLoading = false

        // Only a false flag stops the spinner here; every call in this class passes false.
        if (!mIsRefresh) {
            swipeLayout.setRefreshing(false)
        }

        showEmptyView()
    }

    /**
     * On failure the previous items stay, and only the spinner and empty state are updated.
     */
    private fun onLoadFailure(mIsRefresh: Boolean) {
        isLoading = false
        swipeLayout.setRefreshing(false)
        showEmptyView()
    }

    private fun showEmptyView() {
        // Reads the adapter's own list, treating null as size 0, so a null list shows the empty
        // state.
        val adapterList: List<SocialItem>? = adapter.list
        val adapterListSize = adapterList?.size ?: 0

        if (adapterListSize > 0) {
            mineEmptyManage.dismiss()
        } else {
            emptyView!!.visibility = View.VISIBLE
            // With no items, no network shows the offline message, and otherwise the no-content
            // message.
            if (!GetPhoneInfo.isNetworkAvailable()) {
                mineEmptyManage.showNoNet()
            } else {
                mineEmptyManage.showNoContentHere()
            }
        }
    }

    override fun initData() {
    }

    override fun initActivity() {
        // initView and loadData both use mActivity, so it must be set before either of them runs.
        mActivity = requireActivity()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
