/*
 * Runs each ad network in Constants.SDK_CHANNELS through a full launch against a local
 * ConfigServer whose answer is a reward waterfall with one entry for that network. For each
 * network it checks that BAdManager made the class ChannelRegistry names, gave it the app key from
 * the manifest meta-data and registered the same control. It then shows the reward twice through
 * show. A second test removes two keys and expects those networks to be missing from the managers,
 * the controls and the waterfall while the remaining entry still shows.
 */
package com.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageManager;

import com.jalrolor.idlecamp.construction.BIAdActivity;
import com.jalrolor.idlecamp.construction.Host;
import com.sdk.entities.ResultEntity;
import com.sdk.listener.BRewardedAdListener;
import com.sdk.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import mediation.loader.ActivityLoader;
import mediation.loader.channel.ChannelRegistry;

/**
 * Each network of Constants.SDK_CHANNELS, made, keyed and inited at the start, loading and showing
 * a served waterfall entry through its own Ad class.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    /**
     * Indexed in step with Constants.SDK_CHANNELS: entry i is the expected simple class name of
     * channel i's reward ad, so both arrays must keep the same order and length.
     */
    static final String[] REWARD_ADS = {"FacebookRewardAd", "AdmobRewardAd", "UnityRewardAd", "IRonRewardAd",
            "ApplovinRewardAd", "VungleRewardAd", "PangleRewardAd", "FyberRewardAd"};
    ConfigServer server;

    @Before
    public void reset() throws Exception {
        Host.reset();
        // Each test gets a new server on a new port, which rewrites the config URL meta-data
        // before the launch reads it.
        server = new ConfigServer();
    }

    @After
    public void stop() {
        // Releases the port and the executor thread after each test.
        server.stop();
    }

    @Test
    public void eachChannelLoadsAndShowsItsEntryThroughItsOwnAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < Constants.SDK_CHANNELS.length; i++) {
            String channel = Constants.SDK_CHANNELS[i];
            // Resets again inside the loop so each channel launches from scratch; the server stays
            // the same and only its answer changes.
            Host.reset();
            server.answer = ConfigServer.config(channel);
            BIAdActivity game = Host.launch();
            Host.runUntil("onRewardedVideoAdLoaded");
            BAdManager manager = BAdManager.getInstance();
            AdManagerAbs adManager = (AdManagerAbs) manager.adManagers.get(channel);
            assertEquals(ChannelRegistry.channels.get(channel), adManager.getClass().getName());
            // The expected key is the app meta-data value under the channel name plus _app_key.
            String key = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(channel + "_app_key");
            assertTrue(channel, key != null && key.equals(adManager.control.appKey));
            assertEquals(adManager.control, manager.controls.get(channel));
            // The activity's first loader and its first entry hold the single reward ad that was
            // served.
            ActivityLoader.Entry entry = manager.activityLoaders.get(game).get(0).entries.get(0);
            assertEquals(REWARD_ADS[i], BannerSplashPricesTest.target(entry.ad).getClass().getSimpleName());
            List<String> heard = show(manager, game);
            // The first callback must be the show from this channel; the channel and heard form
            // the failure message.
            assertEquals(channel + " " + heard, "show " + channel, heard.get(0));
            assertTrue(channel + " " + heard, heard.contains("reward"));
            // The shown ad is spent: the entry loads a fresh one, and the next show plays that.
            for (int j = 0; j < 300 && !entry.ad.isLoaded(); j++) {
                Host.run(10);
            }
            // The second show, played from the freshly loaded ad, must produce exactly the same
            // callbacks as the first.
            assertEquals(channel, heard, show(manager, game));
        }
    }

    @Test
    public void aChannelWithoutAKeyIsDroppedAndTheOthersWork() throws Exception {
        // The keys are removed before the launch, so those two networks are never made.
        ConfigServer.meta("vungle_app_key", null);
        ConfigServer.meta("ironsource_app_key", null);
        server.answer = ConfigServer.config("vungle", "ironsource", "admob");
        BIAdActivity game = Host.launch();
        Host.runUntil("onRewardedVideoAdLoaded");
        BAdManager manager = BAdManager.getInstance();
        List<String> others = new ArrayList<>(Arrays.asList(Constants.SDK_CHANNELS));
        others.remove("vungle");
        others.remove("ironsource");
        // Set equality, so the order of the manager maps does not matter.
        assertEquals(new HashSet<>(others), manager.adManagers.keySet());
        assertEquals(new HashSet<>(others), manager.controls.keySet());
        List<ActivityLoader.Entry> entries = manager.activityLoaders.get(game).get(0).entries;
        // Of the three entries served, only admob remains, since the other two networks have no
        // key.
        assertEquals(1, entries.size());
        assertEquals("admob", entries.get(0).entity.networkName);
        assertFalse(show(manager, game).contains("error"));
    }

    /**
     * Shows a reward through BAdManager and answers what the caller's listener heard, up to the close.
     */
    static List<String> show(BAdManager manager, BIAdActivity game) throws Exception {
        final List<String> heard = new ArrayList<>();
        manager.showReward(game, new BRewardedAdListener() {
            public void onRewardedVideoCompleted(ResultEntity result) { heard.add("completed"); }
            public void onRewardedUserEarnedReward(ResultEntity result) { heard.add("reward"); }
            public void onClose(ResultEntity result) { heard.add("close"); }
            public void onError(ResultEntity result) { heard.add("error"); }
            public void onAdClicked(ResultEntity result) { heard.add("click"); }
            public void onShowSuccess(ResultEntity result) { heard.add("show " + result.channel); }
        });
        // Stops at close or error, or after 300 runs, and then requires close, so an error or a
        // timeout fails the caller's test.
        for (int i = 0; i < 300 && !heard.contains("close") && !heard.contains("error"); i++) {
            Host.run(10);
        }
        assertTrue(heard.toString(), heard.contains("close"));
        return heard;
    }
}
