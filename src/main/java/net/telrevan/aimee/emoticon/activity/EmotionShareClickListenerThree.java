/*
 * Click handler bound to one EmotionShareActivity at construction; each click passes that activity
 * and the clicked view to the static EmotionShareActivity.onViewClickThree.
 */
package net.telrevan.aimee.emoticon.activity;

import android.view.View;

public final class EmotionShareClickListenerThree implements View.OnClickListener {
    public final EmotionShareActivity activity;

    public EmotionShareClickListenerThree(EmotionShareActivity emotionShareActivity) {
        this.activity = emotionShareActivity;
    }

    @Override
    public final void onClick(View view) {
        EmotionShareActivity.onViewClickThree(this.activity, view);
    }
}
