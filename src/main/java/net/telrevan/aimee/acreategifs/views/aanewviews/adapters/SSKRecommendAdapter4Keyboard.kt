/*
 * Shows emoticons from several packages as one flat grid for a keyboard view, with a single footer
 * row after them. setEmoticonPackages flattens the packages into list. Binding reads list by
 * position, and taps on a cell go to listener. The footer view is captured when it is created, and
 * updateFooterState writes to that view, so a footer must be created before updateFooterState is
 * called.
 */
package net.telrevan.aimee.acreategifs.views.aanewviews.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.emoticon.adapter.anewadapters.ItemViewType
import net.telrevan.aimee.emoticon.holder.FooterViewHolder
import net.telrevan.aimee.emoticon.holder.GridViewHolder
import net.telrevan.aimee.emoticon.util.LoadingState
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.renderutils.SSRenderUtil

class SSKRecommendAdapter4Keyboard(private val context: Context):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Emoticons flattened in package order. Positions 0 to size-1 map straight to grid rows.
     */
    var list = ArrayList<UIEmoticonBean>()
    /**
     * Optional. When it is null, a tap on an emoticon does nothing.
     */
    var listener: SSKRecommendListerner4Keyboard? = null
    /**
     * Holds the last footer view built by onCreateViewHolder. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var footView: View

    /**
     * For hidLoading, loadEnd, loading and loadError, it makes the footer visible, hides the
     * progress bar and sets the finished-loading text. Any other state returns early and leaves
     * the footer untouched.
     */
    fun updateFooterState(
        loadingState: LoadingState,
        visibilityHeight: Int = 0
    ) {
        val progressBar = footView.findViewById<ProgressBar>(R.id.progress_bar)
        val text = footView.findViewById<TextView>(R.id.load_content)
        // Every known state shows the finished footer
        when (loadingState) {
            LoadingState.hidLoading -> {
            }

            LoadingState.loadEnd, LoadingState.loading -> {
            }

            LoadingState.loadError -> {
            }

            else -> {
                return
            }
        }
        footView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        text.text = context.getString(R.string.loadingpacks_inothercats_over)
    }

    override fun getItemCount(): Int {
        // Adds one row for the footer, so three emoticons give a count of 4.
        return list.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is always the footer. With 3 emoticons, position 3 is the footer and
        // positions 0 to 2 are grid cells.
        if (position == itemCount - 1) {
            return ItemViewType.footerType
        }
        return ItemViewType.gridType
    }

    /**
     * Replaces the contents with every emoticon of every package, in order. A package whose
     * uiEmoticonBeans is null throws NullPointerException at the !! check.
     */
    fun setEmoticonPackages(tList: List<UIEmoticonPackageWithEmoticon>) {
        list.clear()
        for (item in tList) {
            val cateList = item.uiEmoticonBeans!!
            for (e in cateList) {
                list.add(e)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == ItemViewType.footerType) {
            (holder as FooterViewHolder).apply {
                // The footer is hidden when there are no emoticons, so an empty list shows nothing
                // at all.
                if (list.size > 0) {
                    itemView.visibility = View.VISIBLE
                } else {
                    itemView.visibility = View.GONE
                }
            }
        } else if (type == ItemViewType.gridType) {
            (holder as GridViewHolder).apply {
                progressView?.visibility = View.INVISIBLE
                failView.visibility = View.INVISIBLE
                val item = list[position]
                // The lock applies only when the item needs payment, has not been bought and there
                // is no subscription. Buying or subscribing removes the lock on the next bind.
                val showPay = item.needPayView && (!DBManage.isEmoticonPurchased(item.resourceCode) && !GoogleSubscriptionUtil.isSubscribed())
                // Stored on the bean, so later code reading the same item sees the lock state
                // computed here.
                item.needShowPay = showPay
                ssgifView.setOnClickListener {
                    listener?.onEmoticonClick(item)
                }
                contentLayout.visibility = View.VISIBLE
                if (item.needShowPay) {
                    lockIcon.visibility = View.VISIBLE
                } else {
                    lockIcon.visibility = View.GONE
                }
                favoriseIcon.visibility = View.INVISIBLE
                nameText.visibility = View.GONE
                tipView.visibility = View.INVISIBLE
                // Drawing is handed to SSRenderUtil, with the item converted by toSSRenderBean.
                SSRenderUtil.renderNoHead(
                    context,
                    holder,
                    item.toSSRenderBean(),
                    null
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ItemViewType.footerType -> {
                // Assigning footView here lets updateFooterState find the footer's progress bar
                // and text. The call right after puts the footer in its finished state.
                footView = inflater.inflate(R.layout.k_emoticon_footer_item, parent, false)
                updateFooterState(LoadingState.loadEnd)
                FooterViewHolder(footView, true)
            }

            else -> {
                val rootView = inflater.inflate(R.layout.k_emoticon_grid_item, parent, false)
                GridViewHolder(rootView, true)
            }
        }
    }
}
