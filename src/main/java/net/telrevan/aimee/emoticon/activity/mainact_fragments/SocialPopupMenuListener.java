package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem;

/**
 * PopupMenu item-click listener bound to one SocialFragment and the SocialItem fixed at
 * construction; each menu click passes both plus the clicked MenuItem to
 * SocialFragment$initView$8.onCreateContextMenu$lambda$2, and that boolean result is returned to
 * PopupMenu as whether the click was consumed.
 */
public final class SocialPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final SocialFragment fragment;
    public final SocialItem $socialList;

    public SocialPopupMenuListener(SocialFragment socialFragment, SocialItem socialItem) {
        this.fragment = socialFragment;
        this.$socialList = socialItem;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return SocialFragment$initView$8.onCreateContextMenu$lambda$2(this.fragment, this.$socialList, menuItem);
    }
}
