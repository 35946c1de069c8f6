/*
 * Login callback that adds a cartoon to favourites through the adapter's favoriseCartoon once
 * sign-in succeeds; adapter, bean and view must all be assigned before onSuccess runs, or it
 * throws.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.searchs

import android.view.View
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import net.telrevan.aimee.aalogin.SSLoginUtil

class FavoriseLoginListener : SSLoginUtil.SSLoginListerner{
    lateinit var adapter: net.telrevan.aimee.emoticon.adapter.anewadapters.searchs.SearchCEAdapter
    lateinit var bean: UICartoonBean
    lateinit var view: View
    override fun onSuccess() {
        adapter.favoriseCartoon(
                    bean, view
                )
    }

    override fun onFail(resultCode: Int) {

    }

}
