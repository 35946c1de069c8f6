/*
 * Shows the signed-in user's feed of posts from followed authors in a staggered grid, with
 * pull-to-refresh and marker-based paging, and keeps the items in step with like, comment and
 * delete broadcasts. initView wires the views, restores the column count saved under
 * COLUMN_TYPE_FOLLOW, sets up scroll-triggered paging and the adapter's click callbacks. loadData
 * is the single entry for both refresh and next page; isLoading, hasMore and pendingRefresh keep
 * the two from overlapping. mList is the same list object the adapter displays, so every edit here
 * is followed by a notify call. Detail, remix and search actions first check the media-read
 * permissions.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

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
import java.util.ArrayList
import java.util.Date

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_complaints.ComplaintsAct
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItemDetail
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResponse
import net.telrevan.aimee.cache.image.ImageCacher
import net.telrevan.aimee.crash.PermissionInterceptor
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

class FollowSocialFragment : BaseMainFragment() {

    /**
     * Set in initActivity, which must run before initView because the views, ads and adapter all
     * use it.
     */
    lateinit var mActivity: FragmentActivity
    private lateinit var swipe_layout: SwipeRefreshLayout
    internal lateinit var recycler_view: RecyclerView
    private lateinit var llt_empty: LinearLayout
    private lateinit var empty_content: TextView
    private lateinit var btn_login: Button
    private var adLoadingDialog: SSAdLoadingDialog? = null

    /**
     * Passed by reference to NewSocialAdapter, so adding or removing here changes what the adapter
     * shows once a notify call runs.
     */
    private val mList = ArrayList<SocialItem>()
    internal lateinit var adapter: NewSocialAdapter
    internal lateinit var manager: StaggeredGridLayoutManager
    /**
     * Copied from the response's truncated flag; once false, loadData ignores every loadMore call
     * until a refresh succeeds with more pages.
     */
    private var hasMore = true
    /**
     * Next-page marker from the last successful response, sent as the start marker for the next
     * page; a refresh sends an empty marker instead.
     */
    private var mMarker = ""
    private var fetchCount = 30
    /**
     * True from the start of a request until either callback runs.
     */
    private var isLoading = false
    /**
     * Records a refresh asked for while a request was running, so it can run once that request
     * ends.
     */
    private var pendingRefresh = false

    override fun getLayoutID(): Int {
        return R.layout.fragment_follow_social
    }

    override fun initActivity() {
        mActivity = requireActivity()
    }

    override fun initData() {
    }

    /**
     * Broadcast action names whose intents are handled in dealOtherAcition.
     */
    override fun getOtherAcitonList(): ArrayList<String> {
        val list = ArrayList<String>()
        list.add("social_fav")
        list.add("social_fav_follow")
        list.add("social_delete")
        list.add("social_comment")
        return list
    }

    override fun dealOtherAcition(intent: Intent) {
        // The id extra is a string and is compared with the item id turned into text, so matching
        // is done on the text form.
        if ("social_fav" == intent.action) {
            if (mList == null) return
            val like = intent.getBooleanExtra("like", false)
            val id = intent.getStringExtra("id")
            // Likes coming from the "mine" page (fromType 4) are not applied here
            if (intent.getIntExtra("fromType", -1) != 4) {
                // The loop does not stop at the first match, so every item with that id gets the
                // same ±1 change to its like count.
                for (item in mList) {
                    if (id.equals("" + item.getId())) {
                        if (like) {
                            item.setLikeCount(item.getLikeCount() + 1)
                            item.setLiked(true)
                        } else {
                            item.setLikeCount(item.getLikeCount() - 1)
                            item.setLiked(false)
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        } else if ("social_fav_follow" == intent.action) {
            // Unlike social_fav, this action is applied whatever the fromType is, and only the
            // sender's position is refreshed.
            if (mList == null) return
            val like = intent.getBooleanExtra("like", false)
            val id = intent.getStringExtra("id")
            val position = intent.getIntExtra("position", 0)
            val fromType = intent.getIntExtra("fromType", -1)
            for (item in mList) {
                if (id.equals("" + item.getId())) {
                    if (like) {
                        item.setLikeCount(item.getLikeCount() + 1)
                        item.setLiked(true)
                    } else {
                        item.setLikeCount(item.getLikeCount() - 1)
                        item.setLiked(false)
                    }
                    // The position comes from the intent, defaulting to 0, not from the index in
                    // mList, so it refreshes whatever row sits at that index here.
                    adapter.notifyItemChanged(position)
                    // Only when the like came from fromType 4 is it passed on to
                    // SocialFavUtil.doSocialFaveMine as well.
                    if (fromType == 4) {
                        SocialFavUtil.doSocialFaveMine(mActivity, id, like, fromType)
                    }
                }
            }
        } else if ("social_delete" == intent.action) {
            doDealDeleteAciton(intent)
        } else if ("social_comment" == intent.action) {
            if (mList == null) return
            // The count is replaced with the sent value, not incremented; a missing extra sets it
            // to 0.
            val commentCount = intent.getIntExtra("comment", 0)
            val id = intent.getStringExtra("id")
            for (item in mList) {
                if (id.equals("" + item.getId())) {
                    item.setCommentCount(commentCount)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Here the id arrives as an int extra, unlike the string ids of the other actions. Only the
     * first matching item is removed. The break is needed because removing from the ArrayList and
     * then continuing its iterator would throw. An emptied list triggers a reload.
     */
    private fun doDealDeleteAciton(intent: Intent) {
        if (mList == null) return
        val id = intent.getIntExtra("id", 0)
        for (item in mList) {
            if (id == item.getId()) {
                mList.remove(item)
                adapter.notifyDataSetChanged()
                break
            }
        }
        checkNeedRequestAfterDelete()
    }

    override fun initView() {
        MobileAds.initialize(this.mActivity) { }
        // Configure test devices
        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder()
                .setTestDeviceIds(listOf("ABCDEF012345"))
                .build()
        )
        recycler_view = thisView.findViewById(R.id.recycler_view)
        (recycler_view.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )
        swipe_layout = thisView.findViewById(R.id.swipe_layout)
        llt_empty = thisView!!.findViewById(R.id.llt_empty)
        empty_content = thisView!!.findViewById(R.id.empty_content)
        btn_login = thisView!!.findViewById(R.id.btn_login)

        // A pull gesture asks for the first page again; loadData drops it if a request is already
        // running.
        swipe_layout.setOnRefreshListener { loadData(false) }

        val head_height = 100
            // The spinner is scaled and travels from 20 px above the top to 100 px below it.
            swipe_layout.setProgressViewOffset(true, -20, head_height)

        swipe_layout.setColorSchemeResources(
            R.color.swiperefresh_color1
        )


        // Stored column count, 2 if unset; the values 1 to 3 map to adapter layout types further
        // down.
        var columnType = SharedPreferencesManager.getInstance().getIntData("COLUMN_TYPE_FOLLOW", 2)
        manager = StaggeredGridLayoutManager(columnType, StaggeredGridLayoutManager.VERTICAL)
        recycler_view.setLayoutManager(manager)
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        // The listener reads the manager field on each call, so it keeps working after the column
        // buttons replace the manager.
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Because gap handling is off, span assignments are rebuilt whenever the scroll
                // state changes.
                manager.invalidateSpanAssignments()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Takes the largest last-visible position across the spans. Example: 30 items, 2
                // spans, positions [27, 28] gives 28, and 28 > 27 asks for the next page. Any span
                // count other than 1 to 3 yields 0, which triggers only when fewer than three
                // items are loaded.
                val j0 = manager.getItemCount()
                val positions = manager.findLastVisibleItemPositions(IntArray(manager.getSpanCount()))
                val lastVisibleItemPosition = if (manager.getSpanCount() == 1) {
                    positions[0]
                } else if (manager.getSpanCount() == 2) {
                    Math.max(positions[0], positions[1])
                } else if (manager.getSpanCount() == 3) {
                    Math.max(Math.max(positions[0], positions[1]), positions[2])
                } else 0
                // Load the next page when close to the end of the list
                if (lastVisibleItemPosition > j0 - 3) {
                    // This fires on every scroll event past the threshold; the isLoading and
                    // hasMore checks in loadData drop the extra calls.
                    loadData(true)
                }
            }
        })

        adapter = NewSocialAdapter(mActivity, mList, object : NewSocialAdapter.SocialClickListener {
            override fun onItemClick(item: SocialItem, v: View) {
                // Action codes read by permissonOpen: 1 opens the detail page, 2 starts a remix, 3
                // opens a search.
                permissonOpen(1, item, v)
            }

            override fun onClickRemix(item: SocialItem) {
                permissonOpen(2, item, null)
            }

            override fun onCommentClick(item: SocialItem) {
                startActivity(Intent(mActivity, CommentListActivity::class.java).putExtra("item", item))
            }

            override fun onClickShare(item: SocialItem) {
                val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mActivity)
                // The https form is written back into the item, so the cache lookup and later
                // displays use the same URL.
                var httpsUrl = HttpsUtil.toHttps(item.getPreviewImg())
                item.setPreviewImg(httpsUrl)
                val cacherPath = cacher.getFilePath(item.getPreviewImg())
                // Sharing only goes ahead when the preview is already in the image cache;
                // otherwise the click does nothing.
                if (!TextUtils.isEmpty(cacherPath)) {
                    val sharePath = save(cacherPath, item)
                    val intent = Intent(mActivity, ShareActivity3::class.java)
                    intent.putExtra("save", false)
                    intent.putExtra("sharePath", sharePath)
                    intent.putExtra("wx_sharePath", "")
                    intent.putExtra("zazzle_path", "")
                    intent.putExtra("type", "2")
                    intent.putExtra("isHaveEmotion", false)
                    mActivity!!.startActivity(intent)
                }
            }

            override fun onFooterClick() {
                loadData(true)
            }

            override fun onClickUser(item: SocialItem) {
                JumpUtil.openUserSpace(mActivity, item.getAuthor()!!.getUserId())
            }

            override fun onColumnOneClick() {
                // Each column button saves the count, installs a new manager with that many spans
                // and sets the same layout type that initView maps for that count (1→2, 2→11,
                // 3→12).
                SharedPreferencesManager.getInstance().setIntData("COLUMN_TYPE_FOLLOW", 1)
                manager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                recycler_view.setLayoutManager(manager)
                adapter.layoutType = 2
                adapter.notifyDataSetChanged()
            }

            override fun onColumnTwoClick() {
                SharedPreferencesManager.getInstance().setIntData("COLUMN_TYPE_FOLLOW", 2)
                manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                recycler_view.setLayoutManager(manager)
                adapter.layoutType = 11
                adapter.notifyDataSetChanged()
            }

            override fun onColumnThreeClick() {
                SharedPreferencesManager.getInstance().setIntData("COLUMN_TYPE_FOLLOW", 3)
                manager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                recycler_view.setLayoutManager(manager)
                adapter.layoutType = 12
                adapter.notifyDataSetChanged()
            }

            override fun onClickMenu(item: SocialItem, v: View) {
                val menu = PopupMenu(mActivity!!, v)
                var menuId: Int
                // The mine menu, which holds the delete entry, is used only when the signed-in
                // user's id equals the author's id; signed-out users always get the other menu.
                menuId = if (UserInfoManager.isLogin()) {
                    if (UserInfoManager.instance().getUserIntId() == item.getAuthor()!!.getUserId()) {
                        R.menu.social_item_mine
                    } else {
                        R.menu.social_item_other
                    }
                } else {
                    R.menu.social_item_other
                }

                menu.menuInflater.inflate(menuId, menu.menu)
                menu.setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.sio_action_search, R.id.sio_mine_action_search -> permissonOpen(3, item, v)
                        R.id.sio_action_share -> JumpUtil.openUrl(
                            mActivity,
                            UrlConfigs.shareCompositionUrl + "compositionid=" + item.getId()
                        )
                        R.id.sio_action_tousu -> {
                            val intent = Intent(mActivity, ComplaintsAct::class.java)
                            intent.putExtra("id", item.getId())
                            intent.putExtra("fromPage", "1")
                            startActivity(intent)
                        }
                        R.id.sio_action_view -> JumpUtil.openUserSpace(mActivity, item.getAuthor()!!.getUserId())
                        R.id.sio_mine_action_delete -> showDeleteDialog(item)
                    }
                    // Returns false for every item, whichever branch ran.
                    false
                }
                menu.setGravity(Gravity.RIGHT)
                menu.show()
            }
        })
        adapter.clickPosition = 4


        // Layout types for any other stored value are left as the adapter's default.
        when (columnType) {
            1 -> adapter.layoutType = 2
            2 -> adapter.layoutType = 11
            3 -> adapter.layoutType = 12
        }

        adapter.refreshing = true
        recycler_view.setAdapter(adapter)

        // Signed-out users get the login prompt in place of the list, and no request is made.
        if (UserInfoManager.isLogin()) {
            loadData(false)
        } else {
            llt_empty.setVisibility(View.VISIBLE)
            swipe_layout.setVisibility(View.GONE)
            empty_content.setText(getString(R.string.following_post_login_content))
            btn_login.setVisibility(View.VISIBLE)
        }

        btn_login.setOnClickListener {
            // Both sign-in callbacks are empty; this button triggers no reload itself.
            SSLoginActUtil.startSignIn(mActivity, object : SSLoginUtil.SSLoginListerner {
                override fun onFail(i: Int) {
                }

                override fun onSuccess() {
                }
            })
        }
    }

    /**
     * loadMore appends the page after mMarker; otherwise the first page replaces the list. The
     * hasMore guard applies only to loadMore, and isLoading blocks both; a refresh asked for
     * meanwhile runs once the current request ends.
     */
    fun loadData(loadMore: Boolean) {

        if (loadMore) {
            // This guard applies only to paging; a refresh always gets past it.
            if (!hasMore) return
        }
        if (isLoading) {
            // A paging call during a request is simply dropped, while a refresh is remembered and
            // run afterwards.
            if (!loadMore) pendingRefresh = true
            return
        }

        val subscribed = GoogleSubscriptionUtil.isSubscribed()
        // For non-subscribers who pulled to refresh, a new ad loading dialog is created and stored
        // but not shown; showAdLoading is what shows it.
        if (!subscribed) {
            // Create the ad loading dialog for non-subscribers during a refresh
            if (swipe_layout.isRefreshing()) {
                adLoadingDialog = SSAdLoadingDialog(this.requireActivity())
            }
        }

        // The empty view is hidden before the request so the list is visible while it loads.
        llt_empty.setVisibility(View.GONE)
        swipe_layout.setVisibility(View.VISIBLE)

        isLoading = true
        if (!loadMore) {
            swipe_layout.setRefreshing(true)
        }
        var startMarker = ""
        if (loadMore) {
            startMarker = mMarker
            // The footer shows its loading state only for a page load; a refresh uses the spinner.
            adapter.loadingState = LoadingState.loading
        }

        SSDataProvider.requestFollowingCompositions(mActivity, fetchCount, startMarker,
            object : BaseReqListener<SocialResponse>() {
                override fun onSuccess(socialResponse: SocialResponse) {
                    // The marker and hasMore are updated before the items are added, so a scroll
                    // event during the notify already pages from the new marker.
                    mMarker = socialResponse.getNextMarker()
                    hasMore = socialResponse.getTruncated()
                    if (!hasMore) {
                        // The footer shows the end state when there are no more pages, or stays
                        // loading otherwise.
                        adapter.loadingState = LoadingState.loadEnd
                    } else {
                        adapter.loadingState = LoadingState.loading
                    }

                    if (!loadMore) {
                        // The old items are cleared only when the first page arrives, so they stay
                        // visible during the refresh.
                        mList.clear()
                    }

                    mList.addAll(socialResponse.getData())
                    adapter.notifyDataSetChanged()

                    // isLoading is cleared before the pending refresh is checked, so the nested
                    // loadData(false) is not blocked by its own guard.
                    isLoading = false
                    if (!loadMore) {
                        swipe_layout.setRefreshing(false)

                        if (mList.size > 0) {
                            recycler_view.scrollToPosition(0)
                        }
                    }

                    showEmptyView()
                    if (pendingRefresh) {
                        pendingRefresh = false
                        loadData(false)
                    }
                }

                // On failure the marker and hasMore stay unchanged, so tapping the footer asks for
                // the same page again.
                override fun onFail(types: ServerErrorTypes?) {
                    isLoading = false
                    if (!loadMore) {
                        swipe_layout.setRefreshing(false)
                    }

                    // Only a failed page load shows the footer error state; a failed refresh keeps
                    // the old items.
                    if (loadMore) {
                        adapter.loadingState = LoadingState.loadError
                    }

                    showEmptyView()
                    if (pendingRefresh) {
                        pendingRefresh = false
                        loadData(false)
                    }
                }
            })
    }

    /**
     * Reads the adapter's list, which is mList. It only ever shows the empty view; loadData is
     * what hides it again.
     */
    private fun showEmptyView() {
        val list = adapter.list
        if (list == null || list.size <= 0) {
            llt_empty.setVisibility(View.VISIBLE)
            swipe_layout.setVisibility(View.GONE)
            empty_content.setText(getString(R.string.following_post_empty_content))
            btn_login.setVisibility(View.GONE)
        }
    }

    /**
     * The loop acts only at i == 0 and i == 9, so from deep in the list it jumps to row 1 first
     * and then smooth-scrolls the short way to row 0.
     */
    fun sFollowToPosition() {
        if (adapter.currentPosition > 1) {
            for (i in 0..9) {
                if (i == 0) {
                    recycler_view.scrollToPosition(1)
                } else if (i == 9) {
                    recycler_view.smoothScrollToPosition(0)
                }
            }
        } else {
            recycler_view.smoothScrollToPosition(0)
        }
    }

    fun showDeleteDialog(item: SocialItem) {
        // The item is deleted only from the confirm button; cancel just dismisses the dialog.
        MaterialDialogUtils.showConfirmDialog(
            mActivity, getString(R.string.mojiworld_more_delete_ask),
            getString(R.string.mojiworld_more_delete_cancel),
            getString(R.string.mojiworld_more_delete_ok), object : MaterialDialogClickListener {

                override fun CancelClick(dialog: DialogInterface?, which: Int) {
                    dialog!!.dismiss()
                }

                override fun ConfirmClick(dialog: DialogInterface?, which: Int) {
                    dialog!!.dismiss()
                    this@FollowSocialFragment.delete(item)
                }
            })
    }


    /**
     * Called after a delete broadcast; when the last item is gone, the first page is fetched
     * again.
     */
    private fun checkNeedRequestAfterDelete() {
        if (mList.size > 0) return

        loadData(false)
    }

    /**
     * The item is removed from mList only after the server confirms; on failure it stays, and a
     * toast is shown.
     */
    private fun delete(item: SocialItem) {
        UIUtil.getInstance().showLoading(mActivity, null)
        RequestManage.Inst(mActivity).requestDeleteComposition(item.getId(), object : BaseReqListener<SSBaseBeans>() {
            override fun onSuccess(bean: SSBaseBeans?) {
                UIUtil.getInstance().dismissDialog()
                this@FollowSocialFragment.mList.remove(item)
                adapter.notifyDataSetChanged()
            }

            override fun onFail(types: ServerErrorTypes?) {
                SystemBlackToast(mActivity, getString(R.string.request_fail))
                UIUtil.getInstance().dismissDialog()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A user id of 0 is treated as signed out: the list is cleared and the login prompt is shown.
     * Any other id reloads the first page.
     */
    override fun onLoginChanged() {
        super.onLoginChanged()
        if (UserInfoManager.instance().getUserIntId() == 0) {
            mList.clear()
            adapter.notifyDataSetChanged()
            llt_empty.setVisibility(View.VISIBLE)
            swipe_layout.setVisibility(View.GONE)
            empty_content.setText(getString(R.string.following_post_login_content))
            btn_login.setVisibility(View.VISIBLE)
        } else {
            loadData(false)
        }
    }

    /**
     * Redraws every row so parts that depend on subscription state update.
     */
    override fun onVipChanged() {
        super.onVipChanged()
        adapter.notifyDataSetChanged()
    }

    /**
     * Copies the cached image into the MojiPop_Emoticon folder under Util.rootDirPath, creating it
     * if needed. For item 42 the name is MojiPop_ + a 14-digit yyyyMMddHHmmss stamp + _42.jpg.
     * Returns the new path, or null when the source path is empty. The file and the root folder
     * are then scanned as media.
     */
    internal fun save(oldPath: String, item: SocialItem): String? {
        if (TextUtils.isEmpty(oldPath)) {
            return null
        }

        val dateFormat = SimpleDateFormat("yyyyMMddHHmmss")
        val nowDate = Date()
        val now = dateFormat.format(nowDate) + "_" + item.getId()

        val fileName = "MojiPop_" + now + ".jpg"
        val filePath = Util.rootDirPath + "MojiPop_Emoticon" + File.separator + fileName
        val fileDir = File(Util.rootDirPath + "MojiPop_Emoticon")

        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        Util.copyFile(oldPath, filePath)

        Util.scanMediaFile(filePath, mActivity)
        Util.scanMediaDir(Util.rootDirPath, mActivity)

        return filePath
    }

    fun permissonOpen(action: Int, item: SocialItem, view: View?) {
        // Both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO must be granted for the action to run on
        // this call.
        if (XXPermissions.isGranted(activity, "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO")
        ) {
            when (action) {
                1 -> { JumpUtil.openSocialDetail(mActivity, item, view) }
                2 -> { toRemix(item) }
                3 -> {
                    JumpUtil.openSocialSearch(mActivity, SocialSearchIntentData(item.getId(), 2))
                }
            }
        } else {
            // Without them, this only requests both permissions through PermissionInterceptor; the
            // callback is empty, so the asked action does not run from here.
            XXPermissions.with(activity)
                .permission("android.permission.READ_MEDIA_IMAGES")
                .permission("android.permission.READ_MEDIA_VIDEO")
                .interceptor(PermissionInterceptor())
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    }
                })
                            }
    }

    /**
     * Fetches the full composition before opening the GIF editor. The lambda shows a toast when
     * the editor reports a background download failure.
     */
    fun toRemix(item: SocialItem) {
        UIUtil.getInstance().showLoading(activity, null)
        RequestManage.Inst(activity).requestGetCompositionDetails(
            item.getId(),
            object : BaseReqListener<SocialItemDetail>() {

                override fun onSuccess(bean: SocialItemDetail?) {
                    UIUtil.getInstance().dismissDialog()
                    JumpUtil.goToGifCreate(
                        activity,
                        bean
                    ) {
                        SystemBlackToast(activity, getString(R.string.mojiworld_remixpage_bgdownloadfailed))
                    }
                }

                override fun onFail(types: ServerErrorTypes?) {
                    UIUtil.getInstance().dismissDialog()
                    // Only the deleted-post error is passed on, through SocialFavUtil.tellDeleted;
                    // other failures just close the loading dialog.
                    if (types == ServerErrorTypes.SoicalDeleted) {
                        SocialFavUtil.tellDeleted(activity, item.getId(), true)
                    }
                }
            })
    }

    /**
     * Reuses the dialog created in loadData if there is one, or creates a new one, then shows it.
     */
    fun showAdLoading() {
        if (adLoadingDialog == null) {
            adLoadingDialog = SSAdLoadingDialog(this.requireActivity())
        }
        adLoadingDialog!!.showLoading()
    }

}
