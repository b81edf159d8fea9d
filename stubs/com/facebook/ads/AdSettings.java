// Stand-in for the Facebook Audience Network SDK (not served here): only the members this app calls.
package com.facebook.ads;

import android.util.Log;

public class AdSettings {

    private AdSettings() {
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        Log.d("AudienceNetwork", "integration error mode " + mode);
    }

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CALLBACK_MODE
    }
}
