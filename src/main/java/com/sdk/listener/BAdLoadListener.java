/*
 * Reports load state as one boolean, which BIAdActivity copies into its loaded flags.
 */
package com.sdk.listener;

public interface BAdLoadListener {

    void onAdLoadChange(boolean isLoaded);

}
