package net.telrevan.aimee.emoticon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Hides the FAB while a nested vertical scroll is running and shows it again shortly after it stops.
 */
public class ScrollAwareFabBehavior extends FloatingActionButton.Behavior
{
    /**
     * Kept for layout XML inflation; the context and attributes are not read.
     */
    public ScrollAwareFabBehavior(Context context, AttributeSet attrs)
    {
    }
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target,
            int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed)
    {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed,
                dyConsumed, dxUnconsumed, dyUnconsumed);
        //Hide the FAB while scrolling
        if (child.getVisibility() == View.VISIBLE)
        {
            child.hide();
        }
    }

    /**
     * Only the exact vertical value matches; a combined vertical-and-horizontal value of 3 returns
     * false.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
            View directTargetChild, View target, int nestedScrollAxes)
    {
        //Only react to vertical scrolling (nestedScrollAxes = 2).
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View target)
    {
        super.onStopNestedScroll(coordinatorLayout, fab, target);
        //Show the FAB again one second after scrolling stops
        final FloatingActionButton button = fab;
        button.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Only a GONE button is shown again; an INVISIBLE one stays hidden. Each scroll
                // stop posts its own delayed check, and visibility is read when the check runs.
                if (button.getVisibility() == View.GONE)
                {
                    button.show();
                }
            }
        }, 1000);
    }
}
