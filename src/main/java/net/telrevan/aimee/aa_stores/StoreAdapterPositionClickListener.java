/*
 * Captures an adapter and a row position when built, and on a click hands both, with the view, to
 * StoreAdapter's Companion onProductClick.
 */
package net.telrevan.aimee.aa_stores;

import android.view.View;

public final class StoreAdapterPositionClickListener implements View.OnClickListener {
    public final StoreAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        StoreAdapter.Companion.onProductClick(this.adapter, this.position, view);
    }

    public StoreAdapterPositionClickListener(StoreAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
