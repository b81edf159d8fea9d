// Stand-in for Google Play services Drive (not served here): only the members this app calls.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

/** Scope for the app's own hidden folder, where saved games live. */
public final class Drive {
    public static final Scope SCOPE_APPFOLDER = new Scope("drive.appfolder");
}
