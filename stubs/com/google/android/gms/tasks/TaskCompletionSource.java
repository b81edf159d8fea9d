// Stand-in for the Play services Task library (not served here): only the members this app calls.
package com.google.android.gms.tasks;

/** Completes its task once, with a result or an exception. */
public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<TResult>() {
    };

    public TaskCompletionSource() {
    }

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception e) {
        task.complete(null, e);
    }
}
