/*
 * Both nested-scroll hooks let AppBarLayout.Behavior move the bar first and then check the
 * resulting offset in fixOverscroll; touch scrolls pass through unchanged.
 */
package net.telrevan.aimee.emoticon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Stops a non-touch (fling) nested scroll once the app bar has reached either end of its scroll range.
 */
public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior{
    public FixAppBarLayoutBehavior() {
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void fixOverscroll(int dy, AppBarLayout abl, View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            final int topAndBottomOffset = getTopAndBottomOffset();
            // Offset 0 means fully expanded and -getTotalScrollRange() means fully collapsed. With
            // a range of 200, an upward fling (dy < 0) stops at 0 and a downward one (dy > 0)
            // stops at -200.
            if ((dy < 0 && topAndBottomOffset == 0) || (dy > 0 && topAndBottomOffset == -abl.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // Runs after super so the offset read in fixOverscroll includes what the bar just
        // consumed.
        fixOverscroll(dy, child, target, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Uses dyUnconsumed, the distance left over after the scrolling view took its share.
        fixOverscroll(dyUnconsumed, child, target, type);
    }
}
