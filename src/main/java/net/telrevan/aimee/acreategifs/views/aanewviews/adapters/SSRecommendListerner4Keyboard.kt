/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package net.telrevan.aimee.acreategifs.views.aanewviews.adapters

interface SSRecommendListerner4Keyboard {
}
