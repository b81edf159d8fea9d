// Stand-in for the Fyber Marketplace SDK (not served here): only the members this app calls.
package com.fyber.inneractive.sdk.external;

/** Video content of a full-screen unit; its listener hears the video events. */
public class InneractiveFullscreenVideoContentController {
    VideoContentListener listener;

    public void setEventsListener(VideoContentListener listener) {
        this.listener = listener;
    }
}
