/*
 * Ties one SocialItem and its SocialFragment4Liked to a PopupMenu and passes each chosen menu item
 * to the fragment's static onSocialItemMenuClick; unlike the liked-item listener it carries no
 * View.
 */
package net.telrevan.aimee.emoticon.fragment.socials;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem;

public final class SocialItemMenuClickListener
        implements PopupMenu.OnMenuItemClickListener {
    public final SocialFragment4Liked fragment;
    public final SocialItem item;

    public SocialItemMenuClickListener(SocialFragment4Liked socialfragment4liked, SocialItem socialitem) {
        fragment = socialfragment4liked;
        item = socialitem;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem) {
        // The returned boolean tells PopupMenu whether the click was handled.
        return SocialFragment4Liked.onSocialItemMenuClick(fragment, item, menuitem);
    }
}
