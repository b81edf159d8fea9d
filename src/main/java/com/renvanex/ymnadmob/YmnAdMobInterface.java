/*
 * Plugin for the wrapper framework whose functions callers reach by YFunction name. Its working
 * behavior is in onInit: once the wrapper has initialized, the host activity is called back
 * through BIInitInterface. The lifecycle overrides pass straight to the superclass, and four
 * getters report a fixed identity. The ad functions come in the same groups for the reward,
 * interstitial and banner formats: a request that takes an ad unit string, a readiness check and a
 * show, plus a hide for banners.
 */
package com.renvanex.ymnadmob;

import android.content.Context;

import com.renvanex.ymnsdk.feature.YmnPluginWrapper;
import com.renvanex.ymnsdk.feature.protocol.YFunction;
import com.renvanex.ymnsdk.feature.protocol.YPlugin;

@YPlugin(entrance = YPlugin.Entrance.ACTIVITY ,strategy = YPlugin.Policy.FORCE )
public class YmnAdMobInterface extends YmnPluginWrapper {

    public YmnAdMobInterface(){
    }

    /**
     * Holds the host activity as a BIInitInterface. It is null until onInit assigns it, and every
     * onInit call reassigns it.
     */
    private BIInitInterface initInterface;

    @Override
    public void onInit(Context context) {
        super.onInit(context);
        // getActivity() must implement BIInitInterface, or this cast throws ClassCastException and
        // the host callback never runs. It runs after super.onInit(context), so the wrapper's own init
        // has already finished.
        initInterface = (BIInitInterface) getActivity();
        initInterface.onInit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The identity getters return constants, so every instance reports the same id, name and
     * versions. The id is a String, while the plugin version is an int.
     */
    @Override
    public String getPluginId() {
        return "67";
    }

    @Override
    public String getPluginName() {
        return "ymnadmob";
    }

    @Override
    public int getPluginVersion() {
        return 5;
    }

    @Override
    public String getSdkVersion() {
        return "17.1.1";
    }

    private final String TAG = "YMNADMOB";
    private final String IRON_APPKEY = "YOUR_IRON_APPKEY";//Iron开发者平台初始化的appkey


    /**
     * The event codes sit in separate blocks: interstitial 12300 to 12306, reward 12307 to 12314,
     * and banner 12320 to 12327 with 12325 unassigned. Keep any new code clear of these values so
     * the blocks stay distinct.
     */
    private static final int YMNADMOB_REWARD_REQUEST_SUCCESS = 12307;
    private static final int YMNADMOB_REWARD_REQUEST_ERROR = 12308;
    private static final int YMNADMOB_REWARD_DISPLAYED = 12309;
    private static final int YMNADMOB_REWARD_CLOSED = 12310;
    private static final int YMNADMOB_REWARD_CLICKED = 12311;
    private static final int YMNADMOB_REWARD_GETREWARD = 12312;
    private static final int YMNADMOB_REWARD_READY = 12313;
    private static final int YMNADMOB_REWARD_UNREADY = 12314;

    private static final int YMNADMOB_INTERSTITIAL_REQUEST_SUCCESS = 12300;
    private static final int YMNADMOB_INTERSTITIAL_REQUEST_FAIL = 12301;
    private static final int YMNADMOB_INTERSTITIAL_CLOSE = 12302;
    private static final int YMNADMOB_INTERSTITIAL_DISPLAYED = 12303;
    private static final int YMNADMOB_INTERSTITIAL_CLICKED = 12304;
    private static final int YMNADMOB_INTERSTITIAL_READY = 12305;
    private static final int YMNADMOB_INTERSTITIAL_UNREADY = 12306;

    private static final int YMNADMOB_BANNER_REQUEST_SUCCESS = 12320;
    private static final int YMNADMOB_BANNER_REQUEST_ERROR = 12321;
    private static final int YMNADMOB_BANNER_DISPLAYED = 12322;
    private static final int YMNADMOB_BANNER_CLOSED = 12323;
    private static final int YMNADMOB_BANNER_CLICKED = 12324;
    private static final int YMNADMOB_BANNER_READY = 12326;
    private static final int YMNADMOB_BANNER_UNREADY = 12327;

    /**
     * Per-instance readiness flags for the reward and interstitial formats, both starting false.
     * There is no banner counterpart.
     */
    private boolean rewardAdRead = false;
    private boolean interAdRead = false;

    /**
     * Callers reach these functions by their YFunction name. Several Java method names differ from
     * that name (requestBannerAd, showBannerAd), so search by the annotation.
     */
    @YFunction(name = "ymnadmob_request_reward_ad")
    public void ymnadmob_request_reward_ad(String rewardAdUnit) {
    }

    @YFunction(name = "ymnadmob_request_interstitial_ad")
    public void ymnadmob_request_interstitial_ad(String interstitialAdUnit) {
    }

    /**
     * The request functions take the ad unit string as their only argument. The readiness, show
     * and hide functions take none.
     */
    @YFunction(name = "ymnadmob_request_banner_ad")
    public void requestBannerAd(String bannerAdUnit) {
    }

    @YFunction(name = "ymnadmob_is_reward_ad_ready")
    public void ymnadmob_is_reward_ad_ready() {
    }

    @YFunction(name = "ymnadmob_is_interstitial_ad_ready")
    public void ymnadmob_is_interstitial_ad_ready() {
    }

    @YFunction(name = "ymnadmob_is_banner_ad_ready")
    public void isBannerAdReady() {
    }

    @YFunction(name = "ymnadmob_show_reward_ad")
    public void ymnadmob_show_reward_ad() {
    }

    @YFunction(name = "ymnadmob_show_interstitial_ad")
    public void ymnadmob_show_interstitial_ad() {
    }

    @YFunction(name = "ymnadmob_show_banner_ad")
    public void showBannerAd() {
    }

    @YFunction(name = "ymnadmob_hide_banner_ad")
    public void hideBannerAd() {
    }

}
