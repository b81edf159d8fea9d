// Stand-in for the Play services Task library (not served here): only the members this app calls.
package com.google.android.gms.tasks;

/** Called on the main looper once the task completes, successfully or not. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
