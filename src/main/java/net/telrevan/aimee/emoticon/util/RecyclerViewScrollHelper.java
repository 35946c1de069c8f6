package net.telrevan.aimee.emoticon.util;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class RecyclerViewScrollHelper {

    /**
     * Both overrides return SNAP_TO_START. The constructor passes a null context to
     * LinearSmoothScroller.
     */
    public static class TopSmoothScroller extends LinearSmoothScroller {

        protected TopSmoothScroller() {
            super(null);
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
