package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import net.telrevan.aimee.emoticon.util.JumpUtil;

/**
 * Failure callback for the JumpUtil GIF-create jump. It routes to
 * FollowSocialFragment$toRemix$1.showBgDownloadFailToast.
 */
public final class FollowSocialRemixFailListener implements JumpUtil.GotoGifCreateListener {
    public final FollowSocialFragment fragment;

    public FollowSocialRemixFailListener(FollowSocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFail() {
        FollowSocialFragment$toRemix$1.showBgDownloadFailToast(fragment);
    }
}
