/*
 * Passes the user id straight to DBManage.getFavorateEmoticons and returns that mutable list; the
 * class keeps no state of its own.
 */
package net.telrevan.aimee.aadbs.models

import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.aadbs.entity.DMFavorateEmoticon

/** A user's favourite emoticons, latest first. */
class FavorateEmoticonModelImpl {
    fun getFavorateEmoticons(userId: Int): MutableList<DMFavorateEmoticon> = DBManage.getFavorateEmoticons(userId)
}
