// Stand-in for the Fyber Marketplace SDK (not served here): only the members this app calls.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its spot's ad full screen (nothing is drawn). On the main looper it fires impression, video
 * completed (content listeners), rewarded, dismissed; if the spot is not ready, the error state.
 */
public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private InneractiveFullscreenAdEventsListener eventsListener;
    private InneractiveFullScreenAdRewardedListener rewardedListener;
    private final List<InneractiveFullscreenVideoContentController> contentControllers = new ArrayList<>();

    public InneractiveFullscreenUnitController() {
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) {
        eventsListener = listener;
    }

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener listener) {
        rewardedListener = listener;
    }

    public void addContentController(InneractiveFullscreenVideoContentController controller) {
        contentControllers.add(controller);
    }

    public void show(Activity activity) {
        final InneractiveAdSpot s = spot;
        final boolean ready = s != null && s.ready;
        if (ready) {
            s.ready = false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            InneractiveFullscreenAdEventsListener events = eventsListener;
            if (!ready) {
                if (events != null) {
                    events.onAdEnteredErrorState(s, new AdDisplayError("Spot has no ad ready to show"));
                }
                return;
            }
            if (events != null) {
                events.onAdImpression(s);
            }
            for (InneractiveFullscreenVideoContentController c : contentControllers) {
                if (c.listener != null) {
                    c.listener.onCompleted();
                }
            }
            if (rewardedListener != null) {
                rewardedListener.onAdRewarded(s);
            }
            if (events != null) {
                events.onAdDismissed(s);
            }
        });
    }
}
