package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import com.raltanor.renders.local.HeadInfoBean;

/**
 * Success-side task that carries the HeadInfoBean fixed at creation into
 * AddContactHeadToNormalListener.runOnAdded. The failure side is HeadManageContactFailRunnable.
 */
public final class HeadManageContactRunnable implements Runnable {
    public final HeadInfoBean $headInfo;
    public final HeadManageFragment fragment;

    public HeadManageContactRunnable(HeadManageFragment headManageFragment, HeadInfoBean headInfoBean) {
        this.fragment = headManageFragment;
        this.$headInfo = headInfoBean;
    }

    @Override
    public final void run() {
        AddContactHeadToNormalListener.Companion.runOnAdded(this.fragment, this.$headInfo);
    }
}
