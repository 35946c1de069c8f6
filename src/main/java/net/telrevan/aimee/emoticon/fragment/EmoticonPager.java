/*
 * A ViewPager that can be inflated from XML layouts, whose touch interception defers entirely to
 * ViewPager.
 */
package net.telrevan.aimee.emoticon.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class EmoticonPager extends ViewPager {
    public EmoticonPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
}
