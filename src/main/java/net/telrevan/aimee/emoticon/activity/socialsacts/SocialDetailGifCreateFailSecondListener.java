package net.telrevan.aimee.emoticon.activity.socialsacts;

import net.telrevan.aimee.emoticon.util.JumpUtil;

/**
 * Only the failure path of the GIF creation jump is handled. Here it calls onSecondGifCreateFail
 * for the captured activity.
 */
public final class SocialDetailGifCreateFailSecondListener implements JumpUtil.GotoGifCreateListener {
    public final SocialDetailAct activity;

    public SocialDetailGifCreateFailSecondListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override // net.telrevan.aimee.emoticon.util.JumpUtil.GotoGifCreateListener
    public final void onFail() {
        SocialDetailAct.onSecondGifCreateFail(this.activity);
    }
}
