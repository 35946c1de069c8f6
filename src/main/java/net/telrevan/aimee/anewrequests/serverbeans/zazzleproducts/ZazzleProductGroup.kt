/*
 * A named group of products, plus a nested holder with only a product id.
 */
package net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts

class ZazzleProductGroup {
    var placeGroup: String? = "" //分组名称
    var products: ArrayList<ZazzleProductBean>? = null//商品信息
    class ZazzleProduct {
        var productId: String? = "" //商品id
    }
}
