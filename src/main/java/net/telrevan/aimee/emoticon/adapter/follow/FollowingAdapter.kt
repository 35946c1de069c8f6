/*
 * Shows a list of users with one extra footer row after them, and lets the user follow or unfollow
 * each one from its row. For a data row, onBindViewHolder loads the avatar, nickname and ID,
 * styles the follow button from the item's relationship code and wires the clicks. The button
 * sends follow or cancelFollow if the user is logged in, and starts sign-in if not. A successful
 * reply writes the new relationship into the item and redraws every row. The footer view is kept
 * in a field when it is created, and setLoadingState passes state to it through that field.
 */
package net.telrevan.aimee.emoticon.adapter.follow

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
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

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import kotlin.jvm.internal.Ref

import net.telrevan.aimee.R
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.follow.FollowItem
import net.telrevan.aimee.emoticon.adapter.anewadapters.ItemViewType
import net.telrevan.aimee.emoticon.holder.OnlyShowViewHolder
import net.telrevan.aimee.emoticon.util.LoadingState
import net.telrevan.aimee.emoticon.view.FooterView
import net.telrevan.aimee.set.entity.local.RelationshipsBean
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.HttpsUtil
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.SystemBlackToast

class FollowingAdapter(
    private val activity: Activity,
    val list: ArrayList<FollowItem>, val clickListener: FollowingClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The avatar tap calls onItemClick with that row's item, and the footer tap calls
     * onFooterClick.
     */
    interface FollowingClickListener {
        fun onItemClick(item: FollowItem)

        fun onFooterClick()
    }

    //加载的文本的状态
    private var loadingState: LoadingState = LoadingState.loading

    /**
     * 设置Footer加载状态
     */
    fun setLoadingState(loadingState: LoadingState) {
        // The state is stored as well as forwarded because footerView stays null until a footer is
        // created, and onCreateViewHolder and the footer bind both apply the stored state.
        this.loadingState = loadingState
        footerView?.setLoadingState(loadingState)
    }


    //底部加载视图
    private var footerView: FooterView? = null

    /**
     * Shows a blocking loading dialog and sends the cancel request with the current user token. On
     * failure it only dismisses the dialog, so the item and the button stay as they were.
     */
    private fun cancelFollow(activity: Activity, item: FollowItem) {
        UIUtil.getInstance().showLoading(activity) {}
        RequestManage.Inst(activity).GetCancelFollow(item.userId,
            UserInfoManager.instance().userToken, object :
                BaseReqListener<RelationshipsBean>() {
                override fun onFail(types: ServerErrorTypes?) {
                    UIUtil.getInstance().dismissDialog()
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(relationshipsBean: RelationshipsBean?) {
                    UIUtil.getInstance().dismissDialog()
                    // The server's relationship replaces the item's own, so the redraw below
                    // restyles the button and changes the next click's action.
                    item.relationship = relationshipsBean!!.relationship
                    notifyDataSetChanged()
                }
            })
    }

    /**
     * Works like cancelFollow, but on success it also shows a success toast and sends a broadcast
     * before it redraws.
     */
    private fun follow(activity: Activity, item: FollowItem) {
        UIUtil.getInstance().showLoading(activity) { }
        RequestManage.Inst(activity).getFollow(activity, item.userId,
            UserInfoManager.instance().userToken, object :
                BaseReqListener<RelationshipsBean>() {
                override fun onFail(types: ServerErrorTypes?) {
                    UIUtil.getInstance().dismissDialog()
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(relationshipsBean: RelationshipsBean?) {
                    UIUtil.getInstance().dismissDialog()
                    SystemBlackToast(
                        activity,
                        activity.getString(R.string.follow_success)
                    )
                    item.relationship = relationshipsBean!!.relationship
                    // This is an implicit broadcast with the action "loginchanged", which any
                    // receiver registered for that action gets.
                    activity.sendBroadcast(Intent(
                        "loginchanged"
                    ))
                    notifyDataSetChanged()

                }
            })
    }

    /**
     * The footer is counted only when there is data. For example, 3 items give 4 rows with the
     * footer at position 3, and an empty list gives 0 rows with no footer.
     */
    override fun getItemCount(): Int {
        return if (list.size > 0) {
            list.size + 1
        } else 0
    }

    /**
     * The last position is always the footer. For example, with 3 items position 3 is the footer
     * and positions 0 to 2 are normal rows.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) {
            ItemViewType.footerType()
        } else {
            ItemViewType.normalType()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ItemViewType.normalType() -> {
                val holder1 =
                    holder as FollowingHolder
                // The click lambdas below capture this ref, so each one acts on the item bound at
                // this position.
                val item = Ref.ObjectRef<FollowItem>()
                item.element = list[position]
                // The converted URL is written back into the list element itself, not only used
                // for this load.
                item.element!!.avatarUrl = HttpsUtil.toHttps(item.element!!.avatarUrl)
                Glide.with(activity)
                    .load(item.element!!.avatarUrl)
                    .apply(
                        RequestOptions.bitmapTransform(
                            CircleCrop()
                        )
                    )
                    .error(R.drawable.me_unlogin)
                    .into(holder1.iv_imghead)
                holder1.tv_nickname.text = item.element!!.nickName
                holder1.tvUserId.text = "ID:" + item.element!!.userId
                holder1.iv_imghead.setOnClickListener {
                    clickListener.onItemClick(item.element!!)
                }

                // relationship 为 0 或 4 时显示关注按钮，其余为已关注
                if (item.element!!.relationship == 0) {
                    holder1.llFollow.setBackgroundResource(R.drawable.aa_yj_25_3fc0f5)
                    holder1.ivFollow.setImageResource(R.drawable.csharing_icon_label_close_normal)
                    holder1.tvFollow.setTextColor(
                        Color.parseColor(
                            "#FFFFFF"
                        )
                    )
                    holder1.tvFollow.text = activity.getString(R.string.follow_button_follow_follow)
                } else if (item.element!!.relationship == 4) {
                    holder1.llFollow.setBackgroundResource(R.drawable.aa_yj_25_3fc0f5)
                    holder1.ivFollow.setImageResource(R.drawable.csharing_icon_label_close_normal)
                    holder1.tvFollow.setTextColor(
                        Color.parseColor(
                            "#FFFFFF"
                        )
                    )
                    holder1.tvFollow.text = activity.getString(R.string.follow_button_follow_following)
                } else {
                    holder1.llFollow.setBackgroundResource(R.drawable.hotkey_btn_gray)
                    holder1.ivFollow.setImageResource(R.drawable.csharing_icon_label_enter_following)
                    holder1.tvFollow.setTextColor(
                        Color.parseColor(
                            "#888888"
                        )
                    )
                    holder1.tvFollow.text =
                        activity.getString(R.string.follow_button_following_follow)
                }
                // The relationship is read again at click time, so after a successful request the
                // next tap does the opposite action.
                holder1.llFollow.setOnClickListener {
                    if (UserInfoManager.isLogin()) {
                        // This uses the same 0-or-4 rule as the styling above, so the action
                        // always matches what the button shows.
                        if (item.element!!.relationship == 0 || item.element!!.relationship == 4) {
                            follow(activity, item.element!!)
                        } else {
                            cancelFollow(activity, item.element!!)
                        }
                    } else {
                        // The sign-in callbacks are empty, so nothing is followed after login and
                        // the user has to tap again.
                        SSLoginActUtil.startSignIn(activity, object : SSLoginUtil.SSLoginListerner {
                            override fun onSuccess() {

                            }

                            override fun onFail(errorCode: Int) {
                            }
                        })
                    }

                }
                // The divider is hidden under the last data row only. For example, with 3 items
                // position 2 hides it.
                if (position == list.size - 1) {
                    holder1.v_line.visibility = View.GONE
                } else {
                    holder1.v_line.visibility = View.VISIBLE
                }
            }
            // The footer is reached through the stored field, not through the holder. Its state is
            // applied, then the footer and its load_content are both hidden.
            ItemViewType.footerType() -> {
                footerView?.setLoadingState(loadingState)
                // This needs onCreateViewHolder to have built a footer first, because otherwise
                // footerView is null and the non-null assertion throws.
                footerView!!.visibility = View.GONE
                footerView?.load_content!!.visibility = View.GONE
                footerView?.setOnClickListener {
                    clickListener.onFooterClick()
                }
            }
        }
    }

    /**
     * For the footer type this inflates the footer layout and keeps its footview in footerView,
     * replacing any earlier one, then applies the current loading state. Any other type gets a
     * normal user row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == ItemViewType.footerType()) {
            val view: View
            val holder: OnlyShowViewHolder
            view = inflater.inflate(
                R.layout.normal_footer_item,
                parent, false
            )
            footerView = view.findViewById(R.id.footview)
            footerView?.setLoadingState(loadingState)
            holder = OnlyShowViewHolder(view)
            return holder
        } else {
            val view = inflater.inflate(
                R.layout.fragment_following_item,
                parent, false
            )
            return FollowingHolder(view)
        }
    }

    /**
     * Looks up each child view of a row once, when the holder is created, so a bind only sets
     * values and listeners on them.
     */
    inner class FollowingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_imghead: ImageView = itemView.findViewById(R.id.iv_imghead)
        var tv_nickname: TextView = itemView.findViewById(R.id.tv_nickname)
        var tvUserId: TextView = itemView.findViewById(R.id.tv_userid)
        var llFollow: LinearLayout = itemView.findViewById(R.id.ll_follow)
        var ivFollow: ImageView = itemView.findViewById(R.id.iv_follow)
        var tvFollow: TextView = itemView.findViewById(R.id.tv_follow)
        var v_line: View = itemView.findViewById(R.id.v_line)
    }

}
