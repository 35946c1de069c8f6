/*
 * Holds a server reply whose response payload is a plain, nullable string.
 */
package net.telrevan.aimee.anewrequests.serverbeans

class NoResultBean:SSBaseBeans() {

    var response:String? = null
}
