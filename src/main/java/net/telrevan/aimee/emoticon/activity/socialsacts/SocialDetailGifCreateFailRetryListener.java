package net.telrevan.aimee.emoticon.activity.socialsacts;

import net.telrevan.aimee.emoticon.util.JumpUtil;

/**
 * Only the failure path of the GIF creation jump is handled. Here it calls onRetryGifCreateFail
 * for the captured activity.
 */
public final class SocialDetailGifCreateFailRetryListener implements JumpUtil.GotoGifCreateListener {
    public final SocialDetailAct activity;

    public SocialDetailGifCreateFailRetryListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override
    public final void onFail() {
        SocialDetailAct.onRetryGifCreateFail(this.activity);
    }
}
