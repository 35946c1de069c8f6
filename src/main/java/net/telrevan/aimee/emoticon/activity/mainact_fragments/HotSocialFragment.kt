/*
 * Shows a paged feed of hot social compositions in a staggered grid, with pull-to-refresh, paging
 * as the user scrolls, a popup menu per item and updates pushed in by intents. loadData drives
 * paging: it calls SSDataProvider.requestHotCompositions with a marker, then replaces or extends
 * mList and sets the adapter's footer state. The adapter is built on mList itself, so every change
 * to the list is followed by a notify call. isLoading, hasMore and mMarker are the shared paging
 * state: one request runs at a time, and each load-more sends the marker saved by the previous
 * success.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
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
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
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
import net.telrevan.aimee.crash.PermissionInterceptor
import net.telrevan.aimee.emoticon.activity.ShareActivity3
import net.telrevan.aimee.emoticon.activity.TemplateActivity
import net.telrevan.aimee.emoticon.activity.comments.CommentListActivity
import net.telrevan.aimee.emoticon.activity.socialsacts.SocialFavUtil
import net.telrevan.aimee.emoticon.activity.socialsacts.SocialSearchIntentData
import net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters.HotSocialAdapter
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

class HotSocialFragment : BaseMainFragment() {
    /**
     * Current layout manager. It is replaced when the column count changes, and the scroll
     * listener reads this field on each event, so it always works with the latest manager.
     */
    lateinit var manager: StaggeredGridLayoutManager
    lateinit var mineEmptyManage: MineEmptyManage
    lateinit var mActivity: FragmentActivity
    private lateinit var swipe_layout: SwipeRefreshLayout
    lateinit var recycler_view_one: RecyclerView
    /**
     * Nullable, but initView and showEmptyView force it non-null, so the layout must contain this
     * view.
     */
    private var emoticon_empty_view: ViewGroup? = null
    /**
     * Created in loadData during a refresh for users who are not subscribed, or lazily by
     * showAdLoading, which is the only place it is shown.
     */
    private var adLoadingDialog : SSAdLoadingDialog? = null
    lateinit var adapter: HotSocialAdapter

    /**
     * The same list instance is handed to HotSocialAdapter, so adding, removing or editing items
     * here changes what the adapter draws.
     */
    private val mList = ArrayList<SocialItem>()
    /**
     * Set before a request starts and cleared in both callbacks; while true, every loadData call
     * returns at once.
     */
    private var isLoading = false
    /**
     * Mirrors the truncated flag of the last successful response; once false, load-more calls are
     * dropped until a refresh succeeds.
     */
    private var hasMore = true
    /**
     * Next-page cursor from the last success; a refresh sends an empty marker instead.
     */
    private var mMarker = ""
    /**
     * Page size sent with each request.
     */
    private var fetchCount = 30

    /**
     * Refills the feed with a first-page load when removals have left the list empty, so the grid
     * does not stay blank.
     */
    private fun checkNeedRequestAfterDelete() {
        if (mList.size > 0) return
        loadData(false)
    }

    /**
     * Deletes the item on the server behind a loading dialog. Only on success is that same object
     * removed from mList and the grid redrawn; on failure a toast is shown and the list is left as
     * it was.
     */
    private fun delete(item: SocialItem) {
        UIUtil.getInstance().showLoading(mActivity, null)
        RequestManage.Inst(mActivity)
            .requestDeleteComposition(item.id, object : BaseReqListener<SSBaseBeans>() {
                override fun onFail(types: ServerErrorTypes?) {
                    SystemBlackToast(mActivity, getString(R.string.request_fail))
                    UIUtil.getInstance().dismissDialog()
                }

                override fun onSuccess(beans: SSBaseBeans?) {
                    UIUtil.getInstance().dismissDialog()

                    mList.remove(item)
                    adapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * Returns the four action names that dealOtherAcition branches on.
     */
    override fun getOtherAcitonList(): ArrayList<String> {
        val list = ArrayList<String>()
        list.add("social_fav")
        list.add("social_fav_hot")
        list.add("social_delete")
        list.add("social_comment")
        return list
    }

    /**
     * A missing "id" extra reads as 0. Only the first item whose id matches is removed, and the
     * empty check runs whether or not anything matched.
     */
    private fun doDealDeleteAciton(intent: Intent) {
        val id = intent.getIntExtra("id", 0)

        // The labelled run lets return@loop leave forEach right after the removal; going on
        // iterating a list changed mid-loop would throw ConcurrentModificationException.
        run loop@{
            mList.forEach {
                if (id == it.id) {
                    mList.remove(it)
                    adapter.notifyDataSetChanged()
                    return@loop
                }
            }
        }

        checkNeedRequestAfterDelete()
    }

    override fun dealOtherAcition(intent: Intent) {
        // Like changes apply here only when fromType is not 5; the "social_fav_hot" branch below
        // covers every fromType.
        if ("social_fav" == intent.action) {
            val clickLike = intent.getBooleanExtra("like", false)
            val likeId = intent.getStringExtra("id")

            val fromType = intent.getIntExtra("fromType", -1)
            if (fromType != 5) {
                mList.forEach {
                    // Items are matched by equal ids, one of the comma-separated ids.
                    if (likeId.split(",").contains("" + it.id)) {
                        if (clickLike) {
                            // The count moves by one for each intent, whatever isLiked was before:
                            // a like on an item showing 4 gives 5, an unlike gives 3.
                            it.likeCount = it.likeCount + 1
                            it.isLiked = true
                        } else {
                            it.likeCount = it.likeCount - 1
                            it.isLiked = false
                        }

                        // Redraws the whole grid once for each matching item.
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        } else if ("social_fav_hot" == intent.action) {
            // Same like update as above, but only the adapter position taken from the intent is
            // redrawn. A missing "position" extra redraws position 0.
            val clickLike = intent.getBooleanExtra("like", false)
            val likeId = intent.getStringExtra("id")
            val position = intent.getIntExtra("position", 0)
            val fromType = intent.getIntExtra("fromType", -1)

            mList.forEach {
                if (likeId.split(",").contains("" + it.id)) {
                    if (clickLike) {
                        it.likeCount = it.likeCount + 1
                        it.isLiked = true
                    } else {
                        it.likeCount = it.likeCount - 1
                        it.isLiked = false
                    }

                    adapter.notifyItemChanged(position)

                    // Runs once for each matching item and passes the full comma-separated id
                    // string each time, so two matching ids mean two calls.
                    if (fromType == 5) {
                        SocialFavUtil.doSocialFaveMine(mActivity, likeId, clickLike, fromType)
                    }
                }
            }

        } else if ("social_delete" == intent.action) {
            doDealDeleteAciton(intent)
        } else if ("social_comment" == intent.action) {
             // The "comment" extra is the new total and replaces the count rather than adding to
             // it; a missing extra sets it to 0.
             val newCount = intent.getIntExtra("comment", 0)
             val likeId = intent.getStringExtra("id")

             mList.forEach{
                 if (likeId.split(",").contains("" + it.id)) {
                     it.commentCount = newCount
                     adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Both buttons dismiss the dialog first; only the confirm button goes on to the server delete.
     */
    fun showDeleteDialog(item: SocialItem) {
        MaterialDialogUtils.showConfirmDialog(
            mActivity,
            getString(R.string.mojiworld_more_delete_ask),
            getString(R.string.mojiworld_more_delete_cancel),
            getString(R.string.mojiworld_more_delete_ok),
            object : MaterialDialogClickListener {
                override fun CancelClick(di: DialogInterface?, i: Int) {
                    di!!.dismiss()
                }

                override fun ConfirmClick(di: DialogInterface?, i: Int) {
                    di!!.dismiss()

                    delete(item)
                }
            })
    }

    /**
     * These helpers take the fragment as an argument and reach its state through it.
     */
    companion object {

        fun showRemixDownloadError(fragment: HotSocialFragment) {
            SystemBlackToast(
                fragment.activity,
                fragment.getString(R.string.mojiworld_remixpage_bgdownloadfailed)
            )
        }

        /**
         * Turns on the adapter's search flag, then reloads the first page. onHotChanged does the
         * same.
         */
        fun refreshFeed(fragment: HotSocialFragment) {
            fragment.adapter.setSearch(true)
            fragment.loadData(false)
        }

        /**
         * Dispatches a popup menu choice for one item. It returns false for every id, including
         * ids it does not handle.
         */
        fun onMenuItemSelected(
            fragment: HotSocialFragment,
            item: SocialItem,
            v: View,
            menuItem: MenuItem
        ): Boolean {
            when (menuItem.itemId) {
                // The share link appends "compositionid=" and the item id to the configured base
                // URL, for example id 42 gives "…compositionid=42".
                R.id.sio_action_share -> // 分享
                    JumpUtil.openUrl(
                        fragment.mActivity, "${UrlConfigs.shareCompositionUrl}compositionid=${item.id}"
                    )
                R.id.sio_action_tousu -> // 投诉
                {
                    // Opens the complaint screen for this item, with fromPage passed as the string
                    // "1".
                    val intent = Intent(fragment.mActivity, ComplaintsAct::class.java)
                    intent.putExtra("id", item.id)
                    intent.putExtra("fromPage", "1")
                    fragment.startActivity(intent)
                }
                R.id.sio_mine_action_delete -> // "删除"
                    fragment.showDeleteDialog(item)
                // Forces a non-null author, as onClickMenu and onClickUser also do.
                R.id.sio_action_view -> // 个人页
                    JumpUtil.openUserSpace(fragment.mActivity, item.author!!.userId)
                // Both search menu ids run type 3 through the permission check before opening the
                // search screen.
                R.id.sio_action_search, R.id.sio_mine_action_search -> { // 查看同源模板
                    fragment.permissonOpen(3, item, v, 0)
                }
            }
            return false
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_social4liked
    }

    override fun initActivity() {
        // Must run before anything else uses mActivity, which is lateinit and is read throughout
        // initView and the request callbacks.
        mActivity = requireActivity()
    }

    override fun initData() {
        //Nothing Todo
    }

    override fun initView() {
        // Starts the Mobile Ads SDK with an empty completion callback and registers a test device
        // id for ad requests.
        MobileAds.initialize(mActivity) { }

        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder()
                .setTestDeviceIds(listOf("ABCDEF012345"))
                .build()
        )
        // The cast below assumes the default SimpleItemAnimator; turning off change animations
        // makes notifyItemChanged redraw in place without a crossfade.
        recycler_view_one = thisView.findViewById(R.id.recycler_view_one)
        (recycler_view_one.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)

        swipe_layout = thisView.findViewById(R.id.swipe_layout)
        emoticon_empty_view = thisView.findViewById(R.id.emoticon_empty_view)
        // Tapping the empty state reloads the first page.
        mineEmptyManage = MineEmptyManage(mActivity,emoticon_empty_view!!,
            View.OnClickListener {
                loadData(false)
            })
        swipe_layout.setOnRefreshListener { refreshFeed(this) }
        // The refresh spinner scales in and travels from -20 to 100 pixels.
        swipe_layout.setProgressViewOffset(true, -20, 100)
        swipe_layout.setColorSchemeResources(R.color.swiperefresh_color1)

        // Column count saved under "COLUMN_TYPE_HOT", default 2; the three column callbacks
        // overwrite it.
        val styleHot = SharedPreferencesManager.getInstance().getInt("COLUMN_TYPE_HOT", 2)
        manager = StaggeredGridLayoutManager(styleHot, StaggeredGridLayoutManager.VERTICAL)
        recycler_view_one.layoutManager = manager
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recycler_view_one.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // With automatic gap handling turned off, span assignments are cleared on every
                // scroll state change so the grid re-lays out its columns.
                manager.invalidateSpanAssignments()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Despite its name, this holds the total item count, not a position.
                val lastVisibleItem: Int = manager.getItemCount();
                val lastPositions = manager.findLastVisibleItemPositions(IntArray(manager.getSpanCount()))

                // Takes the largest last-visible position across the columns. Spans [17, 18] give
                // 18; a span count above 3 leaves it at 0.
                var lastPositon: Int = 0
                if (manager.getSpanCount() == 1) {
                    lastPositon = lastPositions[0]
                } else if (manager.getSpanCount() == 2) {
                    lastPositon = maxOf(lastPositions[0], lastPositions[1])
                } else if (manager.getSpanCount() == 3) {
                    lastPositon = maxOf(maxOf(lastPositions[0], lastPositions[1]), lastPositions[2])
                }

                // With 30 items the threshold is 27: a last position of 27 does nothing, 28
                // triggers a load-more. This fires on every scroll event past the threshold, and
                // loadData's guards drop the repeats.
                if (lastPositon > lastVisibleItem - 3) {
                    loadData(true)
                }
            }

        })

        adapter = HotSocialAdapter(
            mActivity,
            mList,
            object : HotSocialAdapter.SocialClickListener {
                override fun onItemClick(item: SocialItem, v: View) {
                    // The type codes match the branches in permissonOpen: 1 opens details, 4 opens
                    // the template screen, 2 remixes and 3 searches.
                    permissonOpen(1, item, v, 0)
                }

                override fun onItemClickTemplate(item: SocialItem, v: View, position: Int) {
                    permissonOpen(4, item, v, position);
                }

                override fun onClickMenu(item: SocialItem, v: View) {
                    val menu = PopupMenu(mActivity, v)
                    // The "mine" menu, which holds delete, appears only when the user is logged in
                    // and is the item's author; everyone else gets the "other" menu.
                    val menuId = if (UserInfoManager.isLogin()) {
                        if (UserInfoManager.instance().getUserIntId() == item.author!!.userId) {
                            R.menu.social_item_mine
                        } else {
                            R.menu.social_item_other
                        }
                    } else {
                        R.menu.social_item_other
                    }
                    menu.menuInflater
                        .inflate(menuId, menu.menu)
                    menu.setOnMenuItemClickListener { menuItem ->
                        onMenuItemSelected(this@HotSocialFragment, item, v, menuItem)
                    }
                    menu.setGravity(Gravity.END);
                    menu.show()
                }

                override fun onClickRemix(item: SocialItem) {
                    permissonOpen(2, item, null, 0)
                }

                override fun onClickShare(item: SocialItem) {
                    // Rewrites item.previewImg to its https form before the cache lookup, so the
                    // item keeps the https URL. If the image is not in the cache yet, the tap does
                    // nothing.
                    val cacher =
                        ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mActivity)
                    val url = item.previewImg
                    item.previewImg = HttpsUtil.toHttps(url)
                    val preImgPath = cacher.getFilePath(item.previewImg)
                    if (!TextUtils.isEmpty(preImgPath)) {
                        // Copies the cached image to a public file and hands that path to the
                        // share screen; no WeChat or print path is passed.
                        val savePath = save(preImgPath, item)
                        val intent = Intent(mActivity, ShareActivity3::class.java)
                        intent.putExtra("save", false)
                        intent.putExtra("sharePath", savePath)
                        intent.putExtra("wx_sharePath", "")
                        intent.putExtra("zazzle_path", "")
                        intent.putExtra("type", "2")
                        intent.putExtra("isHaveEmotion", false)
                        mActivity.startActivity(intent)
                    }
                }

                override fun onFooterClick() {
                    loadData(true)
                }

                override fun onCommentClick(item: SocialItem) {
                    startActivity(Intent(mActivity, CommentListActivity::class.java).putExtra("item", item))
                }

                override fun onClickUser(item: SocialItem) {
                    JumpUtil.openUserSpace(mActivity, item.author!!.userId)
                }

                // Each column callback saves the count, swaps in a new manager and sets
                // columnStyle by the same mapping used at startup: 1 to 2, 2 to 11, 3 to 12.
                override fun onColumnOneClick() {
                    SharedPreferencesManager.getInstance().putInt("COLUMN_TYPE_HOT", 1)
                    manager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                    recycler_view_one.layoutManager = manager
                    adapter.columnStyle = 2
                    adapter.notifyDataSetChanged()
                }

                override fun onColumnTwoClick() {
                    SharedPreferencesManager.getInstance().putInt("COLUMN_TYPE_HOT", 2)
                    manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                    recycler_view_one.layoutManager = manager
                    adapter.columnStyle = 11
                    adapter.notifyDataSetChanged()
                }

                override fun onColumnThreeClick() {
                    SharedPreferencesManager.getInstance().putInt("COLUMN_TYPE_HOT", 3)
                    manager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                    recycler_view_one.layoutManager = manager
                    adapter.columnStyle = 12
                    adapter.notifyDataSetChanged()
                }

            })
        adapter.highlightViewType = 5
        // A saved value outside 1 to 3 leaves columnStyle at the adapter's default.
        when (styleHot) {
            1 -> adapter.columnStyle = 2
            2 -> adapter.columnStyle = 11
            3 -> adapter.columnStyle = 12
        }
        adapter.active = true
        recycler_view_one.adapter = adapter

        // The first-page load comes last because loadData writes adapter.loadingState and the
        // adapter must exist by then.
        loadData(false)
    }

    /**
     * From a position past 2, the ten-step loop acts only at i == 0 and i == 9: it jumps straight
     * to position 2, then smooth-scrolls the short distance to 0, both in the same call.
     */
    fun sHotToPosition(){
        if (adapter.position > 2) {
            run {
                var i = 0
                while (i < 10) {
                    if (i == 0) {
                        recycler_view_one.scrollToPosition(2)
                    }
                    if (i == 9) {
                        recycler_view_one.smoothScrollToPosition(0)
                    }
                    i++
                }
            }
        } else {
            recycler_view_one.smoothScrollToPosition(0)
        }
    }

    /**
     * Loads one page: false replaces the feed from the start, true appends the page after mMarker.
     * A load-more is dropped once hasMore is false, and any call is dropped while another request
     * is in flight.
     */
    fun loadData(loadMore: Boolean) {
        if (loadMore && !hasMore) return
        if (isLoading) return
        // For users who are not subscribed, a pull-to-refresh creates a new ad loading dialog
        // here; it is not shown at this point.
        if (! GoogleSubscriptionUtil.isSubscribed()){
            if (swipe_layout .isRefreshing()){
                adLoadingDialog = SSAdLoadingDialog(requireActivity())
            }
        }


        // The empty view is hidden for the duration of the request; showEmptyView decides again in
        // each callback.
        emoticon_empty_view?.visibility = View.GONE
        isLoading = true
        if (!loadMore) swipe_layout.setRefreshing(true)
        // A refresh sends an empty marker; a load-more sends the stored cursor and switches the
        // footer to its loading state.
        val marker = if (loadMore) {
            adapter.loadingState = LoadingState.loading
            mMarker
        } else {
            ""
        }


        SSDataProvider.requestHotCompositions(mActivity,
            fetchCount,
            marker, object : BaseReqListener<SocialResponse>() {
                // A failed load-more marks the footer as an error, while the spinner is stopped
                // only for a failed refresh.
                override fun onFail(types: ServerErrorTypes?) {
                    isLoading = false
                    if (!loadMore) swipe_layout.setRefreshing(false)
                    if (loadMore) {
                        adapter.loadingState = LoadingState.loadError
                    }
                    showEmptyView()
                    // A pull-to-refresh made while this load-more was running was dropped by the
                    // isLoading guard but left the spinner showing, so it is replayed now.
                    if (loadMore && swipe_layout.isRefreshing) loadData(false)
                }

                override fun onSuccess(result: SocialResponse) {
                    // Example: a refresh that gets 30 items with truncated true leaves mList at
                    // 30, saves the next marker and keeps the footer in its loading state, ready
                    // for the next page.
                    mMarker = result.getNextMarker()
                    hasMore = result.getTruncated()
                    if (!hasMore) {
                        adapter.loadingState = LoadingState.loadEnd
                    } else {
                        adapter.loadingState = LoadingState.loading
                    }
                    if (!loadMore) {
                        // The old items are cleared only after the new page arrives, so the feed
                        // stays visible during a refresh.
                        mList.clear()
                    }
                    mList.addAll(result.getData())
                    adapter.notifyDataSetChanged()
                    // Cleared before the replay below; otherwise the replayed refresh would hit
                    // the isLoading guard.
                    isLoading = false
                    if (!loadMore) {
                        swipe_layout.setRefreshing(false)
                        if (mList.size > 0) {
                            recycler_view_one.scrollToPosition(0)
                        }
                    }
                    showEmptyView()
                    if (loadMore && swipe_layout.isRefreshing) loadData(false)
                }
            })
    }

    /**
     * Runs the action only if both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO are already granted.
     * Otherwise it asks for them; the callbacks are empty, so the action does not run after a
     * grant and the user must tap again.
     */
    fun permissonOpen(type: Int, item: SocialItem, v: View?, position: Int) {
        if (XXPermissions.isGranted(
                activity,
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO"
            )
        ) {
            when (type) {
                1 -> { //点击进入详情
                    JumpUtil.openSocialDetail(mActivity, item, v)
                }
                2 -> { //二创
                    toRemix(item)
                }
                3 -> { //查找来源
                    JumpUtil.openSocialSearch(mActivity, SocialSearchIntentData(item.id, 2))
                }
                4 -> { //进入模板进详情可以点图
                    // Opens the template screen with only the adapter position; the item is not
                    // passed.
                    startActivity(Intent(mActivity, TemplateActivity::class.java).putExtra("position",position))
                }
            }
        } else {
            XXPermissions.with(activity)
                .permission("android.permission.READ_MEDIA_IMAGES")
                .permission("android.permission.READ_MEDIA_VIDEO")
                .interceptor(PermissionInterceptor())
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {

                    }

                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {

                    }
                })
        }
    }

    /**
     * 二创
     */
    fun toRemix(item: SocialItem) {
        // Fetches the full composition details behind a loading dialog, then opens GIF creation
        // with a callback that shows the download-error toast. A deleted composition is reported
        // through SocialFavUtil.tellDeleted; other failures only close the dialog.
        UIUtil.getInstance().showLoading(activity, null)
        RequestManage.Inst(activity)
            .requestGetCompositionDetails(item.id, object : BaseReqListener<SocialItemDetail>() {
                override fun onFail(types: ServerErrorTypes?) {
                    UIUtil.getInstance().dismissDialog()

                    if (types == ServerErrorTypes.SoicalDeleted) {
                        SocialFavUtil.tellDeleted(activity, item.id, true)
                    }
                }

                override fun onSuccess(detail: SocialItemDetail?) {
                    UIUtil.getInstance().dismissDialog()
                    JumpUtil.goToGifCreate(activity, detail) {
                        showRemixDownloadError(this@HotSocialFragment)
                    }
                }
            })
    }

    /**
     * Copies the cached preview into a MojiPop_Emoticon folder under Util.rootDirPath and returns
     * the new path whatever the copy result. A timestamp and id 42 give
     * "MojiPop_<timestamp>_42.jpg". Two saves of one item in the same second get the same name.
     */
    @SuppressLint("SimpleDateFormat")
    internal fun save(oldPath: String, item: SocialItem): String? {

        if (TextUtils.isEmpty(oldPath)) {
            return null
        }

        // A 14-digit timestamp in the default locale, which is what the lint suppression covers.
        val date = SimpleDateFormat("yyyyMMddHHmmss").format(Date())

        val suffix = date + "_" + item.id
        val fileName = "MojiPop_" + suffix + ".jpg"
        val path =
            Util.rootDirPath + "MojiPop_Emoticon" + File.separator + fileName
        val file = File(Util.rootDirPath + "MojiPop_Emoticon")
        if (!file.exists())
            file.mkdirs()
        Util.copyFile(oldPath, path)
        // Scans both the new file and the root folder so gallery apps pick up the copy.
        Util.scanMediaFile(path, mActivity)
        Util.scanMediaDir(Util.rootDirPath, mActivity)
        return path
    }

    /**
     * Checks the adapter's list. When it is empty it shows the no-network state, even after a
     * successful response with no items.
     */
    private fun showEmptyView() {
        if (adapter.list.size > 0){
            mineEmptyManage.dismiss()
        }else{
            emoticon_empty_view!!.visibility = View.VISIBLE
            mineEmptyManage.showNoNet()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Reuses the dialog created during a refresh if one exists, otherwise creates it, then shows
     * it.
     */
    fun  showAdLoading(){
        if (adLoadingDialog == null){
            adLoadingDialog = SSAdLoadingDialog(requireActivity())
        }
        adLoadingDialog!! .showLoading()
    }

    override fun onHotChanged() {
        super.onHotChanged()
        adapter.setSearch(true)
        loadData(false)
    }

    /**
     * Only redraws the grid; the data is left as it is.
     */
    override fun onVipChanged() {
        super.onVipChanged()
        adapter.notifyDataSetChanged()
    }

    /**
     * On logout, every like flag is cleared locally. On login, the ids are joined by commas, so
     * items 3, 7 and 9 give "3,7,9", and the server is asked which of them the user has liked. An
     * empty feed sends an empty string.
     */
    override fun onLoginChanged() {
        super.onLoginChanged()
        if (!UserInfoManager.isLogin()) {
            mList.forEach {
                if (it.isLiked) it.isLiked = false
            }
            adapter.notifyDataSetChanged()
            return
        }
        var ids = ""
        for (i in mList.indices) {
            ids += mList[i].id
            if (i != mList.size - 1) {
                ids += ","
            }
        }
        RequestManage.Inst(mActivity)
            .requestExistInLikedCompositionIds(ids, object : BaseReqListener<SocialLikedIdResult>() {
                // Failures are ignored, so like flags stay as they were.
                override fun onFail(error: ServerErrorTypes) {

                }

                // Only sets flags to true for returned ids and never clears any; like counts are
                // not touched.
                override fun onSuccess(`object`: SocialLikedIdResult) {
                    for (i in mList.indices) {
                        val item = mList[i]
                        for (j in `object`.getResponse()!!.indices) {
                            if (item.id == `object`.getResponse()!![j]) {
                                item.isLiked = true
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            })
    }
}
