/*
 * Flat product record for display: id, title, price with its currency unit, promo label, main
 * image and a sort order.
 */
package net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts

class ZazzleProductBean {
    var sort: Int = 0
    var productId: String? = "" //商品id
    var productName: String? = "" //商品标题
    var currencyUnit: String? = "" //价格货币单位$
    var productPrice: String? = "" //商品价格
    var promoLabel: String? = "" //是否折扣0off
    var imageUrl: String? = ""//商品主图
}
