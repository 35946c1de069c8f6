/*
 * Shows a list of MessageItem rows in a RecyclerView. Every position reports the normal view type,
 * so each row is bound as a MessageHolder. A row shows a circular avatar, a relative time, a bold
 * sender line and a content line, chosen by the item's actionId. Clicks on the row or the avatar
 * go to the NewMessageClickListener given at construction, which receives the bound item.
 */
package net.telrevan.aimee.emoticon.activity.message

import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

import net.telrevan.aimee.R
import net.telrevan.aimee.anewrequests.serverbeans.meaasge.MessageItem
import net.telrevan.aimee.emoticon.adapter.anewadapters.ItemViewType
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil
import net.telrevan.aimee.emoticon.holder.OnlyShowViewHolder
import net.telrevan.aimee.utils.HttpsUtil

import org.jcodec.common.StringUtils

class MessageNewAdapter(val mContext: Activity, var list: ArrayList<MessageItem>, val listener: NewMessageClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row count is the size of list, so an empty list gives zero rows.
     */
    override fun getItemCount(): Int {
        return if (list.size > 0) list.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        return ItemViewType.typeNormal()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ItemViewType.typeNormal()) {
            /** Case:1 普通的item显示  */
            val mNewMessageHolder = holder as MessageHolder

            // This changes the element in list itself, so the stored item keeps the converted
            // avatar URL after binding.
            var item = list[position]
            item.senderAvatarUrl = HttpsUtil.toHttps(item.senderAvatarUrl)
            // Glide loads the avatar with a circle crop. If the load fails, the me_unlogin
            // drawable is shown instead.
            Glide.with(mContext).load(item.senderAvatarUrl).apply(RequestOptions.bitmapTransform(CircleCrop())).error(R.drawable.me_unlogin).into(mNewMessageHolder.iv_imghead)
            mNewMessageHolder.tv_time.text = DailyUtil.formatRelativeTime(mContext, item.createTimeUtc)
            // Holders are recycled and case 4 can hide the content line, so it is made visible
            // again before every bind.
            mNewMessageHolder.tv_content.visibility = View.VISIBLE
            // actionId 1 is a comment, 2 a reply, 3 a follow and 4 a new post. Any other value
            // sets no text, so the TextViews keep whatever they held before.
            when (item.actionId) {
                1 -> {
                    // The sender name is wrapped in bold HTML tags and joined to the localized
                    // phrase by a non-breaking space.
                    mNewMessageHolder.tv_nickname.text = Html.fromHtml("<b>${item.senderName}</b>&nbsp;${mContext.getString(R.string.message_commented)}")
                    mNewMessageHolder.tv_content.text = item.message
                }
                2 -> {
                    mNewMessageHolder.tv_nickname.text = Html.fromHtml("<b>${item.senderName}</b>&nbsp;${mContext.getString(R.string.message_replied)}")
                    mNewMessageHolder.tv_content.text = item.message
                }
                3 -> {
                    mNewMessageHolder.tv_nickname.text = Html.fromHtml("<b>${item.senderName}</b>")
                    mNewMessageHolder.tv_content.text = mContext.getString(R.string.message_following)
                }
                4 -> {
                    mNewMessageHolder.tv_nickname.text = Html.fromHtml("<b>${item.senderName}</b>&nbsp;${mContext.getString(R.string.message_new_post)}")
                    // A new post with an empty message hides the content line. Otherwise the
                    // message is shown.
                    if (StringUtils.isEmpty(item.message)) {
                        mNewMessageHolder.tv_content.visibility = View.GONE
                    } else {
                        mNewMessageHolder.tv_content.visibility = View.VISIBLE
                        mNewMessageHolder.tv_content.text = item.message
                    }

                }
            }

            // The click lambda captures this position's item. Only actionId 3 calls onClickUser.
            // Every other value, including 4, calls onClickReply; for example, a reply row (2)
            // goes to onClickReply.
            mNewMessageHolder.ll_item.setOnClickListener {
                if (item.actionId == 3) {
                    listener.onClickUser(item)
                }else if(item.actionId == 4){
                    listener.onClickReply(item)
                } else {
                    listener.onClickReply(item)
                }
            }
            // A tap on the avatar always reports the user, whatever the actionId.
            mNewMessageHolder.iv_imghead.setOnClickListener(View.OnClickListener {
                listener.onClickUser(item)
            })
        }
    }

    /**
     * Views are inflated with attachToRoot false because the RecyclerView attaches them itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        // The footer type gets a show-only holder. onBindViewHolder sets nothing on it, since
        // binding only handles the normal type.
        if (viewType == ItemViewType.typeFooter()) {
            //底部的Item
            val view = inflater.inflate(R.layout.normal_footer_item,
                    parent, false)
            return OnlyShowViewHolder(view)
        }
        val itemView = inflater.inflate(R.layout.adapter_new_message_item, parent, false)
        return MessageHolder(itemView)
    }

    /**
     * Callbacks supplied by the owner of the list. Each receives the MessageItem of the tapped
     * row.
     */
    interface NewMessageClickListener {
        fun onClickReply(item: MessageItem)
        fun onClickUser(item: MessageItem)
    }

    /**
     * Looks up the row's child views once, so binding does not repeat the findViewById calls.
     */
    inner class MessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ll_item: LinearLayout = itemView.findViewById(R.id.ll_item)
        var iv_imghead: ImageView = itemView.findViewById(R.id.iv_imghead)
        var tv_nickname: TextView = itemView.findViewById(R.id.tv_nickname)
        var tv_content: TextView = itemView.findViewById(R.id.tv_content)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
    }
}
