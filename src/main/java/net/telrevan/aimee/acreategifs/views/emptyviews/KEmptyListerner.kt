/*
 * Declares an interface with no members, so any class can implement it without adding methods.
 */
package net.telrevan.aimee.acreategifs.views.emptyviews

interface KEmptyListerner {
}
