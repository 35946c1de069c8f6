/*
 * Runnable that calls HeadManageFragment$initView$2$1.invoke$lambda$0 with the HeadManageFragment
 * captured at construction whenever it is run.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

public final class HeadManageInitRunnable implements Runnable {
    public final HeadManageFragment fragment;

    public HeadManageInitRunnable(HeadManageFragment headManageFragment) {
        this.fragment = headManageFragment;
    }

    @Override
    public final void run() {
        HeadManageFragment$initView$2$1.invoke$lambda$0(this.fragment);
    }
}
