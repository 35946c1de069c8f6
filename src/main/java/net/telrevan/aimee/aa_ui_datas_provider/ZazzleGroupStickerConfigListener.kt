/*
 * Builds the stored sticker product list from a search response, keeping only the products named
 * by the given ZazzleProductGroup. onSuccess converts each parsed search entry into a
 * ZazzleProductBean. It then walks the group's products in order and appends every fetched bean
 * with the same id. The result shares its preference key with ZazzleStickerConfigListener, so the
 * last listener to succeed sets it.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.google.gson.Gson
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.aanewrequest.SSConstants
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleAllProductResult
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductBean
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductGroup
import net.telrevan.config.SharedPreferencesManager

class ZazzleGroupStickerConfigListener(private val group: ZazzleProductGroup) : BaseReqListener<ZazzleAllProductResult>() {
    /**
     * A failure leaves the stored sticker list untouched.
     */
    override fun onFail(error: ServerErrorTypes) {
    }

    override fun onSuccess(result: ZazzleAllProductResult?) {
        //获取所有的商品列表
        val typeofAllproducts = ZazzleGroupStickerTypeToken().type

        // A null result, data or entities throws before anything is stored.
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
        // The output follows the group's order, not the fetched order. A null products list or any
        // null id throws NullPointerException.
        for (i in 0 until group.products!!.size){
            for (x in 0 until allProductList.size){
                // A match means equal ids. Multiple
                // matches add duplicates.
                if(group.products!![i].productId!! == allProductList[x].productId!!){
                    productList.add(allProductList[x])
                }
            }
        }
        // If nothing matches, Gson serializes an empty JSON array, which replaces any earlier
        // list.
        val productListJsonStr = Gson().toJson(productList)

        SharedPreferencesManager.getInstance().putString("ZAZZLE_NEW_PRODUCT_STICKER", productListJsonStr)
    }
}
