// Stand-in for the AppsFlyer SDK invite helper (not served here): only the members this app calls.
package com.appsflyer.share;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ShareInviteHelper {
    public static LinkGenerator generateInviteUrl(Context context) {
        return new LinkGenerator(context.getPackageName());
    }

    public static void trackInvite(Context context, String channel, Map<String, String> additionalParameters) {
        Log.d("AppsFlyer", "invite " + channel + " " + additionalParameters);
    }
}
