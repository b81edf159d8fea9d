/*
 * Signals an ad start change; no details are passed.
 */
package com.sdk.listener;

public interface AdStartChangeListener {
    void onAdStartChange();
}
