package net.telrevan.aimee.emoticon.fragment.socials;

import net.telrevan.aimee.emoticon.util.JumpUtil;

/**
 * Handles JumpUtil's failure callback for GIF creation by passing it to the remix handler.
 */
public final class RemixFailListener
        implements JumpUtil.GotoGifCreateListener {
    public final SocialFragment4Liked fragment;

    public RemixFailListener(SocialFragment4Liked socialfragment4liked) {
        fragment = socialfragment4liked;
    }

    @Override
    public final void onFail() {
        SocialFragment4Liked$toRemix$1.onGifCreateFail(fragment);
    }
}
