/*
 * Calls the Facebook plugin's functions by name through YmnSdk.callFunction after launching
 * BIAdActivity, and reads the answers Unity gets as platform results, each a numeric code and a
 * message. Host.runUntilResult pumps the main looper until a result with the wanted code prefix
 * appears. Before each test, Host state is reset and LoginManager logs out, so no access token
 * from an earlier test remains.
 */
package com.renvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.jalrolor.idlecamp.construction.BIAdActivity;
import com.jalrolor.idlecamp.construction.Host;
import com.renvanex.ymnsdk.YmnSdk;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The Facebook plugin's functions, called through YmnSdk.callFunction as the game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookInterfaceTest {

    @Before
    public void reset() {
        Host.reset();
        // Logging out clears the current access token, so the first login call starts without one.
        LoginManager.getInstance().logOut();
    }

    @Test
    public void loginAnswersTheUserThenReusesTheTokenAndLogsOut() throws Exception {
        // The activity must be launched before any plugin function is called.
        Host.launch();
        YmnSdk.callFunction("login");
        // A result reads "code message"; substring(5) drops the four-digit code and its space,
        // leaving the user JSON.
        JSONObject user = new JSONObject(Host.runUntilResult("2120 ").substring(5));
        AccessToken token = AccessToken.getCurrentAccessToken();
        String id = token.getUserId();
        assertEquals(id, user.getString("uid"));
        assertEquals(id, user.getString("gid"));
        assertEquals("Player " + id, user.getString("uname"));
        assertEquals("Player " + id, user.getString("username"));
        assertEquals("player" + id + "@example.com", user.getString("email"));
        assertEquals("unspecified", user.getString("gender"));
        assertEquals("https://example.com/avatars/" + id + ".png", user.getString("headimgurl"));
        assertEquals("facebook", user.getString("platform_name"));

        // Cleared so the next wait cannot match the first login's answer.
        UnityPlayer.messages.clear();
        YmnSdk.callFunction("login");
        assertEquals(id, new JSONObject(Host.runUntilResult("2120 ").substring(5)).getString("uid"));
        // assertSame checks that the second login reuses the existing token object instead of
        // getting a new one.
        assertSame(token, AccessToken.getCurrentAccessToken());

        YmnSdk.callFunction("facebook_get_friendlist");
        // The friend list answers code 2001 with an empty data array.
        assertEquals("2001 {\"data\":[]}", Host.runUntilResult("2001 "));
        YmnSdk.callFunction("logout");
        // The logout result is read without pumping the looper, so it must be sent before
        // callFunction returns.
        assertTrue(Host.results().contains("107 logout success"));
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void launchAndGameEventsReachStatistics() throws Exception {
        // The controller is built without setup so the statistics recorder is in place before the
        // first onCreate.
        ActivityController<BIAdActivity> controller = Host.host();
        List<String> statistics = Host.statistics();
        controller.setup();
        // The first launch reports an empty mediaSource; the second activity reports Organic.
        assertTrue(statistics.contains("app_activity_launch {\"mediaSource\":\"\"}"));
        Robolectric.buildActivity(BIAdActivity.class).setup();
        assertTrue(statistics.contains("app_activity_launch {\"mediaSource\":\"Organic\"}"));
        Host.run(100);
        // After 100 ms of looper time, no result with code 2114 may have been sent.
        assertTrue(Host.results().toString(), Host.results().stream().noneMatch(r -> r.startsWith("2114 ")));

        // JSON parameters are recorded as "name {json}"; an empty string records the bare name.
        YmnSdk.callFunction("facebook_logevent", "level_up", "{\"level\":4}");
        YmnSdk.callFunction("facebook_logevent", "tutorial_done", "");
        assertTrue(statistics.contains("level_up {\"level\":4}"));
        assertTrue(statistics.contains("tutorial_done"));
    }

    @Test
    public void sharesOfEachTypeAndGameRequests() throws Exception {
        BIAdActivity game = Host.launch();
        // A real 4x4 PNG in the app's files directory gives share type 2 an image to load.
        File picture = new File(game.getFilesDir(), "camp.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UnityPlayer.messages.clear();
        // Share types 1 to 4 each answer 2111; type 9 sends no result and logs "shareType is not
        // exist"; the request sends no result but logs once, so exactly four results are expected.
        YmnSdk.callFunction("facebook_share", "1", "https://example.com/camp", "");
        YmnSdk.callFunction("facebook_share", "2", Uri.fromFile(picture).toString(), "");
        YmnSdk.callFunction("facebook_share", "3", "file:///sdcard/camp.mp4", "");
        YmnSdk.callFunction("facebook_share", "4", "https://example.com/camp", "Come build with me");
        YmnSdk.callFunction("facebook_share", "9", "https://example.com/camp", "");
        YmnSdk.callFunction("facebook_request", "[\"1001\",\"1002\"]", "Help me build");
        Host.run(200);
        assertEquals(4, Host.results().stream().filter(r -> r.startsWith("2111 ")).count());
        assertEquals(4, Host.results().size());
        assertTrue(Host.logs("FacebookInterface").contains("shareType is not exist"));
        List<String> requests = Host.logs("GameRequestDialog");
        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).endsWith(" to [1001, 1002]"));
        // No log under the YmnSdk tag may name a facebook_ function for any of these calls.
        assertTrue(Host.logs("YmnSdk").stream().noneMatch(l -> l.contains("facebook_")));
    }
}
