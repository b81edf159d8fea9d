// Stand-in for the Play Core in-app review library (not served here): a manager whose flows succeed.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return new SucceededTask<ReviewInfo>(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                Log.d("ReviewManager", "launchReviewFlow");
                return new SucceededTask<Void>(null);
            }
        };
    }
}
