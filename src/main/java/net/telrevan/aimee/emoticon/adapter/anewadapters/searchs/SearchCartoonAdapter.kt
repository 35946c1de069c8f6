/*
 * Lays out cartoon search results as a grid, with a people-count chooser as the first item and a
 * loading footer as the last, so item positions run one ahead of list indexes. Each grid bind
 * reloads the bean's favorite flag from the database and shows a lock on paid items for users
 * without a subscription. It also starts a render whose success stores the small-image path. Small
 * listener classes route clicks into companion functions. An item tap reaches the listener only
 * once that path is set, a heart tap adds or removes a favorite with event logging and a sign-in
 * step, and a head-count change is forwarded and kept in curPCount.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.searchs

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.emoticon.adapter.anewadapters.ItemViewType
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity
import net.telrevan.aimee.emoticon.holder.FooterViewHolder
import net.telrevan.aimee.emoticon.holder.GridViewHolder
import net.telrevan.aimee.emoticon.listenerinterface.OnPeopleCountChangeListerner
import net.telrevan.aimee.emoticon.util.LoadingState
import net.telrevan.aimee.emoticon.view.HeadCountChooseView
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

/**
 * Adapter used to show a simple grid of cartoons.
 */
class SearchCartoonAdapter(
    private val mContext: Activity,
    private var curPCount: String,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds only the grid data; the row at position p shows list[p - 1].
     */
    var list = ArrayList<UICartoonBean>()
    /**
     * Refers to the most recently inflated footer; onCreateViewHolder assigns it before calling
     * updateFooter.
     */
    lateinit var footView: View

    /**
     * Receives item taps and head-count changes; when it is null both are dropped, though
     * curPCount is still updated.
     */
    var listener: SearchHeadCartoonListerner? = null

    /**
     * Both branches give list.size + 2, one head item and one footer around the grid. Example: 3
     * beans give 5 items, with the head at 0, the grid at 1 to 3 and the footer at 4.
     */
    override fun getItemCount(): Int {
        if (list.size == 0) return 2
        return list.size + 2
    }

    /**
     * The footer test comes first, so with an empty list position 1 is the footer and position 0
     * the head.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == itemCount - 1) {
            return ItemViewType.footerType()
        }
        if (position == 0) {
            return ItemViewType.headChooseType()
        }
        return ItemViewType.gridType()
    }


    // Updates the footer item state
    fun updateFooter(state: LoadingState, count: Int) {
        // Each listed state, loadEnd included, shows the footer with its progress bar hidden and
        // the finished-loading text; any other state leaves the footer as it is.
        if (footView != null) {
            val tv = footView!!.findViewById<ProgressBar>(R.id.progress_bar)
            val desp = footView!!.findViewById<TextView>(R.id.load_content)
            when (state) {
                LoadingState.hidLoading, LoadingState.loading, LoadingState.loadError, LoadingState.loadEnd -> {
                    footView!!.setVisibility(View.VISIBLE)
                    tv.setVisibility(View.GONE)
                    desp.setText(mContext.getString(R.string.loadingpacks_inothercats_over))
                }

                else -> {}
            }
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // Visibility is set again at bind time, so the footer is hidden while the list is
            // empty, whatever updateFooter set.
            ItemViewType.footerType() -> {
                (holder as FooterViewHolder).itemView.visibility = if (list.size > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            ItemViewType.headChooseType() -> {
                val headHolder = holder as HeadChooseHolder

                // Each bind attaches a new listener and rebuilds the chooser from curPCount, which
                // onHeadChosen keeps current.
                headHolder.chooseView.listerner = SearchCartoonPeopleListener(this)

                headHolder.chooseView.initWithPeopleCount(curPCount, 2)
                headHolder.chooseView.refreshHeadIcons()

            }

            ItemViewType.gridType() -> {
                val tvH = holder as GridViewHolder
                tvH.progressIndicator.setVisibility(View.INVISIBLE)
                tvH.failView.setVisibility(View.INVISIBLE)
                // Subtracting 1 skips the head item.
                val bean = list[position - 1]
                if (bean == null) {
                    return
                }

                tvH.ssgifView.setOnClickListener(
                    SearchCartoonGridClickListener(
                        tvH,
                        bean,
                        this,
                        position
                    )
                )

                tvH.contentLayout.setVisibility(View.VISIBLE)

                tvH.favoriseIcon.setVisibility(View.VISIBLE)
                VersionUtil.setRippleBackground(tvH.favoriseIcon)

                // The favorite flag is reloaded from the database on each bind, so a change made
                // elsewhere appears once the row is rebound.
                bean.hasFavorate = DBManage.isCartoonFavorite(bean.caricatureCode)
                bindFavoriteButton(tvH.favoriseIcon, bean)
                tvH.nameText.setVisibility(View.GONE)

                tvH.tipView.setVisibility(View.INVISIBLE)
                // The lock is hidden first so a recycled row starts clear; it is shown only for a
                // paid item when the user has no subscription.
                tvH.lockIcon.setVisibility(View.GONE)
                if (bean.needPayView && !GoogleSubscriptionUtil.isSubscribed()) {
                    tvH.lockIcon.setVisibility(View.VISIBLE)
                }

                tvH.ssgifView.scaleType = ImageView.ScaleType.FIT_XY
                // A placeholder background goes in before rendering so a recycled row does not
                // show the previous cartoon while the new one renders.
                tvH.ssgifView.setImageDrawable(mContext.resources.getDrawable(KUtil.getPublicBackgroundRes(false, false)))
                // True only for users without a subscription; it is passed as the last render
                // argument.
                val needWarter = !GoogleSubscriptionUtil.isSubscribed()
                SSRenderUtil.renderHeadFlag(
                    mContext, tvH, bean.toSSRenderBean(),
                    object : SSRenderUtil.SSRenderUtilListener {
                        override fun onRenderFail() {
                        }

                        override fun onRenderSuc(path: String) {
                            // This stored path is what lets onItemClick pass taps on; after a
                            // failed render it stays null.
                            bean.mRenderSmallPath = path
                        }


                    },
                    needWarter
                )
            }
        }
    }

    /**
     * The selected state mirrors hasFavorate, and the click listener reads isSelected at tap time
     * to choose between adding and removing.
     */
    private fun bindFavoriteButton(favoriseIcon: View, bean: UICartoonBean) {
        favoriseIcon.isEnabled = true
        favoriseIcon.isSelected = bean.hasFavorate
        favoriseIcon.setOnClickListener(
            SearchCartoonClickListener(favoriseIcon, bean.caricatureCode, this, bean)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val viewHolder: RecyclerView.ViewHolder
        if (viewType == ItemViewType.footerType()) {
            // Each new footer replaces footView and starts in the loadEnd state, with its end text
            // and no spinner.
            footView = inflater.inflate(R.layout.emoticon_footer_item, parent, false)
            viewHolder = FooterViewHolder(footView)
            updateFooter(LoadingState.loadEnd, 0)

        } else if (viewType == ItemViewType.headChooseType()) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.li_ctsearch_headchooseitem, parent, false)
            viewHolder = HeadChooseHolder(view)

        } else {
            val v = inflater.inflate(R.layout.cartoon_grid_item, parent, false)
            viewHolder = GridViewHolder(v)

        }
        return viewHolder
    }

    inner class HeadChooseHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var chooseView: HeadCountChooseView = itemView.findViewById(R.id.headCountChooseView)
    }

    private fun addToFavorites(bean: UICartoonBean, favoriseIcon: View) {
        // A false result is treated as reaching the favorites limit: a toast is shown, the
        // subscription screen opens, and the icon and the bean stay unfavorited.
        val success = SSDataProvider.addFavoriteCartoon(mContext, bean.toFavBean())
        if (!success) {
            SystemBlackToast(
                mContext,
                mContext.resources.getString(R.string.favorite_caricatures_reach_limit)
            )
            SubscriptionActivity.launch(mContext)
            return
        }
        favoriseIcon.isSelected = true
        val text = mContext.getString(R.string.emoticons_addfavorite)
        bean.hasFavorate = true
        SystemBlackToast(mContext, text)
    }

    //辅助点击函数
    internal class SearchCartoonGridClickListener(
        val holder: GridViewHolder,
        val itemBean: UICartoonBean,
        val adapter: SearchCartoonAdapter,
        val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            onItemClick(itemBean, adapter, position, holder, v)
        }
    }

    internal class SearchCartoonClickListener(
        val btnView: View,
        val resID: String,
        val adapter: SearchCartoonAdapter,
        val itemBean: UICartoonBean

    ) : View.OnClickListener {
        override fun onClick(v: View) {
            onFavoriteToggle(btnView, resID, adapter, itemBean, v)
        }
    }


    internal class SearchCartoonPeopleListener(val adapter: SearchCartoonAdapter) :
        OnPeopleCountChangeListerner {
        override fun onPeopleCountChanged(b: String) {
            onHeadChosen(adapter, b)
        }
    }

    companion object {
        private fun onItemClick(
            emoticon: UICartoonBean,
            adapter: SearchCartoonAdapter,
            position: Int,
            holder: GridViewHolder,
            v: View
        ) {
            // Taps are ignored until this bean's render has succeeded and stored its path.
            if (emoticon.mRenderSmallPath == null) {
                return
            }
            if (adapter.listener != null) {
                // The listener gets the list index (position minus the head item) and the image
                // view that shows the cartoon.
                adapter.listener!!.onItemClick(
                    emoticon,
                    position - 1,
                    holder.ssgifView
                )
            }
        }


        private fun onFavoriteToggle(
            btnView: View,
            resID: String,
            adapter: SearchCartoonAdapter,
            itemBean: UICartoonBean,
            v: View
        ) {
            // isSelected, set in bindFavoriteButton and updated here, decides whether the tap
            // removes or adds.
            if (btnView.isSelected) {
                //移除
                FBEvent.logEvent(FBEventTypes.Emoticon_Like_Cancel, resID)
                EventManager.instance.logEvent(EventTypes.Emoticon_Like_Cancel, resID)
                SSDataProvider.removeFavoriteCartoon(
                    adapter.mContext,
                    itemBean.caricatureCode
                )
                btnView.isSelected = false
                itemBean.hasFavorate = false
                val favoriteTipText = adapter.mContext.getString(R.string.prompt_removed_favourite)
                SystemBlackToast(adapter.mContext, favoriteTipText)

            } else {
                val isLogin: Boolean = SharedPreferencesManager.getInstance()
                    .getBoolean("isLogin")!!
                // Adding requires a signed-in user; otherwise the sign-in flow runs, the add
                // happens only in its success callback, and a failure does nothing.
                if (isLogin) {
                    FBEvent.logEvent(FBEventTypes.Emoticon_Like, resID)
                    EventManager.instance.logEvent(EventTypes.Emoticon_Like, resID)
                    adapter.addToFavorites(itemBean, btnView)
                } else {
                    SSLoginActUtil.startSignIn(
                        adapter.mContext,
                        object : SSLoginUtil.SSLoginListerner {
                            override fun onSuccess() {
                                adapter.addToFavorites(itemBean, btnView)
                            }

                            override fun onFail(type: Int) {
                            }
                        })
                }
            }

        }

        private fun onHeadChosen(
            adapter: SearchCartoonAdapter,
            b: String
        ) {
            // The listener hears the new count before curPCount is stored; curPCount feeds the
            // chooser at the next head bind.
            if (adapter?.listener != null) {
                adapter?.listener!!.onHeadChosen(b)
            }
            adapter.curPCount = b
        }
    }

}
