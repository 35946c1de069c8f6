/*
 * Shows a list of replies in a RecyclerView, filling each row with the author's circular avatar,
 * nickname, the "@" target user, the content and a relative time, and passing taps to a
 * host-supplied ReplyClickListener. onCreateViewHolder inflates either a reply row or a footer
 * layout based on the view type, and onBindViewHolder fills the matching holder. The footer view
 * is kept in a field, so later changes to loadingState reach it. Whether the delete control shows
 * depends on the logged-in user's id and the isUserProduction flag.
 */
package net.telrevan.aimee.emoticon.activity.comments

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import net.telrevan.aimee.R
import net.telrevan.aimee.anewrequests.serverbeans.reply.ReplyItem
import net.telrevan.aimee.emoticon.adapter.anewadapters.ItemViewType
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil
import net.telrevan.aimee.emoticon.holder.OnlyShowViewHolder
import net.telrevan.aimee.emoticon.util.LoadingState
import net.telrevan.aimee.emoticon.view.FooterView
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.HttpsUtil

class ReplyAdapter(
    val mContext: Activity,
    var list: ArrayList<ReplyItem>,
    var isUserProduction: Boolean,
    val listener: ReplyClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the most recently inflated footer and stays null until one is created; the
     * loadingState setter and footer binding reach the footer only through this field.
     */
    private var footerView: FooterView? = null
    var loadingState= LoadingState.loading
        set(value){
            field=value
            footerView?.setLoadingState(value)
        }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        return ItemViewType.normalType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemType = getItemViewType(position)

        if (itemType == ItemViewType.normalType()) {
            val outerHolder = holder as ReplyHolder
            val item = list[position]

            // The HTTPS-converted URL is written back onto the list item, so the stored ReplyItem
            // changes on every bind. fromUser and toUser must be non-null here, because the !!
            // operator throws a NullPointerException.
            item.fromUser!!.avatarUrl= HttpsUtil.toHttps(item.fromUser!!.avatarUrl)
            Glide.with(mContext)
                .load(item.fromUser!!.avatarUrl)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .error(R.drawable.me_unlogin)
                .into(outerHolder.iv_imghead)
            outerHolder.tv_nickname.text = item.fromUser!!.nickName
            outerHolder.tv_to_user.text = "@" + item.toUser!!.nickName
            outerHolder.tv_content.text = item.content
            // Tapping anywhere on the row reports the item for copying; the avatar and reply text
            // have their own handlers below.
            outerHolder.rl_item.setOnClickListener({

                listener.onClickCopy(item)
            })
            outerHolder.iv_imghead.setOnClickListener({

                listener.onClickUser(item)
            })
            outerHolder.tv_time.setText(
                DailyUtil.formatRelativeTime(mContext, item.createTimeUtc)
            )

            outerHolder.tv_reply.setOnClickListener({

                listener.onClickReply(item)
            })
            // Only the reply's author or the owner of the production may delete it
            if (item.fromUser!!.userId != UserInfoManager.instance().userIntId && !isUserProduction) {
                // For example, a reply with author id 7 viewed by user 9, where isUserProduction
                // is false, hides delete; if the viewer is 7, or the flag is true, it shows.
                outerHolder.tv_delete.visibility = View.GONE
            } else {
                outerHolder.tv_delete.visibility = View.VISIBLE
            }
            outerHolder.tv_delete.setOnClickListener({

                // Passes the adapter position from this bind, so the host can remove that index
                // from list.
                listener.onClickDelete(item, position)
            })
        } else if (itemType == ItemViewType.footerType()) {
            footerView?.setLoadingState(loadingState)
            footerView!!.visibility = View.GONE
            footerView ?.load_content!!.visibility = View.GONE
            footerView?.setOnClickListener {
                listener.onFooterClick()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == ItemViewType.footerType()) {
            val view =
                inflater.inflate(
                    R.layout.normal_footer_item,
                    parent,
                    false
                )
            // Stored so later loadingState assignments update this footer without rebinding.
            footerView = view.findViewById(R.id.footview)
            footerView?.setLoadingState(loadingState)
            return OnlyShowViewHolder(view)
        } else {
            return ReplyHolder(
                inflater.inflate(
                    R.layout.fragment_reply_item,
                    parent,
                    false
                )
            )
        }

    }

    /**
     * Finds each child view once when the holder is created, so binding only sets data and
     * listeners.
     */
    inner class ReplyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rl_item: RelativeLayout = itemView.findViewById<View>(R.id.rl_item) as RelativeLayout
        var iv_imghead: ImageView = itemView.findViewById<View>(R.id.iv_imghead) as ImageView
        var tv_nickname: TextView = itemView.findViewById<View>(R.id.tv_nickname) as TextView
        var tv_to_user: TextView = itemView.findViewById<View>(R.id.tv_to_user) as TextView
        var tv_content: TextView = itemView.findViewById<View>(R.id.tv_content) as TextView
        var tv_time: TextView = itemView.findViewById<View>(R.id.tv_time) as TextView
        var tv_reply: TextView = itemView.findViewById<View>(R.id.tv_reply) as TextView
        var tv_delete: TextView = itemView.findViewById<View>(R.id.tv_delete) as TextView

    }

    /**
     * The host implements these callbacks to handle copy, user profile, reply, delete and footer
     * taps.
     */
    interface ReplyClickListener {
        fun onClickCopy(item: ReplyItem)
        fun onClickUser(item: ReplyItem)
        fun onClickReply(item: ReplyItem)
        fun onClickDelete(item: ReplyItem, position: Int)
        fun onFooterClick()
    }
}
