/*
 * Shows a paged staggered grid of social compositions, and `type` picks the source: 1 loads liked
 * compositions, while 0 and 2 load compositions by `userId`. loadData serves the first page,
 * pull-to-refresh and the next page alike. It sends a marker ("" for the first page, nextMarker
 * after that) to SSDataProvider, whose callbacks reach handleLoadSuccess or handleLoadError to
 * clear `loading`, stop the spinner, set the adapter footer and pick an empty state. The `items`
 * list is handed to SocialAdapter, so each change to it is followed by notifyDataSetChanged.
 * Intents for the actions in getOtherAcitonList reach dealOtherAcition, which patches like counts
 * and comment counts or removes deleted items in place.
 */
package net.telrevan.aimee.emoticon.fragment.socials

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
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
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
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItemDetail
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResponse
import net.telrevan.aimee.cache.image.ImageCacher
import net.telrevan.aimee.crash.PermissionInterceptor
import net.telrevan.aimee.emoticon.activity.ShareActivity3
import net.telrevan.aimee.emoticon.activity.comments.CommentListActivity
import net.telrevan.aimee.emoticon.activity.mainact_fragments.BaseMainFragment
import net.telrevan.aimee.emoticon.activity.mainact_fragments.MineEmptyManage
import net.telrevan.aimee.emoticon.activity.socialsacts.SocialFavUtil
import net.telrevan.aimee.emoticon.activity.socialsacts.SocialSearchIntentData
import net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters.SocialAdapter
import net.telrevan.aimee.emoticon.dialog.SSAdLoadingDialog
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.emoticon.util.LoadingState
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.GetPhoneInfo
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.HttpsUtil
import net.telrevan.aimee.utils.Util
import net.telrevan.common.dialog.MaterialDialogClickListener
import net.telrevan.common.dialog.MaterialDialogUtils
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager

/**
 * `type` selects both the request and the item menus. With 0 every item gets the own-item menu,
 * with 1 every item gets the other-user menu, and with 2 only items whose author is the logged-in
 * user get the own-item menu. When `userId` is 0, no request is sent unless `type` is 1.
 */
class SocialFragment4Liked(val type: Int = 0, var userId: Int = 0) : BaseMainFragment() {
    /**
     * Set by initActivity and read throughout initView, so initActivity has to run first or the
     * lateinit access throws.
     */
    lateinit var mActivity: FragmentActivity
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var adapter: SocialAdapter
    private lateinit var layoutManager: StaggeredGridLayoutManager
    /**
     * Set true just before a request and cleared by both result handlers, so scroll events that
     * fire while a page is in flight do not send duplicate requests.
     */
    private var loading = false
    /**
     * Set only by requestRefresh and consumed by the next loadData, which creates the ad loading
     * dialog at most once per refresh.
     */
    private var adPending = false

    lateinit var mineEmptyManage: MineEmptyManage
    private var emptyView: ViewGroup? = null
    private var adLoadingDialog: SSAdLoadingDialog? = null

    /**
     * The same instance is passed to SocialAdapter in initView, so the code mutates it in place
     * rather than replacing it.
     */
    private val items: ArrayList<SocialItem> = ArrayList()
    /**
     * Copied from `truncated` in each response. While false, loadData(true) returns without a
     * request until a first-page load brings it back.
     */
    private var hasMore: Boolean = true
    /**
     * Server paging cursor: it is sent as the marker only for next-page loads, while first-page
     * loads always send an empty marker.
     */
    private var nextMarker: String = ""

    private var pageSize: Int = 30

    /**
     * Runs after a local removal. It reloads the first page only when the list has become empty,
     * so the empty state or any remaining server items show up.
     */
    private fun checkNeedRequestAfterDelete() {
        if (items.size > 0) {
            return
        }
        loadData(false)
    }


