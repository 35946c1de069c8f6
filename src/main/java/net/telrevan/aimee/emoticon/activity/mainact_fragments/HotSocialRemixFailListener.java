package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import net.telrevan.aimee.emoticon.util.JumpUtil;

/**
 * Failure callback for the JumpUtil GIF-create jump. It routes to
 * HotSocialFragment.showRemixDownloadError.
 */
public final class HotSocialRemixFailListener implements JumpUtil.GotoGifCreateListener {
    public final HotSocialFragment fragment;

    public HotSocialRemixFailListener(HotSocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFail() {
        HotSocialFragment.Companion.showRemixDownloadError(fragment);
    }
}
