/*
 * Starts a category-products request for each recognised placement group in a product-group
 * response. For the share_caricature, share_sticker and share_sns groups, it compares the size of
 * the list SSDataProvider returns for index 1, 0 or 2 with the group's product count. When the
 * sizes are equal it uses a plain config listener; otherwise it uses a listener that is given the
 * group itself. Other placeGroup values, a null result or a null response start no request.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import android.content.Context
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductGroupResult

class ZazzleProductGroupListener(val context: Context) : BaseReqListener<ZazzleProductGroupResult>() {

    override fun onSuccess(result: ZazzleProductGroupResult?) {
        if (result != null && result.response != null) {
            result.response!!.forEach {
                if ("share_caricature" == it.placeGroup) {
                    // A matching group's products must be non-null, or `!!` throws. Each group
                    // keeps one category id for both branches; only the listener that handles the
                    // reply changes.
                    if (SSDataProvider.fetchZazzleProductList(1).size == it.products!!.size)
                        RequestManage.Inst(context).requestGetCategoryProducts("196991718806302297", ZazzleCaricatureConfigListener())
                    else
                        RequestManage.Inst(context).requestGetCategoryProducts("196991718806302297", ZazzleGroupCaricatureConfigListener(it))
                } else if ("share_sticker" == it.placeGroup) {
                    if (SSDataProvider.fetchZazzleProductList(0).size == it.products!!.size)
                        RequestManage.Inst(context).requestGetCategoryProducts("196996099739387007", ZazzleStickerConfigListener())
                    else
                        RequestManage.Inst(context).requestGetCategoryProducts("196996099739387007", ZazzleGroupStickerConfigListener(it))
                } else if ("share_sns" == it.placeGroup) {
                    if (SSDataProvider.fetchZazzleProductList(2).size == it.products!!.size)
                        RequestManage.Inst(context).requestGetCategoryProducts("196886626035023253", ZazzleSnsConfigListener())
                    else
                        RequestManage.Inst(context).requestGetCategoryProducts("196886626035023253", SnsProductsListener(it))
                }
            }
        }
    }

    override fun onFail(types: ServerErrorTypes?) {

    }

}
