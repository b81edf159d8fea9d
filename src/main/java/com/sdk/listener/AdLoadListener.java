/*
 * Load outcome: success, or failure carrying an AdError.
 */
package com.sdk.listener;

import com.sdk.entities.AdError;

public interface AdLoadListener {

    void onAdLoadSuccess();

    void onAdLoadFailed(AdError error);

}
