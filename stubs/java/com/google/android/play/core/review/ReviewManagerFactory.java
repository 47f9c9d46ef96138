// Stand-in for Play Core's ReviewManagerFactory (com.google.android.play.core.review): the app store is
// not rebuilt. With no Play Store on this machine, in-app review is unavailable: the request fails,
// as it does on a device without the store, and callers fall back to their own way.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Task.forException(new IllegalStateException("In-app review is unavailable: the Play Store is not installed."));
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return Task.forResult(null);
            }
        };
    }
}
