/*
 * Runnable that keeps a MineFragment and the SimpleUserInfoBean given at construction, then on run
 * hands both to MineFragmentRefreshUserZanListener.Companion.applyUserInfo; the bean applied is
 * always the captured one.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import net.telrevan.aimee.set.entity.local.SimpleUserInfoBean;

public final class MineZanRefreshRunnable implements Runnable {
    public final SimpleUserInfoBean $userInfo;
    public final MineFragment fragment;

    public MineZanRefreshRunnable(MineFragment mineFragment, SimpleUserInfoBean simpleUserInfoBean) {
        this.fragment = mineFragment;
        this.$userInfo = simpleUserInfoBean;
    }

    @Override
    public final void run() {
        MineFragmentRefreshUserZanListener.Companion.applyUserInfo(this.fragment, this.$userInfo);
    }
}
