// Stand-in for Google Sign-In (not served here): only the members this app calls.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/** The one local account, with the scopes it was granted. */
public class GoogleSignInAccount {
    final String id;
    final Set<Scope> scopes;

    GoogleSignInAccount(String id, Set<Scope> scopes) {
        this.id = id;
        this.scopes = scopes;
    }
}
