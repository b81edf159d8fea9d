// Stand-in for the Facebook SDK login (not served here): only the members this app calls.
package com.facebook.login;

/** How the login screen is shown. */
public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
