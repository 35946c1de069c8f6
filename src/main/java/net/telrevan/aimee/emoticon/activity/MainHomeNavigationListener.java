/*
 * Holds one MainHomeActivity and calls an instance method on it rather than a static helper; the
 * boolean returned is what BottomNavigationView uses to decide whether the tapped item is shown as
 * selected.
 */
package net.telrevan.aimee.emoticon.activity;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Bottom navigation selection handler that delegates to MainHomeActivity.handleNavSelected.
 */
public final class MainHomeNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainHomeActivity activity;

    public MainHomeNavigationListener(MainHomeActivity mainHomeActivity) {
        this.activity = mainHomeActivity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        return this.activity.handleNavSelected(menuItem);
    }
}
