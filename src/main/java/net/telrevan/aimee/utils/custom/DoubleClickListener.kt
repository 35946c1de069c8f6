/*
 * Counts taps on a view and, once a 300 ms window after the first tap ends, reports the burst to
 * the subclass as one single or one double click, then resets the count.
 */
package net.telrevan.aimee.utils.custom

import android.os.Handler
import android.view.View

abstract class DoubleClickListener : View.OnClickListener {
    val DoubleClickResponeTime = 300L
    var handler: Handler? = null
    var clickCount = 0

    override fun onClick(v: View?) {
        if (handler == null) handler = Handler()
        clickCount += 1
        // After the response time, dispatch a single or double click depending on the clicks counted
        handler?.postDelayed({
            if (clickCount == 1) {
                onSingleClick(v)
            } else if (clickCount > 1) {
                onDoubleClcik(v)
            }
            clickCount = 0
            // Drops the runnables queued by the later taps, so one burst is judged only once, by
            // the first tap's timer.
            handler?.removeCallbacksAndMessages(null)
        }, DoubleClickResponeTime)
    }

    abstract fun onSingleClick(view: View?)

    abstract fun onDoubleClcik(view: View?)
}
