/*
 * Drives the Play Billing plugin end to end under Robolectric: each test resets Host, launches the
 * game, calls pay through YmnSdk.callFunction and then reads the ordered result strings that Host
 * collects. A local HttpServer acts as the payment notify endpoint. Its handler records every
 * request body in notified and answers with the code held in status, so a test can switch that to
 * 500 before paying. payAndHandBackPaid needs the server started and reaches the plugin through
 * YmnSdk's private plugin list to feed a paid Purchase into onPurchasesUpdated.
 */
package com.renvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.jalrolor.idlecamp.construction.Host;
import com.renvanex.ymnsdk.YmnSdk;
import com.renvanex.ymnsdk.googleplay.GooglePlayInterface;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Play Billing plugin: its start, pay through YmnSdk.callFunction, and a paid purchase (built
 * here: the billing stand-in answers unpaid) notified to a payment server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayInterfaceTest {

    private HttpServer server;
    /**
     * Synchronized because the server's handler thread adds to it while the test thread reads its
     * size and contents.
     */
    private final List<String> notified = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile so that a value set by a test before paying is seen by the handler thread; it stays
     * 200 unless a test changes it, and the reply body is always the same JSON.
     */
    private volatile int status = 200;

    @Before
    public void start() throws Exception {
        // Clears Host state from an earlier test, so result indexes such as get(0) count from this
        // test's launch.
        Host.reset();
        // Port 0 lets the system pick a free port; payAndHandBackPaid reads it back through
        // getAddress().getPort() to build the notify URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The context is the root, so every path lands here; bodies are kept in arrival order,
            // and each retried notify adds another entry.
            notified.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            // The length is the reply's byte count, so headers are sent with a fixed length before
            // the body; closing the stream ends the exchange.
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        // Delay 0 stops the server at once instead of waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Builds the order JSON that pay takes: order("T1", "") gives trade code T1, an empty notify
     * URL and a client_callback with sku gems_100. Values are pasted in unescaped, so they must
     * not contain quotes.
     */
    static String order(String tradeCode, String notifyUrl) {
        return "{\"trade_code\":\"" + tradeCode + "\",\"platform_notify_url\":\"" + notifyUrl
                + "\",\"client_callback\":{\"sku\":\"gems_100\"}}";
    }

    /** Pays (the stand-in's flow ends cancelled), then hands Play's answer of a paid purchase to the plugin. */
    void payAndHandBackPaid() throws Exception {
        Host.launch();
        YmnSdk.callFunction("pay", order("T1", "http://127.0.0.1:" + server.getAddress().getPort() + "/notify"));
        // Waits for the result that ends this pay flow before the paid purchase is handed in; the
        // later notify body is checked for trade code T1 from this order.
        Host.runUntilResult("202 ");
        // plugins is a private static list, hence setAccessible and get(null); the purchase goes
        // to each GooglePlayInterface found in it.
        Field plugins = YmnSdk.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        for (Object plugin : (List<?>) plugins.get(null)) {
            if (plugin instanceof GooglePlayInterface) {
                // purchaseState 0 with order GPA.1234, token tok-1234 and signature sig-1234; the
                // tests look for these same values in the result, the notify body and the consume
                // log.
                Purchase paid = new Purchase("{\"orderId\":\"GPA.1234\",\"productId\":\"gems_100\","
                        + "\"purchaseToken\":\"tok-1234\",\"purchaseState\":0}", "sig-1234");
                ((GooglePlayInterface) plugin).onPurchasesUpdated(BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.singletonList(paid));
            }
        }
    }

    @Test
    public void initReportsThenPayWithoutPaymentEndsCancelledOrRefused() throws Exception {
        Host.launch();
        List<String> results = Host.results();
        assertEquals("205 初始化成功", results.get(0));
        // Only the 30018 prefix of the second launch result is pinned; the list itself is the
        // failure message.
        assertTrue(results.toString(), results.get(1).startsWith("30018 "));

        // An empty notify URL is enough here, since no paid purchase is handed in and nothing is
        // notified.
        YmnSdk.callFunction("pay", order("T1", ""));
        Host.runUntilResult("202 ");
        // A pay with only a trade code is answered at once: the 201 result is at index 3 right
        // after the call, with no run, and size 4 shows that nothing else was added.
        YmnSdk.callFunction("pay", "{\"trade_code\":\"T2\"}");
        assertTrue(Host.results().get(3).startsWith("201 "));
        assertEquals(4, Host.results().size());
    }

    @Test
    public void paidPurchaseIsNotifiedReportedAndConsumed() throws Exception {
        payAndHandBackPaid();
        // substring(4) drops the "200 " prefix and leaves the JSON payload.
        JSONObject result = new JSONObject(Host.runUntilResult("200 ").substring(4));
        assertEquals("GPA.1234", result.getString("order_id"));
        assertEquals("gems_100", result.getString("sku"));
        // With status 200 a single notify is sent, so no retry happened.
        assertEquals(1, notified.size());
        JSONObject body = new JSONObject(notified.get(0));
        assertEquals("T1", body.getString("trade_code"));
        assertEquals("sig-1234", body.getString("signature"));
        assertEquals("tok-1234", body.getJSONObject("transData").getString("purchaseToken"));
        // The purchase reaches AppsFlyer with its price in whole units, cents kept.
        assertTrue(Host.logs("AppsFlyer").stream().anyMatch(l -> l.startsWith("purchase 0.99 USD")));

        // Consumption is requested by order id, and the BillingClient log shows that it was
        // consumed by the purchase token.
        YmnSdk.callFunction("consumeAsync", "GPA.1234");
        Host.run(100);
        assertTrue(Host.logs("BillingClient").contains("consume tok-1234"));
    }

    @Test
    public void failedNotifyIsRetriedThreeTimesThenFails() throws Exception {
        // Set before paying so that every notify attempt gets 500.
        status = 500;
        payAndHandBackPaid();
        assertTrue(Host.runUntilResult("201 ").startsWith("201 notify pay result failure, 500"));
        // Four requests: the first attempt plus three retries, and no success result follows.
        assertEquals(4, notified.size());
        assertTrue(Host.results().stream().noneMatch(r -> r.startsWith("200 ")));
    }
}
