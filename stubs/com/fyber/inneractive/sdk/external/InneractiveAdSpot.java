// Stand-in for the Fyber Marketplace SDK (not served here): only the members this app calls.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * One ad placement. A request with a spot id fills (answered on the main looper) and the spot is
 * ready until its unit controller shows it. A destroyed spot answers nothing.
 */
public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    boolean ready;
    private boolean destroyed;
    private RequestListener requestListener;
    private InneractiveUnitController unitController;

    InneractiveAdSpot() {
    }

    public void setMediationName(String name) {
        Log.d("InneractiveAdSpot", "mediation name " + name);
    }

    public void setMediationVersion(String version) {
        Log.d("InneractiveAdSpot", "mediation version " + version);
    }

    public void setRequestListener(RequestListener listener) {
        requestListener = listener;
    }

    public void addUnitController(InneractiveUnitController controller) {
        unitController = controller;
        controller.spot = this;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return unitController;
    }

    public void requestAd(final InneractiveAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            RequestListener l = requestListener;
            if (destroyed || l == null) {
                return;
            }
            if (request.spotId == null || request.spotId.isEmpty()) {
                l.onInneractiveFailedAdRequest(this, InneractiveErrorCode.UNSPECIFIED);
                return;
            }
            ready = true;
            l.onInneractiveSuccessfulAdRequest(this);
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        requestListener = null;
    }
}
