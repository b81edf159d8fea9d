// Stand-in for the Play Core task library (not served here): the listener the app implements.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
