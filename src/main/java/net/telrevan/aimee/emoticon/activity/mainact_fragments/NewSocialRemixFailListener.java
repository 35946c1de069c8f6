package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import net.telrevan.aimee.R;
import net.telrevan.aimee.emoticon.util.JumpUtil;
import net.telrevan.common.view.SystemBlackToast;

/**
 * Failure callback for the JumpUtil GIF-create jump. It shows the background
 * download failure toast, as the fragment's own toRemix callback does.
 */
public final class NewSocialRemixFailListener implements JumpUtil.GotoGifCreateListener {
    public final NewestSocialFragment fragment;

    public NewSocialRemixFailListener(NewestSocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFail() {
        new SystemBlackToast(fragment.getActivity(), fragment.getString(R.string.mojiworld_remixpage_bgdownloadfailed));
    }
}
