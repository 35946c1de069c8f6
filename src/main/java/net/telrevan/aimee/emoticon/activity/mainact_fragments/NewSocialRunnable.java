/*
 * Runnable that calls NewSocialFragment.onResume$lambda$35 with the fragment captured at
 * construction whenever it is run.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

public final class NewSocialRunnable implements Runnable {
    public final NewSocialFragment fragment;

    public NewSocialRunnable(NewSocialFragment newSocialFragment) {
        this.fragment = newSocialFragment;
    }

    @Override
    public final void run() {
        NewSocialFragment.onResume$lambda$35(this.fragment);
    }
}
