/*
 * Turns a successful product search response into the stored caricature list as JSON in shared
 * preferences. onSuccess parses productSearchInfos into a map and copies each value into a
 * ZazzleProductBean. It then keeps the beans whose id matches an entry of
 * SSDataProvider.fetchZazzleProductList(1), in that list's order.
 * ZazzleGroupCaricatureConfigListener writes the same preference key, so whichever listener
 * succeeds last decides what is stored.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.google.gson.Gson
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.aanewrequest.SSConstants
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleAllProductResult
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductBean
import net.telrevan.config.SharedPreferencesManager

class ZazzleCaricatureConfigListener : BaseReqListener<ZazzleAllProductResult>() {
    /**
     * A failed request writes nothing, so the stored list keeps its earlier value.
     */
    override fun onFail(error: ServerErrorTypes) {
    }

    override fun onSuccess(result: ZazzleAllProductResult?) {
        //获取所有的商品列表
        val typeofAllproducts = ZazzleGroupCaricatureTypeToken().type

        // A null result, data or entities throws NullPointerException before anything is stored.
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
        for (i in 0 until SSDataProvider.fetchZazzleProductList(
            1).size) {
            for (x in 0 until allProductList.size) {
                if ((SSDataProvider.fetchZazzleProductList(
                        1)[i] as ZazzleProductBean).productId == allProductList[x].productId) {
                    productList.add(allProductList[x])
                }
            }
        }
        val productListJsonStr = Gson().toJson(productList)

        SharedPreferencesManager.getInstance().putString("ZAZZLE_NEW_PRODUCT_CARICATRUE", productListJsonStr)
    }

}
