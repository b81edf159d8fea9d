// Stand-in for the Play services Task library (not served here): only the members this app calls.
package com.google.android.gms.tasks;

/** Work run once a task completes; its return value completes the next task. */
public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
