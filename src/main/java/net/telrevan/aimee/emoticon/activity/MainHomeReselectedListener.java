/*
 * BottomNavigationView calls this when the already selected item is tapped again; the MenuItem
 * goes to the held MainHomeActivity's runNavReselect instance method, and nothing is returned.
 */
package net.telrevan.aimee.emoticon.activity;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainHomeReselectedListener implements BottomNavigationView.OnNavigationItemReselectedListener {
    public final MainHomeActivity activity;

    public MainHomeReselectedListener(MainHomeActivity mainHomeActivity) {
        this.activity = mainHomeActivity;
    }

    @Override
    public final void onNavigationItemReselected(MenuItem menuItem) {
        this.activity.runNavReselect(menuItem);
    }
}
