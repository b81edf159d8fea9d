// Stand-in for the Unity Ads SDK (not served here): only the members this app calls.
package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;

/** Mediation name and version; commit only logs them. */
public class MediationMetaData {
    private String name;
    private String version;

    public MediationMetaData(Context context) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void commit() {
        Log.d("UnityAds", "mediation " + name + " " + version);
    }
}
