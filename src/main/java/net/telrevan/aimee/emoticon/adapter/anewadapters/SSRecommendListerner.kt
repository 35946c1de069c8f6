/*
 * Declares the callbacks for a tapped or long-pressed emoticon; a tap also passes the view that
 * was touched.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters

import android.view.View

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean

interface SSRecommendListerner {
    fun onItemClick(gifBean: UIEmoticonBean,view: View)
    fun onItemLongClick(gifBean: UIEmoticonBean)
}
