package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import net.telrevan.aimee.emoticon.util.JumpUtil;

/**
 * Failure callback for the JumpUtil GIF-create jump. It routes to
 * NewSocialFragment1$toRemix$1.showRemixFailedToast.
 */
public final class NewSocialRemixFailListener implements JumpUtil.GotoGifCreateListener {
    public final NewSocialFragment1 fragment;

    public NewSocialRemixFailListener(NewSocialFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFail() {
        NewSocialFragment1$toRemix$1.showRemixFailedToast(fragment);
    }
}
