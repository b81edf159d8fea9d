// Stand-in for Google Play services (not served here): only the members this app calls.
package com.google.android.gms.common;

/** Status codes of a Play services connection. */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
