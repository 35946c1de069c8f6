/*
 * Binds NewMessageItem entries into a list of notification rows, each with an optional section
 * header, a round avatar, a bold sender name with an action phrase, optional message text and a
 * relative time. onCreateViewHolder inflates a MessageHolder, and onBindViewHolder fills it from
 * the item's fromNum, actionId and data list. A row whose data list holds more than one child gets
 * a nested MessageNewAdapter that can be expanded or collapsed. The expanded state lives in each
 * item's isArrow flag, so the arrow click and the row click flip the same flag and the next bind
 * restores it. Taps go to the caller's MessageClickListener, except taps on nested children, which
 * open SocialDetailAct or the user space directly.
 */
package net.telrevan.aimee.emoticon.activity.message

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

import java.util.ArrayList

import net.telrevan.aimee.R
import net.telrevan.aimee.anewrequests.serverbeans.meaasge.MessageItem
import net.telrevan.aimee.anewrequests.serverbeans.meaasge.NewMessageItem
import net.telrevan.aimee.emoticon.activity.socialsacts.SocialDetailAct
import net.telrevan.aimee.emoticon.adapter.anewadapters.ItemViewType
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil
import net.telrevan.aimee.emoticon.holder.OnlyShowViewHolder
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.set.util.CircleImageView4Search
import net.telrevan.aimee.utils.HttpsUtil

import org.jcodec.common.StringUtils

/**
 * The adapter reads list by index on every bind and count, so a caller that replaces or changes
 * list must notify the adapter itself.
 */
