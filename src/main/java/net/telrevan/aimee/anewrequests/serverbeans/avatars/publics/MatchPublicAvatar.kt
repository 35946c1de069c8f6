/*
 * Holds a matched public avatar's share id and phone, plus its icon and data paths.
 */
package net.telrevan.aimee.anewrequests.serverbeans.avatars.publics

class MatchPublicAvatar {
    var shareId: Int = 0
    var phone: String = ""
    var iconPath: String = ""
    var avatarDataPath: String = ""
}
