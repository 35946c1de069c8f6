/*
 * Passes a finished Play Core review task to SocialDetailAct.onReviewComplete, along with the
 * ReviewManager and activity captured at construction. onComplete fires whether the task succeeded
 * or failed, so the handler receives both outcomes.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class ReviewCompleteListener implements OnCompleteListener {
    public final ReviewManager reviewManager;
    public final SocialDetailAct activity;

    public ReviewCompleteListener(ReviewManager reviewManager, SocialDetailAct activity) {
        this.reviewManager = reviewManager;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        SocialDetailAct.onReviewComplete(reviewManager, activity, task);
    }
}
