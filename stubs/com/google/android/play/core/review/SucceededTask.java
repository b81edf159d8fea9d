// Stand-in for the Play Core task library (not served here): a task that completed with a result.
package com.google.android.play.core.review;

import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

class SucceededTask<T> extends Task<T> {
    private final T result;

    SucceededTask(T result) {
        this.result = result;
    }

    @Override
    public boolean isSuccessful() {
        return true;
    }

    @Override
    public T getResult() {
        return result;
    }

    @Override
    public Exception getException() {
        return null;
    }

    /** Listeners run on the main looper, whenever they are added. */
    @Override
    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(SucceededTask.this);
            }
        });
        return this;
    }
}