    /**
     * 显示删除Dialog
     */
    private fun showDeleteDialog(item: SocialItem) {
        // Deletion happens only from the confirm button; cancel just closes the dialog.
        MaterialDialogUtils.showConfirmDialog(activity,
                getString(R.string.mojiworld_more_delete_ask),
                getString(R.string.mojiworld_more_delete_cancel),
                getString(R.string.mojiworld_more_delete_ok), object : MaterialDialogClickListener {
            override fun CancelClick(di: DialogInterface?, which: Int) {
                di!!.dismiss()
            }

            override fun ConfirmClick(di: DialogInterface?, which: Int) {
                di!!.dismiss()
                //删除
                delete(item)
            }
        })
    }

    private fun delete(item: SocialItem) {
        // The local list is not touched here. Items leave `items` only when a "social_delete"
        // intent reaches doDealDeleteAciton.
        SocialFavUtil.doDeleteSocial(activity, item.id)
    }

    private fun doDealDeleteAciton(intent: Intent) {
        if (items == null) {
            return
        }

        // An intent without an "id" extra yields 0.
        val id = intent.getIntExtra("id", 0)
        for (item in items) {
            if (id == item.id) {
                items.remove(item)
                adapter.notifyDataSetChanged()
                // The break is required: removing from an ArrayList inside a for-each loop would
                // throw ConcurrentModificationException on the next iteration.
                break
            }
        }
        checkNeedRequestAfterDelete()
    }


    /**
     * Pull-to-refresh entry point; it marks an ad dialog as pending and then reloads from the
     * first page.
     */
    fun requestRefresh() {
        adPending = true
        loadData(false)
    }

    private fun showEmptyView() {
        // The empty view is chosen by a fixed order of checks. No network wins first. Types 0 and
        // 1 then check login and show their own-content or liked message, while type 2 goes
        // straight to the other-user message.
        if (adapter.list != null && adapter.list!!.size > 0) {
            mineEmptyManage.dismiss();
        } else {
            emptyView!!.setVisibility(View.VISIBLE);
            if (!GetPhoneInfo.isNetworkAvailable()) {
                mineEmptyManage.showNoNet()
                return
            }
            if (type == 0 || type == 1) {
                if (!UserInfoManager.isLogin()) {
                    mineEmptyManage.showNoLogin()
                } else {
                    if (type == 0) {
                        mineEmptyManage.showNoMyContent()
                    } else if (type == 1) {
                        mineEmptyManage.showNoMyLike()
                    }
                }
            } else {
                mineEmptyManage.showNoOtherContent()
            }
        }
    }

    /**
     * A first-page failure only stops the refresh spinner. A next-page failure sets the footer to
     * loadError, and onFooterClick retries with loadData(true).
     */
    private fun handleLoadError(loadMore: Boolean) {
        loading = false
        if (!loadMore) {
            swipeLayout?.setRefreshing(false)
        }
        if (loadMore) {
            adapter.loadingState = LoadingState.loadError
        }
        showEmptyView()
    }

    /**
     * Example: the first page returns 30 items with truncated true and marker "m1". Scrolling then
     * sends "m1" and gets 12 items with truncated false, so 12 are appended for 42 in total and
     * the footer is hidden.
     */
    private fun handleLoadSuccess(result: SocialResponse, loadMore: Boolean, type: Int) {
        nextMarker = result.nextMarker
        hasMore = result.truncated
        if (!hasMore) {
            adapter.loadingState = LoadingState.hidLoading
        }
        if (!loadMore) {
            // A first page or refresh replaces the list, and a next page appends to it.
            items.clear()
        }
        items.addAll(result.data)
        // The `type` parameter passed in by both request branches is the fragment's own type.
        adapter.setDisplayMode(type)
        adapter.notifyDataSetChanged()

        loading = false
        if (!loadMore) {
            swipeLayout?.setRefreshing(false)
        }

        showEmptyView()
    }

