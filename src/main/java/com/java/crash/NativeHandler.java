/*
 * Connects Java crash handling to a native crash library that is reached only through reflection,
 * so this class has no compile-time link to it. initialize calls the native class's static
 * init(Context). The notify and test calls first fetch the native handler singleton through its
 * static getInstance and cache it in nativeHandle, then look up the target Method once and cache
 * it. Each reflective failure is caught and its stack trace printed only when DebugSet reports
 * debug mode, so a missing library makes these calls do nothing.
 */
package com.java.crash;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * description: 与Native交互的对象
 */
class NativeHandler {
    /**
     * Eagerly created singleton, so the cached handle and Method fields below are shared by all
     * callers.
     */
    private static NativeHandler handler = new NativeHandler();

    public static NativeHandler getInstance() {
        return handler;
    }

    protected Object nativeHandle;
    protected Method notifyJavaCrashed;
    protected Method testNativeCrash;

    public void initialize(Context context) {
        try {
            Class<?> crashClass =
                    Class.forName("com.nat.crash.NativeCrash");

            Method initMethod = crashClass.getDeclaredMethod("init", Context.class);
            if (!initMethod.isAccessible()) {
                initMethod.setAccessible(true);
            }
            // A null receiver is used because init is static.
            initMethod.invoke(null, context);
        } catch (Exception e) {
            if (DebugSet.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    public void notifyJavaCrashed() {
        if (nativeHandle == null) {
            initNativeHandle();
        }

        // Checked again because initNativeHandle leaves the handle null on failure; the lookup is
        // then retried on the next call.
        if (nativeHandle == null) {
            return;
        }

        // Looked up only once and reused; a failed lookup stays null, so the next call tries
        // again.
        if (notifyJavaCrashed == null) {
            try {
                notifyJavaCrashed = nativeHandle.getClass().getDeclaredMethod("notifyJavaCrashed");
                if (!notifyJavaCrashed.isAccessible()) {
                    notifyJavaCrashed.setAccessible(true);
                }
            } catch (Exception e) {
                if (DebugSet.isDebug()) {
                    e.printStackTrace();
                }
            }
        }

        if (notifyJavaCrashed == null) {
            return;
        }

        try {
            notifyJavaCrashed.invoke(nativeHandle);
        } catch (Exception e) {
            if (DebugSet.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    public void testNativeCrash(boolean sync) {
        if (nativeHandle == null) {
            initNativeHandle();
        }

        if (nativeHandle == null) {
            return;
        }

        if (testNativeCrash == null) {
            try {
                testNativeCrash = nativeHandle.getClass().getDeclaredMethod("testNativeCrash", boolean.class);
                if (!testNativeCrash.isAccessible()) {
                    testNativeCrash.setAccessible(true);
                }
            } catch (Exception e) {
                if (DebugSet.isDebug()) {
                    e.printStackTrace();
                }
            }
        }

        try {
            testNativeCrash.invoke(nativeHandle, sync);
        } catch (Exception e) {
            if (DebugSet.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化NativeHandle
     */
    private void initNativeHandle() {
        try {
            Class<?> handlerClass =
                    Class.forName("com.nat.crash.NativeHandler");

            Method method = handlerClass.getDeclaredMethod("getInstance");
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }

            // Stays null if any step above throws.
            nativeHandle = method.invoke(null);
        } catch (Exception e) {
            if (DebugSet.isDebug()) {
                e.printStackTrace();
            }
        }

    }
}