class MessageAdapter(
        val mContext: Activity, var list: ArrayList<NewMessageItem>, val listener: MessageClickListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every position reports normalType, so the check in onBindViewHolder always passes and the
     * cast to MessageHolder relies on onCreateViewHolder building a MessageHolder for that type.
     */
    override fun getItemViewType(position: Int): Int {
        return ItemViewType.normalType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ItemViewType.normalType()) {
            val mHolder = holder as MessageHolder
            val item = list[position]
            // Only fromNum 1 and 2 show a header, with the message_new and message_earlier
            // strings. Any other value hides it, which also clears a header left on a recycled
            // holder.
            when (item.fromNum) {
                1 -> {
                    mHolder.tv_title.visibility = View.VISIBLE
                    mHolder.tv_title.text = mContext.getString(R.string.message_new)
                }
                2 -> {
                    mHolder.tv_title.visibility = View.VISIBLE
                    mHolder.tv_title.text = mContext.getString(R.string.message_earlier)
                }
                else -> mHolder.tv_title.visibility = View.GONE
            }
            // The converted URL is written back onto the item, so later binds pass the already
            // converted value through HttpsUtil.toHttps again.
            item.senderAvatarUrl = HttpsUtil.toHttps(item.senderAvatarUrl)
            // Glide tied to the Activity circle-crops the avatar and shows me_unlogin if the load
            // fails.
            Glide.with(mContext).load(item.senderAvatarUrl).apply(RequestOptions.bitmapTransform(CircleCrop())).error(R.drawable.me_unlogin).into(mHolder.iv_imghead)
            mHolder.tv_time.text = DailyUtil.formatRelativeTime(mContext, item.createTimeUtc)
            // Holders are recycled, so each branch sets the text, content visibility, badge image,
            // border colour and both badge views itself. An actionId outside 1 to 3 leaves these
            // views untouched here, and only actionId 4 is set further down.
            when (item.actionId) {
                1 -> {
                    // Html.fromHtml bolds the sender name. The &nbsp; keeps the name and the
                    // following verb from breaking apart.
                    mHolder.tv_nickname.text = Html.fromHtml("<b>${item.senderName}</b>&nbsp;${mContext.getString(R.string.message_commented)}")
                    // An empty message hides the content line, so the row shrinks to the name line
                    // and the time.
                    if (StringUtils.isEmpty(item.message)) {
                        mHolder.tv_content.visibility = View.GONE
                    } else {
                        mHolder.tv_content.visibility = View.VISIBLE
                        mHolder.tv_content.text = item.message
                    }
                    mHolder.iv_head_bottom.setImageResource(R.drawable.comment_notification)
                    mHolder.img_circle.setBorderColor(Color.parseColor("#00B4F4"))
                    mHolder.iv_head_bottom.visibility = View.VISIBLE
                    mHolder.img_circle.visibility = View.VISIBLE
                }
                2 -> {
                    mHolder.tv_nickname.text = Html.fromHtml("<b>${item.senderName}</b>&nbsp;${mContext.getString(R.string.message_replied)}")
                    if (StringUtils.isEmpty(item.message)) {
                        mHolder.tv_content.visibility = View.GONE
                    } else {
                        mHolder.tv_content.visibility = View.VISIBLE
                        mHolder.tv_content.text = item.message
                    }
                    mHolder.iv_head_bottom.setImageResource(R.drawable.comment_notification)
                    mHolder.img_circle.setBorderColor(Color.parseColor("#00B4F4"))
                    mHolder.iv_head_bottom.visibility = View.VISIBLE
                    mHolder.img_circle.visibility = View.VISIBLE
                }
                // Follow rows always show content, taken from message_following rather than
                // item.message.
                3 -> {
                    mHolder.tv_nickname.text = Html.fromHtml("<b>${item.senderName}</b>")
                    mHolder.tv_content.visibility = View.VISIBLE
                    mHolder.tv_content.text = mContext.getString(R.string.message_following)
                    mHolder.iv_head_bottom.setImageResource(R.drawable.follow_notification)
                    mHolder.img_circle.setBorderColor(Color.parseColor("#F58080"))
                    mHolder.iv_head_bottom.visibility = View.VISIBLE
                    mHolder.img_circle.visibility = View.VISIBLE
                }
            }
            // Restores the expanded or collapsed state saved on the item, so a row scrolled away
            // and back keeps its state.
            if (item.isArrow) {
                mHolder.recyclerView.visibility = View.VISIBLE
                mHolder.iv_arrow.setImageResource(R.drawable.arrow_up)
            } else {
                mHolder.recyclerView.visibility = View.GONE
                mHolder.iv_arrow.setImageResource(R.drawable.arrow_down)
            }
            // A null list, or one with zero or one child, counts as a single entry with no arrow
            // and no nested list. Only two or more children make a grouped row.
            if (item.data != null && item.data.size > 1) {
                if (item.actionId == 4) {
                    // "X" in the string resource stands for the number of posts
                    mHolder.tv_nickname.text = Html.fromHtml("<b>${item.senderName}</b>&nbsp;${mContext.getString(R.string.message_num_post).replace("X", item.data.size.toString(), false)}")
                    if (StringUtils.isEmpty(item.message)) {
                        mHolder.tv_content.visibility = View.GONE
                    } else {
                        mHolder.tv_content.visibility = View.GONE
                    }
                    // For actionId 4 the badge and its ring are hidden in both branches, unlike
                    // actionIds 1 to 3.
                    mHolder.iv_head_bottom.visibility = View.GONE
                    mHolder.img_circle.visibility = View.GONE
                }
                mHolder.iv_arrow.visibility = View.VISIBLE
                // A new MessageNewAdapter is built on each bind of a grouped row, so the nested
                // list always shows this item's data and not that of the holder's previous item.
                mHolder.adapter = MessageNewAdapter(mContext, item.data, object : MessageNewAdapter.NewMessageClickListener {
                    override fun onClickReply(item: MessageItem) {
                        val intent = Intent(mContext, SocialDetailAct::class.java)
                        // Detail screen extras come from the child MessageItem, not from the
                        // parent row.
                        intent.putExtra("id", item.objectId)
                        intent.putExtra("actionId", item.actionId)
                        mContext.startActivity(intent)
                    }

                    override fun onClickUser(item: MessageItem) {
                        JumpUtil.openUserSpace(mContext, item.senderId)
                    }
                })
                // The nested list already has its GridLayoutManager from the holder's init, so
                // only the adapter needs setting here.
                mHolder.recyclerView.adapter = mHolder.adapter
            } else {
                if (item.actionId == 4) {
                    mHolder.tv_nickname.text = Html.fromHtml("<b>${item.senderName}</b>&nbsp;${mContext.getString(R.string.message_new_post)}")
                    if (StringUtils.isEmpty(item.message)) {
                        mHolder.tv_content.visibility = View.GONE
                    } else {
                        mHolder.tv_content.visibility = View.VISIBLE
                        mHolder.tv_content.text = item.message
                    }
                    mHolder.iv_head_bottom.visibility = View.GONE
                    mHolder.img_circle.visibility = View.GONE
                }
                // Hiding the arrow on single rows matters because a recycled holder may still show
                // it from a grouped row.
                mHolder.iv_arrow.visibility = View.GONE
            }

            // The listener is set again on every bind and captures this bind's item, so a recycled
            // holder never toggles the flag of the item it showed before.
            mHolder.iv_arrow.setOnClickListener {
                if (item.isArrow) {
                    mHolder.recyclerView.visibility = View.GONE
                    mHolder.iv_arrow.setImageResource(R.drawable.arrow_down)
                    item.isArrow = false
                } else {
                    mHolder.recyclerView.visibility = View.VISIBLE
                    mHolder.iv_arrow.setImageResource(R.drawable.arrow_up)
                    item.isArrow = true
                }
            }
            // The row tap depends on actionId. 3 reports a user tap, 4 with two or more children
            // toggles the nested list like the arrow does, and every other case, including 4 with
            // fewer children, reports a reply tap.
            mHolder.ll_item.setOnClickListener {
                if (item.actionId == 3) {
                    listener.onClickUser(item)
                } else if (item.actionId == 4) {
                    if (item.data != null && item.data.size > 1) {
                        if (item.isArrow) {
                            mHolder.recyclerView.visibility = View.GONE
                            mHolder.iv_arrow.setImageResource(R.drawable.arrow_down)
                            item.isArrow = false
                        } else {
                            mHolder.recyclerView.visibility = View.VISIBLE
                            mHolder.iv_arrow.setImageResource(R.drawable.arrow_up)
                            item.isArrow = true
                        }
                    } else {
                        listener.onClickReply(item)
                    }
                } else {
                    listener.onClickReply(item)
                }
            }
            // An avatar tap always reports a user tap, whatever the actionId.
            mHolder.iv_imghead.setOnClickListener {
                listener.onClickUser(item)
            }
        }
    }

    /**
     * Only view types equal to ItemViewType.footerType() get the footer layout. Every other type is
     * inflated as a MessageHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == ItemViewType.footerType()) {
            val view = inflater.inflate(R.layout.normal_footer_item, parent, false)
            OnlyShowViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.adapter_message_item, parent, false)
            MessageHolder(view)
        }
    }

    /**
     * Returns list.size, which is 0 for an empty list, so an empty list shows no rows at all.
     */
    override fun getItemCount(): Int {
        return if (list.size > 0) {
            list.size
        } else {
            0
        }
    }

    /**
     * Inner class, so it can reach mContext to build its layout manager.
     */
    inner class MessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ll_item: LinearLayout = itemView.findViewById(R.id.ll_item)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var iv_imghead: ImageView = itemView.findViewById(R.id.iv_imghead)
        var tv_nickname: TextView = itemView.findViewById(R.id.tv_nickname)
        var tv_content: TextView = itemView.findViewById(R.id.tv_content)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var tv_line: TextView = itemView.findViewById(R.id.tv_line)
        var recyclerView: RecyclerView = itemView.findViewById(R.id.recycler_view)
        /**
         * A span count of 1 lays the nested children out in a single column.
         */
        var manager: GridLayoutManager = GridLayoutManager(mContext, 1)
        var iv_arrow: ImageView = itemView.findViewById(R.id.iv_arrow)
        var iv_head_bottom: ImageView = itemView.findViewById(R.id.iv_head_bottom)
        var img_circle: CircleImageView4Search = itemView.findViewById(R.id.img_circle)

        /**
         * Assigned only when a grouped row is bound. Reading it on a holder that has only shown
         * single rows throws UninitializedPropertyAccessException.
         */
        lateinit var adapter: MessageNewAdapter

        /**
         * Runs once per holder, before any bind attaches an adapter to the nested list.
         */
        init {
            recyclerView.layoutManager = manager
        }
    }

    /**
     * Implemented by the caller. Both methods receive the parent NewMessageItem, never a nested
     * child.
     */
    interface MessageClickListener {
        fun onClickReply(item: NewMessageItem)

        fun onClickUser(item: NewMessageItem)
    }

}
