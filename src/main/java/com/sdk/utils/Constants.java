/*
 * Shared string keys: lowercase channel keys, most paired with a manager class name, plus the JSON
 * field names that AdEntity.jsonObject2adEntity reads.
 */
package com.sdk.utils;

public interface Constants {

    String PANGLE = "bytedanceunion";
    String PANGLE_MANAGER = "com.sdk.ad.PangleManager";
    String UNITY = "unity";
    String UNITY_MANAGER = "com.sdk.ad.UnityAdManager";
    String FYBER = "fyber";
    String FYBER_MANAGER = "com.sdk.ad.FyberAdManager";
    String APPLOVIN = "applovin";
    String APPLOVIN_MANAGER = "com.sdk.ad.ApplovinManager";
    String TAPJOY = "tapjoy";
    String IRONSOURCE = "ironsource";
    String IRONSOURCE_MANAGER = "com.sdk.ad.IRonManager";
    String FACEBOOK = "facebook";
    String FACEBOOK_MANAGER = "com.sdk.ad.FacebookAdManager";
    String AD_MOB = "admob";
    String AD_MOB_MANAGER = "com.sdk.ad.AdmobAdManager";
    String VUNGLE = "vungle";
    String VUNGLE_MANAGER = "com.sdk.ad.VungleManager";
    String CHART_BOOST = "chartboost";

    /**
     * Lists the eight channels that have a manager class name; the two keys above without one are
     * left out. All entries are lowercase, matching the lowercased networkName that AdEntity looks
     * up.
     */
    String[] SDK_CHANNELS = {FACEBOOK, AD_MOB, UNITY, IRONSOURCE, APPLOVIN, VUNGLE, PANGLE, FYBER};

    String TEST = "test";
    String TEST_LOG_TAG = "BLogTag";
    String AD_LIST = "ad_list";

    String IP = "ip";
    String DEVICE = "device";
    String LOOP_ENABLE = "loopEnable";
    String LOOP_TIME = "loopTime";

    String AD_ID = "adId";
    String AD_TYPE = "adType";
    String NETWORK_NAME = "networkName";
    /**
     * AdEntity reads this value as seconds and converts it to milliseconds.
     */
    String AD_COOL_DOWN_TIME = "adCooldownTime";
    String PLACEMENT_IDS = "placementIds";
    String COUNTRY = "country";
    String BID = "bid";

    String CONCURRENT_NUMBER = "concurrentNumber";

    String WATERFALLS = "waterfalls";
    String ADS = "ads";
    String MINIMUM_CACHES = "minimumCaches";
    String PLACEMENT_GROUP_ID = "placementGroupId";
}
