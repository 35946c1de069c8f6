/*
 * Play Core completion callback keeping the ReviewManager and EmotionShareActivity given at
 * construction; when the Task finishes, whether it succeeded or failed, both go with the task to
 * the static EmotionShareActivity.onReviewComplete, so checking the task's outcome happens there,
 * not here.
 */
package net.telrevan.aimee.emoticon.activity;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class EmotionShareReviewCompleteListener implements OnCompleteListener {
    public final ReviewManager reviewManager;
    public final EmotionShareActivity activity;

    public EmotionShareReviewCompleteListener(ReviewManager reviewManager, EmotionShareActivity emotionShareActivity) {
        this.reviewManager = reviewManager;
        this.activity = emotionShareActivity;
    }

    @Override
    public final void onComplete(Task task) {
        EmotionShareActivity.onReviewComplete(this.reviewManager, this.activity, task);
    }
}
