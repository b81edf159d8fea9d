// Stand-in for the Unity engine player view (not served here): only the members this app calls.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Every message sent to the game, as "gameObject.method: message", oldest first. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + ": " + message;
        Log.d("Unity", line);
        messages.add(line);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void quit() {
    }
}
