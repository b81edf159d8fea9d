/*
 * Exercises GoogleServices' static Play Games calls under Robolectric and checks the result
 * strings through Host.results(). reset clears Host and four static fields of GoogleServices by
 * name, so sign-in and client state start empty in each test. signIn copies the Android round
 * trip: it starts the sign-in screen, takes the started intent from the activity shadow and feeds
 * a result back with receiveResult, which moves GoogleServices into or out of the logged-in state.
 * Later calls such as loadData, signInSilently and the screen calls behave differently depending
 * on that state.
 */
package com.renvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalrolor.idlecamp.construction.BIAdActivity;
import com.jalrolor.idlecamp.construction.Host;
import com.renvanex.googleservices.GoogleServices;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Play Games sign-in, achievements and saved games, as the game calls GoogleServices after the launch.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleServicesTest {

    @Before
    public void reset() throws Exception {
        Host.reset();
        // These names have to match GoogleServices' static fields exactly as they stand.
        Host.clear(GoogleServices.class, "isLogin", "mSnapshotsClient", "mAchievementsClient", "mGoogleSignInClient");
    }

    /** Signs in as Android does: the sign-in screen's result comes back to the activity. */
    static void signIn(BIAdActivity game, int resultCode) {
        GoogleServices.signIn();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        // The sign-in screen must be the next activity started for a result, with request code
        // 9001.
        assertEquals(9001, started.requestCode);
        // The started intent comes back as data only on RESULT_OK; a cancelled screen returns null
        // data, as Android does.
        shadowOf(game).receiveResult(started.intent, resultCode,
                resultCode == Activity.RESULT_OK ? started.intent : null);
    }

    @Test
    public void signInThroughTheActivityResultConnectsAndLoadsTheSave() throws Exception {
        BIAdActivity game = Host.launch();
        GoogleServices.loadData();
        // Before any sign-in, loadData answers at once with the not-login result, without any run.
        assertTrue(Host.results().contains("12403 google not login"));

        signIn(game, Activity.RESULT_OK);
        assertTrue(Host.results().contains("12400 login success"));
        assertTrue(GoogleServices.isLogin());
        GoogleServices.loadData();
        // The account has no save yet, so the first load after sign-in ends on the Empty Data
        // result.
        Host.runUntilResult("12403 Empty Data");

        GoogleServices.writeData("level=7;coins=120");
        // Lets the write finish before the load, which then returns the written string unchanged.
        Host.run(100);
        GoogleServices.loadData();
        Host.runUntilResult("12402 level=7;coins=120");
    }

    @Test
    public void silentSignInFollowsTheAccountAndTheLastChoice() throws Exception {
        BIAdActivity game = Host.launch();
        GoogleServices.signInSilently();
        // With no earlier sign-in, the silent attempt reports a failure.
        Host.runUntilResult("12401 signInSilently failure");

        signIn(game, Activity.RESULT_CANCELED);
        assertTrue(Host.results().contains("12401 login failed"));
        assertFalse(GoogleServices.isLogin());
        // Emptied so the check below sees only what signInSilently adds; after a cancelled sign-in
        // it adds nothing.
        UnityPlayer.messages.clear();
        GoogleServices.signInSilently();
        Host.run(100);
        assertTrue(Host.results().isEmpty());

        signIn(game, Activity.RESULT_OK);
        GoogleServices.signInSilently();
        // Index 1 because the messages were last cleared before the cancel, and index 0 is this
        // sign-in's login success.
        assertEquals("12400 autoLogin success", Host.results().get(1));

        // After signOut, a silent sign-in stays quiet again, as it did after the cancel.
        GoogleServices.signOut();
        Host.run(100);
        assertFalse(GoogleServices.isLogin());
        UnityPlayer.messages.clear();
        GoogleServices.signInSilently();
        Host.run(100);
        assertTrue(Host.results().isEmpty());
    }

    @Test
    public void achievementsAndSnapshotScreensNeedTheSignIn() throws Exception {
        BIAdActivity game = Host.launch();
        GoogleServices.showAchievements();
        Host.run(100);
        // Without sign-in, showAchievements starts no activity.
        assertEquals(null, shadowOf(game).getNextStartedActivityForResult());

        signIn(game, Activity.RESULT_OK);
        GoogleServices.showAchievements();
        GoogleServices.showSnapshots();
        GoogleServices.unlockAchievement("first_camp");
        GoogleServices.incrementAchievement("builder");
        GoogleServices.incrementAchievement("builder");
        Host.run(100);
        // The latest screen comes first.
        ShadowActivity.IntentForResult saves = shadowOf(game).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT", saves.intent.getAction());
        assertEquals(9002, saves.requestCode);
        ShadowActivity.IntentForResult achievements = shadowOf(game).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", achievements.intent.getAction());
        assertEquals(9003, achievements.requestCode);
        // Unlocks and increments are kept in this preferences file: one unlocked flag and two
        // steps from the two increments.
        SharedPreferences kept = game.getSharedPreferences("gms_games_achievements", Context.MODE_PRIVATE);
        assertTrue(kept.getBoolean("first_camp.unlocked", false));
        assertEquals(2, kept.getInt("builder.steps", 0));
    }
}
