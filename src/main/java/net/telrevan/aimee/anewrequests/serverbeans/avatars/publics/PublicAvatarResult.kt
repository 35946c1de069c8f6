/*
 * Holds a server reply carrying a single public avatar, which stays null until a response is set.
 */
package net.telrevan.aimee.anewrequests.serverbeans.avatars.publics

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans

class PublicAvatarResult:SSBaseBeans() {

    var response: PublicAvatar? = null
}
