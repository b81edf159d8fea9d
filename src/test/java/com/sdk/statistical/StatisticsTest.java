/*
 * Tests where BStatistical sends its events. With openAf and openFb on, lifecycle and purchase
 * events reach both the Host event log and the AppEventsLogger log tag. By default they go only to
 * a BI post, which a local proxy catches and refuses. The statistics service's app_live is timed
 * on the main looper's clock. The fresh method clears the private static bfStatistical before and
 * after each test. Waits either poll the log against a wall-clock limit or idle the main looper.
 */
package com.sdk.statistical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrolor.idlecamp.construction.BIAdActivity;
import com.jalrolor.idlecamp.construction.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * BStatistical's routing to AppsFlyer, Facebook and the BI post, and the service's app_live.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    // BStatistical inits once per instance: each test starts from a new one, as a process does.
    @Before
    @After
    public void fresh() throws Exception {
        Host.reset();
        // The field is private, so reflection is needed. Setting a static field ignores the
        // target, hence null as the first argument.
        Field field = BStatistical.class.getDeclaredField("bfStatistical");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void openAfAndFbGetTheLifecycleAndPurchaseEvents() throws Exception {
        // Both routes are switched on before the host starts, so the activity's own lifecycle
        // events are routed to both.
        BStatistical.getInstance().openAf(true).openFb(true);
        // Drives one activity from create through destroy, so every lifecycle event in the list
        // below is fired.
        Host.host().setup().pause().stop().destroy();
        BStatistical statistical = BStatistical.getInstance();
        statistical.purchaseSuccess(1.5);
        statistical.purchaseFail(BStatistical.PurchaseFailType.USER_CANCELED);
        statistical.clickPurchaseButton();
        statistical.onHomePage();
        String af = Host.events().toString();
        // The FB side is checked through the messages logged under AppEventsLogger, joined into
        // one string to search.
        String fb = ShadowLog.getLogsForTag("AppEventsLogger").stream().map(i -> i.msg).toList().toString();
        for (String name : new String[]{"app_start", "activity_create", "activity_start", "activity_resume", "launch",
                "activity_pause", "activity_stop", "activity_destroy", "purchase_fail", "click_purchase_button",
                "on_home_page", "bfm_init_ok"}) {
            // In the Host log each name must appear as "event name " with its trailing space; in
            // the FB messages it may appear anywhere.
            assertTrue(name, af.contains("event " + name + " ") && fb.contains(name));
        }
        // activity_create carries the activity's class name as a key with an empty value.
        assertTrue(af.contains("event activity_create {" + BIAdActivity.class.getName() + "=}"));
        // An SDK event reaches AppsFlyer once, through BStatistical.
        assertEquals(1, Host.events().stream().filter(e -> e.startsWith("event bfm_init_ok ")).count());
        // The price 1.5 arrives as a price parameter on both sides: as a map in the Host log and
        // as a Bundle in the FB log.
        assertTrue(af.contains("event purchase_success {price=1.5}") && fb.contains("purchase_success Bundle[{price=1.5}]"));
    }

    @Test
    public void byDefaultEventsGoOnlyToTheBiPost() throws Exception {
        // Port 0 lets the system pick a free local port. The socket acts as an HTTP proxy that
        // keeps each request's first line and answers 403.
        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        List<String> heard = new CopyOnWriteArrayList<>();
        Thread thread = new Thread(() -> {
            while (true) {
                // accept throws once the socket is closed in finally, which ends the thread.
                try (Socket socket = proxy.accept()) {
                    heard.add(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
                    // A 403 to the CONNECT means no tunnel is opened, so the post gets no
                    // response.
                    socket.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes());
                } catch (Exception e) {
                    return;
                }
            }
        });
        thread.start();
        ProxySelector old = ProxySelector.getDefault();
        // Connections that go through the default selector now reach the local proxy, so the
        // post's target shows up as a CONNECT line.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", proxy.getLocalPort())));
        try {
            Host.launch();
            BStatistical.getInstance().onHomePage();
            // This log line shows the post was tried and refused. It is polled for up to ten
            // seconds.
            String failed = "post on_home_page failed: no response";
            long end = System.currentTimeMillis() + 10000;
            while (!logged("IBfStatistical", failed) && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertTrue(logged("IBfStatistical", failed));
            // An HTTPS request on port 443 reaches the proxy as a CONNECT line, so host and port
            // are visible without reading any body.
            assertTrue(heard.toString(), heard.contains("CONNECT collect.statistics.example:443 HTTP/1.1"));
        } finally {
            // Restored in finally, so later tests get the normal selector even when an assertion
            // here fails.
            ProxySelector.setDefault(old);
            proxy.close();
            thread.join(5000);
        }
        // By default neither the routed events nor app_start reach the Host log, while bfm_init_ok
        // still does.
        assertNull(Host.event("on_home_page"));
        assertNull(Host.event("app_start"));
        assertNotNull(Host.event("bfm_init_ok"));
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").isEmpty());
    }

    // Instrumented, the service's System.currentTimeMillis follows the looper's clock, as its Handler does.
    @Test
    @Config(instrumentedPackages = "com.sdk.statistical")
    public void appLiveCountsForegroundTimeAcrossAPause() throws Exception {
        BStatistical.getInstance().openAf(true);
        ActivityController<BIAdActivity> controller = Host.host().setup();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Worked timing: 40 s in the foreground, then a 5-minute pause that must not count, then
        // 19 s more, giving 59 s of foreground time and no app_live yet.
        looper.idleFor(Duration.ofSeconds(40));
        controller.pause();
        looper.idleFor(Duration.ofMinutes(5));
        controller.resume();
        looper.idleFor(Duration.ofSeconds(19));
        assertNull(Host.event("app_live"));
        // One more second makes 60 s of foreground time, and app_live appears.
        looper.idleFor(Duration.ofSeconds(1));
        assertNotNull(Host.event("app_live"));
        // Destroyed without a pause, as when its client dies, the service sends no more.
        Host.statisticsService.destroy();
        // Three more minutes of looper time after the destroy add no second app_live.
        looper.idleFor(Duration.ofMinutes(3));
        assertEquals(1, Host.events().stream().filter(e -> e.startsWith("event app_live")).count());
    }

    /**
     * Matches the whole message exactly, not a prefix.
     */
    static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (message.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
