/*
 * Holds a server reply whose response is a single created avatar, or null when none is set.
 */
package net.telrevan.aimee.anewrequests.serverbeans.avatars

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans

class CreateAvatarResult:SSBaseBeans() {

    var response: CreateAvatar? = null
}
