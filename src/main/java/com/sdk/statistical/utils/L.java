/*
 * Thin static wrappers that pass tag and message straight to android.util.Log at debug and error
 * level.
 */
package com.sdk.statistical.utils;

import android.util.Log;

/**
 * Statistics logger over android.util.Log.
 */
public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
