// Stand-in for Play Core 1.x (com.google.android.play.core), which is not served: there is no Play Store on this host, so a review flow cannot start.
package com.google.android.play.core.review;

import android.app.Activity;
import com.google.android.play.core.tasks.Task;

public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
