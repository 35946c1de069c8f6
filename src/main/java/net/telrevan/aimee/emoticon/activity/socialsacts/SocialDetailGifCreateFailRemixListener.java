package net.telrevan.aimee.emoticon.activity.socialsacts;

import net.telrevan.aimee.emoticon.util.JumpUtil;

/**
 * Only the failure path of the GIF creation jump is handled. Here it calls onRemixGifCreateFail
 * for the captured activity.
 */
public final class SocialDetailGifCreateFailRemixListener implements JumpUtil.GotoGifCreateListener {
    public final SocialDetailAct activity;

    public SocialDetailGifCreateFailRemixListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override
    public final void onFail() {
        SocialDetailAct.onRemixGifCreateFail(this.activity);
    }
}
