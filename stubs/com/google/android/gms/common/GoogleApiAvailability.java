// Stand-in for Google Play services (not served here): only the members this app calls.
package com.google.android.gms.common;

import android.content.Context;

/** The stand-in services are always present and up to date. */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
