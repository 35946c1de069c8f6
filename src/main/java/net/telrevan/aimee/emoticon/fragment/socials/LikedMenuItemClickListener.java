/*
 * Ties one SocialItem, a View and the owning SocialFragment4Liked to a PopupMenu, and hands each
 * chosen menu item to the fragment's static onLikedItemMenuClick; the boolean it returns tells
 * PopupMenu whether the click was consumed.
 */
package net.telrevan.aimee.emoticon.fragment.socials;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem;

public final class LikedMenuItemClickListener
        implements PopupMenu.OnMenuItemClickListener {
    public final SocialFragment4Liked fragment;
    public final SocialItem item;
    public final View view;

    public LikedMenuItemClickListener(SocialFragment4Liked socialfragment4liked, SocialItem socialitem, View view) {
        fragment = socialfragment4liked;
        item = socialitem;
        this.view = view;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem) {
        return SocialFragment4Liked.onLikedItemMenuClick(fragment, item, view, menuitem);
    }
}
