/*
 * Click listener that forwards the clicked view and the EmoticonScrollingFragmentNew held since
 * construction to the static initView$lambda$19 handler, a different handler from
 * initView$lambda$19$lambda$18.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class EmoticonScrollingViewClickListener implements View.OnClickListener {
    public final EmoticonScrollingFragmentNew fragment;

    public EmoticonScrollingViewClickListener(EmoticonScrollingFragmentNew emoticonScrollingFragmentNew) {
        this.fragment = emoticonScrollingFragmentNew;
    }

    @Override
    public final void onClick(View view) {
        EmoticonScrollingFragmentNew.initView$lambda$19(this.fragment, view);
    }
}
