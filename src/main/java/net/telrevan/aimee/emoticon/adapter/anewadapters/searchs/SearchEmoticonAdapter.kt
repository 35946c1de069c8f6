/*
 * Shows emoticon search results as a RecyclerView grid followed by one footer row. Each bound grid
 * cell works out whether it is locked behind payment. A tap on the image goes to the registered
 * SearchEmoticonListerner, either as onNeedPay or as onItemClick. The favorite icon toggles the
 * favorite through SSDataProvider, asking the user to sign in before adding if needed. The footer
 * view is kept when it is inflated so that updateFooter can change it later. Data comes in through
 * setList, and taps are reported only once setListener has been called.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.searchs

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.emoticon.adapter.anewadapters.ItemViewType
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity
import net.telrevan.aimee.emoticon.holder.FooterViewHolder
import net.telrevan.aimee.emoticon.holder.GridViewHolder
import net.telrevan.aimee.emoticon.util.LoadingState
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.KUtil
import net.telrevan.aimee.utils.VersionUtil
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager
import net.telrevan.event.EventTypes
import net.telrevan.event.facebookevent.FBEvent
import net.telrevan.event.facebookevent.FBEventTypes
import net.telrevan.event.operators.EventManager
import net.telrevan.renderutils.SSRenderUtil

class SearchEmoticonAdapter(mContext: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set to an empty list in init, and setList only accepts a non-null list, so the !! accesses
     * below rely on this never being null.
     */
    private var items: ArrayList<UIEmoticonBean>?=null
    private var listener: SearchEmoticonListerner?=null
    private val activity: Activity
    /**
     * Assigned only when the footer holder is inflated; because it is lateinit, updateFooter must
     * not run before the footer row has been created.
     */
    lateinit var footView: View

    init {
        items = ArrayList()
        this.activity = mContext
    }

    override fun getItemCount(): Int {
        // An empty list shows nothing at all, not even the footer; otherwise one extra slot is
        // added for the footer, e.g. 5 items give a count of 6.
        return if (items!!.size == 0) 0 else items!!.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // The footer is always the last slot, so with 5 items position 5 is the footer and
        // positions 0 to 4 are grid cells.
        if (position == itemCount - 1) {
            return ItemViewType.footer()
        } else {
            // It's a grid item
            return ItemViewType.grid()
        }
    }

    fun updateFooter(loadingState: LoadingState, position: Int) {
        if (footView != null) {
            val pb = footView!!.findViewById(R.id.progress_bar) as ProgressBar
            val context = footView!!.findViewById(R.id.load_content) as TextView
            when (loadingState) {
                // All four of these states show the footer, hide its progress bar and set the
                // end-of-list text; any other state leaves the footer untouched.
                LoadingState.hidLoading, LoadingState.loading, LoadingState.loadError, LoadingState.loadEnd -> {
                    footView.setVisibility(View.VISIBLE)
                    pb.setVisibility(View.GONE)
                    context.text = activity.getString(R.string.loadingpacks_inothercats_over)
                }
                else -> return
            }
        }
    }

    fun setListener(listener: SearchEmoticonListerner?) {
        this.listener = listener
    }

    override fun onBindViewHolder(baseViewholder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == ItemViewType.footer()) {
            val footerViewHolder = baseViewholder as FooterViewHolder
            // The footer stays visible only while there are results.
            if (items != null && items!!.size > 0) {
                footerViewHolder.itemView.visibility = View.VISIBLE
            } else {
                footerViewHolder.itemView.visibility = View.GONE
            }
        } else if (viewType == ItemViewType.grid()) {
            val holder = baseViewholder as GridViewHolder
            holder.progressIndicator.visibility = View.INVISIBLE
            holder.failView.visibility = View.INVISIBLE

            val realBean =items!!.get(position)
            if (realBean == null) {
                return
            }
            var needShowPayError = false
            // A cell is locked only when its bean asks for the pay view, the user has no
            // subscription and this emoticon was not bought; all three must hold.
            if (realBean.getNeedPayView() && !GoogleSubscriptionUtil.isSubscribed()
                && !DBManage.isEmoticonPurchased(realBean.resourceCode)) {
                needShowPayError = true
            }
            // The flag is captured at bind time, so a click reports the lock state as it was when
            // the row was last bound.
            val finalNeedShowPayError = needShowPayError
            holder.ssgifView.setOnClickListener { onItemClick(finalNeedShowPayError, realBean, position, holder) }
            holder.contentLayout.visibility = View.VISIBLE

            if (needShowPayError) {
                holder.lockIcon.setVisibility(View.VISIBLE)
                holder.favoriseIcon.setVisibility(View.INVISIBLE)
            } else {
                holder.lockIcon.setVisibility(View.GONE)
                holder.favoriseIcon.setVisibility(View.VISIBLE)
                VersionUtil.setRippleBackground(holder.favoriseIcon)

            }

            //display favorite gif info
            realBean.setHasFavorate(DBManage.isEmoticonFavorite(realBean.resourceCode))
            // The favorite flag is read again from the database on every bind, so a recycled row
            // shows the stored state rather than whatever the bean held before.
            bindFavoriteButton(
                holder.favoriseIcon,
                realBean
            )

            holder.nameText.setVisibility(View.GONE)
            holder.tipView.setVisibility(View.INVISIBLE)
            // Puts a placeholder background in place before rendering, so a recycled cell does not
            // briefly show the previous emoticon.
            holder.ssgifView.setImageDrawable(
                activity.resources.getDrawable(
                    KUtil.getPublicBackgroundRes(
                        true,
                        false
                    )
                )
            )

            SSRenderUtil.renderNoHead(activity, holder, realBean.toSSRenderBean(), null)

        }
    }

    private fun bindFavoriteButton(view: View, uiBean: UIEmoticonBean) {
        view.isEnabled = true
        // The selected state of the icon stands for "is a favorite", and onFavoriteToggle uses it
        // to decide which way to toggle.
        view.isSelected = uiBean.hasFavorate
        val resId = uiBean.getResourceCode()
        view.setOnClickListener { onFavoriteToggle(view, uiBean, resId) }
    }

    private fun onFavoriteToggle(view: View, uiBean: UIEmoticonBean, resId: String) {
        // Selected means the emoticon is already a favorite, so this tap removes it: events are
        // logged, the stored favorite is removed, and the view and bean are cleared.
        if (view.isSelected) {
            FBEvent.logEvent(FBEventTypes.Emoticon_Like_Cancel, resId)
            EventManager.instance.logEvent(EventTypes.Emoticon_Like_Cancel, resId)
            SSDataProvider.removeFavoriteEmoticon(
                activity,
                uiBean.getResourceCode()
            )
            view.isSelected = false
            uiBean.hasFavorate = false
            SystemBlackToast(
                activity,
                activity.getString(R.string.prompt_removed_favourite)
            )
        } else {
            // The login state comes from the stored "isLogin" preference rather than from a login
            // object.
            val b = SharedPreferencesManager.getInstance().getBoolean("isLogin")!!
            if (b) {
                FBEvent.logEvent(FBEventTypes.Emoticon_Like, resId)
                EventManager.instance.logEvent(EventTypes.Emoticon_Like, resId)
                addToFavorites(uiBean, view)
            } else {
                // A signed-out user is sent to sign in first; the emoticon is added only if
                // sign-in succeeds, and a failure leaves everything as it was.
                SSLoginActUtil.startSignIn(
                    activity,
                    object : SSLoginUtil.SSLoginListerner {
                        override fun onSuccess() {
                            addToFavorites(uiBean, view)
                        }

                        override fun onFail(failTime: Int) {

                        }
                    })
            }
        }
    }

    private fun addToFavorites(uiBean: UIEmoticonBean, view: View) {
        val succeed = SSDataProvider.addFavoriteEmoticon(
            activity, uiBean
                .toFavBean()
        )
        // A false result is treated as having reached the favorites limit, so the user sees the
        // limit message and is sent to the subscription screen.
        if (succeed) {
            view.isSelected = true
            uiBean.hasFavorate = true
            SystemBlackToast(
                activity,
                activity.getString(R.string.emoticons_addfavorite)
            )
        } else {
            SystemBlackToast(
                activity,
                activity.resources.getString(R.string.favorite_stickers_reach_limit)
            )
            SubscriptionActivity.launch(activity)

        }
    }

    private fun onItemClick(
        needPayError: Boolean,
        bean: UIEmoticonBean,
        position: Int,
        holder: GridViewHolder
    ) {
        // Locked cells go to onNeedPay, and all others go to onItemClick along with the tapped
        // image view; with no listener set, the tap does nothing.
        if (needPayError) {
            if (listener != null) {
                listener!!.onNeedPay(bean, position)
            }
        } else {
            if (listener != null) {
                listener!!.onItemClick(bean, position, holder.ssgifView)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        if (viewType == ItemViewType.footer()) {
            val contactView = inflater.inflate(R.layout.emoticon_footer_item, parent, false)
            footView = contactView
            // A new footer starts in the loadEnd state, showing the end text with no progress bar.
            updateFooter(LoadingState.loadEnd, 0)
            // Return a new holder instance
            return FooterViewHolder(contactView)
        } else {
            // Inflate the grid item view
            val contactView = inflater.inflate(R.layout.emoticon_grid_item, parent, false)
            return GridViewHolder(contactView)
        }
    }

    /**
     * Only swaps the list reference and does not notify observers, so the caller has to trigger a
     * refresh afterwards.
     */
    fun setList(list: ArrayList<UIEmoticonBean>) {
        items = list
    }
}
