/*
 * A RecyclerView adapter for a share sheet. Its rows are an optional upload status row, then a
 * save row, then one row for each ViewInfo. uploadingOver decides whether the status row exists
 * and moves every other row down by one, and uploadSuccess chooses between the spinner and the
 * success icon in that row. Each click goes through a listener object to the companion functions,
 * which forward it to SharePlatformAdapterListener.
 */
package net.telrevan.aimee.emoticon.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.progressindicator.CircularProgressIndicator

import net.telrevan.aimee.R
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductBean
import net.telrevan.aimee.emoticon.adapter.anewadapters.ItemViewType
import net.telrevan.aimee.emoticon.holder.Share3ViewHolder
import net.telrevan.aimee.share.view.ViewInfo

class SharePlatformAdapter(
    val mContext: Activity,
    val list: ArrayList<ViewInfo>,
    val listener: SharePlatformAdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Changing this flag changes getItemCount and every position, so the adapter must be notified
     * of a data change afterwards.
     */
    var uploadingOver = false

    /**
     * It is only read when the status row is bound, so it does nothing while uploadingOver is
     * false.
     */
    var uploadSuccess = false

    var zazzleProducts: ArrayList<ZazzleProductBean> = ArrayList()

    /**
     * One extra row is for save, and one more is for the status row. With 3 ViewInfos the count is
     * 4, or 5 when uploadingOver is true.
     */
    override fun getItemCount(): Int {
        var length = list.size + 1
        if (uploadingOver) {
            length += 1
        }
        return length
    }

    /**
     * Only position 0 with uploadingOver set is the status row. Every other position, including
     * the save row, is a share item.
     */
    override fun getItemViewType(position: Int): Int {

        if (uploadingOver) {
            if (position == 0) {
                return ItemViewType.uploadingType
            }
        }

        return ItemViewType.shareItemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Optional upload status row first, then the save item, then one item per ViewInfo
        var pos: Int = position
        if (getItemViewType(pos) == ItemViewType.uploadingType) {
            val shareUploading = holder as ShareUploadingViewHolder
            if (uploadSuccess) {
                shareUploading.successIcon.visibility = View.VISIBLE
                shareUploading.progressBar.visibility = View.GONE
                shareUploading.nameText.text = mContext.getString(
                    R
                        .string.camera_share_sharemojiworld_success
                )
            } else {
                shareUploading.successIcon.visibility = View.GONE
                shareUploading.progressBar.visibility = View.VISIBLE
                shareUploading.nameText.text = mContext.getString(R.string.community_sendmessage_sending)
            }
            return
        } else if (getItemViewType(pos) == ItemViewType.shareItemType) {
            val shareHolder = holder as Share3ViewHolder
            // This removes the status row offset, so the save row is at pos 0 in both cases.
            if (uploadingOver) {
                pos -= 1
            }
            if (pos == 0) {
                shareHolder.icon.setImageResource(R.drawable.share_icon_save_normal)
                shareHolder.nameText.text = mContext.getString(R.string.dressing_save)
                // A new listener is set on each bind, so a recycled view drops the handler of the
                // row it showed before.
                shareHolder.itemView.setOnClickListener(ShareSaveClickListener(this))
            } else {
                // This skips the save row. For example, with uploadingOver true, adapter position
                // 3 becomes 2 and then 1, so list[1] is shown.
                pos -= 1
                val viewInfo = list[pos]
                shareHolder.icon.setImageResource(viewInfo.platform.primaryIconRes)
                shareHolder.nameText.text = mContext.getString(viewInfo.platform.labelRes)
                shareHolder.itemView.setOnClickListener(ShareViewInfoClickListener(this, viewInfo))
            }
        }
    }

    /**
     * Any view type other than uploading gets the share item layout, which matches the casts in
     * onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        if (viewType == ItemViewType.uploadingType) {
            return ShareUploadingViewHolder(layoutInflater.inflate(R.layout.li_shareall_uploading, parent, false))
        }
        return Share3ViewHolder(layoutInflater.inflate(R.layout.li_shareall, parent, false))
    }

    /**
     * As an inner class, each holder keeps a reference to its adapter.
     */
    inner class ShareUploadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val progressBar: CircularProgressIndicator
        val successIcon: ImageView
        val nameText: TextView

        init {
            progressBar = itemView.findViewById(R.id.progressBar)
            successIcon = itemView.findViewById(R.id.iv_success)
            nameText = itemView.findViewById(R.id.tv_name)
        }
    }

    companion object {

        /**
         * Passes a save click on to the adapter's listener.
         */
        fun saveClick(shareAdapter: SharePlatformAdapter, view: View?) {
            shareAdapter.listener.onClickSave()
        }

        /**
         * ShareViewInfoClickListener calls this with the ViewInfo it captured at bind time, and
         * the ViewInfo is passed on unchanged.
         */
        fun viewInfoClick(shareAdapter: SharePlatformAdapter, viewInfo: ViewInfo, view: View?) {
            shareAdapter.listener.onClickViewInfo(viewInfo)
        }

    }
}
