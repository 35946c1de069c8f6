/*
 * Declares a class with no fields or behavior.
 */
package net.telrevan.aimee.anewrequests.cachs.favorates

class FavorateBean {

}
