/*
 * Callback contract through which a drag helper reports item moves and the release of a touch.
 */
package net.telrevan.aimee.aaheadmanage.views.drags

/**
 * 拖动监听接口
 */
interface OnItemTouchListener {
  fun onMove(fromPosition: Int, toPosition: Int): Boolean
  fun onTouchUp()
}
