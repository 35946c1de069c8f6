/*
 * Runnable that routes the failure path to AddContactHeadToNormalListener.Companion.runOnFail for
 * the HeadManageFragment captured at construction.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

public final class HeadManageContactFailRunnable implements Runnable {
    public final HeadManageFragment fragment;

    public HeadManageContactFailRunnable(HeadManageFragment headManageFragment) {
        this.fragment = headManageFragment;
    }

    @Override
    public final void run() {
        AddContactHeadToNormalListener.Companion.runOnFail(this.fragment);
    }
}
