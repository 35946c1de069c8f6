/*
 * Callbacks for cartoon search results: a chosen head string, or a tapped cartoon item with its
 * view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.searchs

import android.view.View

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean

interface SearchHeadCartoonListerner {
    fun onHeadChosen(head: String)
    fun onItemClick(bean: UICartoonBean, position: Int, view: View)
}
