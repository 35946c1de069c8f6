/*
 * Countdown callback that pushes each CountDownTime it receives into the countDownView of the
 * TilteViewHolder it was built with, so that view shows the current remaining time.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters;

import net.telrevan.aimee.emoticon.holder.TilteViewHolder;
import net.telrevan.aimee.emoticon.view.countdownview.CountDownUtil;

public final class TitleCountDownListener implements CountDownUtil.OnCountDownListerner {
    public final TilteViewHolder titleHolder;

    public TitleCountDownListener(TilteViewHolder titleHolder){
        this.titleHolder = titleHolder;
    }

    @Override
    public final void onCountDown(CountDownUtil.CountDownTime countDownTime) {
        titleHolder.countDownView.setTime(countDownTime);
    }
}
