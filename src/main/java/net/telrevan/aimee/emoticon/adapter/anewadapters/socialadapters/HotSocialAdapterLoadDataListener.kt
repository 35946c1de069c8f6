/*
 * Applies the result of a social-list request to one TemplateHolder: a failure swaps the list for
 * the fail layout, and a success swaps it back, then fills the adapter's items and redraws them.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResponse

internal class HotSocialAdapterLoadDataListener(private val holder: HotSocialAdapter.TemplateHolder, private val refresh: Boolean, private val adapter: HotSocialAdapter) : BaseReqListener<SocialResponse>() {

    override fun onFail(errorTypes: ServerErrorTypes?) {
        holder.recyclerView.setVisibility(View.GONE)
        holder.loadFailLayout.setVisibility(View.VISIBLE)
    }

    override fun onSuccess(socialResponse: SocialResponse) {
        holder.recyclerView.setVisibility(View.VISIBLE)
        holder.loadFailLayout.setVisibility(View.GONE)

        // A refresh empties the items first so the new page replaces them; otherwise the page is
        // appended to what is already shown.
        if (refresh) {
            adapter!!.getTemplateItems()!!.clear()
        }

        // The !! makes a null data list throw NullPointerException instead of adding nothing.
        adapter!!.getTemplateItems()!!.addAll(socialResponse.data!!)
        adapter!!.getTemplateAdapter()!!.notifyDataSetChanged()
    }
}
