// Stand-in for the Facebook SDK (not served here): only the members this app calls.
package com.facebook;

import java.util.Date;

/** The local account's token; the current one is set by LoginManager and cleared by logOut. */
public final class AccessToken {
    private static volatile AccessToken current;
    private final String userId;
    private final Date expires;

    public AccessToken(String userId, Date expires) {
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
