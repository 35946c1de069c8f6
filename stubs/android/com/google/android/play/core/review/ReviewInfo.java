// Stand-in for Play Core 1.x (com.google.android.play.core), which is not served: there is no Play Store on this host, so a review flow cannot start.
package com.google.android.play.core.review;

public abstract class ReviewInfo {}
