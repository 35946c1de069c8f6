/*
 * Holds a server reply carrying one of the user's public avatars, or null when none is set.
 */
package net.telrevan.aimee.anewrequests.serverbeans.avatars.publics

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans

class MyPublicAvatarResult:SSBaseBeans() {

    var response: MyPublicAvatar? = null
}
