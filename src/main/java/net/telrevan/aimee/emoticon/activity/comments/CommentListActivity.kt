/*
 * Shows the comments of one social item in a full-screen bottom sheet dialog. The activity itself
 * only hosts the sheet. Comments load page by page using a server marker, and the viewer can add
 * comments, reply to comments or replies, copy text, report other users' content, and delete.
 * Adapter clicks write a shared reply target (item, holder, commentId, isReplying, isTwoReplying).
 * showInputMsg then opens an InputTextMsgDialog whose send callback calls ReplyCommentPost or
 * AddCommentPost based on those flags. Actions that need an account first run
 * SSLoginActUtil.startSignIn and refresh the avatar, and hiding the sheet finishes the activity.
 */
package net.telrevan.aimee.emoticon.activity.comments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import java.util.Date

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_complaints.ComplaintsAct
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.comment.AddCommentBean
import net.telrevan.aimee.anewrequests.serverbeans.comment.CommentAuthor
import net.telrevan.aimee.anewrequests.serverbeans.comment.CommentItem
import net.telrevan.aimee.anewrequests.serverbeans.comment.CommentResponse
import net.telrevan.aimee.anewrequests.serverbeans.reply.ReplyCommentBean
import net.telrevan.aimee.anewrequests.serverbeans.reply.ReplyItem
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.emoticon.activity.socialsacts.SocialFavUtil
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.emoticon.util.LoadingState
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.HttpsUtil
import net.telrevan.aimee.utils.ScreenConstants
import net.telrevan.aimee.utils.StatusBarUtil
import net.telrevan.common.activity.BaseActivity
import net.telrevan.common.dialog.MaterialDialogClickListener
import net.telrevan.common.dialog.MaterialDialogUtils
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.CustomToolbar
import net.telrevan.common.view.SystemBlackToast

/**
 * 评论大厅
 */
