/*
 * Serves ad config JSON on a local port for the tests. The constructor starts an HttpServer on a
 * single-thread executor and points the app's ad_sdk_config_url meta-data at it, so it must be
 * built before the game is launched. Each request records its raw query and gets the current
 * answer. config builds such an answer, and meta edits any meta-data value.
 */
package com.sdk.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ad config server on 127.0.0.1 that meta-data ad_sdk_config_url points at: answers
 * {@link #answer} and keeps each request's query.
 */
class ConfigServer {
    final HttpServer server;
    final List<String> queries = new CopyOnWriteArrayList<>();
    /**
     * A single thread handles requests in order; stop shuts it down together with the server.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile so that a value set by the test thread is seen by the handler thread; it must be
     * set before a request arrives, because the handler calls getBytes on it.
     */
    volatile String answer;

    ConfigServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(executor);
        server.createContext("/config", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        meta("ad_sdk_config_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/config");
    }

    void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Sets (or, for null, removes) an application meta-data value before the launch reads it.
     */
    static void meta(String name, String value) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        if (value == null) {
            meta.remove(name);
        } else {
            meta.putString(name, value);
        }
    }

    /**
     * Builds one reward waterfall with one entry per network, each with adId network_reward and
     * priceTag 20. For example, config("admob") gives a single admob entry under device country
     * DE. Network names are pasted in unescaped.
     */
    static String config(String... networks) {
        StringBuilder ads = new StringBuilder();
        for (String network : networks) {
            ads.append(ads.length() > 0 ? "," : "").append("{\"adId\":\"").append(network)
                    .append("_reward\",\"adType\":\"reward\",\"networkName\":\"").append(network).append("\",\"priceTag\":20}");
        }
        return "{\"device\":{\"country\":\"DE\"},\"waterfalls\":[{\"adType\":\"reward\",\"ads\":[" + ads + "]}]}";
    }
}
