// Stand-in for the Facebook SDK (not served here): only the members this app calls.
package com.facebook;

import android.content.Intent;

/** Where callbacks are registered; the stand-in dialogs answer them directly, not by activity result. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // No stand-in screen starts an activity, so no result is ever for us.
                    return false;
                }
            };
        }
    }
}
