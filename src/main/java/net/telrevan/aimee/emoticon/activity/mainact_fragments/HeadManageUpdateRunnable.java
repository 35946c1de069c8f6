/*
 * Runnable carrying a HeadManageFragment and the HeadInfoBean fixed at construction; running it
 * passes both to HeadManageFragment.updateDressHead$lambda$23$lambda$22, so the bean used is the
 * one captured, not any later value.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import com.raltanor.renders.local.HeadInfoBean;

public final class HeadManageUpdateRunnable implements Runnable {
    public final HeadInfoBean $headInfo;
    public final HeadManageFragment fragment;

    public HeadManageUpdateRunnable(HeadManageFragment headManageFragment, HeadInfoBean headInfoBean) {
        this.fragment = headManageFragment;
        this.$headInfo = headInfoBean;
    }

    @Override
    public final void run() {
        HeadManageFragment.updateDressHead$lambda$23$lambda$22(this.fragment, this.$headInfo);
    }
}
