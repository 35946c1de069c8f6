package net.telrevan.aimee.emoticon.view;

import net.telrevan.aimee.emoticon.dialog.headchangeviews.HeadChooseAdater4CartoonAll;

/**
 * Passes each path the adapter reports on to HeadCountChooseViewAll.notifyListener, for the
 * chooser given at construction.
 */
public final class HeadCountChooseViewAllItemListener implements HeadChooseAdater4CartoonAll.HeadChooseAdater4CartoonAllListener {

    public final HeadCountChooseViewAll chooser;

    public HeadCountChooseViewAllItemListener(HeadCountChooseViewAll chooser) {
        this.chooser = chooser;
    }

    @Override
    public final void onHeadsSelected(String path) {
        chooser.notifyListener(path);
    }

}
