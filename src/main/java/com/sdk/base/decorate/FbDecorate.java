/*
 * Logs Facebook app events when the has flag, set at class initialization, is true and the context
 * is not null. The key overload wraps its key in a one-entry map and defers to the map overload,
 * which copies the map into a Bundle.
 */
package com.sdk.base.decorate;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.Map;

public class FbDecorate {
    public static boolean has;
    static {
        boolean hasLoaded = false;
        try {
            hasLoaded = true;
        } catch (Throwable throwable) {
        }
        has = hasLoaded;
    }
    public static void onEvent(Context context, String eventName){
        if (!has) {
            return;
        }
        if (context == null) {
            return;
        }
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(eventName);
    }
    public static void onEvent(Context context, String eventName, String key){
        if (!has) {
            return;
        }
        if (context == null) {
            return;
        }
        Map<String , Object> map = new HashMap<>();
        map.put(key, "");
        onEvent(context, eventName, map);
    }
    public static void onEvent(Context context, String eventName, Map<String , Object> map){
        if (!has) {
            return;
        }
        if (context == null) {
            return;
        }
        // Every value becomes a string through String.valueOf, so a null value is stored as "null"
        // and the number 5 as "5"; the map itself must not be null because its entries are
        // iterated.
        Bundle bundle = new Bundle();
        for (Map.Entry<String , Object> stringObjectEntry : map.entrySet()) {
            bundle.putString(stringObjectEntry.getKey(), String.valueOf(stringObjectEntry.getValue()));
        }
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(eventName, bundle);
    }
}
