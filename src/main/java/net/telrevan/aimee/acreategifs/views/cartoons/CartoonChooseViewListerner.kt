/*
 * Callbacks from a cartoon chooser view for readiness, item resolution answered through a
 * callback, taps and errors.
 */
package net.telrevan.aimee.acreategifs.views.cartoons

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean

interface CartoonChooseViewListerner {
    fun onViewReady()
    fun onItemResolved(item: UICartoonBean, callback: (UICartoonBean) -> Unit)
    fun onItemTapped(item: UICartoonBean)
    fun onError(info: String?)
}
