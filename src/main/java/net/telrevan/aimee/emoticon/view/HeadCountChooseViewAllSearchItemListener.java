package net.telrevan.aimee.emoticon.view;

import net.telrevan.aimee.emoticon.dialog.headchangeviews.HeadChooseAdater4CartoonAllSearch;

/**
 * Passes each path the search adapter reports on to
 * HeadCountChooseViewAllSearch.notifyListener, for the chooser given at construction.
 */
public final class HeadCountChooseViewAllSearchItemListener implements HeadChooseAdater4CartoonAllSearch.HeadChooseAdater4CartoonAllListener {

    public final HeadCountChooseViewAllSearch chooser;

    public HeadCountChooseViewAllSearchItemListener(HeadCountChooseViewAllSearch chooser) {
        this.chooser = chooser;
    }

    @Override
    public final void onHeadsSelected(String path) {
        chooser.notifyListener(path);
    }

}
