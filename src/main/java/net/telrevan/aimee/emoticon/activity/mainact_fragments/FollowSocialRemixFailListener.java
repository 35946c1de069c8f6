package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import net.telrevan.aimee.R;
import net.telrevan.aimee.emoticon.util.JumpUtil;
import net.telrevan.common.view.SystemBlackToast;

/**
 * Failure callback for the JumpUtil GIF-create jump. It shows the background
 * download failure toast, as the fragment's own toRemix callback does.
 */
public final class FollowSocialRemixFailListener implements JumpUtil.GotoGifCreateListener {
    public final FollowSocialFragment fragment;

    public FollowSocialRemixFailListener(FollowSocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFail() {
        new SystemBlackToast(fragment.getActivity(), fragment.getString(R.string.mojiworld_remixpage_bgdownloadfailed));
    }
}
