/*
 * Callback interface with two methods: one gets a scroll position y, the other gets pull-to-zoom
 * top and scroll-state flags.
 */
package net.telrevan.aimee.set.listener;

public interface ScrollViewListener {
    public void onScroll(final int y);
    public void onPullToZoom(boolean isReachTop, boolean scrollState);
}
