package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import com.raltanor.renders.local.HeadInfoBean;

/**
 * Success-side task that carries the HeadInfoBean fixed at creation into
 * onSuccess$lambda$1$lambda$0. The failure side is HeadManageContactRunnable2.
 */
public final class HeadManageContactRunnable implements Runnable {
    public final HeadInfoBean $headInfo;
    public final HeadManageFragment fragment;

    public HeadManageContactRunnable(HeadManageFragment headManageFragment, HeadInfoBean headInfoBean) {
        this.fragment = headManageFragment;
        this.$headInfo = headInfoBean;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HeadManageFragment$addContactHeadToNoraml$1$onSuccess$1.onSuccess$lambda$1$lambda$0(this.fragment, this.$headInfo);
    }
}
