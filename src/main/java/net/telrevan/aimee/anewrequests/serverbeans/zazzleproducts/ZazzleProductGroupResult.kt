/*
 * Wraps the product groups in the base response; the list starts empty instead of null.
 */
package net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans

class ZazzleProductGroupResult : SSBaseBeans() {
    var response: List<ZazzleProductGroup>? = ArrayList()
}
