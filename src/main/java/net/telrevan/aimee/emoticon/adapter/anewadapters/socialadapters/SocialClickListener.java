/*
 * Keeps the SocialAdapter it was built with and, on each click, passes it and the clicked view to
 * SocialAdapter's static onFooterTapped.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters;

import android.view.View;

public final class SocialClickListener implements View.OnClickListener {
    public final SocialAdapter adapter;

    public SocialClickListener(SocialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        SocialAdapter.onFooterTapped(adapter, view);
    }
}
