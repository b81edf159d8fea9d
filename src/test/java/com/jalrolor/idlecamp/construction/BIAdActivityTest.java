/*
 * Drives BIAdActivity under Robolectric through Host, the way Android and the Unity game call it.
 * Each test builds the provider, the statistics service and the activity, and pumps the main
 * looper until a named message reaches Unity. It then checks the order of those messages with
 * indexOf and the events logged under the AppsFlyer tag. Host.reset runs before every test because
 * the SDK instance, the Unity message list and the ad SDKs' static placements otherwise carry over
 * between tests in one sandbox.
 */
package com.jalrolor.idlecamp.construction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The game's ad calls, from the launch as Android and Unity drive the app.
 */
@RunWith(RobolectricTestRunner.class)
public class BIAdActivityTest {

    /**
     * Placement JSON for the reward tests; the event checks look for its value as
     * placement=daily_bonus.
     */
    static final String LOCATION = "{\"placement\":\"daily_bonus\",\"level\":\"3\"}";

    @Before
    public void reset() {
        Host.reset();
    }

    @Test
    public void launchInitsTheSdkAndLoadsBothAdTypes() throws Exception {
        Host.launchLoaded();
        List<String> unity = Host.unity();
        // The SDK's init success must reach Unity before the first rewarded load.
        assertTrue(unity.indexOf("onBSdkInitSuccess") < unity.indexOf("onRewardedVideoAdLoaded"));
        assertTrue(Host.event("bfm_init_ok") != null);
        assertTrue(Host.event("e_time") != null);
    }

    @Test
    public void theETimeTimerEndsWithTheActivity() throws Exception {
        ActivityController<BIAdActivity> controller = Host.host().setup();
        Host.runUntil("onBSdkInitSuccess");
        // The activity's private timer field is read by reflection so it can still be checked
        // after destroy.
        Field field = BIAdActivity.class.getDeclaredField("timer");
        field.setAccessible(true);
        Timer timer = (Timer) field.get(controller.get());
        // After destroy, schedule on a cancelled java.util.Timer throws IllegalStateException; if
        // it returns instead, fail ends the test.
        controller.pause().stop().destroy();
        try {
            timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            fail("the timer still runs");
        } catch (IllegalStateException cancelled) {
            // as it should be
        }
    }

    @Test
    public void readyAnswersFollowTheLoads() throws Exception {
        // host() builds the controller without creating the activity, so the first ready queries
        // come before onCreate and before any load.
        ActivityController<BIAdActivity> controller = Host.host();
        BIAdActivity game = controller.get();
        // These first answers must show up as rewardUnready and interUnready, before the ready
        // answers that follow both loads.
        game.rewardReady();
        game.interReady();
        controller.setup();
        Host.runUntil("onRewardedVideoAdLoaded");
        Host.runUntil("onInterstitialAdLoaded");
        game.rewardReady();
        game.interReady();
        List<String> unity = Host.unity();
        assertTrue(unity.indexOf("rewardUnready") < unity.indexOf("rewardReady"));
        assertTrue(unity.indexOf("interUnready") < unity.indexOf("interReady"));
    }

    @Test
    public void showRewardRewardsClosesAndReloads() throws Exception {
        BIAdActivity game = Host.launchLoaded();
        // Clearing drops the launch's own load messages, so the onRewardedVideoAdLoaded waited for
        // below is the reload after the close.
        UnityPlayer.messages.clear();
        game.showReward(LOCATION);
        Host.runUntil("onRewardClose");
        Host.runUntil("onRewardedVideoAdLoaded");
        List<String> unity = Host.unity();
        // Expected order: show success, reward earned, video completed, close.
        assertTrue(unity.indexOf("onRewardShowSuccess") < unity.indexOf("onRewardedUserEarnedReward"));
        assertTrue(unity.indexOf("onRewardedUserEarnedReward") < unity.indexOf("onRewardedVideoCompleted"));
        assertTrue(unity.indexOf("onRewardedVideoCompleted") < unity.indexOf("onRewardClose"));
        // Each of these events must carry the placement from LOCATION.
        for (String name : new String[]{"bfm_rewardAd_show", "bfm_rewardAd_showing", "bfm_rewardAd_rewarded"}) {
            assertTrue(name, Host.event(name).contains("placement=daily_bonus"));
        }
        assertTrue(Host.event("bfm_rewardAd_show_in").contains("network="));
    }

    @Test
    public void showInterShowsAndCloses() throws Exception {
        BIAdActivity game = Host.launchLoaded();
        game.showInter("{\"placement\":\"level_end\"}");
        Host.runUntil("onInterClose");
        assertTrue(Host.unity().indexOf("onInterShowSuccess") < Host.unity().indexOf("onInterClose"));
        assertTrue(Host.event("bfm_interAd_showing").contains("placement=level_end"));
    }

    @Test
    public void showRewardBeforeAnyLoadFails() throws Exception {
        // get() without setup leaves the activity uncreated, so nothing has loaded and the show
        // must end with onRewardError as Unity's latest message.
        BIAdActivity game = Host.host().get();
        game.showReward(LOCATION);
        assertEquals("onRewardError", Host.unity().get(Host.unity().size() - 1));
        assertTrue(Host.event("bfm_rewardAd_show_fail").contains("placement=daily_bonus"));
    }

    @Test
    public void postEventWithBadJsonSendsOnlyTime() throws Exception {
        BIAdActivity game = Host.launch();
        // Unparsable JSON still logs the event, with only a time field, e.g. "event level_up
        // {time=123}".
        game.postEvent("level_up", "{not json");
        assertTrue(Host.event("level_up").matches("event level_up \\{time=\\d+\\}"));
    }

    @Test
    public void postEventNoNameAddsDeviceFieldsAndNeedsAName() throws Exception {
        BIAdActivity game = Host.launch();
        // The eventName value becomes the event's name, and the device fields are added to it.
        game.postEventNoName("{\"eventName\":\"device_phone\"}");
        String phone = Host.event("device_phone");
        assertTrue(phone.contains("ram=") && phone.contains("resolution=") && phone.contains("memory_rated="));
        // Without eventName nothing is logged: the event count is unchanged and no event carries
        // level=4.
        int before = Host.events().size();
        game.postEventNoName("{\"level\":\"4\"}");
        assertEquals(before, Host.events().size());
        assertFalse(Host.events().toString().contains("level=4"));
    }
}
