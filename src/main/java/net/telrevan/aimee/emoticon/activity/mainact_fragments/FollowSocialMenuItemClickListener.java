/*
 * Popup-menu callback that captures a fragment, one SocialItem and a view when the menu is built,
 * then passes all three with the chosen MenuItem to
 * FollowSocialFragment$initView$4.onMenuItemSelected.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem;

public final class FollowSocialMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final FollowSocialFragment fragment;
    public final SocialItem item;
    public final View view;

    public FollowSocialMenuItemClickListener(FollowSocialFragment followSocialFragment, SocialItem socialItem, View view) {
        this.fragment = followSocialFragment;
        this.item = socialItem;
        this.view = view;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The boolean returned is the popup's handled flag, taken unchanged from the delegate.
        return FollowSocialFragment$initView$4.onMenuItemSelected(this.fragment, this.item, this.view, menuItem);
    }
}
