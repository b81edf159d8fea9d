package com.java.crash;

import com.belvilix.crash.BuildConfig;

/**
 * Debug switch of the crash module: on in debug builds of the module only.
 */
class DebugSet {

    static boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