class CommentListActivity : BaseActivity() {
    /**
     * Toolbar inside the sheet; its left button cancels the sheet the same way btn_close does.
     */
    lateinit var titleView: CustomToolbar
    /**
     * Backing list handed to CommentAdapter at construction; a first-page load replaces its
     * contents, while load-more pages append to it.
     */
    val mList: ArrayList<CommentItem> = ArrayList()
    lateinit var recycler_view: RecyclerView
    lateinit var btn_close: ImageView
    lateinit var tv_content: TextView
    lateinit var ll_empty: LinearLayout
    lateinit var iv_head: ImageView
    lateinit var rl_comment: RelativeLayout
    /**
     * Read from the "item" intent extra in onCreate; its id is the composition id used to fetch,
     * post and report counts, and its author decides isUserProduction.
     */
    private lateinit var socialItem: SocialItem
    /**
     * True only when the viewer's user id equals the social item's author id; it is passed to
     * CommentAdapter once, so signing in later in this screen does not change it.
     */
    var isUserProduction = false
    /**
     * Parent comment of the pending reply; ReplyCommentPost reads it (and holder) after success to
     * attach the new reply through adapter.addReply, so it must be set by a reply click first.
     */
    lateinit var item: CommentItem
    lateinit var holder: CommentAdapter.CommentHolder
    /**
     * Decides in onTextSend whether sent text becomes a reply or a new top-level comment; cleared
     * after a successful reply or a deletion.
     */
    var isReplying = false
    /**
     * True when the reply targets a reply rather than a comment; ReplyCommentPost then keeps
     * commentId as the reply's id instead of overwriting it with item's id.
     */
    var isTwoReplying = false
    var bottomSheetDialog: BottomSheetDialog? = null
    var position = 0
    private var mRecyclerViewUtil: RecyclerViewUtil? = null
    /**
     * Id sent as the reply target; for a direct reply ReplyCommentPost overwrites it with item's
     * id just before sending.
     */
    var commentId = 0
    private var inputTextMsgDialog: InputTextMsgDialog? = null
    /**
     * Mirrors the server's truncated flag; once false, load-more calls return immediately until a
     * first-page load sets it again.
     */
    var hasMore = true
    /**
     * Cursor returned by the server for the next page; only load-more requests send it, first-page
     * requests send an empty marker.
     */
    var mMarker: String = ""
    /**
     * Page size requested on every load.
     */
    val fetchCount = 10
    /**
     * Set while a request is in flight so scroll events and footer clicks cannot start overlapping
     * loads.
     */
    var isLoading = false
    lateinit var manager: GridLayoutManager
    lateinit var adapter: CommentAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_list)
        StatusBarUtil.setStatusBar(this)
        // The extra must be a SocialItem, or the cast throws; its author is also required to be
        // non-null by the check below.
        socialItem = intent.getParcelableExtra<Parcelable>("item") as SocialItem
        if (socialItem.author!!.getUserId() == UserInfoManager.instance().getUserIntId()) {
            isUserProduction = true
        }

        // Created here and released in onDestroy.
        mRecyclerViewUtil = RecyclerViewUtil()
        // All visible UI lives in the sheet built here; setContentView above only gives the
        // activity a backing layout.
        showComment()
    }

    override fun onDestroy() {
        // Dismisses the sheet so its window is not left attached once the activity is destroyed.
        bottomSheetDialog?.dismiss()
        if (mRecyclerViewUtil != null) {
            mRecyclerViewUtil!!.destroy()
            mRecyclerViewUtil = null
        }

        super.onDestroy()
    }

    fun showComment() {
        bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomSheetDialog!!.setContentView(R.layout.comment_list_show)
        bottomSheetDialog!!.setDismissWithAnimation(true)
        val view: View = bottomSheetDialog!!.findViewById<View>(R.id.design_bottom_sheet)!!
        // Peek height equal to the screen height makes the sheet open at full height instead of a
        // partial peek.
        BottomSheetBehavior.from(view).setPeekHeight(ScreenConstants.getScreenHeight())
        // The callback finishes the activity when the sheet reaches STATE_HIDDEN, so dragging it
        // away closes the whole page.
        BottomSheetBehavior.from(view).addBottomSheetCallback(createBottomSheetCallback()!!)
        val bottom_drawer = view.findViewById<LinearLayout>(R.id.bottom_drawer_2)
        // The drawer is forced to the full screen size so the list area fills the sheet.
        val params: ViewGroup.LayoutParams = bottom_drawer.layoutParams
        params.width = ScreenConstants.getScreenWidth()
        params.height = ScreenConstants.getScreenHeight()
        bottom_drawer.layoutParams = params

        // initView must run before show: it binds the views, builds the adapter and starts the
        // first-page load.
        initView(view)
        bottomSheetDialog!!.show()
    }

    /**
     * Returns a callback whose only effect is finishing the activity when the sheet becomes
     * hidden.
     */
    private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback? {
        return object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    finish()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        }
    }

    /**
     * Binds the sheet's views, wires close buttons, the scroll-driven paging, the adapter click
     * listener and the bottom input row, then loads the first page.
     */
    private fun initView(view: View) {
        btn_close = view.findViewById(R.id.btn_close)
        btn_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                bottomSheetDialog!!.cancel()
            }
        })
        recycler_view = view.findViewById(R.id.recycler_view)
        ll_empty = view.findViewById(R.id.ll_empty)
        tv_content = view.findViewById(R.id.tv_content)
        iv_head = view.findViewById(R.id.iv_head)
        rl_comment = view.findViewById(R.id.rl_comment)
        titleView = view.findViewById(R.id.titleView)
        titleView.listener = object : CustomToolbar.TitleOnClickListener {
            override fun setRightViewListener() {
            }

            override fun setRightViewShareListener() {
            }

            override fun setLeftViewListener() {
                bottomSheetDialog!!.cancel()
            }
        }

        manager = GridLayoutManager(this, 1)
        recycler_view.setLayoutManager(manager)
        // Triggers load-more on every scroll state change near the end. Example: with 12 items,
        // lastIndex is 11, so a load starts once the last visible position is 9 or more;
        // loadData's own guards drop repeats.
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val lastIndex: Int = manager.getItemCount() - 1

                val lastVisible: Int = manager.findLastVisibleItemPosition()

                if (lastVisible > lastIndex - 3) {
                    loadData(true)
                }
            }
        })
        // Adapter callbacks turn row clicks into dialogs, navigation or a prepared reply target.
        adapter = CommentAdapter(this@CommentListActivity, mList, isUserProduction, object : CommentAdapter.CommentClickListener {
            override fun onClickDelete(item: CommentItem, position: Int) {
                // Deleting requires sign-in; after a successful sign-in the avatar is refreshed
                // and the confirm dialog is shown for the same id and position.
                if (UserInfoManager.isLogin()) {
                    Deletedialog(item.id, position)
                } else SSLoginActUtil
                    .startSignIn(this@CommentListActivity, object : SSLoginUtil.SSLoginListerner {
                        override fun onSuccess() {
                            loadHeadImg()
                            Deletedialog(item.id, position)
                        }

                        override fun onFail(code: Int) {}
                    })
            }

            override fun onClickCopyReply(
                replyItem: ReplyItem,
                commentItem: CommentItem,
                holder: CommentAdapter.CommentHolder
            ) {
                // Builds the action menu for a reply row; menu index 0 replies, 1 copies, 2
                // reports, handled by onCopyReplyMenuItemSelected.
                val builder = MaterialDialogUtils.createBuilder(this@CommentListActivity)
                    .setTitle(resources.getString(R.string.comment_title))
                val dialogOnClickListener = DialogInterface.OnClickListener { di, which ->
                    onCopyReplyMenuItemSelected(this@CommentListActivity, replyItem, commentItem, holder, di, which)
                }
                val builderItems: Array<String>

                // The report option is added only when neither the parent comment nor the reply
                // was written by the viewer; otherwise the menu has two entries and index 2 never
                // occurs.
                if ((commentItem.fromUser!!.userId != UserInfoManager.instance().userIntId)
                    && replyItem.fromUser!!.userId != UserInfoManager.instance().userIntId
                ) {
                    builderItems = arrayOf(
                        resources.getString(R.string.comment_reply_button),
                        resources.getString(R.string.comment_copy_button),
                        resources.getString(R.string.mojiworld_more_report)
                    )

                } else {
                    builderItems = arrayOf(
                        resources.getString(R.string.comment_reply_button),
                        resources.getString(R.string.comment_copy_button)
                    )
                }
                builder.setItems(builderItems, dialogOnClickListener).show()
            }

            override fun onClickCopy(
                item: CommentItem,
                holder: CommentAdapter.CommentHolder, position: Int
            ) {
                val builder = MaterialDialogUtils.createBuilder(this@CommentListActivity)
                    .setTitle(resources.getString(R.string.comment_title))
                // Action menu for a comment row, dispatched by onCopyMenuItemSelected with the
                // row's position.
                val dialogOnClickListener = DialogInterface.OnClickListener { di, which ->
                    onCopyMenuItemSelected(this@CommentListActivity, item, holder, position, di, which)
                }
                val builderItems: Array<String>
                // Report is offered only for comments written by someone else.
                if (item.fromUser!!.userId != UserInfoManager.instance().userIntId) {
                    builderItems = arrayOf(
                        resources.getString(R.string.comment_reply_button),
                        resources.getString(R.string.comment_copy_button),
                        resources.getString(R.string.mojiworld_more_report)
                    )
                } else builderItems = arrayOf(
                    resources.getString(R.string.comment_reply_button),
                    resources.getString(R.string.comment_copy_button)
                )
                builder.setItems(builderItems, dialogOnClickListener).show()
            }

            override fun onClickUser(item: CommentItem) {
                // Opens the profile page of the comment's author.
                JumpUtil.openUserSpace(this@CommentListActivity, item.fromUser!!.userId)
            }

            override fun onFooterClick() {
                // A footer click requests the next page again, for example after a load error left
                // the footer in loadError.
                loadData(true)
            }

            override fun onClickReplyToReply(
                replyItem: ReplyItem,
                commentItem: CommentItem,
                holder: CommentAdapter.CommentHolder
            ) {
                // When not signed in, a successful sign-in prepares the reply target and refreshes
                // the avatar but does not open the input dialog; tapping the input row then opens
                // it with the hint already set.
                if (!UserInfoManager.isLogin()) {
                    SSLoginActUtil.startSignIn(this@CommentListActivity,
                        object : SSLoginUtil.SSLoginListerner {
                            override fun onSuccess() {
                                // The placeholder's "%@" token is replaced with the target's
                                // nickname; this hint is later passed to InputTextMsgDialog as its
                                // initial prompt.
                                tv_content.hint = getString(R.string.comment_replyUser_placeholder)
                                    .replace("%@", "" + replyItem.fromUser!!.nickName, false)
                                isReplying = true
                                isTwoReplying = true
                                // For a reply to a reply, commentId is the reply's id while item
                                // stays the parent comment, so the new reply is still added under
                                // that parent's row.
                                commentId = replyItem.id
                                item = commentItem
                                this@CommentListActivity.holder = holder
                                loadHeadImg()
                            }

                            override fun onFail(code: Int) {}
                        })
                } else {
                    tv_content.hint = getString(R.string.comment_replyUser_placeholder)
                        .replace("%@", "" + replyItem.fromUser!!.nickName, false)
                    isReplying = true
                    isTwoReplying = true
                    commentId = replyItem.id
                    item = commentItem
                    this@CommentListActivity.holder = holder
                    showInputMsg()
                }
            }

            // Direct reply to a comment: isTwoReplying is false, so ReplyCommentPost uses item's
            // id as the target.
            override fun onClickReply(item: CommentItem, holder: CommentAdapter.CommentHolder, position: Int) {
                if (!UserInfoManager.isLogin()) {
                    SSLoginActUtil.startSignIn(this@CommentListActivity,
                        object : SSLoginUtil.SSLoginListerner {
                            override fun onSuccess() {
                                tv_content.hint = getString(R.string.comment_replyUser_placeholder)
                                    .replace("%@", "" + item.fromUser!!.nickName, false)
                                isReplying = true
                                isTwoReplying = false
                                this@CommentListActivity.item = item
                                this@CommentListActivity.holder = holder
                                this@CommentListActivity.position = position
                                loadHeadImg()
                            }

                            override fun onFail(code: Int) {}
                        })
                } else {
                    tv_content.hint = getString(R.string.comment_replyUser_placeholder)
                        .replace("%@", "" + item.fromUser!!.nickName, false)
                    isReplying = true
                    isTwoReplying = false
                    this@CommentListActivity.item = item
                    this@CommentListActivity.holder = holder
                    this@CommentListActivity.position = position
                    showInputMsg()
                }
            }
        })
        recycler_view.setAdapter(adapter)
        // Starts the first-page load; the adapter must already exist because loadData writes its
        // loadingState.
        loadData(false)
        // The avatar is only loaded when signed in; otherwise iv_head keeps whatever the layout
        // sets.
        if (UserInfoManager.isLogin()) loadHeadImg()
        // Tapping the avatar starts sign-in when signed out and does nothing when signed in.
        iv_head.setOnClickListener { v -> onLoginButtonClick(this, v) }
        // Tapping the input row opens the composer, or starts sign-in first.
        rl_comment.setOnClickListener { v -> onInputButtonClick(this, v) }
    }


    /**
     * Requests one page of comments. isLoadMore=false restarts from the beginning and replaces the
     * list, while true continues from mMarker and appends.
     */
    fun loadData(isLoadMore: Boolean) {
        // Load-more stops once the server said there is nothing more; a first-page load always
        // proceeds unless another request is still running.
        if (isLoadMore && !hasMore) {
            return
        }
        if (isLoading) return
        ll_empty.visibility = View.GONE
        isLoading = true
        // An empty marker asks the server for the first page.
        var marker: String = ""
        if (isLoadMore) {
            marker = mMarker
            // Shows the footer's loading state only for load-more; a first-page load leaves the
            // footer as it was until the response arrives.
            adapter.loadingState = LoadingState.loading
        }

        SSDataProvider.requestCompositionComments(
            this@CommentListActivity,
            socialItem.id,
            fetchCount, marker,
            object : BaseReqListener<CommentResponse>() {
                override fun onSuccess(result: CommentResponse) {
                    // Stores the next cursor and whether the result was truncated; the footer then
                    // shows loadEnd when nothing is left, or loading when more pages exist.
                    mMarker = result.getNextMarker()
                    hasMore = result.truncated
                    if (!hasMore) {
                        adapter.loadingState = LoadingState.loadEnd
                    } else {
                        adapter.loadingState = LoadingState.loading
                    }

                    // The list is cleared only after a first-page response arrives, so the old
                    // rows stay visible while the request runs.
                    if (!isLoadMore) {
                        mList.clear()
                    }
                    mList.addAll(result.getData())
                    adapter.notifyDataSetChanged()
                    isLoading = false
                    // After a fresh load the list jumps back to the top; load-more keeps the
                    // scroll position.
                    if (!isLoadMore && mList.size > 0) {
                        recycler_view.scrollToPosition(0)
                    }
                    // Updates the empty view from the adapter's whole list, not just the page just
                    // received.
                    showEmptyView(result.getData())
                }

                // Failure clears the in-flight flag so a retry can run; only load-more failures
                // are shown, as the footer's loadError state.
                override fun onFail(types: ServerErrorTypes?) {
                    isLoading = false
                    if (isLoadMore) {
                        adapter.loadingState = LoadingState.loadError
                    }

                }
            })
    }

    /**
     * Posts a new top-level comment, then inserts a locally built copy at the top so the list
     * updates without refetching.
     */
    private fun AddCommentPost(compositionId: Int, content: String) {
        // The loading overlay shown here is dismissed in both the success and failure callbacks.
        UIUtil.getInstance().showLoading(this@CommentListActivity) { }
        RequestManage.Inst(this@CommentListActivity)
            .AddCommentPost(compositionId,
                UserInfoManager.instance().getUserToken(), content,
                object : BaseReqListener<AddCommentBean?>() {
                    override fun onSuccess(bean: AddCommentBean?) {
                        UIUtil.getInstance().dismissDialog()
                        tv_content.hint = getString(R.string.comment_add_placeholder)
                        ll_empty.visibility = View.GONE
                        recycler_view.visibility = View.VISIBLE
                        // The new row's id comes from bean.response, so the bean must be non-null;
                        // the author fields are copied from the signed-in user.
                        val item = CommentItem()
                        item.id = bean!!.response
                        item.compositionId = compositionId
                        val author = CommentAuthor()
                        author.userId = UserInfoManager.instance().getUserIntId()
                        author.nickName = UserInfoManager.instance().getUserNicName()
                        author.avatarUrl = UserInfoManager.instance().getUserHeadIcon()
                        item.fromUser = author
                        item.content = content
                        // Creation time is the device's current time in milliseconds, not a server
                        // timestamp.
                        item.createTimeUtc = Date().time
                        item.commentCount = 0
                        // Index 0 puts the newest comment first, matching a list that is then
                        // fully redrawn.
                        adapter.list.add(0, item)
                        adapter.notifyDataSetChanged()
                        // Reports the updated count (the adapter list's size after insertion) for
                        // this social item.
                        SocialFavUtil.doSocialComment(
                            this@CommentListActivity,
                            "" + socialItem.id,
                            adapter.list.size
                        )
                    }

                    override fun onFail(types: ServerErrorTypes?) {
                        UIUtil.getInstance().dismissDialog()
                        // A null error type shows no message; the type named ERROR_OTHER shows the
                        // not-accepted text, and every other type shows the send-failed text.
                        if (types != null) {
                            if (types.name == "ERROR_OTHER") {
                                SystemBlackToast(
                                    this@CommentListActivity,
                                    getString(R.string.comment_not_accept)
                                )
                            } else {
                                SystemBlackToast(
                                    this@CommentListActivity,
                                    getString(R.string.comment_send_fail)
                                )
                            }
                        }
                    }
                })
    }

    /**
     * Deletes a comment on the server and, on success, removes the row at the position captured
     * when the confirm dialog was opened.
     */
    private fun DeleteCommentPost(commentId: Int, position: Int) {
        UIUtil.getInstance().showLoading(this@CommentListActivity) { }
        RequestManage.Inst(this@CommentListActivity).DeleteCommentPost(
            commentId,
            UserInfoManager.instance().getUserToken(),
            object : BaseReqListener<ReplyCommentBean?>() {
                override fun onSuccess(bean: ReplyCommentBean?) {
                    UIUtil.getInstance().dismissDialog()
                    // Removal is by index, so the position must still match the comment that was
                    // confirmed for deletion.
                    adapter.list.removeAt(position)
                    adapter.notifyDataSetChanged()
                    val count: Int = adapter.list.size
                    // Shows the empty view when the last comment is removed.
                    if (adapter.list.size <= 0) {
                        ll_empty.visibility = View.VISIBLE
                    } else {
                        ll_empty.visibility = View.GONE
                    }
                    // Deleting also resets any pending reply target and restores the new-comment
                    // hint, so the next send posts a top-level comment.
                    tv_content.hint = getString(R.string.comment_add_placeholder)
                    isReplying = false
                    isTwoReplying = false
                    // Reports the reduced comment count, the same way adding a comment does.
                    SocialFavUtil.doSocialComment(
                        this@CommentListActivity,
                        "" + socialItem.id,
                        adapter.list.size
                    )
                }

                override fun onFail(types: ServerErrorTypes?) {
                    UIUtil.getInstance().dismissDialog()
                    SystemBlackToast(
                        this@CommentListActivity,
                        getString(R.string.Try_again)
                    )
                }
            })
    }

    /**
     * Sends a reply whose target is either the parent comment or a specific reply, as prepared by
     * the click handlers.
     */
    private fun ReplyCommentPost(content: String) {
        // For a direct reply the target id is taken from item here; for a reply to a reply, the id
        // already stored in commentId is kept.
        if (!isTwoReplying) {
            commentId = item.getId()
        }

        UIUtil.getInstance().showLoading(this@CommentListActivity) { }
        RequestManage.Inst(this@CommentListActivity).ReplyCommentPost(
            commentId,
            UserInfoManager.instance().getUserToken(), content,
            socialItem.id,
            object : BaseReqListener<ReplyCommentBean?>() {
                override fun onSuccess(bean: ReplyCommentBean?) {
                    UIUtil.getInstance().dismissDialog()
                    // bean.response is used as the new reply's id and must be non-null; holder and
                    // item place the reply under its parent row.
                    adapter.addReply(holder, item, bean!!.response, content)
                    // After success the composer returns to new-comment mode.
                    tv_content.hint = getString(R.string.comment_add_placeholder)
                    isReplying = false
                    isTwoReplying = false
                }

                // Same failure messages as AddCommentPost; the reply flags stay set, so resending
                // still targets the same comment.
                override fun onFail(types: ServerErrorTypes?) {
                    UIUtil.getInstance().dismissDialog()
                    if (types != null) {
                        if (types.name == "ERROR_OTHER") {
                            SystemBlackToast(
                                this@CommentListActivity,
                                getString(R.string.comment_not_accept)
                            )
                        } else {
                            SystemBlackToast(
                                this@CommentListActivity,
                                getString(R.string.comment_send_fail)
                            )
                        }
                    }
                }
            })
    }

    /**
     * The visibility depends only on adapter.list; the argument does not affect it.
     */
    fun showEmptyView(mList: List<CommentItem>) {
        if (adapter.list == null || adapter.list.size <= 0) {
            ll_empty.visibility = View.VISIBLE
        } else {
            ll_empty.visibility = View.GONE
        }
    }

    /**
     * dismissInputDialog clears inputTextMsgDialog, so the null check always passes and a new
     * dialog is built on each call with the current hint and user icon.
     */
    fun showInputMsg() {
        dismissInputDialog()

        if (null == inputTextMsgDialog) {

            inputTextMsgDialog =
                InputTextMsgDialog(
                    this,
                    UserInfoManager.instance().getUserInfo().UserIcon,
                    tv_content.hint.toString(),
                    R.style.dialog_center
                )
            inputTextMsgDialog!!.setmOnTextSendListener(object :
                InputTextMsgDialog.OnTextSendListener {
                // Sent text goes to ReplyCommentPost when a reply target is set, and otherwise
                // becomes a new comment on socialItem.
                override fun onTextSend(msg: String) {
                    if (isReplying) {
                        ReplyCommentPost(msg)
                    } else AddCommentPost(socialItem.id, msg)
                }

                override fun dismiss() {

                }
            })
        }
        showInputTextMsgDialog()


    }

    /**
     * Requires inputTextMsgDialog to have been created by showInputMsg.
     */
    private fun showInputTextMsgDialog() {
        inputTextMsgDialog!!.show()
    }

    /**
     * Dismisses a visible dialog, cancels it and drops the reference, so the next showInputMsg
     * starts fresh.
     */
    private fun dismissInputDialog() {

        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog!!.isShowing()) {
                inputTextMsgDialog!!.dismiss()
            }
            inputTextMsgDialog!!.cancel()
            inputTextMsgDialog = null
        }
    }

    /**
     * Loads the signed-in user's avatar into iv_head as a circle, falling back to the signed-out
     * drawable on error.
     */
    fun loadHeadImg() {
        // Rewrites the stored icon URL to HTTPS in place before loading it, so later readers of
        // UserIcon also get the converted URL.
        UserInfoManager.instance()
            .getUserInfo().UserIcon = HttpsUtil
            .toHttps(UserInfoManager.instance().getUserInfo().UserIcon)
        Glide.with(this)
            .load(UserInfoManager.instance().getUserInfo().UserIcon).
            apply(RequestOptions.bitmapTransform(CircleCrop()))
            .error(R.drawable.me_unlogin)
            .into(iv_head)
    }

    /**
     * Asks for confirmation; only the confirm button calls DeleteCommentPost, while cancel just
     * closes the dialog.
     */
    fun Deletedialog(commentId: Int, position: Int) {
        MaterialDialogUtils.showConfirmDialog(
            this,
            getString(R.string.comment_alert_delete_ask),
            getString(R.string.comment_alert_delete_cancel),
            getString(R.string.comment_alert_delete_ok),
            object : MaterialDialogClickListener {
                override fun CancelClick(di: DialogInterface?, which: Int) {
                    di!!.dismiss()
                }

                override fun ConfirmClick(di: DialogInterface?, which: Int) {
                    di!!.dismiss()
                    DeleteCommentPost(commentId, position)
                }
            })
    }

    companion object {

        /**
         * Opens the composer when signed in; otherwise starts sign-in and, on success, only
         * refreshes the avatar.
         */
        @JvmStatic
        fun onInputButtonClick(activity: CommentListActivity, view: View) {
            if (UserInfoManager.isLogin()) {
                activity.showInputMsg()
            } else {
                SSLoginActUtil.startSignIn(activity,
                    object : SSLoginUtil.SSLoginListerner {
                        override fun onSuccess() {
                            activity.loadHeadImg()
                        }

                        override fun onFail(code: Int) {}
                    }
                )
            }
        }

        @JvmStatic
        fun onLoginButtonClick(activity: CommentListActivity, view: View) {
            if (!UserInfoManager.isLogin()) {
                SSLoginActUtil.startSignIn(
                    activity,
                    object : SSLoginUtil.SSLoginListerner {
                        override fun onSuccess() {
                            activity.loadHeadImg()
                        }

                        override fun onFail(code: Int) {}
                    }
                )
            }
        }

        /**
         * Handles the comment menu by index: 0 prepares a direct reply to item, 1 copies its text,
         * and any other index opens the report screen for the comment.
         */
        @JvmStatic
        fun onCopyMenuItemSelected(
            activity: CommentListActivity, item: CommentItem,
            holder: CommentAdapter.CommentHolder, position: Int,
            di: DialogInterface?, which: Int
        ) {
            when (which) {
                // When signed out, the reply target is prepared after sign-in but the composer is
                // not opened; when signed in, it opens immediately.
                0 -> if (!UserInfoManager.isLogin()) {
                    SSLoginActUtil
                        .startSignIn(activity, object : SSLoginUtil.SSLoginListerner {
                            override fun onSuccess() {
                                activity.tv_content.hint = activity.getString(R.string.comment_replyUser_placeholder)
                                    .replace("%@", "" + item.fromUser!!.nickName, false)
                                activity.isReplying = true
                                activity.isTwoReplying = false
                                activity.item = item
                                activity.holder = holder
                                activity.position = position
                                activity.loadHeadImg()
                            }

                            override fun onFail(code: Int) {}
                        })
                } else {
                    activity.tv_content.hint = activity.getString(R.string.comment_replyUser_placeholder)
                        .replace("%@", "" + item.fromUser!!.nickName, false)
                    activity.isReplying = true
                    activity.isTwoReplying = false
                    activity.item = item
                    activity.holder = holder
                    activity.position = position
                    activity.showInputMsg()
                }

                // Puts the comment text on the system clipboard as plain text and confirms with a
                // toast.
                1 -> {
                    // 获取剪贴板管理器：
                    val cm = activity
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // 创建普通字符型ClipData
                    val mClipData = ClipData.newPlainText("text", item.content)
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData)
                    SystemBlackToast(
                        activity,
                        activity.getString(R.string.mojiworld_copy_success)
                    )
                }

                else -> {
                    // Opens ComplaintsAct with the comment's id and the fromPage value "3".
                    val intent = Intent(activity, ComplaintsAct::class.java)
                    intent.putExtra("id", item.id)
                    intent.putExtra("fromPage", "3")
                    activity.startActivity(intent)
                }
            }
        }

        /**
         * Same index scheme as onCopyMenuItemSelected, but for a reply row: reply targets the
         * reply's id under its parent comment, copy takes the reply's text.
         */
        @JvmStatic
        fun onCopyReplyMenuItemSelected(
            activity: CommentListActivity, replyItem: ReplyItem, commentItem: CommentItem,
            holder: CommentAdapter.CommentHolder,
            di: DialogInterface?, which: Int
        ) {
            when (which) {
                0 -> if (!UserInfoManager.isLogin()) {
                    SSLoginActUtil
                        .startSignIn(activity, object : SSLoginUtil.SSLoginListerner {
                            override fun onSuccess() {
                                activity.tv_content.hint = activity.getString(R.string.comment_replyUser_placeholder)
                                    .replace("%@", "" + replyItem.fromUser!!.nickName, false)
                                activity.isReplying = true
                                activity.isTwoReplying = true
                                // The reply's id becomes the target and isTwoReplying keeps
                                // ReplyCommentPost from replacing it with the parent's id.
                                activity.commentId = replyItem.id
                                activity.item = commentItem
                                activity.holder = holder
                                activity.loadHeadImg()
                            }

                            override fun onFail(code: Int) {}
                        })
                } else {
                    activity.tv_content.hint = activity.getString(R.string.comment_replyUser_placeholder)
                        .replace("%@", "" + replyItem.fromUser!!.nickName, false)
                    activity.isReplying = true
                    activity.isTwoReplying = true
                    activity.commentId = replyItem.id
                    activity.item = commentItem
                    activity.holder = holder
                    activity.showInputMsg()
                }

                1 -> {
                    // 获取剪贴板管理器：
                    val cm = activity
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // 创建普通字符型ClipData
                    val mClipData = ClipData.newPlainText("text", replyItem.content)
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData)
                    SystemBlackToast(
                        activity,
                        activity.getString(R.string.mojiworld_copy_success)
                    )
                }

                else -> {
                    val intent = Intent(activity, ComplaintsAct::class.java)
                    // The report for a reply passes the parent comment's id, not the reply's id.
                    intent.putExtra("id", commentItem.id)
                    intent.putExtra("fromPage", "3")
                    activity.startActivity(intent)
                }
            }
        }
    }
}
