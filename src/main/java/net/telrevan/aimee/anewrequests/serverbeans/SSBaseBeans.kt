/*
 * Serves as the base for server replies, with a status code defaulting to 0 and an optional
 * description.
 */
package net.telrevan.aimee.anewrequests.serverbeans

open class SSBaseBeans {
    var statusCode: Int = 0
    var description: String? = null
}
