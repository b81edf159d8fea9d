// Stand-in for the Facebook SDK (not served here): only the members this app calls.
package com.facebook;

/** Outcome of a login, share or request, delivered on the main looper. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
