package com.jalrolor.idlecamp.construction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.sdk.ad.BAdContentProvider;
import com.sdk.ad.BAdManager;
import com.sdk.statistical.BStatisticalService;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's ad jobs, from the launch as Android and Unity drive the app.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAdJobsTest {

    static final String LOCATION = "{\"placement\":\"daily_bonus\",\"level\":\"3\"}";

    @Before
    public void reset() {
        BAdManager.instance = null;
        UnityPlayer.messages.clear();
    }

    /**
     * Android's part of the start: the provider, the statistics service and the launcher activity.
     */
    static ActivityController<BIAdActivity> host() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(BAdContentProvider.class);
        BStatisticalService service = Robolectric.buildService(BStatisticalService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BStatisticalService.class),
                service.onBind(new Intent(app, BStatisticalService.class)));
        return Robolectric.buildActivity(BIAdActivity.class);
    }

    static BIAdActivity launch() {
        return host().setup().get();
    }

    static List<String> unity() {
        List<String> actions = new ArrayList<>();
        for (String message : new ArrayList<>(UnityPlayer.messages)) {
            actions.add(message.substring(message.indexOf(": ") + 2));
        }
        return actions;
    }

    static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyer")) {
            events.add(item.msg);
        }
        return events;
    }

    static String event(String name) {
        for (String event : events()) {
            if (event.startsWith("event " + name + " ")) {
                return event;
            }
        }
        return null;
    }

    /**
     * Runs the main looper, letting the SDK's pool threads work, until Unity has heard the action.
     */
    static void runUntil(String action) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!unity().contains(action) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(action + " not in " + unity(), unity().contains(action));
    }

    static BIAdActivity launchLoaded() throws InterruptedException {
        BIAdActivity game = launch();
        runUntil("onRewardedVideoAdLoaded");
        runUntil("onInterstitialAdLoaded");
        return game;
    }

    @Test
    public void launchInitsTheSdkAndLoadsBothAdTypes() throws Exception {
        launchLoaded();
        List<String> unity = unity();
        assertTrue(unity.indexOf("onBSdkInitSuccess") < unity.indexOf("onRewardedVideoAdLoaded"));
        assertTrue(event("bfm_init_ok") != null);
        assertTrue(event("e_time") != null);
    }

    @Test
    public void readyAnswersFollowTheLoads() throws Exception {
        ActivityController<BIAdActivity> controller = host();
        BIAdActivity game = controller.get();
        game.rewardReady();
        game.interReady();
        controller.setup();
        runUntil("onRewardedVideoAdLoaded");
        runUntil("onInterstitialAdLoaded");
        game.rewardReady();
        game.interReady();
        List<String> unity = unity();
        assertTrue(unity.indexOf("rewardUnready") < unity.indexOf("rewardReady"));
        assertTrue(unity.indexOf("interUnready") < unity.indexOf("interReady"));
    }

    @Test
    public void showRewardRewardsClosesAndReloads() throws Exception {
        BIAdActivity game = launchLoaded();
        UnityPlayer.messages.clear();
        game.showReward(LOCATION);
        runUntil("onRewardClose");
        runUntil("onRewardedVideoAdLoaded");
        List<String> unity = unity();
        assertTrue(unity.indexOf("onRewardShowSuccess") < unity.indexOf("onRewardedUserEarnedReward"));
        assertTrue(unity.indexOf("onRewardedUserEarnedReward") < unity.indexOf("onRewardedVideoCompleted"));
        assertTrue(unity.indexOf("onRewardedVideoCompleted") < unity.indexOf("onRewardClose"));
        for (String name : new String[]{"bfm_rewardAd_show", "bfm_rewardAd_showing", "bfm_rewardAd_rewarded"}) {
            assertTrue(name, event(name).contains("placement=daily_bonus"));
        }
        assertTrue(event("bfm_rewardAd_show_in").contains("network="));
    }

    @Test
    public void showInterShowsAndCloses() throws Exception {
        BIAdActivity game = launchLoaded();
        game.showInter("{\"placement\":\"level_end\"}");
        runUntil("onInterClose");
        assertTrue(unity().indexOf("onInterShowSuccess") < unity().indexOf("onInterClose"));
        assertTrue(event("bfm_interAd_showing").contains("placement=level_end"));
    }

    @Test
    public void showRewardBeforeAnyLoadFails() throws Exception {
        BIAdActivity game = host().get();
        game.showReward(LOCATION);
        assertEquals("onRewardError", unity().get(unity().size() - 1));
        assertTrue(event("bfm_rewardAd_show_fail").contains("placement=daily_bonus"));
    }

    @Test
    public void postEventWithBadJsonSendsOnlyTime() throws Exception {
        BIAdActivity game = launch();
        game.postEvent("level_up", "{not json");
        assertTrue(event("level_up").matches("event level_up \\{time=\\d+\\}"));
    }

    @Test
    public void postEventNoNameAddsDeviceFieldsAndNeedsAName() throws Exception {
        BIAdActivity game = launch();
        game.postEventNoName("{\"eventName\":\"device_phone\"}");
        String phone = event("device_phone");
        assertTrue(phone.contains("ram=") && phone.contains("resolution=") && phone.contains("memory_rated="));
        int before = events().size();
        game.postEventNoName("{\"level\":\"4\"}");
        assertEquals(before, events().size());
        assertFalse(events().toString().contains("level=4"));
    }
}
