// Stand-in for the Fyber Marketplace SDK (not served here): only the members this app calls.
package com.fyber.inneractive.sdk.external;

/** Base of the unit controllers; bound to its spot by InneractiveAdSpot.addUnitController. */
public class InneractiveUnitController {
    /** Why an ad could not be displayed. */
    public static class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }

    InneractiveAdSpot spot;

    InneractiveUnitController() {
    }
}
