/*
 * Routes a popup menu item click to HotSocialFragment.Companion.onMenuItemSelected, passing the
 * fragment, social item and view captured at construction plus the clicked MenuItem. The boolean
 * result is returned unchanged, and PopupMenu takes it as whether the click was handled.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem;

public final class HotSocialMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final HotSocialFragment fragment;
    public final SocialItem socialItem;
    public final View view;

    public HotSocialMenuItemClickListener(HotSocialFragment fragment, SocialItem socialItem, View view) {
        this.fragment = fragment;
        this.socialItem = socialItem;
        this.view = view;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        return HotSocialFragment.Companion.onMenuItemSelected(fragment, socialItem, view, it);
    }
}
