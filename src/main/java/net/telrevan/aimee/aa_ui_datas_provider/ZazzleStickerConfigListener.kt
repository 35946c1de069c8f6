/*
 * Converts a successful product search response into the configured sticker list and stores it as
 * JSON. onSuccess parses productSearchInfos and builds one ZazzleProductBean per map value. It
 * then filters them against SSDataProvider.fetchZazzleProductList(0), following that list's order.
 * ZazzleGroupStickerConfigListener writes the same key, so whichever succeeds later wins.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.google.gson.Gson
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.aanewrequest.SSConstants
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleAllProductResult
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductBean
import net.telrevan.config.SharedPreferencesManager

class ZazzleStickerConfigListener : BaseReqListener<ZazzleAllProductResult>() {
    /**
     * A failure stores nothing and the old list remains.
     */
    override fun onFail(error: ServerErrorTypes) {
    }

    override fun onSuccess(result: ZazzleAllProductResult?) {
        //获取所有的商品列表
        val typeofAllproducts = ZazzleStickerTypeToken().type

        // A null result, data or entities throws NullPointerException. The map's keys are never
        // used.
        var allProducts= Gson().fromJson<HashMap<String, ZazzleAllProductResult.ObjectFilesInfo>>(result!!.data!!.entities!!.productSearchInfos,
            typeofAllproducts)
        var allProductsEntries = allProducts.entries

        var allProductList = arrayListOf<ZazzleProductBean>()

        for (item in allProductsEntries) {
            var bean = item.value

            var product = ZazzleProductBean()
            product.productId = bean.id
            product.productName = bean.titleSeo
            product.productPrice = bean.price
            product.promoLabel = bean.promoLabel
            product.currencyUnit = SSConstants.getZazzleUrlConfig().moneyType
            product.imageUrl = bean.imageUrl

            allProductList.add(product)
        }

        // 只保留配置中的商品
        val productList = arrayListOf<ZazzleProductBean>()
        // Each configured element is cast to ZazzleProductBean, and a null id throws. With
        // configured ids [A, D] and fetched products A and B, only A is kept, since D has no
        // fetched match.
        for (i in 0 until SSDataProvider.fetchZazzleProductList(
            0).size) {
            for (x in 0 until allProductList.size) {
                // A match means equal ids. Multiple
                // matches add duplicates.
                if ((SSDataProvider.fetchZazzleProductList(
                        0)[i] as ZazzleProductBean).productId!! == allProductList[x].productId!!) {
                    productList.add(allProductList[x])
                }
            }
        }
        val productListJsonStr = Gson().toJson(productList)
        SharedPreferencesManager.getInstance().putString("ZAZZLE_NEW_PRODUCT_STICKER", productListJsonStr)
    }


}
