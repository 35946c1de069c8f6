/*
 * CoordinatorLayout behavior for a RelativeLayout. When a nested scroll is delivered to it, it
 * makes the layout visible again if the layout is INVISIBLE and
 * GoogleSubscriptionUtil.isSubscribed() returns false.
 */
package net.telrevan.aimee.emoticon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import net.telrevan.aimee.utils.GoogleSubscriptionUtil;

public class ScrollAwareSubcriptionBehavior
        extends CoordinatorLayout.Behavior<RelativeLayout> {
    public ScrollAwareSubcriptionBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                 @NonNull final RelativeLayout t, @NonNull View target, int dxConsumed, int dyConsumed,
                                 int dxUnconsumed, int dyUnconsumed,
                                 int type) {
        super.onNestedScroll(coordinatorLayout, t,
                target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Only INVISIBLE is restored: a GONE or already visible layout is left as it is, and when
        // subscribed the layout stays hidden.
        if (t.getVisibility() == View.INVISIBLE) {
            if (!GoogleSubscriptionUtil.isSubscribed()) {
                t.setVisibility(View.VISIBLE);
            }
        }
    }

}
