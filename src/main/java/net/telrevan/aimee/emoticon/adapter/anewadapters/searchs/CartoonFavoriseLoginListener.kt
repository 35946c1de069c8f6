/*
 * Waits for a login result, then has the adapter favorite the stored cartoon for the stored view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.searchs

import android.view.View

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import net.telrevan.aimee.aalogin.SSLoginUtil

class CartoonFavoriseLoginListener:SSLoginUtil.SSLoginListerner {
    /**
     * All three fields must be set before onSuccess runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bean:UICartoonBean
    lateinit var view:View
    lateinit var adapter: SearchCEAdapter

    override fun onSuccess() {
        adapter.favoriseCartoon(bean, view)
    }

    /**
     * A failed login is ignored, so nothing gets favorited.
     */
    override fun onFail(errorCode: Int) {
    }
}
