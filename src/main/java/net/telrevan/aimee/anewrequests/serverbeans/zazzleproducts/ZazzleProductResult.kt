/*
 * Holds a single-product response: a success flag, and data whose product carries its unit price,
 * singular type name and promo label.
 */
package net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts

class ZazzleProductResult {
    var success: Boolean? = true
    var data: ZazzleDate? = null

    class ZazzleDate {
        var product: ZazzleProduct? = null
    }

    class ZazzleProduct {
        var pricing: ZazzlePricing? = null
        var productTypeSingularName: String? = ""
        var promoLabel: String? = ""
    }

    class ZazzlePricing {
        var unitPrice: String? = ""
    }
}
