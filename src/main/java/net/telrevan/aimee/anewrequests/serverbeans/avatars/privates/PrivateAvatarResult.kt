/*
 * Holds a server reply carrying a single private avatar, which stays null until a response is set.
 */
package net.telrevan.aimee.anewrequests.serverbeans.avatars.privates

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans

class PrivateAvatarResult:SSBaseBeans() {

    var response: PrivateAvatar? = null
}
