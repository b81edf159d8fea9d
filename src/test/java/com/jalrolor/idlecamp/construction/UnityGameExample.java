package com.jalrolor.idlecamp.construction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.renvanex.googleservices.GoogleServices;
import com.renvanex.platform.jssupport.NativeSupport;
import com.renvanex.ymnsdk.YmnSdk;
import com.sdk.ad.BAdContentProvider;
import com.sdk.statistical.BStatisticalService;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example, run only by the README's start command: Android starts the app and launches
 * BIAdActivity, then the game's scripts call it and the platform SDK as Unity would. Every message
 * Unity receives is printed as it arrives, and the AppsFlyer stand-in's events are printed too.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    private int printed = 0;

    @Test
    public void play() throws Exception {
        ShadowLog.stream = null;
        // Android's part: the statistics service for bindService (ready before the provider, whose
        // start binds it), the provider at process start, then the launcher activity.
        Application app = RuntimeEnvironment.getApplication();
        BStatisticalService service = Robolectric.buildService(BStatisticalService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BStatisticalService.class),
                service.onBind(new Intent(app, BStatisticalService.class)));
        Robolectric.setupContentProvider(BAdContentProvider.class);
        BIAdActivity game = Robolectric.buildActivity(BIAdActivity.class).setup().get();
        run(3000);

        // The Unity game's part: its scripts call the activity's public methods.
        game.rewardReady();
        game.showReward("{\"placement\":\"daily_bonus\",\"level\":\"3\",\"type\":\"coins\",\"value\":\"100\"}");
        run(2000);
        game.interReady();
        game.showInter("{\"placement\":\"level_end\"}");
        run(2000);
        game.postEvent("level_up", "{\"level\":\"4\"}");
        game.postEventNoName("{\"eventName\":\"device_phone\"}");
        run(500);

        // The platform calls: a Play Games sign-in (Android hands the sign-in screen's result back
        // to the activity), an analytics event and a Facebook share.
        GoogleServices.signIn();
        ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
        NativeSupport.onEvent("building_finish", "{\"type\":\"farm\"}");
        YmnSdk.callFunction("facebook_share", "1", "https://example.com/camp", "Come build with me");
        run(500);

        System.out.println("== AppsFlyer events");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyer")) {
            System.out.println("AppsFlyer " + item.msg);
        }
    }

    /**
     * Runs the main looper for a while, as the device would, letting the SDK's pool threads work.
     */
    private void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            while (printed < UnityPlayer.messages.size()) {
                System.out.println("Unity <- " + UnityPlayer.messages.get(printed++));
            }
            Thread.sleep(20);
        }
    }
}
