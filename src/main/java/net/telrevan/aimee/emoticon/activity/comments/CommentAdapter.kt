/*
 * Shows a list of comments in a RecyclerView, with one footer row after the last comment whenever
 * the list is not empty. Each comment row holds its own nested reply list: a ReplyAdapter over the
 * holder's mList, filled by loadData whenever the comment's getHideReply() flag is true. Clicks on
 * comments and replies go to the CommentClickListener, except for user taps on replies, which open
 * the user space directly, and reply deletion, which runs a confirm dialog and a delete request
 * here. Reply counts and the reply-panel flag are kept on each CommentItem, so they survive
 * rebinding. loadingState changes reach the footer only once onCreateViewHolder has stored a
 * FooterView.
 */
package net.telrevan.aimee.emoticon.activity.comments

import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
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
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import java.util.Date

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.comment.CommentAuthor
import net.telrevan.aimee.anewrequests.serverbeans.comment.CommentItem
import net.telrevan.aimee.anewrequests.serverbeans.reply.ReplyItem
import net.telrevan.aimee.emoticon.adapter.anewadapters.ItemViewType
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil
import net.telrevan.aimee.emoticon.holder.OnlyShowViewHolder
import net.telrevan.aimee.emoticon.util.CommonUtils
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.emoticon.util.LoadingState
import net.telrevan.aimee.emoticon.view.FooterView
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.HttpsUtil
import net.telrevan.common.dialog.MaterialDialogClickListener
import net.telrevan.common.dialog.MaterialDialogUtils
import net.telrevan.common.loading.UIUtil

/**
 * Takes the comment list and whether the viewer may delete every comment (isUserProduction);
 * clicks on rows, avatars, reply buttons and the footer are passed to the listener.
 */
