// Stand-in for the Play services Task library (not served here): only the members this app calls.
package com.google.android.gms.tasks;

/** Called on the main looper with the exception of a failed task. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
