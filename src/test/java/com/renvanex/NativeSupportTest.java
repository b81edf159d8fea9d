/*
 * Checks NativeSupport's static calls under Robolectric: the analytics fan-out, device and app
 * facts, share and mail intents, rating, and the Facebook page. reset clears Host, NativeSupport's
 * token field and the conversion data before each test. Most tests launch through Host.launch. The
 * analytics test instead takes the controller from Host.host and gets the statistics list before
 * setup runs. Results are read from Host's logs keyed by tag, from its events list and from the
 * activity shadow's queue of started activities.
 */
package com.renvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.jalrolor.idlecamp.construction.BIAdActivity;
import com.jalrolor.idlecamp.construction.Host;
import com.renvanex.platform.jssupport.NativeSupport;
import com.sdk.base.utils.DeviceInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * NativeSupport's analytics, device and app calls, as the game calls them after the launch.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeSupportTest {

    @Before
    public void reset() throws Exception {
        Host.reset();
        Host.clear(NativeSupport.class, "token");
        // Resets the conversion data, which deviceAndAppFacts then expects to read as Organic with
        // no inviter.
        DeviceInfo.setConversionData(new JSONObject());
    }

    @Test
    public void analyticsReachAppsFlyerStatisticsFirebaseAndDatafun() throws Exception {
        ActivityController<BIAdActivity> controller = Host.host();
        List<String> statistics = Host.statistics();
        controller.setup();
        // Once setup has run, the Firebase token is a 32-character string.
        assertEquals(32, NativeSupport.getFirebaseToken().length());

        NativeSupport.onEvent("rewardAd_not_fill", "{\"type\":\"video\"}");
        NativeSupport.onEvent("watch_video_success", "{\"type\":\"video\"}");
        // A value that is not JSON still yields an interstitial ad-view event, as the expected
        // list shows.
        NativeSupport.onEvent("interstitial_event", "not json");
        NativeSupport.onEvent("building_finish", "{\"type\":\"farm\"}");
        NativeSupport.onEvent("level_up", "{\"level\":4}");
        NativeSupport.datafunEvent("level_up", "{\"level\":4}");
        // The one-argument form gets an empty type, which shows as {type=} in the statistics and
        // in Firebase.
        NativeSupport.onEvent("tutorial_done");

        // Each entry is either a bare name or a name followed by a space and the printed value
        // map; the bare names appear only as statistics keys built from event plus type.
        String[] expected = {"rewardAd_not_fill_video", "rewardAd_not_fill {type=video}", "ad_type_video",
                "af_ad_view {af_adrev_ad_type=rewardVideo}", "watch_video_success {af_adrev_ad_type=rewardVideo}",
                "af_ad_view {af_adrev_ad_type=interstitial}", "building_finish_farm", "building_finish",
                "level_up {type=}", "tutorial_done {type=}"};
        for (String event : expected) {
            assertTrue(event, statistics.contains(event));
            // Splits an entry into name and values; a bare name is matched with the literal null,
            // so rewardAd_not_fill_video must appear as "event rewardAd_not_fill_video null".
            String name = event.split(" ")[0];
            String values = event.contains(" ") ? event.substring(event.indexOf(' ') + 1) : "null";
            assertTrue(event, Host.events().contains("event " + name + " " + values));
        }
        List<String> firebase = Host.logs("FirebaseAnalytics");
        assertTrue(firebase.toString(), firebase.get(0).matches("rewardAd_not_fill Bundle\\[\\{type=video}]"));
        assertTrue(firebase.get(3).matches("level_up Bundle\\[\\{type=}]"));
        assertTrue(firebase.get(4).matches("tutorial_done Bundle\\[\\{type=}]"));
        // Five Firebase entries for six onEvent calls; only positions 0, 3 and 4 are pinned.
        assertEquals(5, firebase.size());
        // Datafun gets the name, then null, then the parsed values.
        assertEquals("level_up null {level=4}", Host.logs("Datafun").get(0));
    }

    @Test
    public void deviceAndAppFacts() throws Exception {
        BIAdActivity game = Host.launch();
        assertTrue(NativeSupport.isNetworkAvailable());
        // With the active network cleared, the same call reports no network.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(NativeSupport.isNetworkAvailable());

        String id = NativeSupport.getDeviceId();
        // Clearing the datafun preferences must not change the id that is returned.
        game.getSharedPreferences("datafun", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(id, NativeSupport.getDeviceId());
        assertEquals("1", NativeSupport.getClientVersion());
        assertEquals("1.0.0", NativeSupport.getClientVersionName());
        assertEquals("en_US", NativeSupport.getLanguage());
        NativeSupport.copyTextToClipboard("CAMP-42");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CAMP-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // With the conversion data reset, the media source reads Organic and the inviter id is
        // empty.
        assertEquals("Organic", NativeSupport.getUserMediaSource());
        assertEquals("", NativeSupport.getLinkInviterId());
        assertEquals("Organic", DeviceInfo.getConversionData().optString("af_status"));
        // Saving under ConversionData changes what the next getters return, so they read the saved
        // value.
        NativeSupport.savePreferences(game, "ConversionData",
                "{\"af_status\":\"Non-organic\",\"media_source\":\"af_app_invites\",\"af_referrer_customer_id\":\"u7\"}");
        assertEquals("af_app_invites", NativeSupport.getUserMediaSource());
        assertEquals("u7", NativeSupport.getLinkInviterId());
    }

    @Test
    public void sharingAndFeedbackOpenTheirScreens() throws Exception {
        BIAdActivity game = Host.launch();
        NativeSupport.shareWithSys("Build with me");
        // The started intent wraps the share; the real ACTION_SEND intent is read from its
        // EXTRA_INTENT.
        Intent share = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Build with me", share.getStringExtra(Intent.EXTRA_TEXT));

        NativeSupport.toEmail("help@example.com", "Camp feedback", "u42", "google");
        Intent mail = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("mailto:help@example.com"), mail.getData());
        assertEquals("Camp feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // Each info line must stand alone between newlines in the mail text, including the current
        // device id.
        for (String line : new String[]{"Device id : " + NativeSupport.getDeviceId(), "User id : u42",
                "Login Type: google", "Version : 1.0.0", "Platform : android"}) {
            assertTrue(text, text.contains("\n" + line + "\n"));
        }

        NativeSupport.shareInviteLink("u42");
        // The invite link is reported through a 2111 result and logged under NativeSupport; the
        // URL must carry the facebook channel and the inviter id u42, and an invite event must be
        // recorded.
        Host.runUntilResult("2111 ");
        assertTrue(Host.logs("NativeSupport").stream().anyMatch(l -> l.startsWith("https://")
                && l.contains("af_channel=facebook") && l.contains("af_referrer_customer_id=u42")));
        assertTrue(Host.events().contains("invite facebook null"));
    }

    /**
     * Registers an activity of packageName, named packageName plus .Main, as a match for intent in
     * the shadow package manager, so resolving that intent finds it.
     */
    static void handles(BIAdActivity game, Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.packageName = packageName;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void rateAndHomePageGoToTheirStores() throws Exception {
        BIAdActivity game = Host.launch();
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + game.getPackageName()))
                .setPackage("com.android.vending");
        // Makes the store intent resolvable so the second rate call can open it.
        handles(game, store, "com.android.vending");
        // The first call asks for the in-app review once and starts no activity; the second opens
        // the store page instead and leaves the review count at one. Both record a show_rate
        // event.
        NativeSupport.gotoRate();
        Host.run(100);
        assertEquals(1, Host.logs("ReviewManager").size());
        assertEquals(null, shadowOf(game).getNextStartedActivity());
        NativeSupport.gotoRate();
        assertEquals(Uri.parse("market://details?id=" + game.getPackageName()),
                shadowOf(game).getNextStartedActivity().getData());
        assertEquals(1, Host.logs("ReviewManager").size());
        assertEquals(2, Host.events().stream().filter(e -> e.startsWith("event show_rate ")).count());

        Uri page = Uri.parse("https://www.facebook.com/ExampleGamePage/");
        // With only a browser for the page, the web URL opens; once the Facebook app package is
        // installed, a URI with the fb scheme is used instead.
        handles(game, new Intent(Intent.ACTION_VIEW).setData(page), "org.example.browser");
        NativeSupport.gotoFBHomePage();
        assertEquals(page, shadowOf(game).getNextStartedActivity().getData());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(game.getPackageManager()).installPackage(facebook);
        NativeSupport.gotoFBHomePage();
        assertEquals("fb", shadowOf(game).getNextStartedActivity().getData().getScheme());
    }
}
