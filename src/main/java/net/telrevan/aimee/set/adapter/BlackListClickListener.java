/*
 * Forwards a click to the onFooterClick callback of the listener held by the given
 * BlackListAdapter; the listener is looked up at click time.
 */
package net.telrevan.aimee.set.adapter;

import android.view.View;

public final class BlackListClickListener implements View.OnClickListener {
    public final BlackListAdapter adapter;

    public BlackListClickListener(BlackListAdapter blacklistadapter) {
        adapter = blacklistadapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.getListener().onFooterClick();
    }
}
