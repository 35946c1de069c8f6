/*
 * Holds a public avatar's avatar and share ids plus its icon and data paths, defaulting to zero
 * and empty strings.
 */
package net.telrevan.aimee.anewrequests.serverbeans.avatars.publics

class PublicAvatar {

    var avatarId: Int = 0
    var shareId: Int = 0
    var iconPath: String = ""
    var avatarDataPath: String = ""
}
