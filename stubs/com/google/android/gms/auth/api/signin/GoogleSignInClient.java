// Stand-in for Google Sign-In (not served here): only the members this app calls.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.UUID;

/** Signs the local account in and out for one set of options. */
public class GoogleSignInClient {
    private static final int SIGN_IN_REQUIRED = 4;
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    /** The kept account, or a new one, with the requested scopes. */
    public Intent getSignInIntent() {
        GoogleSignInAccount kept = GoogleSignIn.getLastSignedInAccount(context);
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : options.scopes) {
            scopes.add(scope.toString());
        }
        // No account chooser runs: the Intent already carries the account, so passing it back as
        // result data signs in with no user choice, unlike the real client's Intent, which opens
        // the chooser.
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, kept != null ? kept.id : UUID.randomUUID().toString())
                .putStringArrayListExtra(GoogleSignIn.EXTRA_SCOPES, scopes);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        GoogleSignInAccount kept = GoogleSignIn.getLastSignedInAccount(context);
        if (kept != null) {
            source.setResult(kept);
        } else {
            source.setException(new ApiException(SIGN_IN_REQUIRED, "sign-in required"));
        }
        return source.getTask();
    }

    public Task<Void> signOut() {
        GoogleSignIn.keep(context, null);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
