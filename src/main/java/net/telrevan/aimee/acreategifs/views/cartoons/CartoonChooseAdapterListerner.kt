/*
 * Callbacks from the cartoon grid for footer "more" taps and cell selections.
 */
package net.telrevan.aimee.acreategifs.views.cartoons

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean

interface CartoonChooseAdapterListerner {
    fun onMoreClick()
    fun onItemSelected(bean: UICartoonBean)
}
