/*
 * Routes a popup menu item click to NewestSocialFragment$initView$5.onMenuItemClick with the
 * fragment and social item captured at construction. The boolean result is returned unchanged as
 * PopupMenu's handled flag, and unlike HotSocialMenuItemClickListener no view is carried.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem;

public final class NewSocialMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final NewestSocialFragment fragment;
    public final SocialItem socialItem;

    public NewSocialMenuItemClickListener(NewestSocialFragment fragment, SocialItem socialItem) {
        this.fragment = fragment;
        this.socialItem = socialItem;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        return NewestSocialFragment$initView$5.onMenuItemClick(fragment, socialItem, it);
    }
}
