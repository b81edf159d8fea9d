// Stand-in for the Fyber Marketplace SDK (not served here): only the members this app calls.
package com.fyber.inneractive.sdk.external;

/** Video playback events. */
public interface VideoContentListener {
    void onProgress(int totalNumberOfMillis, int millisCurrentPosition);

    void onCompleted();

    void onPlayerError();
}