class CommentAdapter(val mContext: Activity,
                     var list: java.util.ArrayList<CommentItem>,
                     var isUserProduction: Boolean,
                     val listener: CommentClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Page size sent with every reply request in loadData.
     */
    val fetchCount = 100
    /**
     * hasMore and mMarker are set from whichever reply response arrives last, so all comment rows
     * share them.
     */
    var hasMore = true
    var mMarker = ""
    /**
     * Holds the most recently created footer view, or null until the footer row is first created.
     */
    private var footerView: FooterView? = null
    var loadingState: LoadingState = LoadingState.loading
        set(value) {
            field = value
            footerView?.setLoadingState(value)
        }

    /**
     * Row views for one comment, plus the nested reply list shown inside swipe_layout.
     */
    inner class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rl_item: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.rl_item)
        var iv_imghead = itemView.findViewById<ImageView>(R.id.iv_imghead)
        var tv_nickname = itemView.findViewById<TextView>(R.id.tv_nickname)
        var tv_content = itemView.findViewById<TextView>(R.id.tv_content)
        var tv_time = itemView.findViewById<TextView>(R.id.tv_time)
        var tv_reply = itemView.findViewById<TextView>(R.id.tv_reply)
        var tv_delete = itemView.findViewById<TextView>(R.id.tv_delete)
        var tv_reply_search = itemView.findViewById<TextView>(R.id.tv_reply_search)
        var recycler_view = itemView.findViewById<RecyclerView>(R.id.recycler_view)

        var swipe_layout = itemView.findViewById<LinearLayout>(R.id.swipe_layout)
        var manager: GridLayoutManager

        /**
         * Replaced with a new ReplyAdapter on every bind, so it must not be read before the first
         * bind.
         */
        lateinit var adapter: ReplyAdapter
        // The comment this holder is bound to now.
        var item: CommentItem? = null
        /**
         * Backing list passed to each ReplyAdapter; loadData clears and refills it in place.
         */
        val mList = java.util.ArrayList<ReplyItem>()



        init {

            // One column, so the nested replies stack vertically.
            manager = GridLayoutManager(mContext, 1)
            recycler_view.setLayoutManager(manager)
        }

    }

    /**
     * Deletes a reply on the server, then updates the local state: the comment's count drops by
     * one, and the panel stays shown only while replies remain. For example, a count of 1 becomes
     * 0 and hides the panel. On failure only the loading dialog is closed, and nothing local
     * changes.
     */
    private fun DeleteCommentPost(commentId: Int, holder: CommentHolder, item: CommentItem, position: Int) {
        UIUtil.getInstance().showLoading(mContext) { }
        RequestManage.Inst(mContext).DeleteCommentPost(commentId, UserInfoManager.instance().getUserToken(), object : BaseReqListener<net.telrevan.aimee.anewrequests.serverbeans.reply.ReplyCommentBean>() {

            override fun onSuccess(bean: net.telrevan.aimee.anewrequests.serverbeans.reply.ReplyCommentBean?) {
                UIUtil.getInstance().dismissDialog()

                item.setCommentCount(item.getCommentCount() - 1)
                item.setHideReply(item.getCommentCount() > 0)
                // position is the reply's index captured when the delete was requested; it must
                // still match holder.adapter.list when the response arrives.
                holder.adapter.list.removeAt(position)
                holder.adapter.notifyDataSetChanged()
                // The outer rebind is needed so the comment row's toggle text and visibility
                // reflect the new count.
                notifyDataSetChanged()
            }

            override fun onFail(types: ServerErrorTypes?) {
                UIUtil.getInstance().dismissDialog()
            }
        })
    }

    /**
     * Asks for confirmation first; only the confirm button starts the delete request.
     */
    fun Deletedialog(commentId: Int, holder: CommentHolder, item: CommentItem, position: Int) {
        MaterialDialogUtils.showConfirmDialog(mContext, CommonUtils.getString(R.string.comment_alert_delete_ask), CommonUtils.getString(R.string.comment_alert_delete_cancel), CommonUtils.getString(R.string.comment_alert_delete_ok), object : MaterialDialogClickListener {
            override fun CancelClick(di: DialogInterface?, which: Int) {
                di!!.dismiss()

            }

            override fun ConfirmClick(di: DialogInterface?, which: Int) {
                di!!.dismiss()

                DeleteCommentPost(commentId, holder, item, position)

            }
        })
    }

    /**
     * Inserts a locally built reply at the top of the comment's reply list without fetching from
     * the server. The reply goes from the signed-in user to the comment's author, has id i, and is
     * stamped with the current time in epoch milliseconds. The count goes up by one, and the panel
     * is forced open.
     */
    fun addReply(holder: CommentHolder, item: CommentItem, i: Int, content: String) {
        var item1 = ReplyItem()
        item1.setId(i)
        item1.setCommentId(item.getId())
        val author = CommentAuthor()
        author.setUserId(UserInfoManager.instance().getUserIntId())
        author.setNickName(UserInfoManager.instance().getUserNicName())
        author.setAvatarUrl(UserInfoManager.instance().getUserHeadIcon())
        item1.setFromUser(author)

        val author1 = CommentAuthor()
        author1.setUserId(item.getFromUser()!!.getUserId())
        author1.setNickName(item.getFromUser()!!.getNickName())
        author1.setAvatarUrl(item.getFromUser()!!.getAvatarUrl())
        item1.setToUser(author1)





        item1.setContent(content)
        item1.setCreateTimeUtc(Date().getTime())
        holder.adapter.list.add(0, item1)
        item.setCommentCount(item.getCommentCount() + 1)
        item.setHideReply(true)
        holder.adapter.notifyDataSetChanged()
        notifyDataSetChanged()

    }

    interface CommentClickListener {
        fun onFooterClick()
        fun onClickUser(item: CommentItem)
        fun onClickReply(item: CommentItem,holder: CommentHolder,position: Int)
        fun onClickCopy(item: CommentItem,holder: CommentHolder,position: Int)
        fun onClickDelete(item: CommentItem,position: Int)
        fun onClickReplyToReply(replyItem : ReplyItem,commentItem : CommentItem,commentHolder : CommentHolder)
        fun onClickCopyReply(replyItem : ReplyItem,commentItem : CommentItem,commentHolder : CommentHolder)
    }

    /**
     * Adds one row for the footer, but only when there are comments: 3 comments give 4 rows with
     * the footer at index 3, and an empty list shows nothing, not even a footer.
     */
    override fun getItemCount(): Int {
        return if (list.size > 0)
            list.size + 1
        else 0
    }

    /**
     * The last index is always the footer, so every other position maps straight to
     * list[position].
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == getItemCount() - 1) ItemViewType.footerType()
        else
            ItemViewType.normalType()
    }

    /**
     * Fetches the replies for one comment from the start, with an empty marker and fetchCount as
     * the page size. The result replaces the holder's reply list and opens the panel.
     */
    fun loadData(holder: CommentHolder, item: CommentItem) {
        SSDataProvider.requestReplyComments(mContext, item.getId(), fetchCount, "", object : BaseReqListener<net.telrevan.aimee.anewrequests.serverbeans.reply.ReplyResponse>() {

            override fun onSuccess(result: net.telrevan.aimee.anewrequests.serverbeans.reply.ReplyResponse) {
                // The holder may have been recycled for another comment while the request ran.
                if (holder.item !== item) return
                mMarker = result.getNextMarker()
                hasMore = result.getTruncated()

                // Marks the nested list's footer as finished when the server says no more pages
                // follow.
                if (!hasMore) {
                    holder.adapter.loadingState = LoadingState.loadEnd
                }
                // An empty or missing result closes the panel; any data keeps it open.
                if (result.getData() == null || result.getData().size <= 0) {
                    item.setHideReply(false)
                } else {
                    item.setHideReply(true)
                }
                // The count is overwritten with the number of replies in this page, for example 7
                // fetched replies set it to 7.
                item.setCommentCount(result.getData()?.size ?: 0)
                holder.mList.clear()
                holder.mList.addAll(result.getData() ?: emptyList())
                holder.tv_reply_search.setText(mContext.getString(R.string.comment_hideReplyList_button))
                holder.swipe_layout.visibility = View.VISIBLE
                holder.adapter.notifyDataSetChanged()
            }

            override fun onFail(types: ServerErrorTypes?) {

            }

        })
    }

    /**
     * Binds a comment row or the footer row. Click handlers capture the bind-time position, so
     * they pass whatever index the row had when it was last bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (getItemViewType(position) === ItemViewType.normalType()) {
            var mHolder: CommentHolder = holder as CommentHolder
            var item = list[position]
            mHolder.item = item
            // Rewrites the author's avatar URL in place on the CommentItem before loading it, so
            // later binds read the already converted value.
            item.getFromUser()!!.setAvatarUrl(HttpsUtil.toHttps(item.getFromUser()!!.getAvatarUrl()))
            Glide.with(mContext).load(item.getFromUser()!!.getAvatarUrl()).apply(RequestOptions.bitmapTransform(CircleCrop())).error(R.drawable.me_unlogin).into(mHolder.iv_imghead)
            mHolder.tv_nickname.setText(item.getFromUser()!!.getNickName())
            mHolder.tv_content.setText(item.getContent())
            mHolder.rl_item.setOnClickListener { listener.onClickCopy(item, mHolder, position) }
            mHolder.iv_imghead.setOnClickListener { listener.onClickUser(item) }
            mHolder.tv_time.setText(DailyUtil.formatRelativeTime(mContext, item.getCreateTimeUtc()))
            // An open panel is refetched on every bind, so scrolling a row back into view reloads
            // its replies.
            if (item.getHideReply()) {
                mHolder.tv_reply_search.setText(mContext.getString(R.string.comment_hideReplyList_button))
                mHolder.swipe_layout.visibility = View.VISIBLE
                loadData(mHolder, item)
            } else {
                val string = mContext.getString(R.string.comment_showReplyList_button)
                // Fills the count into the string's "%ld" placeholder, so a count of 5 yields the
                // string with 5 in place of "%ld".
                mHolder.tv_reply_search.setText(string.replace("%ld", "" + item.getCommentCount(), false))
                mHolder.swipe_layout.visibility = View.GONE
            }
            // With no replies, both the toggle and the panel are hidden, whatever the flag says.
            if (item.getCommentCount() > 0) {
                mHolder.tv_reply_search.visibility = View.VISIBLE
            } else {
                mHolder.tv_reply_search.visibility = View.GONE
                mHolder.swipe_layout.visibility = View.GONE
            }
            // toggles the reply list between shown and hidden
            mHolder.tv_reply_search.setOnClickListener {
                // Closing only hides the panel and keeps the loaded replies; opening always
                // reloads them.
                if (item.getHideReply()) {
                    item.setHideReply(false)
                    val string = mContext.getString(R.string.comment_showReplyList_button)
                    mHolder.tv_reply_search.setText(string.replace("%ld", "" + item.getCommentCount(), false))
                    mHolder.swipe_layout.visibility = View.GONE
                } else {
                    item.setHideReply(true)
                    mHolder.tv_reply_search.setText(mContext.getString(R.string.comment_hideReplyList_button))
                    mHolder.swipe_layout.visibility = View.VISIBLE
                    loadData(mHolder, item)
                }
            }
            // Reply events are tied to this bind's comment item and holder.
            mHolder.adapter = ReplyAdapter(mContext, mHolder.mList, isUserProduction, object : ReplyAdapter.ReplyClickListener {


                override fun onClickUser(item1: ReplyItem) {
                    JumpUtil.openUserSpace(mContext, item1.getFromUser()!!.getUserId())
                }

                override fun onClickReply(item1: ReplyItem) {
                    listener.onClickReplyToReply(item1,item,mHolder)


                }

                override fun onClickCopy(item1: ReplyItem) {
                    listener.onClickCopyReply(item1,item,mHolder)

                }

                override fun onFooterClick() {
                }

                // Deletes right away when signed in; otherwise it opens sign-in and shows the
                // dialog only after sign-in succeeds, and a failed sign-in does nothing.
                override fun onClickDelete(item1: ReplyItem,i1 : Int) {
                    if(UserInfoManager.isLogin()) {
                        Deletedialog(item1.getId(), mHolder, item,i1)
                    }else{
                        SSLoginActUtil.startSignIn(mContext, object : SSLoginUtil.SSLoginListerner {
                            override fun onSuccess() { Deletedialog(item1.getId(), mHolder, item, i1) }
                            override fun onFail(code: Int) {}
                        })
                    }

                }

            })
            mHolder.recycler_view.setAdapter(mHolder.adapter)
            mHolder.tv_reply.setOnClickListener { listener.onClickReply(item, mHolder, position) }
            // The delete button is hidden only when the comment belongs to someone else and
            // isUserProduction is false.
            if (item.getFromUser()!!.getUserId() != UserInfoManager.instance().getUserIntId() && !isUserProduction) {
                mHolder.tv_delete.visibility = View.GONE
            } else {
                mHolder.tv_delete.visibility = View.VISIBLE
            }
            mHolder.tv_delete.setOnClickListener { listener.onClickDelete(item, position) }
        } else if (getItemViewType(position) === ItemViewType.footerType()) {
            // Applies the current state, then hides the whole footer and its load_content view.
            footerView?.setLoadingState(loadingState)
            footerView!!.setVisibility(View.GONE)
            footerView?.load_content!!.setVisibility(View.GONE)
            footerView?.setOnClickListener { listener.onFooterClick() }
        }

    }


    /**
     * The footer branch stores its FooterView so the loadingState setter and the footer bind can
     * update it later.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        var inflater = LayoutInflater.from(parent.getContext())
        return if (i == ItemViewType.footerType()) {
            val view = inflater.inflate(R.layout.normal_footer_item, parent, false)
            footerView = view.findViewById(R.id.footview)
            footerView?.setLoadingState(loadingState)
            OnlyShowViewHolder(view)
        } else {
            var view = inflater.inflate(R.layout.fragment_comment_item, parent, false)
            CommentHolder(view)
        }

    }


    fun makeBar() {

    }

}
