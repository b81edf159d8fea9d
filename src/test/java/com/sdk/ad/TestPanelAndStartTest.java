/*
 * Tests the public calls of BAdManager through the Host harness. The test panel dialog is
 * flattened into its text views and searched by text prefix. The provider start is checked with
 * the ad_sdk_auto_start meta-data flag on and off. The static thread helpers are checked to run
 * work, repeat it and drop removed work, both on worker threads and on the main looper. Each test
 * calls Host.reset before it launches anything. The three static helpers at the end walk the
 * dialog's view tree and pick views by text prefix, or buttons by label and position.
 */
package com.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolor.idlecamp.construction.BIAdActivity;
import com.jalrolor.idlecamp.construction.Host;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's own public calls: the test panel, the start by the provider, the thread helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class TestPanelAndStartTest {

    /**
     * Runs before each test, so every test's launch comes after a Host.reset.
     */
    @Before
    public void reset() {
        Host.reset();
    }

    @Test
    public void showTestListsTheConfigAndItsButtonsLoadAndShow() throws Exception {
        // launchLoaded hands back the game activity after a load, and the reward line below
        // already expects loaded=1, so showTest must come after it.
        BIAdActivity game = Host.launchLoaded();
        BAdManager.getInstance().showTest(game);
        List<TextView> views = new ArrayList<>();
        // The panel is the latest dialog Robolectric recorded. Its decor view is flattened into
        // every TextView, buttons included, since Button extends TextView.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        // Lines are found by the prefix their text starts with. text returns null when no view
        // starts with AdConfig, and contains would then throw.
        assertTrue(text(views, "AdConfig").contains("waterfall reward concurrentNumber=2"));
        assertTrue(text(views, "AdConfig").contains("bid reward"));
        assertEquals("banner: no loader", text(views, "banner: "));
        String reward = text(views, "reward: ");
        // Kept so it can be compared after the show: the reward line must change once the shown ad
        // is spent and loaded again.
        assertTrue(reward, reward.startsWith("reward: loaded=1\n"));

        // Clears the recorded UnityPlayer messages before the show.
        UnityPlayer.messages.clear();
        // Buttons are matched by label and then counted in tree order. Index 0 is the first Show,
        // and the show event below with scene=test ties it to the reward row.
        button(views, "Show", 0).performClick();
        Host.runUntil("onRewardedVideoAdLoaded");
        assertNotEquals(reward, text(views, "reward: "));
        assertTrue(Host.event("bfm_rewardAd_show_in").contains("scene=test"));

        // Index 2 picks the third Load button in tree order, and the banner assertion below ties
        // it to the banner row.
        button(views, "Load", 2).performClick();
        // The banner load finishes asynchronously. The loop runs the host with 20 each round for
        // up to ten wall-clock seconds, and if time runs out the assertion below fails on the last
        // text.
        long end = System.currentTimeMillis() + 10000;
        while (!text(views, "banner: ").contains("loaded=1") && System.currentTimeMillis() < end) {
            Host.run(20);
        }
        assertTrue(text(views, "banner: ").startsWith("banner: loaded=1\n  admob admob_banner_1 ready"));
    }

    @Test
    public void providerStartsTheManagerUnlessAutoStartIsOff() throws Exception {
        // With the meta-data flag untouched, starting the host alone sets BAdManager.instance.
        Host.host();
        assertNotNull(BAdManager.instance);
        Host.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Writes ad_sdk_auto_start=false into the shadow package info, so the next host start
        // leaves the instance null.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("ad_sdk_auto_start", false);
        ActivityController<BIAdActivity> controller = Host.host();
        assertNull(BAdManager.instance);
        // With auto start off, setup drives the activity's lifecycle, and after it the manager
        // exists.
        controller.setup();
        assertNotNull(BAdManager.instance);
        Host.runUntil("onRewardedVideoAdLoaded");
    }

    @Test
    public void threadHelpersRunTheirWorkAndDropRemovedWork() throws Exception {
        // Counts any run of the drop runnable, so each removal below must keep it at zero.
        final AtomicInteger dropped = new AtomicInteger();
        Runnable drop = dropped::incrementAndGet;
        final CountDownLatch gate = new CountDownLatch(1);
        // The first single task blocks on the gate for up to five seconds, so the drop queued
        // behind it is still waiting when singleRemove takes it out.
        BAdManager.single(() -> {
            try {
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        BAdManager.single(drop);
        BAdManager.singleRemove(drop);
        // Delayed by 100 ms and removed at once, before it can fire.
        BAdManager.scheduled(drop, 100);
        BAdManager.scheduledRemove(drop);
        gate.countDown();

        final AtomicInteger ticks = new AtomicInteger();
        Runnable tick = ticks::incrementAndGet;
        // Zero initial delay and a 20 ms period: it repeats until removed.
        BAdManager.scheduled(tick, 0, 20);
        long end = System.currentTimeMillis() + 5000;
        // Waits for at least three ticks, or at most five seconds.
        while (ticks.get() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        BAdManager.scheduledRemove(tick);
        // The 100 ms pause lets a tick already running finish before the count is taken. The next
        // 300 ms, about 15 periods, must add none.
        Thread.sleep(100);
        int stopped = ticks.get();
        Thread.sleep(300);
        assertTrue(stopped >= 3);
        assertEquals(stopped, ticks.get());
        // Waiting on a later single task means the queue has passed where the removed drop stood
        // before dropped is checked.
        BAdManager.single(() -> { }).get(5, TimeUnit.SECONDS);
        assertEquals(0, dropped.get());

        final List<Thread> ran = new ArrayList<>();
        Runnable onUi = () -> ran.add(Thread.currentThread());
        // runUiThread is called from a shortTime worker, so the post reaches the main looper from
        // another thread. It stays queued until the looper is idled.
        BAdManager.shortTime(() -> BAdManager.runUiThread(onUi)).get(5, TimeUnit.SECONDS);
        // One run is targeted at uptime plus 500 ms; the drop is posted with a 1000 ms delay and
        // removed at once.
        BAdManager.runUiThreadAtTime(onUi, SystemClock.uptimeMillis() + 500);
        BAdManager.runUiThread(drop, 1000);
        BAdManager.removeUi(drop);
        assertTrue(ran.isEmpty());
        // Two seconds of looper time pass both the 500 ms target and the 1000 ms delay, so the
        // drop would have fired had it stayed queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, ran.size());
        assertSame(Looper.getMainLooper().getThread(), ran.get(0));
        assertEquals(0, dropped.get());
    }

    /**
     * Depth-first in child order. A TextView, including a Button, is taken as a leaf and its
     * children are not searched.
     */
    static void collect(View view, List<TextView> views) {
        if (view instanceof TextView) {
            views.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /**
     * Returns the full text of the first view whose text starts with start, or null if none does.
     */
    static String text(List<TextView> views, String start) {
        for (TextView view : views) {
            if (view.getText().toString().startsWith(start)) {
                return view.getText().toString();
            }
        }
        return null;
    }

    /**
     * index counts down only on buttons with a matching label, so index 2 returns the third such
     * button. Returns null when there are fewer.
     */
    static Button button(List<TextView> views, String label, int index) {
        for (TextView view : views) {
            if (view instanceof Button && label.contentEquals(view.getText()) && index-- == 0) {
                return (Button) view;
            }
        }
        return null;
    }
}
