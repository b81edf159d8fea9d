/*
 * Forwards AppsFlyer calls behind two guards: the static flag has, set when the class initializes,
 * and a non-null context. When either guard fails, getAfId returns an empty string and the onEvent
 * overloads do nothing.
 */
package com.sdk.base.decorate;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AfDecorate {
    public static boolean has;
    static {
        boolean hasLoaded = false;
        try {
            hasLoaded = true;
        } catch (Throwable throwable) {
        }
        has = hasLoaded;
    }

    public static String getAfId(Context context) {
        if (!has) {
            return "";
        }
        if (context == null) {
            return "";
        }
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    public static void onEvent(Context context, String eventName) {
        if (!has) {
            return;
        }
        if (context == null) {
            return;
        }
        // Null is passed as the event values when only a name is given.
        AppsFlyerLib.getInstance().trackEvent(context, eventName, null);
    }

    public static void onEvent(Context context, String eventName, String key) {
        if (!has) {
            return;
        }
        if (context == null) {
            return;
        }
        // The single key is sent as an event value with an empty string, so the event carries the
        // key name with no real value.
        Map<String , Object> map = new HashMap<>();
        map.put(key, "");
        AppsFlyerLib.getInstance().trackEvent(context, eventName, map);
    }

    public static void onEvent(Context context, String eventName, Map<String , Object> map) {
        if (!has) {
            return;
        }
        if (context == null) {
            return;
        }
        AppsFlyerLib.getInstance().trackEvent(context, eventName, map);
    }
}
