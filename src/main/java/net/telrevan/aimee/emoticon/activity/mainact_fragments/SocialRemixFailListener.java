/*
 * Implements JumpUtil.GotoGifCreateListener by overriding only onFail, which calls
 * SocialFragment$toRemix$1.onFail$lambda$1 with the SocialFragment captured at construction.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import net.telrevan.aimee.emoticon.util.JumpUtil;

public final class SocialRemixFailListener implements JumpUtil.GotoGifCreateListener {
    public final SocialFragment fragment;

    public SocialRemixFailListener(SocialFragment socialFragment) {
        this.fragment = socialFragment;
    }

    @Override
    public final void onFail() {
        SocialFragment$toRemix$1.onFail$lambda$1(this.fragment);
    }
}
