// Stand-in for the Facebook SDK sharing (not served here): only the members this app calls.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.Random;

/**
 * Sends a request at once to its recipients, logged under "GameRequestDialog": the callback gets
 * onSuccess with a new request id, or onError when the request has no message.
 * Answers come on the main looper.
 */
public class GameRequestDialog {
    public static final class Result {
        private final String requestId;

        private Result(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }

    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(final GameRequestContent content) {
        final FacebookCallback<Result> target = callback;
        if (target == null) {
            return;
        }
        final String requestId = Long.toString(new Random().nextLong() & Long.MAX_VALUE);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(content.getMessage())) {
                target.onError(new FacebookException("game request without a message"));
            } else {
                Log.d("GameRequestDialog", "request " + requestId + " to " + content.getRecipients());
                target.onSuccess(new Result(requestId));
            }
        });
    }
}
