/*
 * Failure callback for a GIF creation jump that calls
 * SocialDetailRenderFailRunnable.Companion.showRenderFail for the captured activity; onFail is the
 * only method it implements.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

import net.telrevan.aimee.emoticon.util.JumpUtil;

public final class SocialDetailGifCreateFailRedrawListener implements JumpUtil.GotoGifCreateListener {
    public final SocialDetailAct activity;

    public SocialDetailGifCreateFailRedrawListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override
    public final void onFail() {
        SocialDetailRenderFailRunnable.Companion.showRenderFail(this.activity);
    }
}
