package com.renvanex.ymnsdk.util;

import android.util.Log;

/**
 * Platform SDK logger over android.util.Log; the one-argument form uses the tag "YmnSdk".
 */
public class Logger {

    private static final String TAG = "YmnSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
