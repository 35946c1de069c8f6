// Stand-in for Play Core 1.x (com.google.android.play.core), which is not served: there is no Play Store on this host, so a review flow cannot start.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import com.google.android.play.core.tasks.Task;

public class ReviewManagerFactory {
    private ReviewManagerFactory() {}

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override public Task<ReviewInfo> requestReviewFlow() {
                return Task.forException(new IllegalStateException("In-app review needs the Play Store, which this host has not"));
            }

            @Override public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return Task.forResult(null);
            }
        };
    }
}
