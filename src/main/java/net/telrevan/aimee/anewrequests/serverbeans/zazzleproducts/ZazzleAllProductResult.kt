/*
 * Mutable holders for a product-list response: a success flag and data carrying an absolute URL
 * and entities whose search info stays a raw string. The pricing class maps a string key to
 * per-item price, promo label, id, SEO title and image URL.
 */
package net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts

class ZazzleAllProductResult {
    /**
     * A new instance reads as successful until the flag is set otherwise.
     */
    var success: Boolean? = true
    var data: ZazzleDate? = null

    class ZazzleDate {
        var absoluteUrl: String? = ""
        var entities: ZazzleProduct? = null
    }

    class ZazzleProduct {
        var productSearchInfos: String? = null
    }

    class ZazzlePricing {
        var objectMap: MutableMap<String, ObjectFilesInfo> = HashMap()
    }

    class ObjectFilesInfo {
        val price: String? = ""
        val promoLabel: String? = ""
        val id: String? = ""
        val titleSeo: String? = ""
        val imageUrl: String? = ""
    }
}
