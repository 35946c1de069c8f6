/*
 * Holds a server reply whose response is a read-only list of matched public avatars, empty by
 * default.
 */
package net.telrevan.aimee.anewrequests.serverbeans.avatars.publics

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans

class MatchPublicAvatarResult:SSBaseBeans() {

    var response: List<MatchPublicAvatar> = ArrayList()
}
