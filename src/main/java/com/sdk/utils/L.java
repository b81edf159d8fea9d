/*
 * Static wrappers over android.util.Log at info, debug and error level; the forms without a tag
 * all log under TAG, the others under the caller's tag.
 */
package com.sdk.utils;

import android.util.Log;

/**
 * Ad SDK logger over android.util.Log; the one-argument forms use the tag "BLogTag".
 */
public class L {

    private static final String TAG = "BLogTag";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
