/*
 * Click handler bound to one EmotionShareActivity at construction; each click passes that activity
 * and the clicked view to the static EmotionShareActivity.onViewClickTwo.
 */
package net.telrevan.aimee.emoticon.activity;

import android.view.View;

public final class EmotionShareClickListenerTwo implements View.OnClickListener {
    public final EmotionShareActivity activity;

    public EmotionShareClickListenerTwo(EmotionShareActivity emotionShareActivity) {
        this.activity = emotionShareActivity;
    }

    @Override
    public final void onClick(View view) {
        EmotionShareActivity.onViewClickTwo(this.activity, view);
    }
}
