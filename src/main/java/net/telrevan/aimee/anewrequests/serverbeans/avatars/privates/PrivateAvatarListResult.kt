/*
 * Holds a server reply whose response is a mutable list of private avatars, empty rather than null
 * by default.
 */
package net.telrevan.aimee.anewrequests.serverbeans.avatars.privates

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans

class PrivateAvatarListResult:SSBaseBeans() {

    var response: ArrayList<PrivateAvatar> = ArrayList()
}
