/*
 * Routes a popup menu item click to MineFragment.onBlacklistMenuItemSelected for the captured
 * fragment, and returns its boolean result unchanged as the handled flag.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

public final class MineFragmentMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final MineFragment fragment;

    public MineFragmentMenuItemClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        return MineFragment.onBlacklistMenuItemSelected(fragment, it);
    }
}
