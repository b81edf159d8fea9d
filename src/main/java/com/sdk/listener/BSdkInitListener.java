/*
 * SDK initialization outcome; neither callback receives arguments.
 */
package com.sdk.listener;

public interface BSdkInitListener {

    void onBSdkInitSuccess();

    /**
     * 错误回调
     */
    void onBSdkInitError();
}
