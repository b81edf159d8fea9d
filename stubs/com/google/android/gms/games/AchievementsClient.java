// Stand-in for Google Play Games (not served here): only the members this app calls.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Keeps unlocks ("ID.unlocked") and step counts ("ID.steps") in SharedPreferences. */
public class AchievementsClient {
    private final SharedPreferences prefs;

    AchievementsClient(Context context) {
        prefs = context.getSharedPreferences("gms_games_achievements", Context.MODE_PRIVATE);
    }

    public Task<Intent> getAchievementsIntent() {
        TaskCompletionSource<Intent> source = new TaskCompletionSource<>();
        source.setResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
        return source.getTask();
    }

    public void increment(String id, int numSteps) {
        prefs.edit().putInt(id + ".steps", prefs.getInt(id + ".steps", 0) + numSteps).apply();
    }

    public void unlock(String id) {
        prefs.edit().putBoolean(id + ".unlocked", true).apply();
    }
}
