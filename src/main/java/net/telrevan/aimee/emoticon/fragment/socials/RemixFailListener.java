package net.telrevan.aimee.emoticon.fragment.socials;

import net.telrevan.aimee.R;
import net.telrevan.aimee.emoticon.util.JumpUtil;
import net.telrevan.common.view.SystemBlackToast;

/**
 * Handles JumpUtil's failure callback for GIF creation with the background download failure
 * toast, as SocialFragment4Liked.toRemix does.
 */
public final class RemixFailListener
        implements JumpUtil.GotoGifCreateListener {
    public final SocialFragment4Liked fragment;

    public RemixFailListener(SocialFragment4Liked socialfragment4liked) {
        fragment = socialfragment4liked;
    }

    @Override
    public final void onFail() {
        new SystemBlackToast(fragment.getMActivity(), fragment.getString(R.string.mojiworld_remixpage_bgdownloadfailed));
    }
}
