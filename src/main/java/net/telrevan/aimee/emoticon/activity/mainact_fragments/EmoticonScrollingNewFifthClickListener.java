/*
 * Click listener that forwards the clicked view and the EmoticonScrollingFragmentNew held since
 * construction to the static initView$lambda$17$lambda$16 handler; the view is passed through
 * unchanged and nothing is returned.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class EmoticonScrollingNewFifthClickListener implements View.OnClickListener {
    public final EmoticonScrollingFragmentNew fragment;

    public EmoticonScrollingNewFifthClickListener(EmoticonScrollingFragmentNew emoticonScrollingFragmentNew) {
        this.fragment = emoticonScrollingFragmentNew;
    }

    @Override
    public final void onClick(View view) {
        EmoticonScrollingFragmentNew.initView$lambda$17$lambda$16(this.fragment, view);
    }
}
