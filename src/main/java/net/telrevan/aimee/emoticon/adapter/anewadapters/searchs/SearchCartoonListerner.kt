/*
 * Declares a callback that receives a clicked cartoon bean, its position and the view that shows
 * it.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.searchs

import android.view.View
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean

interface SearchCartoonListerner {
    fun onCartoonClick(
        bean: UICartoonBean,
        position: Int,
        gifView: View
    )
}
