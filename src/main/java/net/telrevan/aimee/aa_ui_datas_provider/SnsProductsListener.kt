/*
 * Turns a product-search response into the product list of one group and stores it. onSuccess
 * decodes the productSearchInfos JSON into beans, keeps only those whose ids appear in the
 * constructor's group, in the group's order, and saves them as JSON; onFail stores nothing.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.aanewrequest.SSConstants
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleAllProductResult
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductBean
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductGroup
import net.telrevan.config.SharedPreferencesManager

class SnsProductsListener(val group: ZazzleProductGroup) : BaseReqListener<ZazzleAllProductResult>() {

    override fun onSuccess(result: ZazzleAllProductResult?) {
        val mapType = object : TypeToken<Map<String, ZazzleAllProductResult.ObjectFilesInfo>>() {}.type
        // The response, its data, its entities and productSearchInfos must all be non-null,
        // because each `!!` throws otherwise. The string is parsed as a JSON object keyed by
        // string.
        val map = Gson().fromJson<Map<*, *>>(result!!.data!!.entities!!.productSearchInfos, mapType)
        val productSearchInfos = map.entries.iterator()
        val list = mutableListOf<ZazzleProductBean>()
        productSearchInfos.forEach {
            val productInfo = it.value as ZazzleAllProductResult.ObjectFilesInfo
            val bean = ZazzleProductBean()
            bean.productId = productInfo.id
            bean.productName = productInfo.titleSeo
            bean.productPrice = productInfo.price
            bean.promoLabel = productInfo.promoLabel
            // Every bean gets the currency configured in SSConstants, not a currency taken from
            // the response.
            bean.currencyUnit = SSConstants.getZazzleUrlConfig().moneyType
            bean.imageUrl = productInfo.imageUrl
            list.add(bean)
        }
        // keep the fetched products that match the group's products, in the group's order
        val result = mutableListOf<ZazzleProductBean>()
        // Example: group products [A, B] and fetched ids [C, B, A] give [A, B]. Fetched C is
        // dropped, and a group id with no fetched match adds nothing.
        for (index in 0 until group.products!!.size) {
            for (index_other in 0 until list.size) {
                // A match means the group entry's productId equals the fetched id.
                // A fetched bean is added once for every group entry it matches, so
                // duplicates can appear.
                if (group.products!![index].productId!! == list[index_other].productId!!) {
                    result.add(list[index_other])
                }
            }
        }
        SharedPreferencesManager.getInstance().putString(
            "ZAZZLE_NEW_PRODUCT_SNS",
            Gson().toJson(result)
        )
    }

    override fun onFail(error: ServerErrorTypes) {

    }

}
