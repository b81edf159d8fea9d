// Stand-in for the Facebook SDK login (not served here): only the members this app calls.
package com.facebook.login;

import com.facebook.AccessToken;

/** A successful login's token. */
public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
