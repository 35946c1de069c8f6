/*
 * Click handler bound to one EmotionShareActivity at construction; each click passes that activity
 * and the clicked view to the static EmotionShareActivity.onViewClickFour.
 */
package net.telrevan.aimee.emoticon.activity;

import android.view.View;

public final class EmotionShareClickListenerFour implements View.OnClickListener {
    public final EmotionShareActivity activity;

    public EmotionShareClickListenerFour(EmotionShareActivity emotionShareActivity) {
        this.activity = emotionShareActivity;
    }

    @Override
    public final void onClick(View view) {
        EmotionShareActivity.onViewClickFour(this.activity, view);
    }
}
