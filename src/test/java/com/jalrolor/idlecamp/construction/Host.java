package com.jalrolor.idlecamp.construction;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ironsource.mediationsdk.IronSource;
import com.sdk.ad.BAdContentProvider;
import com.sdk.ad.BAdManager;
import com.sdk.statistical.BStatistical;
import com.sdk.statistical.BStatisticalService;
import com.sdk.statistical.statisticals.IBfStatistical;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;
import com.vungle.warren.Vungle;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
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

    public static ServiceController<BStatisticalService> statisticsService;

    /**
     * Android's part of the start: the provider, the statistics service and the launcher activity.
     */
    public static ActivityController<BIAdActivity> host() {
        Application app = RuntimeEnvironment.getApplication();
        // The binding first: BStatistical binds the service when the provider starts BAdManager.
        statisticsService = Robolectric.buildService(BStatisticalService.class).create();
        BStatisticalService service = statisticsService.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BStatisticalService.class),
                service.onBind(new Intent(app, BStatisticalService.class)));
        Robolectric.setupContentProvider(BAdContentProvider.class);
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
        return logs("AppsFlyer");
    }

    /** The messages logged under a tag, oldest first. */
    public static List<String> logs(String tag) {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            logs.add(item.msg);
        }
        return logs;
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

    /**
     * The platform results Unity received on "PlatformObject.onPlatformResult", as "code massage".
     */
    public static List<String> results() throws JSONException {
        List<String> results = new ArrayList<>();
        for (String message : new ArrayList<>(UnityPlayer.messages)) {
            if (message.startsWith("PlatformObject.onPlatformResult: ")) {
                JSONObject json = new JSONObject(message.substring(message.indexOf(": ") + 2));
                results.add(json.getString("code") + " " + json.optString("massage"));
            }
        }
        return results;
    }

    /**
     * Runs the main looper, letting the pool threads work, until a platform result starts so; returns it.
     */
    public static String runUntilResult(String start) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (String result : results()) {
                if (result.startsWith(start)) {
                    return result;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError(start + " not in " + results());
    }

    /**
     * Sets static fields of a class back to null (false for a boolean), as a fresh process has them.
     */
    public static void clear(Class<?> owner, String... names) throws Exception {
        for (String name : names) {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
    }

    /**
     * Records what reaches BStatistical from now on ("name", "name item" or "name {map}"), still
     * passing it on. Call after host(), which starts BStatistical.
     */
    public static List<String> statistics() throws Exception {
        Field field = BStatistical.class.getDeclaredField("statistical");
        field.setAccessible(true);
        Object current = field.get(BStatistical.getInstance());
        Recorder recorder = new Recorder(current instanceof Recorder ? ((Recorder) current).next : (IBfStatistical) current);
        field.set(BStatistical.getInstance(), recorder);
        return recorder.seen;
    }

    private static class Recorder implements IBfStatistical {
        final IBfStatistical next;
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

        Recorder(IBfStatistical next) {
            this.next = next;
        }

        @Override
        public void onEvent(String eventName) {
            seen.add(eventName);
            next.onEvent(eventName);
        }

        @Override
        public void onEvent(String eventName, String itemName) {
            seen.add(eventName + " " + itemName);
            next.onEvent(eventName, itemName);
        }

        @Override
        public void onEvent(String eventName, Map<String, Object> map) {
            seen.add(eventName + " " + map);
            next.onEvent(eventName, map);
        }
    }
}
