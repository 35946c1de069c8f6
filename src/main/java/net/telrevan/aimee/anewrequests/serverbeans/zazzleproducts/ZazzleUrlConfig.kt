/*
 * Groups a country type, money type and request URL, all null until set.
 */
package net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts

class ZazzleUrlConfig {
    var countryType: String? = null
    var moneyType: String? = null
    var requestUrl: String? = null
}
