/*
 * Shows a list of followers in a RecyclerView, with a footer row after the last entry whose look
 * follows a loading state. Each follower row shows a round avatar, a nickname, an ID and a follow
 * button. A tap on the button calls the follow or unfollow request, depending on the stored
 * relationship value. A successful request writes the returned relationship back into the same
 * FollowItem that the list holds, and then redraws the whole list. The footer's FooterView is kept
 * in a field, so setLoadingState can update it after it has been bound.
 */
package net.telrevan.aimee.emoticon.adapter.follow

import android.app.Activity
import android.content.DialogInterface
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

/**
 * Taps on avatars and on the footer go to the listener; follow and unfollow requests are sent from
 * inside the adapter.
 */
class FollowerAdapter(private val mContext: Activity, var list: ArrayList<FollowItem>, val listener: FollowingClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the latest state so that a footer created later starts with it.
     */
    private var loadingState: LoadingState = LoadingState.loading

    /**
     * Set only when the footer holder is created in onCreateViewHolder; it stays null until then.
     */
    private var footerView: FooterView? = null

    interface FollowingClickListener {
        fun onItemClick(item: FollowItem)

        fun onFooterClick()
    }


    /**
     * An empty list gives 0 rows, so no footer is shown; otherwise one extra row is added for the
     * footer, so 3 items give 4 rows.
     */
    override fun getItemCount(): Int {
        return if (list.size > 0) list.size + 1 else 0
    }


    /**
     * Only the last position is the footer; with 3 items, position 3 is the footer and positions 0
     * to 2 are items.
     */
    override fun getItemViewType(i: Int): Int {
        return if (i == itemCount - 1) ItemViewType.instance.footerType() else ItemViewType.instance.itemType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val itemViewType = getItemViewType(i)
        if (itemViewType == ItemViewType.instance.itemType()) {
            holder as FollowingHolder


            // The wrapper holds this position's FollowItem; the click listeners read it when
            // tapped, and then see the relationship that follow or cancelFollow wrote.
            val item: Ref.ObjectRef<FollowItem> = Ref.ObjectRef()
            item.element = list.get(i)


            // Writes the converted URL back into the item, so the list keeps the converted value
            // on later binds.
            item.element.avatarUrl=HttpsUtil.toHttps(item.element.avatarUrl)
            val requestBuilder = Glide.with(mContext)
                    .load(item.element.avatarUrl)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
            // If the avatar fails to load, the me_unlogin drawable is shown instead.
            requestBuilder
                    .error(R.drawable.me_unlogin)
                    .into(holder.iv_imghead)
            holder.tv_nickname.setText(item.element.nickName)
            holder.tvUserId.setText("ID:" + item.element.userId)
            holder.iv_imghead.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    listener.onItemClick(item.element)
                }
            })

            // Relationship 0 and 4 both use the blue button style and differ only in label; any
            // other value gets the gray style.
            if (item.element.relationship == 0) {
                holder.llFollow.setBackgroundResource(R.drawable.aa_yj_25_3fc0f5)
                holder.ivFollow.setImageResource(R.drawable.csharing_icon_label_close_normal)
                holder.tvFollow.setTextColor(Color.parseColor("#FFFFFF"))
                holder.tvFollow.text = mContext.getString(R.string.follow_button_follow_follow)
            } else if (item.element.relationship == 4) {
                holder.llFollow.setBackgroundResource(R.drawable.aa_yj_25_3fc0f5)
                holder.ivFollow.setImageResource(R.drawable.csharing_icon_label_close_normal)
                holder.tvFollow.setTextColor(Color.parseColor("#FFFFFF"))
                holder.tvFollow.text = mContext.getString(R.string.follow_button_follow_following)
            } else {
                holder.llFollow.setBackgroundResource(R.drawable.hotkey_btn_gray)
                holder.ivFollow.setImageResource(R.drawable.csharing_icon_label_enter_following)
                holder.tvFollow.setTextColor(Color.parseColor("#888888"))
                holder.tvFollow.text = mContext.getString(R.string.follow_button_following_follow)
            }
            holder.llFollow.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The button's click handler reads the relationship at tap time, so it matches
                    // what the button shows after a redraw.
                    if (UserInfoManager.isLogin()) {
                        if (item.element.relationship == 0 || item.element.relationship == 4) {
                            follow(mContext, item.element)
                        } else {
                            cancelFollow(mContext, item.element)
                        }
                    } else {
                        // Both sign-in callbacks are empty, so the tap is not repeated after
                        // sign-in; the user has to tap again.
                        SSLoginActUtil.startSignIn(mContext, object : SSLoginUtil.SSLoginListerner {
                            override fun onFail(i: Int) {

                            }

                            override fun onSuccess() {

                            }

                        })
                    }
                }

            })
            // Hides the divider under the last data row; with 3 items that is position 2, just
            // above the footer.
            if (i == list.size - 1) {
                holder.v_line.setVisibility(View.GONE)
            } else {
                holder.v_line.setVisibility(View.VISIBLE)
            }
        } else if (itemViewType == ItemViewType.instance.footerType()) {
            // The !! on the next lines assumes footerView was set when this footer's holder was
            // created.
            footerView?.setLoadingState(loadingState)
            footerView!!.visibility = View.GONE
            footerView?.load_content!!.visibility = View.GONE
            footerView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    listener.onFooterClick()
                }

            })

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // The footer layout is inflated at most once per created holder, and each time the
        // footerView field is replaced.
        if (i == ItemViewType.instance.footerType()) {
            val view = inflater.inflate(R.layout.normal_footer_item, parent, false)
            footerView = view.findViewById<FooterView>(R.id.footview)
            footerView?.setLoadingState(loadingState)
            return OnlyShowViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.fragment_following_item, parent, false)
            return FollowingHolder(view)
        }
    }


    inner class FollowingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_imghead: ImageView = itemView.findViewById<ImageView>(R.id.iv_imghead)
        var tv_nickname: TextView = itemView.findViewById<TextView>(R.id.tv_nickname)
        var tvUserId: TextView = itemView.findViewById<TextView>(R.id.tv_userid)
        var llFollow: LinearLayout = itemView.findViewById<LinearLayout>(R.id.ll_follow)
        var ivFollow: ImageView = itemView.findViewById<ImageView>(R.id.iv_follow)
        var tvFollow: TextView = itemView.findViewById<TextView>(R.id.tv_follow)
        var v_line: View = itemView.findViewById<View>(R.id.v_line)
    }

    /**
     * Shows a loading dialog and closes it on both success and failure; on success the returned
     * relationship replaces the item's value.
     */
    private fun follow(activity: Activity, item: FollowItem) {
        UIUtil.getInstance().showLoading(activity, DialogInterface.OnCancelListener { di -> onDialogCancelled(di) })
        RequestManage.Inst(activity).getFollow(activity, item.userId, UserInfoManager.instance().userToken, object : BaseReqListener<RelationshipsBean>() {
            override fun onFail(types: ServerErrorTypes?) {
                UIUtil.getInstance().dismissDialog()
            }

            override fun onSuccess(bean: RelationshipsBean?) {
                UIUtil.getInstance().dismissDialog()

                SystemBlackToast(activity, activity.getString(R.string.follow_success))
                // The item is the same object as the list entry, so notifyDataSetChanged rebinds
                // the row with the new button style.
                item.relationship = bean!!.relationship
                // Broadcasts an Intent with the action "loginchanged", so any registered receiver
                // can react to the change.
                activity.sendBroadcast(Intent("loginchanged"))
                notifyDataSetChanged()
            }
        })

    }

    /**
     * Same flow as follow, but with no toast and no broadcast; the loading dialog's cancel is sent
     * to onDialogDismissed.
     */
    private fun cancelFollow(activity: Activity, item: FollowItem) {
        UIUtil.getInstance().showLoading(activity, DialogInterface.OnCancelListener { di -> onDialogDismissed(di) })
        RequestManage.Inst(activity).GetCancelFollow(
                item.userId, UserInfoManager.instance().userToken,
                object : BaseReqListener<RelationshipsBean>() {

                    override fun onFail(types: ServerErrorTypes?) {
                        UIUtil.getInstance().dismissDialog()
                    }

                    override fun onSuccess(bean: RelationshipsBean?) {
                        UIUtil.getInstance().dismissDialog()

                        item.relationship=bean!!.relationship
                        notifyDataSetChanged()
                    }
                })
    }


    private fun onDialogDismissed(di: DialogInterface) {

    }


    private fun onDialogCancelled(di: DialogInterface) {

    }

    /**
     * The field is always updated; the footer view gets the value only if it has already been
     * created.
     */
    fun setLoadingState(value: LoadingState) {
        this.loadingState = value
        footerView?.setLoadingState(value)
    }

}