    /**
     * Handed to SocialAdapter, which calls it for share, menu, remix, item, comment, footer and
     * author clicks.
     */
    private var menuItemClickListener = object : SocialAdapter.SocialClickListener {
        override fun onClickShare(item: SocialItem) {
            val imageCacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mActivity)
            // The rewritten URL is stored back on the item before the cache lookup, so the lookup
            // key is the https form. When the image is not cached, nothing is shared.
            item.previewImg = HttpsUtil.toHttps(item.previewImg)
            val oldPath = imageCacher.getFilePath(item.previewImg)
            if (!TextUtils.isEmpty(oldPath)) {
                // Copies the cached image to a public file, and that copy's path is what
                // ShareActivity3 receives.
                val sharePath = save(oldPath, item)
                val interIt = Intent(mActivity, ShareActivity3::class.java)
                interIt.putExtra("save", false)
                interIt.putExtra("sharePath", sharePath)
                interIt.putExtra("wx_sharePath", "")
                interIt.putExtra("zazzle_path", "")
                interIt.putExtra("type", "2")
                interIt.putExtra("isHaveEmotion", false)
                mActivity.startActivity(interIt)
            }
        }

        override fun onClickMenu(item: SocialItem, v: View) {
            // Type 1 always uses the other-user menu. Type 2 uses the own-item menu only when a
            // user is logged in and is the item's author.
            if (type == 1 || type == 2) {
                if (type == 2) {
                    if (UserInfoManager.isLogin()&&UserInfoManager.instance().userIntId ==   item.author!!.userId) {
                        showMineItemMenu(item, v)
                    } else {
                        showOtherItemMenu(item, v)
                    }
                } else {
                    showOtherItemMenu(item, v)
                }
            } else if (type == 0) {
                showMineItemMenu(item, v)
            }
        }

        override fun onClickRemix(item: SocialItem) {
            // Remix and item clicks both go through permissonOpen with action codes 2 and 1.
            permissonOpen(2, item, null)
        }

        override fun onItemClick(item: SocialItem, v: View) {
            permissonOpen(1, item, v)
        }

        override fun onCommentClick(item: SocialItem) {
            startActivity(Intent(mActivity, CommentListActivity::class.java).putExtra("item", item))
        }

        override fun onFooterClick() {
            loadData(true)
        }

