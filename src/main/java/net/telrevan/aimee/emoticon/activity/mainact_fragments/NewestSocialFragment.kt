/*
 * Shows a paged, pull-to-refresh staggered grid of social compositions and keeps it in step with
 * like, comment and delete broadcasts. initView builds the RecyclerView, swipe layout and
 * NewSocialAdapter, then starts the first loadData. loadData fetches pages with a marker cursor,
 * guarded by isLoading and hasMore, and either replaces or extends mList before notifying the
 * adapter. Broadcasts for the actions listed in getOtherAcitonList reach dealOtherAcition, which
 * edits matching items in mList in place and refreshes the grid. mActivity is lateinit, so
 * initActivity has to run before initView or any request, or access throws.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_complaints.ComplaintsAct
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItemDetail
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialLikedIdResult
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResponse
import net.telrevan.aimee.cache.image.ImageCacher
import net.telrevan.aimee.emoticon.activity.ShareActivity3
import net.telrevan.aimee.emoticon.activity.comments.CommentListActivity
import net.telrevan.aimee.emoticon.activity.socialsacts.SocialFavUtil
import net.telrevan.aimee.emoticon.activity.socialsacts.SocialSearchIntentData
import net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters.NewSocialAdapter
import net.telrevan.aimee.emoticon.dialog.SSAdLoadingDialog
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.emoticon.util.LoadingState
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.HttpsUtil
import net.telrevan.aimee.utils.Util
import net.telrevan.common.dialog.MaterialDialogClickListener
import net.telrevan.common.dialog.MaterialDialogUtils
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager
import net.telrevan.config.UrlConfigs

class NewestSocialFragment : BaseMainFragment() {
    lateinit var mActivity: FragmentActivity
    lateinit var adapter: NewSocialAdapter
    lateinit var manager: StaggeredGridLayoutManager
    lateinit var recycler_view_one: RecyclerView
    private lateinit var swipe_layout: SwipeRefreshLayout
    private var emoticon_empty_view: ViewGroup? = null
    lateinit var mineEmptyManage: MineEmptyManage
    /**
     * Created in loadData only for non-subscribers during a pull-to-refresh, or lazily in
     * showAdLoading; it is only shown from showAdLoading.
     */
    private var adLoadingDialog: SSAdLoadingDialog? = null

    /**
     * isLoading blocks overlapping requests, hasMore mirrors the last response's truncated flag,
     * fetchCount is the page size sent each time, and mMarker is the cursor for the next page.
     */
    private var isLoading = false
    private var hasMore = true
    private var fetchCount = 30
    private var mMarker = ""
    /**
     * Passed to the adapter's constructor; every change to it here is followed by a notify call so
     * the grid matches.
     */
    private val mList = ArrayList<SocialItem>()

    /**
     * Once a deletion empties the list, the first page is requested again from an empty marker
     * rather than leaving a blank grid.
     */
    private fun checkNeedRequestAfterDelete() {
        if (mList.size > 0) return
        loadData(false)
    }

    /**
     * A blocking loading dialog covers the request; on success the same item instance is removed
     * locally, and on failure the list is left unchanged and only a toast appears.
     */
    private fun delete(item: SocialItem) {
        UIUtil.getInstance().showLoading(mActivity, null)
        RequestManage.Inst(mActivity).requestDeleteComposition(item.id, object:BaseReqListener<SSBaseBeans>(){
            override fun onSuccess(beans: SSBaseBeans?) {
                UIUtil.getInstance().dismissDialog()
                mList.remove(item)
                adapter.notifyDataSetChanged()
            }

            override fun onFail(types: ServerErrorTypes?) {
                SystemBlackToast(mActivity, getString(R.string.request_fail))
                UIUtil.getInstance().dismissDialog()
            }
        })
    }

    private fun doDealDeleteAciton(intent: Intent) {
        if (mList == null) {
            return
        }
        // The id extra is read as an int and defaults to 0 when absent.
        val intId = intent.getIntExtra("id", 0)
        for (item in mList) {
            if (intId == item.id) {
                mList!!.remove(item)
                adapter!!.notifyDataSetChanged()
                // The break is required: removing from an ArrayList inside its for-each loop would
                // throw ConcurrentModificationException on the next iteration.
                break
            }
        }
        checkNeedRequestAfterDelete()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * These four actions are exactly the ones dealOtherAcition branches on.
     */
    override fun getOtherAcitonList(): ArrayList<String> {
        val actionList = ArrayList<String>()
        actionList.add("social_fav")
        actionList.add("social_fav_new")
        actionList.add("social_delete")
        actionList.add("social_comment")
        return actionList
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_social4liked
    }

    /**
     * Ids arrive as strings and are matched against item.id converted to text, so item 42 matches
     * the extra "42". Every matching item is updated, because the loops do not stop at the first
     * match.
     */
    override fun dealOtherAcition(intent: Intent) {
        if ("social_fav".equals(intent.action)) {
            if (mList == null) return
            val isLike = intent.getBooleanExtra("like", false)
            val id = intent.getStringExtra("id")
            val fromType = intent.getIntExtra("fromType", -1)
            // Broadcasts of this action carrying fromType 3 are ignored entirely.
            if (fromType == 3) return
            for (item in mList) {
                if (!id.equals(item.id.toString() + "")) {
                    continue
                }
                if (isLike) {
                    // The count moves by one per broadcast, so the same like delivered twice
                    // changes it by two.
                    item.likeCount = item.likeCount + 1
                    item.isLiked = true
                } else {
                    item.likeCount = item.likeCount - 1
                    item.isLiked = false
                }
                adapter.notifyDataSetChanged()
            }
        } else if ("social_fav_new" == intent.action) {
            if (mList == null) return
            val isLike = intent.getBooleanExtra("like", false)
            val id = intent.getStringExtra("id")
            val position = intent.getIntExtra("position", 0)
            val fromType = intent.getIntExtra("fromType", -1)
            for (item in mList) {
                if (!id.equals(item.id.toString() + "")) {
                    continue
                }
                if (isLike) {
                    item.likeCount = item.likeCount + 1
                    item.isLiked = true
                } else {
                    item.likeCount = item.likeCount - 1
                    item.isLiked = false
                }
                // Only the position given in the intent (default 0) is rebound, not necessarily
                // the index where the item was found.
                adapter.notifyItemChanged(position)
                // With fromType 3, each matching item is also forwarded to
                // SocialFavUtil.doSocialFaveMine with the same id and like state.
                if (fromType == 3) {
                    SocialFavUtil.doSocialFaveMine(mActivity, id, isLike, fromType)
                }
            }
        } else if ("social_delete" == intent.action) {
            doDealDeleteAciton(intent)
        } else if ("social_comment" == intent.action) {
            if (mList == null) return
            val likeCount = intent.getIntExtra("comment", 0)
            val id = intent.getStringExtra("id")
            for (item in mList) {
                if (!id.equals(item.id.toString() + "")) {
                    continue
                }
                // The comment count is replaced with the extra's value rather than incremented; a
                // missing extra sets it to 0.
                item.commentCount = likeCount
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun initActivity() {
        mActivity = requireActivity()
    }

    override fun initData() {}

    override fun initView() {
        MobileAds.initialize(mActivity) { }
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(listOf("ABCDEF012345")).build())

        recycler_view_one = thisView.findViewById(R.id.recycler_view_one)
        (recycler_view_one.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)
        swipe_layout = thisView.findViewById(R.id.swipe_layout)
        emoticon_empty_view = thisView!!.findViewById(R.id.emoticon_empty_view)
        val empty_retry_listener = View.OnClickListener {
            loadData(false)
        }
        // The retry button on the empty view reloads the first page.
        mineEmptyManage = MineEmptyManage(mActivity, emoticon_empty_view!!, empty_retry_listener)
        swipe_layout.setOnRefreshListener { loadData(false) }
        // Scaling is enabled, and the spinner moves from -20 px to 100 px from the top.
        swipe_layout.setProgressViewOffset(true, -20, 100)
        swipe_layout.setColorSchemeResources(R.color.swiperefresh_color1)
        // The saved column count defaults to 2; only 1, 2 and 3 are mapped to adapter layouts
        // below.
        val columnType = SharedPreferencesManager.getInstance().getIntData("COLUMN_TYPE_NEW", 2)
        manager = StaggeredGridLayoutManager(columnType, StaggeredGridLayoutManager.VERTICAL)
        recycler_view_one.setLayoutManager(manager)
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        recycler_view_one.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // With gap handling off, span assignments are recomputed whenever scrolling
                // changes state so the columns can re-pack.
                manager.invalidateSpanAssignments()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The furthest visible position across all spans decides when to prefetch. With 30
                // items and a last visible position of 28, 28 > 27 triggers loadData(true), while
                // 27 does not.
                val itemCount = manager.getItemCount()
                val positions = manager.findLastVisibleItemPositions(IntArray(manager.getSpanCount()))
                var lastVisibleItemPosition = 0
                // For a span count outside 1 to 3, the position stays 0, so scrolling triggers a
                // load only when fewer than three items exist.
                if (manager.getSpanCount() == 1) {
                    lastVisibleItemPosition = positions[0]
                } else if (manager.getSpanCount() == 2) {
                    lastVisibleItemPosition = Math.max(positions[0], positions[1])
                } else if (manager.getSpanCount() == 3) {
                    lastVisibleItemPosition =
                        Math.max(Math.max(positions[0], positions[1]), positions[2])
                }
                if (lastVisibleItemPosition > itemCount - 3) {
                    // This fires on every scroll step; the isLoading and hasMore checks in
                    // loadData stop duplicate requests.
                    loadData(true)
                }
            }
        })

        val listener = object : NewSocialAdapter.SocialClickListener {
            override fun onClickUser(item: SocialItem) {
                 val author = item.author!!
                JumpUtil.openUserSpace(mActivity, author.userId)
            }

            override fun onColumnOneClick() {
                 // Each column button saves the choice, installs a new manager and switches the
                 // adapter layout to the same value initView uses for that count. Reassigning the
                 // manager field matters because the scroll listener reads it on every callback.
                 SharedPreferencesManager.getInstance().setIntData("COLUMN_TYPE_NEW", 1)
                manager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                recycler_view_one.setLayoutManager(manager)
                adapter.layoutType = 2
                adapter.notifyDataSetChanged()
            }

            override fun onColumnTwoClick() {
                 SharedPreferencesManager.getInstance().setIntData("COLUMN_TYPE_NEW", 2)
                manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                recycler_view_one.setLayoutManager(manager)
                adapter.layoutType = 11
                adapter.notifyDataSetChanged()
            }

            override fun onColumnThreeClick() {
                 SharedPreferencesManager.getInstance().setIntData("COLUMN_TYPE_NEW", 3)
                manager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                recycler_view_one.setLayoutManager(manager)
                adapter.layoutType = 12
                adapter.notifyDataSetChanged()
            }

            override fun onClickRemix(item: SocialItem) {
                toRemix(item)
            }

            override fun onClickShare(item: SocialItem) {
                val cacher = ImageCacher.getInstance(
                    ImageCacher.CACHER_TYPE.IMAGE_VIEW,
                    mActivity
                )
                // previewImg is rewritten on the item itself, and the cache lookup uses the
                // rewritten URL; if no cached file is found, nothing happens.
                item.previewImg = HttpsUtil.toHttps(item.previewImg)
                val shareurl = cacher.getFilePath(item.previewImg)
                if (!TextUtils.isEmpty(shareurl)) {
                    // The cached image is copied to a public folder first, and ShareActivity3
                    // receives the copy's path.
                    val shareall = save(shareurl, item)
                    val intent = Intent(mActivity, ShareActivity3::class.java)
                    intent.putExtra("save", false)
                    intent.putExtra("sharePath", shareall)
                    intent.putExtra("wx_sharePath", "")
                    intent.putExtra("zazzle_path", "")
                    intent.putExtra("type", "2")
                    intent.putExtra("isHaveEmotion", false)
                    mActivity.startActivity(intent)
                }
            }

            override fun onFooterClick() {
                // Also the retry path after a failed page, when the footer shows the error state.
                loadData(true)
            }

            override fun onCommentClick(item: SocialItem) {
                val intent = Intent(mActivity, CommentListActivity::class.java)
                intent.putExtra("item", item)
                startActivity(intent)
            }

            override fun onClickMenu(item: SocialItem, v: View) {
                 val menu = PopupMenu(mActivity, v)
                // Only a logged-in user whose id equals the author's gets the menu with delete;
                // everyone else gets the menu with the complaint entry.
                val menuResId =  if (UserInfoManager.isLogin() && UserInfoManager.instance().getUserIntId() == item.author!!.userId) {
                    R.menu.social_item_mine
                } else {
                    R.menu.social_item_other
                }
                menu.getMenuInflater().inflate(menuResId, menu.getMenu())
                menu.setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.sio_action_search, R.id.sio_mine_action_search -> {
                            val intent = SocialSearchIntentData(item.id, 2)
                            JumpUtil.openSocialSearch(mActivity, intent)
                        }
                        R.id.sio_action_share -> {
                            JumpUtil.openUrl(
                                mActivity,
                                UrlConfigs.shareCompositionUrl + "compositionid=" + item.id
                            )
                        }
                        R.id.sio_action_view -> {
                            val author = item.author!!

                            JumpUtil.openUserSpace(mActivity, author.userId)
                        }
                        R.id.sio_action_tousu -> {
                            val intent = Intent(mActivity, ComplaintsAct::class.java)
                            intent.putExtra("id", item.id)
                            intent.putExtra("fromPage", "1")
                            startActivity(intent)
                        }
                        R.id.sio_mine_action_delete -> showDeleteDialog(item)
                    }
                    // Returning false reports the click as not consumed to PopupMenu.
                    false
                }
                menu.setGravity(Gravity.RIGHT)
                menu.show()
            }

            override fun onItemClick(item: SocialItem, v: View) {
                JumpUtil.openSocialDetail(mActivity, item, v)
            }
        }

        adapter = NewSocialAdapter(mActivity, mList, listener)
        // Both settings are applied before the adapter is attached, so the first bind already uses
        // the saved column layout.
        adapter.clickPosition = 3
        when(columnType){
            1->{
                adapter.layoutType = 2
            }
            2->{
                adapter.layoutType = 11
            }
            3->{
                adapter.layoutType = 12
            }
        }
        adapter.refreshing = true
        recycler_view_one.setAdapter(adapter)

        loadData(false)
    }

    fun loadData(loadMore: Boolean) {
        // A load-more is dropped when the last page said nothing remains, and any call is dropped
        // while a request is running. A pull-to-refresh during a load keeps its spinner until that
        // request ends.
        if (loadMore && !hasMore) {
            return
        }
        if (isLoading) {
            return
        }

        // For non-subscribers pulling to refresh, the ad dialog is only constructed here;
        // showAdLoading displays it.
        val isSubscribed = GoogleSubscriptionUtil.isSubscribed()
        if (!isSubscribed) {
            if (swipe_layout.isRefreshing()) {
                adLoadingDialog = SSAdLoadingDialog(requireActivity())
            }
        }

        emoticon_empty_view?.setVisibility(View.GONE)
        isLoading = true
        if (!loadMore) {
            swipe_layout.setRefreshing(true)
        }
        // A refresh always restarts from an empty marker, and a load-more continues from the
        // stored one.
        var marker = ""
        if (loadMore) {
            adapter.loadingState = LoadingState.loading
            marker = mMarker
        }

        SSDataProvider.requestAllCompositions(
            mActivity,
            fetchCount,
            marker,
            object : BaseReqListener<SocialResponse>() {
                override fun onSuccess(result: SocialResponse) {
                    // The cursor and hasMore are updated before the list changes. A first page of
                    // 30 with truncated true leaves the footer loading, and the next scroll sends
                    // nextMarker.
                    mMarker = result.nextMarker
                    hasMore = result.truncated
                    if (!hasMore) {
                        adapter.loadingState = LoadingState.loadEnd
                    } else {
                        adapter.loadingState = LoadingState.loading
                    }
                    // A refresh replaces all items and a load-more appends them.
                    if (!loadMore) {
                        mList.clear()
                    }
                    mList.addAll(result.data)

                    adapter.notifyDataSetChanged()

                    isLoading = false
                    swipe_layout.setRefreshing(false)
                    // The jump to the top happens only after a refresh that returned items.
                    if (!loadMore) {
                        if (mList.size > 0) {
                            recycler_view_one.scrollToPosition(0)
                        }
                    }
                    showEmptyView()
                }

                // The current items stay on failure; only a load-more puts the footer into its
                // error state.
                override fun onFail(types: ServerErrorTypes?) {
                    isLoading = false
                    swipe_layout.setRefreshing(false)
                    if (loadMore) {
                        adapter.loadingState = LoadingState.loadError
                    }
                    showEmptyView()
                }
            })

    }

    /**
     * The loop acts only at i 0 and 9, so it jumps instantly to position 1 and then smooth-scrolls
     * the final step to 0. From deep in the list, only the last item's distance is animated.
     */
    fun sNewToPosition() {
        if (adapter.itemCount > 1) {
            for (i in 0..9) {
                if (i == 0) {
                    recycler_view_one.scrollToPosition(1)
                }
                if (i == 9) {
                    recycler_view_one.smoothScrollToPosition(0)
                }
            }
        } else {
            recycler_view_one.smoothScrollToPosition(0)
        }
    }

    /**
     * Returns null for an empty path. Otherwise the name is built from the current time to the
     * second plus the item id, so two saves of one item in the same second get the same name.
     */
    internal fun save(oldPath: String, item: SocialItem): String? {
        if (TextUtils.isEmpty(oldPath)) return null
        val df = SimpleDateFormat("yyyyMMddHHmmss")
        val timeStamp = df.format(Date()) + "_" + item.id
        val mediaFileName = "MojiPop_" + timeStamp + ".jpg"
        val myMediaFile = Util.rootDirPath + "MojiPop_Emoticon" + File.separator + mediaFileName
        val sdDir = File(Util.rootDirPath + "MojiPop_Emoticon")
        // The target folder is created on first use before the copy.
        if (!sdDir.exists()) {
            sdDir.mkdirs()
        }
        Util.copyFile(oldPath, myMediaFile)
        // The new file and the root directory are handed to Util's scan helpers after the copy.
        Util.scanMediaFile(myMediaFile, mActivity)
        Util.scanMediaDir(Util.rootDirPath, mActivity)
        return myMediaFile
    }

    /**
     * Reuses a dialog prepared in loadData when one exists, otherwise creates it here.
     */
    fun showAdLoading() {
        if (adLoadingDialog == null) {
            adLoadingDialog = SSAdLoadingDialog(requireActivity())
        }
        adLoadingDialog!!.showLoading()
    }

    /**
     * The full composition details are fetched before opening the creator; the callback passed to
     * goToGifCreate shows a toast.
     */
    fun toRemix(item: SocialItem) {
        val id = item.id
        UIUtil.getInstance().showLoading(activity, null)
        RequestManage.Inst(activity).requestGetCompositionDetails(id, object : BaseReqListener<SocialItemDetail>() {
            override fun onSuccess(bean: SocialItemDetail?) {
                UIUtil.getInstance().dismissDialog()
                JumpUtil.goToGifCreate(activity, bean) {
                    SystemBlackToast(activity, getString(R.string.mojiworld_remixpage_bgdownloadfailed))
                }
            }

            override fun onFail(error: ServerErrorTypes?) {
                UIUtil.getInstance().dismissDialog()
                // Only a deleted-composition error is reported through SocialFavUtil.tellDeleted;
                // other failures just close the loading dialog.
                if (error == ServerErrorTypes.SoicalDeleted) {
                    SocialFavUtil.tellDeleted(activity, id, true)
                }
            }
        })
    }

    /**
     * Items are rebound so views that depend on subscription state redraw.
     */
    override fun onVipChanged() {
        super.onVipChanged()
        adapter.notifyDataSetChanged()
    }

    override fun onLoginChanged() {
        super.onLoginChanged()
        val isLogin = UserInfoManager.isLogin()
        // On logout, likes are cleared locally without a request.
        if (!isLogin) {
            for (i in mList.indices) {
                val item = mList.get(i)
                if (item.isLiked) item.isLiked = false
            }
            adapter.notifyDataSetChanged()
            return
        }
        // On login, the ids are joined with commas, so items 5, 9 and 12 give "5,9,12".
        var id = ""
        for (i in mList.indices) {
            id += mList.get(i).id
            if (i != mList.size - 1) {
                id += ","
            }
        }
        RequestManage.Inst(mActivity).requestExistInLikedCompositionIds(id, object: BaseReqListener<SocialLikedIdResult>() {
            override fun onSuccess(`object`: SocialLikedIdResult) {
                for (i in mList.indices) {
                    val item = mList.get(i)
                    // Items whose ids appear in the response are marked liked; items not listed
                    // keep their current flag. A failed request changes nothing.
                    for (j in `object`.response!!.indices) {
                        if (item.id == `object`.response!![j]) {
                            item.isLiked = true
                        }
                    }
                }
                adapter.notifyDataSetChanged()
            }

            override fun onFail(error: ServerErrorTypes) {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRemixChanged() {
        super.onRemixChanged()
        // A remix change reloads the first page from scratch.
        loadData(false)
    }

    internal fun showDeleteDialog(item: SocialItem) {
        MaterialDialogUtils.showConfirmDialog(mActivity, getString(R.string.mojiworld_more_delete_ask),
                getString(R.string.mojiworld_more_delete_cancel),
                getString(R.string.mojiworld_more_delete_ok), object : MaterialDialogClickListener {

                    override fun ConfirmClick(di: DialogInterface?, which: Int) {
                        // The dialog is dismissed before delete, which opens its own loading
                        // dialog.
                        di!!.dismiss()
                        delete(item)
                    }

                    override fun CancelClick(di: DialogInterface?, which: Int) {
                        di!!.dismiss()
                    }
                })
    }

    private fun showEmptyView() {
        // Reads the adapter's list, not mList. An empty result shows the no-network state even
        // when the request succeeded.
        val list = adapter.list
        if (list != null && list.size > 0) {
            mineEmptyManage.dismiss()
        } else {
            emoticon_empty_view!!.setVisibility(View.VISIBLE)
            mineEmptyManage.showNoNet()
        }
    }
}
