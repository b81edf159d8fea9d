// Stand-in for Google Play Games (not served here): only the members this app calls.
package com.google.android.gms.games;

import android.util.Log;
import android.view.View;

/** Keeps the view that Play Games popups would anchor to. */
public class GamesClient {
    private View popupView;

    GamesClient() {
    }

    public void setViewForPopups(View view) {
        popupView = view;
        Log.d("GamesClient", "popups anchored to " + popupView);
    }
}
