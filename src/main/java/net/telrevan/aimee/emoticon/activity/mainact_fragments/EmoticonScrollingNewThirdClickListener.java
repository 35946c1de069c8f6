/*
 * Click listener that forwards the clicked view and the EmoticonScrollingFragmentNew held since
 * construction to the static setupTabs$lambda$8 handler; the view is passed through unchanged and
 * nothing is returned.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class EmoticonScrollingNewThirdClickListener implements View.OnClickListener {
    public final EmoticonScrollingFragmentNew fragment;

    public EmoticonScrollingNewThirdClickListener(EmoticonScrollingFragmentNew emoticonScrollingFragmentNew) {
        this.fragment = emoticonScrollingFragmentNew;
    }

    @Override
    public final void onClick(View view) {
        EmoticonScrollingFragmentNew.setupTabs$lambda$8(this.fragment, view);
    }
}
