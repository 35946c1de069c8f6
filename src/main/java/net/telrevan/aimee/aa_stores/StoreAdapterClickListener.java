/*
 * Sends a click to onSendClick's sibling onMoreClick on StoreAdapter's Companion, passing the
 * bound adapter and the clicked view; it carries no row position.
 */
package net.telrevan.aimee.aa_stores;

import android.view.View;

public final class StoreAdapterClickListener implements View.OnClickListener {
    public final StoreAdapter adapter;

    @Override
    public final void onClick(View view) {
        StoreAdapter.Companion.onMoreClick(this.adapter, view);
    }

    public StoreAdapterClickListener(StoreAdapter adapter) {
        this.adapter = adapter;
    }
}
