/*
 * Click listener that hands the clicked view, along with the EmoticonScrollingFragmentNew fixed at
 * construction, to the fragment's static setupEmoticonSection$lambda$9 handler; it keeps no state
 * beyond that fragment reference.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class EmoticonScrollingNewClickListener implements View.OnClickListener {
    public final EmoticonScrollingFragmentNew fragment;

    public EmoticonScrollingNewClickListener(EmoticonScrollingFragmentNew emoticonScrollingFragmentNew) {
        this.fragment = emoticonScrollingFragmentNew;
    }

    @Override
    public final void onClick(View view) {
        EmoticonScrollingFragmentNew.setupEmoticonSection$lambda$9(this.fragment, view);
    }
}
