/*
 * Parses the product search infos in a Zazzle response with Gson into a map of product details and
 * builds one ZazzleProductBean for each entry. It then appends to listRef's list only the beans
 * whose productId appears in SSDataProvider.fetchZazzleProductList for this category. Failures are
 * ignored.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.google.gson.Gson
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import kotlin.jvm.internal.Ref

import net.telrevan.aimee.aanewrequest.SSConstants
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleAllProductResult
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductBean

class GetZazzleProductsListener : BaseReqListener<ZazzleAllProductResult> {
    private val cateid: Int
    private val listRef: Ref.ObjectRef<ArrayList<ZazzleProductBean>>

    constructor(cateid: Int, listRef: Ref.ObjectRef<ArrayList<ZazzleProductBean>>) {
        this.listRef = listRef
        this.cateid = cateid
    }

    override fun onFail(error: ServerErrorTypes) {

    }

    override fun onSuccess(result: ZazzleAllProductResult?) {
        // The type token keeps the generic map type that erasure would otherwise lose, so Gson can
        // build ObjectFilesInfo values.
        val listMapType = ZazzleProductSearchInfosTypeToken().type
        val gson = Gson()
        // A null result, data, entities or search-info string throws here.
        val datas: Map<String, ZazzleAllProductResult.ObjectFilesInfo> = gson.fromJson(result!!.data!!.entities!!.productSearchInfos, listMapType)
        val dataSet = datas.entries
        val list = ArrayList<ZazzleProductBean>()
        for (entry in dataSet) {
            val info = entry.value
            val bean = ZazzleProductBean()
            bean.productId = info.id
            bean.productName = info.titleSeo
            bean.productPrice = info.price
            bean.promoLabel = info.promoLabel
            // Every bean gets the same currency from the configured Zazzle URL settings.
            bean.currencyUnit = SSConstants.getZazzleUrlConfig().moneyType
            bean.imageUrl = info.imageUrl
            list.add(bean)
        }
        // Results follow the category list's order. With category ids [p2, p1] and parsed [p1, p2,
        // p3], the code appends p2 then p1 and drops p3. A repeated id is appended once per match.
        for (i in 0 until SSDataProvider.fetchZazzleProductList(this.cateid).size) {
            for (j in list.indices) {
                if (SSDataProvider.fetchZazzleProductList(this.cateid)[i].productId == list[j].productId) {
                    // Appends to whatever the list already holds without clearing it first.
                    listRef.element!!.add(list[j])
                }
            }
        }
    }


}
