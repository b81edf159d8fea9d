package com.sdk.base.utils;

import android.util.Log;

/**
 * Logger of the base utilities, over android.util.Log.
 */
public class DebugLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }
}
