/*
 * Grid view that swallows every move gesture at dispatch, so its items cannot be scrolled while
 * taps still reach them.
 */
package net.telrevan.aimee.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class CustomGridView extends GridView {

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 拦截移动事件，使列表不能滑动
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the move without passing it on to GridView; down and up events
        // still go through, so item clicks keep working.
        if (ev.getAction() == MotionEvent.ACTION_MOVE)
        {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }
}
