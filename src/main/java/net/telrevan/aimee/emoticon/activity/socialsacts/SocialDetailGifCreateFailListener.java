/*
 * Failure callback for a GIF creation jump: only onFail is implemented, and it calls
 * SocialDetailRenderListener.Companion.showRenderFailView for the captured activity.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

import net.telrevan.aimee.emoticon.util.JumpUtil;

public final class SocialDetailGifCreateFailListener implements JumpUtil.GotoGifCreateListener {
    public final SocialDetailAct activity;

    public SocialDetailGifCreateFailListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override
    public final void onFail() {
        SocialDetailRenderListener.Companion.showRenderFailView(this.activity);
    }
}
