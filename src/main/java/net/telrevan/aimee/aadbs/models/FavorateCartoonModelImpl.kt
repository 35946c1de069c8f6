/*
 * Passes the user id straight to DBManage.getFavorateCartoons and returns that mutable list; the
 * class keeps no state of its own.
 */
package net.telrevan.aimee.aadbs.models

import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.aadbs.entity.DMFavorateCartoon

/** A user's favourite cartoons, latest first. */
class FavorateCartoonModelImpl {
    fun getFavorateCartoons(userId: Int): MutableList<DMFavorateCartoon> = DBManage.getFavorateCartoons(userId)
}
