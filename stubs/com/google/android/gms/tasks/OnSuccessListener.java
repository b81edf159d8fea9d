// Stand-in for the Play services Task library (not served here): only the members this app calls.
package com.google.android.gms.tasks;

/** Called on the main looper with the result of a successful task. */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
