/*
 * Tests ActivityLoader's waterfall with in-memory TestAd objects whose fill flag decides each
 * load. A BAdManager subclass keeps only the statistics types. The load listener records each
 * loaded-state change, and loads lists every ad id asked to load, in order. loader builds a reward
 * waterfall from JSON with one entry per network name and a cooldown of 30, and TestManager
 * returns the TestAd registered under the entry's adId. The tests check the load order, the stop
 * at the first fill, the cooldown after a failure and the report when every entry fails.
 */
package mediation.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.sdk.ad.Ad;
import com.sdk.ad.AdManager;
import com.sdk.ad.AdManagerAbs;
import com.sdk.ad.BAdManager;
import com.sdk.entities.AdEntity;
import com.sdk.entities.AdError;
import com.sdk.entities.BAdControl;
import com.sdk.entities.ResultEntity;
import com.sdk.listener.AdLoadListener;
import com.sdk.listener.BAdListener;
import com.sdk.listener.BAdLoadListener;
import com.sdk.listener.StatisticsListener.StatisticsType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mediation.loader.config.Waterfall;

/**
 * The waterfall's rules, with test ads whose fill each test decides.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoaderTest {

    /**
     * Every loadAd call appends its id, failures included, so the list shows both the order and
     * the count of attempts.
     */
    final List<String> loads = new ArrayList<>();
    /**
     * One value per onAdLoadChange call.
     */
    final List<Boolean> changes = new ArrayList<>();
    final List<StatisticsType> statistics = new ArrayList<>();
    /**
     * TestAds by adId. A test fills this before calling loader, and createAdChild looks ads up
     * here.
     */
    final Map<String, TestAd> ads = new HashMap<>();
    final Map<String, AdManager> managers = new HashMap<>();
    BAdManager manager;

    /**
     * loadAd answers at once on the calling thread, so the tests assert straight after load()
     * returns.
     */
    class TestAd implements Ad {
        final String id;
        boolean fill;
        boolean ready;

        TestAd(String id, boolean fill) {
            this.id = id;
            this.fill = fill;
        }

        public void loadAd(AdLoadListener listener) {
            loads.add(id);
            // ready follows fill at load time, so changing fill later affects only the next load.
            ready = fill;
            if (fill) {
                listener.onAdLoadSuccess();
            } else {
                listener.onAdLoadFailed(new AdError("no fill"));
            }
        }

        /**
         * A show succeeds and closes at once. ready goes false, so the spent ad counts as not
         * loaded.
         */
        public void showAd(BAdListener listener) {
            ready = false;
            listener.onShowSuccess(new ResultEntity());
            listener.onClose(new ResultEntity());
        }

        public String type() { return "reward"; }
        public String channel() { return "test"; }
        public boolean isBid() { return false; }
        public void reset() { }
        public boolean isRead() { return ready; }
        public boolean isLoaded() { return ready; }
        public boolean loop() { return false; }
        public long timeout() { return 0; }
        public void setControl(BAdControl control) { }
    }

    class TestManager extends AdManagerAbs {
        TestManager(Context context) {
            super(context, "key");
        }

        @Override
        protected Ad createAdChild(AdType type, Activity activity, AdEntity entity) {
            // Gives null for an adId with no registered TestAd.
            return ads.get(entity.adId);
        }

        public String getChannel() { return "test"; }
        public String versionName() { return "1"; }
        public boolean isInit() { return true; }
    }

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // The anonymous subclass overrides onStatistics to keep only the type, so tests can check
        // which statistics fired.
        manager = new BAdManager(app, app.getPackageName()) {
            @Override
            public void onStatistics(StatisticsType type, StatisticsEvent event, Map<String, Object> data, long time) {
                statistics.add(type);
            }
        };
        // One TestManager per network name used in the JSON. All of them share the ads map.
        for (String network : new String[]{"admob", "unity", "facebook"}) {
            managers.put(network, new TestManager(app));
        }
    }

    ActivityLoader loader(int concurrentNumber, String... networks) throws Exception {
        // For example, loader(1, "admob", "unity") gives a reward waterfall with concurrentNumber
        // 1 and two ads. Each ad has adId and networkName equal to its name, and adCooldownTime
        // 30.
        StringBuilder json = new StringBuilder("{\"adType\":\"reward\",\"concurrentNumber\":" + concurrentNumber + ",\"ads\":[");
        for (int i = 0; i < networks.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"adId\":\"").append(networks[i])
                    .append("\",\"adType\":\"reward\",\"adCooldownTime\":30,\"networkName\":\"").append(networks[i]).append("\"}");
        }
        Waterfall waterfall = Waterfall.parse(new JSONObject(json + "]}"));
        // The activity is built but not started.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        return new ActivityLoader(waterfall, managers, activity, new BAdLoadListener() {
            @Override
            public void onAdLoadChange(boolean isLoaded) {
                changes.add(isLoaded);
            }
        }, new HashMap<String, BAdControl>(), manager, null);
    }

    @Test
    public void loadsInWaterfallOrderAndStopsAtTheFirstFill() throws Exception {
        ads.put("admob", new TestAd("admob", false));
        ads.put("unity", new TestAd("unity", true));
        ads.put("facebook", new TestAd("facebook", true));
        ActivityLoader loader = loader(1, "admob", "unity", "facebook");
        // With concurrentNumber 1, admob is tried and fails, then unity fills. facebook is never
        // asked, and the fill is reported once as true.
        loader.load();
        assertEquals(List.of("admob", "unity"), loads);
        assertEquals(List.of(true), changes);
        assertEquals(1, loader.loaded);
        // admob's no fill shows up as an error statistic, and unity's fill as a load success.
        assertTrue(statistics.contains(StatisticsType.BFM_ERROR_AD));
        assertTrue(statistics.contains(StatisticsType.BFM_LOAD_SUCCESS_AD));
    }

    @Test
    public void failedEntryWaitsOutItsCooldown() throws Exception {
        ads.put("admob", new TestAd("admob", false));
        ads.put("unity", new TestAd("unity", true));
        ActivityLoader loader = loader(1, "admob", "unity");
        loader.load();
        // admob would fill now, but its earlier failure has started its cooldown of 30.
        ads.get("admob").fill = true;
        // The show closes and the loader loads again: admob is still cooling down.
        assertTrue(loader.showEntry(loader.entries.get(1), null, true, "test"));
        // After the show closes, the new pass skips admob and loads unity again, which reports a
        // second true.
        assertEquals(List.of("admob", "unity", "unity"), loads);
        assertEquals(List.of(true, true), changes);
    }

    @Test
    public void allEntriesFailingReportsNotLoaded() throws Exception {
        ads.put("admob", new TestAd("admob", false));
        ads.put("unity", new TestAd("unity", false));
        // With concurrentNumber 2, both entries fail in one pass: a single false is reported and
        // loaded stays 0.
        ActivityLoader loader = loader(2, "admob", "unity");
        loader.load();
        assertEquals(List.of("admob", "unity"), loads);
        assertEquals(List.of(false), changes);
        assertEquals(0, loader.loaded);
        assertTrue(statistics.contains(StatisticsType.BFM_WATERFALL_END));
        // Both now cool down: a new pass tries nothing and reports not loaded again.
        loader.load();
        // No new loads are made because both entries are still cooling down, yet the pass still
        // reports false.
        assertEquals(2, loads.size());
        assertEquals(List.of(false, false), changes);
    }
}
