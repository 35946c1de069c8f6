/*
 * Receives taps from SearchEmoticonAdapter: onNeedPay for locked emoticons, and onItemClick, with
 * the tapped view, for all others.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.searchs

import android.view.View

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean

interface SearchEmoticonListerner {
    fun onNeedPay(bean: UIEmoticonBean, position: Int)

    fun onItemClick(bean: UIEmoticonBean, position: Int, view: View)
}
