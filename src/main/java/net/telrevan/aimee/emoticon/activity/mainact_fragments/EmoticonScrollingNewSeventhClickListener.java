/*
 * Click listener that forwards the clicked view and the EmoticonScrollingFragmentNew held since
 * construction to the static initView$lambda$21$lambda$20 handler; the view is passed through
 * unchanged and nothing is returned.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class EmoticonScrollingNewSeventhClickListener implements View.OnClickListener {
    public final EmoticonScrollingFragmentNew fragment;

    public EmoticonScrollingNewSeventhClickListener(EmoticonScrollingFragmentNew emoticonScrollingFragmentNew) {
        this.fragment = emoticonScrollingFragmentNew;
    }

    @Override
    public final void onClick(View view) {
        EmoticonScrollingFragmentNew.initView$lambda$21$lambda$20(this.fragment, view);
    }
}
