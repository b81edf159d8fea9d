// Stand-in for the Facebook SDK login (not served here): only the members this app calls.
package com.facebook.login;

/** Who sees what the app posts. */
public enum DefaultAudience {
    FRIENDS
}
