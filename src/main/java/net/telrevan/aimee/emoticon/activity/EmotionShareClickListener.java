/*
 * Click handler bound to one EmotionShareActivity at construction; each click forwards that
 * activity and the clicked view to the static EmotionShareActivity.onViewClick.
 */
package net.telrevan.aimee.emoticon.activity;

import android.view.View;

public final class EmotionShareClickListener implements View.OnClickListener {
    public final EmotionShareActivity activity;

    public EmotionShareClickListener(EmotionShareActivity emotionShareActivity) {
        this.activity = emotionShareActivity;
    }

    @Override
    public final void onClick(View view) {
        EmotionShareActivity.onViewClick(this.activity, view);
    }
}
