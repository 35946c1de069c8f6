/*
 * Popup-menu callback that passes each chosen MenuItem with the captured activity to
 * SocialDetailAct.onPopupMenuItemClick and returns that method's result as the popup's handled
 * flag.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

public final class SocialDetailMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final SocialDetailAct activity;

    public SocialDetailMenuItemClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return SocialDetailAct.onPopupMenuItemClick(this.activity, menuItem);
    }
}
