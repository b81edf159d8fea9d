// Stand-in for Google Sign-In (not served here): only the members this app calls.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps one local account in SharedPreferences. The sign-in Intent carries the account; handed back
 * as the activity result data it signs that account in and keeps it.
 */
public final class GoogleSignIn {
    static final String EXTRA_ACCOUNT_ID = "signInAccountId";
    static final String EXTRA_SCOPES = "signInScopes";
    private static final int SIGN_IN_CANCELLED = 12501;
    private static Context appContext;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("id", null);
        if (id == null) {
            return null;
        }
        return new GoogleSignInAccount(id, toScopes(prefs.getStringSet("scopes", new HashSet<String>())));
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.scopes.containsAll(Arrays.asList(scopes));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        if (id == null) {
            source.setException(new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled"));
        } else {
            GoogleSignInAccount account = new GoogleSignInAccount(id,
                    toScopes(data.getStringArrayListExtra(EXTRA_SCOPES)));
            // The account is stored only if getClient has already run in this process. Otherwise
            // getLastSignedInAccount keeps returning the earlier account, unlike the real library,
            // which records every successful sign-in.
            if (appContext != null) {
                keep(appContext, account);
            }
            source.setResult(account);
        }
        return source.getTask();
    }

    /** Stores the account, or forgets it when null. */
    static void keep(Context context, GoogleSignInAccount account) {
        SharedPreferences.Editor editor = prefs(context).edit().clear();
        if (account != null) {
            Set<String> names = new HashSet<>();
            for (Scope scope : account.scopes) {
                names.add(scope.toString());
            }
            editor.putString("id", account.id).putStringSet("scopes", names);
        }
        editor.apply();
    }

    private static Set<Scope> toScopes(Iterable<String> names) {
        Set<Scope> scopes = new HashSet<>();
        if (names != null) {
            for (String name : names) {
                scopes.add(new Scope(name));
            }
        }
        return scopes;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("gms_signin_account", Context.MODE_PRIVATE);
    }
}
