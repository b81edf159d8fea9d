package com.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalrolor.idlecamp.construction.BIAdActivity;
import com.jalrolor.idlecamp.construction.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Locale;

import mediation.loader.channel.ChannelRegistry;

/**
 * Where BAdManager's ad config comes from: the served answer, else the cached one, else the bundled one.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigSourcesTest {

    final Application app = RuntimeEnvironment.getApplication();
    final File cache = new File(app.getCacheDir(), "dispatch.json");
    ConfigServer server;

    @Before
    public void reset() throws Exception {
        Host.reset();
        server = new ConfigServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theServedConfigWinsIsCachedAndUsed() throws Exception {
        write(ConfigServer.config("unity"));
        server.answer = ConfigServer.config("admob");
        // The URL's own query is kept ahead of the SDK's params.
        ConfigServer.meta("ad_sdk_config_url", "http://127.0.0.1:" + server.server.getAddress().getPort() + "/config?app=camp");
        BIAdActivity game = Host.launch();
        Host.runUntil("onRewardedVideoAdLoaded");
        BAdManager manager = BAdManager.getInstance();
        assertEquals(server.answer, manager.config.raw);
        assertEquals("admob_reward", manager.activityLoaders.get(game).get(0).entries.get(0).entity.adId);
        String query = "&" + server.queries.get(0) + "&";
        assertTrue(query, query.startsWith("&app=camp&"));
        for (String param : new String[]{"gid=" + URLEncoder.encode(manager.gid, "UTF-8"), "package=" + app.getPackageName(),
                "version=1.0.0", "country=" + Locale.getDefault().getCountry()}) {
            assertTrue(query, query.contains("&" + param + "&"));
        }
        assertNotNull(Host.event("bfm_request_config_ok"));
        assertNotNull(Host.event("bfm_parse_config_ok"));
        for (int i = 0; i < 300 && !read(cache).equals(server.answer); i++) {
            Host.run(10);
        }
        assertEquals(server.answer, read(cache));
    }

    @Test
    public void withoutAnAnswerTheCachedThenTheBundledConfigIsUsed() throws Exception {
        String cached = ConfigServer.config("unity");
        write(cached);
        server.stop();
        Host.launch();
        Host.runUntil("onRewardedVideoAdLoaded");
        BAdManager manager = BAdManager.getInstance();
        assertEquals(cached, manager.config.raw);
        assertNotNull(Host.event("bfm_request_config_fail"));

        // An answer without waterfalls counts as none; with no cache left the bundled config is used.
        Host.run(100); // the cached text, handled as an answer, is written back to the cache
        cache.delete();
        manager.handleConfig("{\"device\":{},\"bid\":[],\"waterfalls\":[]}");
        String bundled = ChannelRegistry.readStream(app.getAssets().open("dispatch.json"), null);
        for (int i = 0; i < 300 && !bundled.equals(manager.config.raw); i++) {
            Host.run(10);
        }
        assertEquals(bundled, manager.config.raw);

        // Nor does one that isn't JSON: it is not cached, and the cached config is used.
        write(cached);
        manager.handleConfig("<html>Service busy</html>");
        for (int i = 0; i < 300 && !cached.equals(manager.config.raw); i++) {
            Host.run(10);
        }
        assertEquals(cached, manager.config.raw);
        assertEquals(cached, read(cache));

        // A cache that isn't JSON is passed over for the bundled config.
        write("<html>Service busy</html>");
        manager.handleConfig(null);
        for (int i = 0; i < 300 && !bundled.equals(manager.config.raw); i++) {
            Host.run(10);
        }
        assertEquals(bundled, manager.config.raw);

        // A config without a device is used as it is.
        String noDevice = ConfigServer.config("admob").replace("\"device\":{\"country\":\"DE\"},", "");
        manager.handleConfig(noDevice);
        assertEquals(noDevice, manager.config.raw);
        assertFalse(manager.config.failed);
        assertEquals(1, manager.config.waterfalls.size());
    }

    void write(String text) throws Exception {
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    static String read(File file) throws Exception {
        return file.exists() ? ChannelRegistry.readStream(new FileInputStream(file), null) : "";
    }
}
