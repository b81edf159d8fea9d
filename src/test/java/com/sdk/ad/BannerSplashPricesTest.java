/*
 * Checks banner and splash loading and showing, the price answers and the banner size against the
 * bundled ad config. The tests reach into BAdManager: loader picks the ActivityLoader of one
 * AdType for an activity from activityLoaders, and target unwraps the dynamic proxy around an Ad
 * to reach the object behind it. Asynchronous loads are waited for by calling Host.run(10) up to
 * 300 times, stopping as soon as the awaited callback is heard. listener turns each BAdListener
 * callback into a string in a shared list.
 */
package com.sdk.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.jalrolor.idlecamp.construction.BIAdActivity;
import com.jalrolor.idlecamp.construction.Host;
import com.sdk.ad.AdManager.AdType;
import com.sdk.entities.ResultEntity;
import com.sdk.listener.BAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import mediation.loader.ActivityLoader;

/**
 * Banner, splash and the price answers, with the bundled config, from the launch.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerSplashPricesTest {

    @Before
    public void reset() {
        Host.reset();
    }

    @Test
    public void theBannerShowsAtTheBottomAndTheSplashShowsOnceLoaded() throws Exception {
        BIAdActivity game = Host.launch();
        // Waits for the SDK init callback before any load or show.
        Host.runUntil("onBSdkInitSuccess");
        BAdManager manager = BAdManager.getInstance();
        List<String> heard = new ArrayList<>();
        manager.showSplash(game, listener(heard, "splash"));
        // Before any load, showing the splash fails at once through onError.
        assertEquals("splash error", heard.get(0));

        manager.loadBanner(game, loaded -> heard.add("banner loaded " + loaded));
        manager.loadSplash(game, loaded -> heard.add("splash loaded " + loaded));
        // Polls until both load callbacks have added to heard, which makes three entries counting
        // the earlier error.
        for (int i = 0; i < 300 && heard.size() < 3; i++) {
            Host.run(10);
        }
        // Each per-type price here is a tenth of the matching MaxPrice below, for example 0.2
        // against 2 for the banner; the reward and interstitial pairs in the next test follow the
        // same ratio.
        assertEquals(0.2, manager.bannerPrice(game, null), 1e-9);
        assertEquals(0.4, manager.splashPrice(game, null), 1e-9);
        // Each MaxPrice answers the first priceTag of its own type's waterfall.
        Host.runUntil("onRewardedVideoAdLoaded");
        Host.runUntil("onInterstitialAdLoaded");
        assertEquals(12, manager.rewardMaxPrice(game), 1e-9);
        assertEquals(9, manager.interstitialMaxPrice(game), 1e-9);
        assertEquals(2, manager.bannerMaxPrice(game), 1e-9);
        assertEquals(4, manager.splashMaxPrice(game), 1e-9);
        manager.showBanner(game, listener(heard, "banner"));
        manager.showSplash(game, listener(heard, "splash"));
        Host.run(100);
        // containsAll leaves the order of the banner and splash callbacks open.
        assertTrue(heard.toString(), heard.containsAll(List.of("banner loaded true", "splash loaded true",
                "banner show", "splash show", "splash close")));

        // Looks for the banner container among the decor view's direct children: a visible
        // ViewGroup whose first child is an AdView. The last match wins.
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        View banner = null;
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child instanceof ViewGroup
                    && ((ViewGroup) child).getChildCount() > 0 && ((ViewGroup) child).getChildAt(0) instanceof AdView) {
                banner = child;
            }
        }
        // The container is laid out with FrameLayout params at the bottom gravity; if no container
        // was found, banner is null and this line throws.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // The first splash entry is backed by AdmobSplashAd, read through its proxy.
        assertEquals(AdmobSplashAd.class, target(loader(manager, game, AdType.SPLASH).entries.get(0).ad).getClass());
        // A load of the same type with another listener is answered to that one.
        manager.loadBanner(game, loaded -> heard.add("banner reloaded " + loaded));
        for (int i = 0; i < 300 && !heard.contains("banner reloaded true"); i++) {
            Host.run(10);
        }
        assertTrue(heard.toString(), heard.contains("banner reloaded true"));
    }

    @Test
    public void aShowAsksTheUnreadyBidAgainAndThePriceFollowsTheBestLoad() throws Exception {
        // launchLoaded starts with ads already loaded, so prices can be read at once; the Runnable
        // given to rewardPrice counts price changes.
        BIAdActivity game = Host.launchLoaded();
        BAdManager manager = BAdManager.getInstance();
        int[] changes = {0};
        assertEquals(1.2, manager.rewardPrice(game, () -> changes[0]++), 1e-9);
        assertEquals(0.9, manager.interstitialPrice(game, null), 1e-9);

        // Entry 4 of the reward waterfall is a bidding entry that has not been read yet.
        ActivityLoader.Entry bid = loader(manager, game, AdType.REWARD).entries.get(4);
        assertTrue(bid.entity.bidding && bid.ad.isBid() && !bid.ad.isRead());
        // Showing a reward makes the manager ask that bid again. Polling waits until it is read,
        // and then a bfm_bid event, at least one price change and a reward price of 1.5 are
        // expected.
        ChannelsTest.show(manager, game);
        for (int i = 0; i < 300 && !bid.ad.isRead(); i++) {
            Host.run(10);
        }
        assertTrue(Host.event("bfm_bid") != null && changes[0] > 0);
        assertEquals(1.5, manager.rewardPrice(game, null), 1e-9);
    }

    @Test
    public void theBannerSizeFollowsTheBandsOfTheScreenWidth() throws Exception {
        Host.launch();
        // Each qualifier sets the screen width and height in dp, and the expected pair is banner
        // width and height. The last case shows the same 411 width giving 50 instead of 64 when
        // the screen is only 300 dp tall.
        String[] screens = {"w411dp-h891dp", "w480dp-h800dp", "w600dp-h960dp", "w640dp-h960dp", "w800dp-h1280dp", "w411dp-h300dp"};
        int[][] sizes = {{411, 64}, {480, 68}, {600, 77}, {640, 81}, {800, 90}, {411, 50}};
        for (int i = 0; i < screens.length; i++) {
            RuntimeEnvironment.setQualifiers(screens[i]);
            assertArrayEquals(screens[i], sizes[i], BAdManager.getInstance().getBannerSize());
        }
    }

    /**
     * Returns null when the activity has no loader of that type, and callers then fail on the
     * null.
     */
    static ActivityLoader loader(BAdManager manager, BIAdActivity game, AdType type) {
        for (ActivityLoader loader : manager.activityLoaders.get(game)) {
            if (loader.adType == type) {
                return loader;
            }
        }
        return null;
    }

    static Object target(Ad ad) {
        // Works only for ads wrapped by AdManagerAbs' proxy; any other handler fails the cast.
        return ((AdManagerAbs.AdProxyHandler) Proxy.getInvocationHandler(ad)).target;
    }

    /**
     * Records each callback as the name plus an event word, for example "splash show", so tests
     * can check what was heard.
     */
    static BAdListener listener(List<String> heard, String name) {
        return new BAdListener() {
            public void onClose(ResultEntity result) { heard.add(name + " close"); }
            public void onError(ResultEntity result) { heard.add(name + " error"); }
            public void onAdClicked(ResultEntity result) { heard.add(name + " click"); }
            public void onShowSuccess(ResultEntity result) { heard.add(name + " show"); }
        };
    }
}
