/*
 * Holds an avatar id plus its icon and data paths, defaulting to 0 and empty strings.
 */
package net.telrevan.aimee.anewrequests.serverbeans.avatars

class CreateAvatar {

    var id: Int = 0
    var iconPath: String = ""
    var avatarDataPath: String = ""
}
