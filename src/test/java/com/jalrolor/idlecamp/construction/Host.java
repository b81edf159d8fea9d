package com.jalrolor.idlecamp.construction;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.sdk.ad.BAdContentProvider;
import com.sdk.ad.BAdManager;
import com.sdk.statistical.BStatisticalService;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;
import com.vungle.warren.Vungle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The host's part of the start, as Android does it, and what the tests read back: the messages
 * Unity received and the events the AppsFlyer stand-in logged.
 */
public class Host {

    /**
     * Forgets the SDK instance and the messages of an earlier test in this sandbox, and the
     * placements (and listeners) the ad stand-ins keep in statics, as their SDKs do for a process.
     */
    public static void reset() {
        BAdManager.instance = null;
        UnityPlayer.messages.clear();
        for (Class<?> stub : new Class<?>[]{UnityAds.class, IronSource.class, Vungle.class}) {
            for (Field field : stub.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())
                        && (Collection.class.isAssignableFrom(field.getType()) || Map.class.isAssignableFrom(field.getType()))) {
                    try {
                        field.setAccessible(true);
                        Object kept = field.get(null);
                        if (kept instanceof Map) {
                            ((Map<?, ?>) kept).clear();
                        } else {
                            ((Collection<?>) kept).clear();
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /**
     * Android's part of the start: the provider, the statistics service and the launcher activity.
     */
    public static ActivityController<BIAdActivity> host() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(BAdContentProvider.class);
        BStatisticalService service = Robolectric.buildService(BStatisticalService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BStatisticalService.class),
                service.onBind(new Intent(app, BStatisticalService.class)));
        return Robolectric.buildActivity(BIAdActivity.class);
    }

    public static BIAdActivity launch() {
        return host().setup().get();
    }

    public static List<String> unity() {
        List<String> actions = new ArrayList<>();
        for (String message : new ArrayList<>(UnityPlayer.messages)) {
            actions.add(message.substring(message.indexOf(": ") + 2));
        }
        return actions;
    }

    public static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyer")) {
            events.add(item.msg);
        }
        return events;
    }

    public static String event(String name) {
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
    public static void runUntil(String action) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!unity().contains(action) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(action + " not in " + unity(), unity().contains(action));
    }

    public static BIAdActivity launchLoaded() throws InterruptedException {
        BIAdActivity game = launch();
        runUntil("onRewardedVideoAdLoaded");
        runUntil("onInterstitialAdLoaded");
        return game;
    }

    /**
     * Runs the main looper, letting the SDK's pool threads work, for the given time.
     */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
