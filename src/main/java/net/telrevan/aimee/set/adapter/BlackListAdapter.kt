/*
 * Shows a list of blocked users, each with an avatar, a nickname and a remove action, and ends the
 * list with one footer row that shows a loading state. getItemViewType picks the footer for the
 * last position, and onCreateViewHolder inflates the matching layout. When the footer is created,
 * the adapter keeps a reference to it, so later changes to loadingState reach it directly. Taps
 * are passed to the host through BlackListClickListener, and removal first needs the user to be
 * logged in.
 */
package net.telrevan.aimee.set.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

import java.util.ArrayList

import net.telrevan.aimee.R
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.anewrequests.serverbeans.blacklist.BlackListItem
import net.telrevan.aimee.emoticon.adapter.anewadapters.ItemViewType
import net.telrevan.aimee.emoticon.holder.OnlyShowViewHolder
import net.telrevan.aimee.emoticon.util.LoadingState
import net.telrevan.aimee.emoticon.view.FooterView
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.HttpsUtil

/**
 * list is read on every count and bind, so a caller that changes it must notify the adapter before
 * the rows update.
 */
class BlackListAdapter(val mContext: Activity, var list: ArrayList<BlackListItem>, val listener: BlackListClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Caches the four views of one row, looked up once when the row layout is inflated.
     */
    inner class BlackListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_imghead: ImageView = itemView.findViewById(R.id.iv_imghead)
        var tv_nickname: TextView = itemView.findViewById(R.id.tv_nickname)
        var tv_blacklist: TextView = itemView.findViewById(R.id.tv_blacklist)
        var v_line: View = itemView.findViewById(R.id.v_line)

    }

    // one extra row for the footer when the list is not empty
    override fun getItemCount(): Int {
        return if (list.size > 0) list.size + 1 else 0
    }

    /**
     * Only the last position is the footer: with 3 items itemCount is 4, so position 3 gets the
     * footer type and positions 0 to 2 get the item type.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == itemCount - 1) {
            return ItemViewType.getFooterType()
        }
        return ItemViewType.getItemType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemType = getItemViewType(position)
        when (itemType) {
            ItemViewType.getItemType() -> {

                // Every view type other than the footer is inflated as a BlackListHolder in
                // onCreateViewHolder, so this cast matches.
                val p = holder as BlackListHolder
                val blackListItem = list.get(position)
                // Writes the HttpsUtil.toHttps result back into the list element, so the item
                // keeps the converted URL after this bind.
                blackListItem.avatarUrl = HttpsUtil.toHttps(blackListItem.avatarUrl)
                // Crops the avatar to a circle and shows me_unlogin if loading fails.
                Glide.with(mContext).load(blackListItem.avatarUrl).apply(RequestOptions.bitmapTransform(CircleCrop())).error(R.drawable.me_unlogin).into(p.iv_imghead)
                p.tv_nickname.setText(blackListItem.nickName)
                // Listeners are set again on every bind, so a recycled holder reports the item now
                // at this position.
                p.iv_imghead!!.setOnClickListener { listener.onClickUser(blackListItem) }
                p.tv_blacklist!!.setOnClickListener {
                    // Removal is only reported when logged in; otherwise the sign-in screen opens
                    // and this tap is not forwarded.
                    if (UserInfoManager.isLogin()) {
                        listener.onClickDeleteBlackList(blackListItem)
                    } else {
                        SSLoginActUtil.startSignIn(mContext, object : SSLoginUtil.SSLoginListerner {
                            override fun onSuccess() {

                            }

                            override fun onFail(i: Int) {

                            }
                        })
                    }

                }
                // Hides the divider under the last real row, so with 3 items only position 2 has
                // no line above the footer.
                if (position == list.size - 1) {
                    p.v_line.visibility = View.GONE
                } else {
                    p.v_line.visibility = View.VISIBLE
                }

            }
            ItemViewType.getFooterType() -> {
                // Applies the current loadingState on each footer bind, then sets the footer and
                // its load_content to GONE.
                footerView?.setLoadingState(loadingState)
                footerView!!.visibility = View.GONE
                footerView?.load_content!!.visibility = View.GONE
                footerView?.setOnClickListener {
                    listener.onFooterClick()
                }
            }

            else -> {

            }
        }


    }

    /**
     * Holds the most recently inflated footer and stays null until a footer row is created.
     */
    private var footerView: FooterView? = null
    /**
     * The setter stores the value and pushes it to the footer if one exists; if not,
     * onCreateViewHolder applies the stored value when the footer is inflated.
     */
    var loadingState = LoadingState.loading
        set(value) {
            field = value
            footerView?.setLoadingState(value)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var inflater = LayoutInflater.from(parent.context)
        when (viewType) {

            ItemViewType.getFooterType() -> {
                val view = inflater.inflate(R.layout.normal_footer_item, parent, false)
                // Keeps this footer so the loadingState setter can update it without a rebind.
                footerView = view.findViewById(R.id.footview)
                footerView?.setLoadingState(loadingState)
                return OnlyShowViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.activity_blacklist_item, parent, false)
                return BlackListHolder(view)
            }
        }


    }

    /**
     * Implemented by the hosting screen to handle footer taps, removal requests and avatar taps.
     */
    interface BlackListClickListener {
        fun onFooterClick()

        fun onClickDeleteBlackList(item: BlackListItem)

        fun onClickUser(item: BlackListItem)
    }
}
