/*
 * A smooth scroller for RecyclerView that brings the target item to the start edge on both axes.
 * It can be built without an Activity context, because it uses the system Resources.
 */
package net.telrevan.aimee.emoticon.util;

import android.content.ContextWrapper;
import android.content.res.Resources;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class RecyclerViewScrollHelper {

    /**
     * Both overrides return SNAP_TO_START. The constructor passes a context backed by
     * the system resources to LinearSmoothScroller.
     */
    public static class TopSmoothScroller extends LinearSmoothScroller {

        protected TopSmoothScroller() {
            // The wrapped base context is null, so only getResources may be used on it;
            // LinearSmoothScroller reads its display metrics to set the scroll speed.
            super(new ContextWrapper(null) {
                @Override
                public Resources getResources() {
                    return Resources.getSystem();
                }
            });
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
