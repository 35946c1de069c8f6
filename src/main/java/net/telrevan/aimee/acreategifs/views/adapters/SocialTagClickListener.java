/*
 * Remembers an adapter and a row position, so a click forwards both, together with the clicked
 * view, to the adapter's static dispatchDeleteClick.
 */
package net.telrevan.aimee.acreategifs.views.adapters;

import android.view.View;

public final class SocialTagClickListener implements View.OnClickListener {
    public final SocialTagAdapter adapter;
    public final int position;

    public SocialTagClickListener(SocialTagAdapter socialTagAdapter, int i) {
        this.adapter = socialTagAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        SocialTagAdapter.dispatchDeleteClick(this.adapter, this.position, view);
    }
}