        override fun onClickUser(item: SocialItem) {
            // Skipped when the author is the user whose items this fragment already lists.
            if (userId != item.author!!.userId) {
                JumpUtil.openUserSpace(mActivity, item.author!!.userId)
            }
        }
    }

    /**
     * 显示菜单
     * （我的）
     */
    private fun showMineItemMenu(item: SocialItem, anchor: View) {
        val popupMenu = PopupMenu(mActivity, anchor)
        popupMenu.menuInflater.inflate(R.menu.social_item_mine, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.sio_mine_action_delete -> {
                    showDeleteDialog(item)
                }
                R.id.sio_mine_action_search -> {
                    // Search from the own-item menu goes through the permission check with code 3,
                    // while the other-user menu opens search directly.
                    permissonOpen(3, item, anchor)
                }
            }
            false
        }
        popupMenu.setGravity(Gravity.RIGHT)
        popupMenu.show()
    }


    /**
     * 显示菜单
     * （他人）
     */
    private fun showOtherItemMenu(item: SocialItem, anchor: View) {
        val popupMenu = PopupMenu(mActivity, anchor)
        // Type 2 inflates a different other-user menu resource from type 1.
        val menuId = if (type == 2) R.menu.social_item_other2 else R.menu.social_item_other
        popupMenu.menuInflater.inflate(menuId, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.sio_action_search -> {
                    JumpUtil.openSocialSearch(activity, SocialSearchIntentData(item.id, 2))
                }
                R.id.sio_action_view -> {
                    if (userId != item.author!!.userId) {
                        JumpUtil.openUserSpace(mActivity, item.author!!.userId)
                    }
                }

                R.id.sio_action_tousu -> {
                    var intent = Intent(mActivity, ComplaintsAct::class.java)
                    intent.putExtra("id", item.id)
                    // Tells ComplaintsAct which page the complaint comes from.
                    intent.putExtra("fromPage", "1")
                    startActivity(intent)
                }
            }
            false
        }
        popupMenu.setGravity(Gravity.RIGHT)
        popupMenu.show()
    }

    override fun initActivity() {
        mActivity = requireActivity()
    }

    override fun initView() {
        // Ads are initialised here because the adapter is set to show ads a few lines below.
        MobileAds.initialize(mActivity) { }

        recyclerView = thisView.findViewById(R.id.recycler_view_one)
        (recyclerView.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        swipeLayout = thisView.findViewById(R.id.swipe_layout)
        swipeLayout.setOnRefreshListener { requestRefresh() }
        swipeLayout.setProgressViewOffset(true, -20, 100)
        swipeLayout?.setColorSchemeResources(R.color.swiperefresh_color1)

        // Viewing another user reads a separate preference key from the own and liked views, and
        // both default to 2 columns.
        val columnCount = if (type == 2) {
            SharedPreferencesManager.getInstance().getInt("COLUMN_TYPE_OTHER", 2)
        } else {
            SharedPreferencesManager.getInstance().getInt("COLUMN_TYPE_MINE", 2)
        }

        layoutManager = StaggeredGridLayoutManager(columnCount, RecyclerView.VERTICAL)
        recyclerView.setLayoutManager(layoutManager)
        // No gap handling combined with invalidateSpanAssignments on each scroll-state change
        // makes the staggered layout reassign spans as items change height.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                layoutManager.invalidateSpanAssignments()

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val totalItemCount = layoutManager.getItemCount()
                // One position is returned per span. The branches take the largest for 1 to 3
                // spans, and any other span count leaves lastItem at 0.
                val lastItemPositions = layoutManager.findLastVisibleItemPositions(IntArray(layoutManager.getSpanCount()))
                var lastItem: Int = 0
                if (layoutManager.getSpanCount() == 1) {
                    lastItem = lastItemPositions[0]
                } else if (layoutManager.getSpanCount() == 2) {
                    lastItem = Math.max(lastItemPositions[0], lastItemPositions[1])
                } else if (layoutManager.getSpanCount() == 3) {
                    lastItem = Math.max(lastItemPositions[0], lastItemPositions[1])
                    lastItem = Math.max(lastItem, lastItemPositions[2])
                }
                // load the next page when close to the end of the list
                if (lastItem > totalItemCount - 3) {
                    // Example: with 2 spans, positions [27, 28] and 30 items, 28 > 27 triggers a
                    // next-page load. Repeated triggers are dropped by the `loading` guard.
                    loadData(true)
                }
            }

        })

        adapter = SocialAdapter(mActivity, items, menuItemClickListener)
        adapter.setShowAds(true)

        // Maps columns to adapter layout types: 3 to 12, 2 to 11 and 1 to 2. Other counts keep the
        // adapter's own layout type.
        when (columnCount) {
            3 -> {
                adapter.setLayoutType(12);
            }
            2 -> {
                adapter.setLayoutType(11);
            }
            1 -> {
                adapter.setLayoutType(2);
            }
            else -> {

            }
        }

        recyclerView.setAdapter(adapter)


        emptyView = thisView.findViewById(R.id.emoticon_empty_view)
        // Tapping the empty view retries the first page.
        mineEmptyManage = MineEmptyManage(mActivity, emptyView!!, object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadData(false)
            }
        })
        loadData(false)
    }

    /**
     * Single entry for every load, with loadMore false for the first page or refresh and true for
     * the next page.
     */
    fun loadData(loadMore: Boolean) {
        //没有更多
        if (loadMore and !hasMore) {
            if (!loadMore) {
                swipeLayout?.setRefreshing(true)
            }
            return
        }

        // An overlapping request is dropped. Outside liked mode, a zero userId sends no request
        // and shows the empty state instead.
        if (loading || (type != 1 && userId == 0)) {
            if (type != 1 && userId == 0) {
                showEmptyView();
            }
            if (!loadMore) {
                swipeLayout?.setRefreshing(false)
            }
            return
        }
        // Hidden while the request runs; both handlers call showEmptyView again afterwards.
        emptyView?.setVisibility(View.GONE);
        loading = true
        // Only next-page loads switch the footer to loading and reuse nextMarker.
        val marker = if (loadMore) {
            adapter.loadingState = LoadingState.loading
            nextMarker
        } else {
            ""
        }
        /**
         * 是否显示Google广告的加载对话框
         */
        if (!GoogleSubscriptionUtil.isSubscribed() && adPending) {
            adPending = false
            adLoadingDialog = SSAdLoadingDialog(requireActivity())

        }

        // Types outside 0 to 2 match no branch, so no request is sent.
        when (type) {
            1 -> {
                SSDataProvider.requestLikedCompositions(mActivity, pageSize, marker, object : BaseReqListener<SocialResponse>() {
                    override fun onSuccess(result: SocialResponse) {
                        handleLoadSuccess(result, loadMore, type)
                    }

                    override fun onFail(types: ServerErrorTypes?) {
                        handleLoadError(loadMore)
                    }
                })
            }
            0, 2 -> {
                SSDataProvider.requestCompositionsByUser(mActivity, userId, pageSize, marker, object : BaseReqListener<SocialResponse>() {
                    override fun onSuccess(result: SocialResponse) {
                        handleLoadSuccess(result, loadMore, type)
                    }

                    override fun onFail(types: ServerErrorTypes?) {
                        handleLoadError(loadMore)
                    }
                })
            }
        }
    }

    /**
     * 初始化数据
     */
    override fun initData() {
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_social4liked
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * These four actions are the ones handled in dealOtherAcition.
     */
    protected override fun getOtherAcitonList(): ArrayList<String> {
        var list = ArrayList<String>();
        list.add("social_fav")
        list.add("social_fav_mine")
        list.add("social_delete")
        list.add("social_comment")
        return list
    }

    /**
     * Modes 0 and 1 follow the logged-in user's id, while mode 2 keeps the user it was created
     * for. A resulting zero id clears the list and shows the empty state.
     */
    override fun onLoginChanged() {
        super.onLoginChanged()
        if (type < 2) {
            userId = UserInfoManager.instance().userIntId
        }
        if (userId == 0) {
            items.clear()
            adapter.notifyDataSetChanged()
            showEmptyView()
        } else {
            loadData(false)
        }
    }

    /**
     * Any remix change reloads the first page.
     */
    protected override fun onRemixChanged() {
        super.onRemixChanged()
        loadData(false)
    }

    protected override fun dealOtherAcition(intent: Intent) {
        if (intent.action == "social_fav") {
            if (items == null) {
                return
            }

            var favor = intent.getBooleanExtra("like", false)
            var id = intent.getStringExtra("id")
            var fromType = intent.getIntExtra("fromType", -1)

            // Applies only when the sender's fromType differs from this fragment's type and is not
            // 2. A missing fromType becomes -1 and passes. Example: a type 0 fragment applies
            // fromType 1 and ignores 0 or 2.
            if (fromType != type && fromType != 2) {
                for (item in items) {
                    // Ids are compared as strings, and a missing "id" extra matches no item.
                    if (id.equals(item.id.toString())) {
                        if (favor) {
                            // Example: 5 likes become 6 on a like and 4 on an unlike, with `liked`
                            // set to match.
                            item.likeCount += 1
                            item.liked = true
                        } else {
                            item.likeCount -= 1
                            item.liked = false
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            }

        } else if (intent.action == "social_fav_mine") {
            if (items == null) {
                return
            }
            var favor = intent.getBooleanExtra("like", false)
            var id = intent.getStringExtra("id")
            var position = intent.getIntExtra("position", 0)
            var fromType = intent.getIntExtra("fromType", -1)

            // Unlike "social_fav", this action updates matching items whatever fromType is.
            for (item in items) {
                if (id.equals(item.id.toString())) {

                    if (favor) {
                        item.likeCount += 1
                        item.liked = true
                    } else {
                        item.likeCount -= 1
                        item.liked = false
                    }

                    // The position comes from the sender and defaults to 0. The list is redrawn
                    // so the matched item's row shows the new state.
                    adapter.notifyDataSetChanged()

                    // Only a fragment whose type equals the sender's fromType passes the change on
                    // to SocialFavUtil.
                    if (fromType == type) {
                        SocialFavUtil.doSocialFaveMine(mActivity, id, favor, fromType)
                    }
                }
            }
        } else if (intent.action == "social_delete") {
            doDealDeleteAciton(intent)
        } else if (intent.action == "social_comment") {
            if (items == null) {
                return
            }
            // The comment count is replaced by the absolute value sent, which defaults to 0 when
            // the extra is missing.
            var comment = intent.getIntExtra("comment", 0)
            var id = intent.getStringExtra("id")

            for (item in items) {
                if (id.equals(item.id.toString())) {
                    item.commentCount = comment
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Uses the same column-to-layout-type mapping as initView, except that counts outside 1 to 3
     * fall back to 11. The scroll listener reads the `layoutManager` field on each event, so it
     * follows the new manager.
     */
    fun setColumnCount(count: Int) {
        var layoutType = 11;
        when (count) {
            1 -> {
                layoutType = 2;
            }
            2 -> {
                layoutType = 11;
            }
            3 -> {
                layoutType = 12;
            }
        }

        layoutManager = StaggeredGridLayoutManager(count, RecyclerView.VERTICAL)
        recyclerView.setLayoutManager(layoutManager)
        adapter.setLayoutType(layoutType)
        adapter.notifyDataSetChanged()
    }

    /**
     * 权限申请
     */
    fun permissonOpen(type: Int, item: SocialItem, v: View?) {
        // Action codes: 1 opens detail, 2 remixes and 3 opens search. The `type` parameter here
        // hides the fragment's own type. Both media permissions must already be granted for the
        // action to run in this call.
        if (XXPermissions.isGranted(activity, Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_VIDEO)) {
            when (type) {
                1 -> {
                    JumpUtil.openSocialDetail(mActivity, item, v)
                }
                2 -> {
                    toRemix(item)
                }
                3 -> {
                    JumpUtil.openSocialSearch(mActivity, SocialSearchIntentData(item.id, 2))
                }
            }
        } else {
            XXPermissions.with(activity)
                    .permission(Permission.READ_MEDIA_IMAGES)
                    .permission(Permission.READ_MEDIA_VIDEO)
                    .interceptor(PermissionInterceptor())
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                        }

                        override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                        }
                    })
        }
    }

    /**
     * Returns null for an empty source path. Otherwise it copies the file to
     * "MojiPop_<yyyyMMddHHmmss>_<id>.jpg" in the "MojiPop_Emoticon" folder and scans both the file
     * and the root folder so the media store picks it up.
     */
    internal fun save(oldPath: String, item: SocialItem): String? {
        if (TextUtils.isEmpty(oldPath)) return null
        var time = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        time = "${time}_${item.id}"
        val tempPath = "MojiPop_" + time + ".jpg"
        // rootDirPath is joined without a separator, so it must end with one for the file to land
        // inside the root folder.
        val newPath = Util.rootDirPath + "MojiPop_Emoticon" + File.separator + tempPath
        val file = File(Util.rootDirPath + "MojiPop_Emoticon")
        if (!file.exists()) {
            file.mkdirs()
        }
        Util.copyFile(oldPath, newPath)
        Util.scanMediaFile(newPath, mActivity)
        Util.scanMediaDir(Util.rootDirPath, mActivity)
        return newPath
    }

    fun scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Shows a loading dialog, fetches the full composition detail and dismisses the dialog on
     * either outcome. On success it opens the GIF creator, and a background download failure shows
     * a toast.
     */
    fun toRemix(item: SocialItem) {
        val uiUtil = UIUtil.getInstance()
        uiUtil.showLoading(mActivity, null)
        val manager = RequestManage.Inst(mActivity)
        manager.requestGetCompositionDetails(item.id, object : BaseReqListener<SocialItemDetail>() {
            override fun onSuccess(detail: SocialItemDetail?) {
                uiUtil.dismissDialog()
                JumpUtil.goToGifCreate(mActivity, detail) {
                    SystemBlackToast(mActivity, getString(R.string.mojiworld_remixpage_bgdownloadfailed))
                }
            }

            override fun onFail(types: ServerErrorTypes?) {
                uiUtil.dismissDialog()
                // Only the deleted-composition error is acted on, by reporting the item as deleted
                // through SocialFavUtil.
                if (types == ServerErrorTypes.SoicalDeleted) {
                    SocialFavUtil.tellDeleted(activity, item.id, true)
                }
            }
        })
    }
}
