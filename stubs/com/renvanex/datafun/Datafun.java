// Stand-in for the maker's analytics SDK (not served here): only the members this app calls.
package com.renvanex.datafun;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

/**
 * Logs events only; getDeviceId saves one random UUID in private preferences and returns it
 * afterwards.
 */
public class Datafun {
    private static Context context;

    public static void init(Context context) {
        Datafun.context = context.getApplicationContext();
    }

    public static void onEvent(String eventName, String label, Map<String, Object> values) {
        Log.d("Datafun", eventName + " " + label + " " + values);
    }

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("datafun", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
