/*
 * Describes one configured ad unit. jsonObject2adEntity validates a JSON entry and fills the
 * fields, and equals and hashCode identify an entity by ad id, network name and ad type. refresh
 * and isRefresh track the cooldown since the last refresh.
 */
package com.sdk.entities;

import mediation.loader.channel.ChannelRegistry;

import android.text.TextUtils;

import com.sdk.utils.Constants;
import com.sdk.utils.L;

import org.json.JSONObject;

public class AdEntity {
    /**
     * 广告id
     */
    public String adId = "";
    /**
     * 广告类型 interstitial、reward、native、banner
     */
    public String adType;
    /**
     * 广告渠道
     */
    public String networkName = "";
    /**
     * 广告冷却时间 毫秒
     */
    public long adCooldownTime = 0L;
    /**
     * 数据缓存时间
     */
    private long refreshTime = 0L;

    /**
     * 原来广告的下标
     */
    public int index = 0;
    //预留状态码
    public int code = 0;
    public int load = 0;
    public String message = "";

    /**
     * 平台代码
     */
    public int platformCode = 0;


    /**
     * 出价价格
     */
    public double priceTag;
    /**
     * 是否竞价
     */
    public boolean bidding = false;
    /**
     * 货币
     */
    public String currency = "";
    /**
     * 出价数据
     */
    public String payload = "";
    public double cpm;
    public double cpmCent;
    public String advertisingPosition;

    /**
     * This caches the adId + networkName + adType concatenation that hashCode hashes.
     */
    private String hashString;

    /**
     * Returns null for a null object, for an empty ad id, ad type or network name, or when the
     * lowercased network name is not a key of ChannelRegistry.channels. index, code, load, bidding
     * and payload keep their defaults.
     */
    public static AdEntity jsonObject2adEntity(JSONObject object) {
        if (object == null) {
            return null;
        }
        AdEntity adEntity = new AdEntity();
        adEntity.adId = object.optString(Constants.AD_ID);
        if (TextUtils.isEmpty(adEntity.adId)) {
            L.i("no ad id");
            return null;
        }
        adEntity.adType = object.optString(Constants.AD_TYPE);
        if (TextUtils.isEmpty(adEntity.adType)) {
            L.i("no ad type");
            return null;
        }
        adEntity.adType = adEntity.adType.toLowerCase();
        adEntity.networkName = object.optString(Constants.NETWORK_NAME);
        if (TextUtils.isEmpty(adEntity.networkName)) {
            L.i("no ad channel");
            return null;
        }
        adEntity.networkName = adEntity.networkName.toLowerCase();
        if (!ChannelRegistry.channels.containsKey(adEntity.networkName)) {
            L.i(String.format("%s channel not add", adEntity.networkName));
            return null;
        }
        // The config gives seconds, defaulting to 3600; 30 becomes 30000 ms.
        adEntity.adCooldownTime = object.optLong(Constants.AD_COOL_DOWN_TIME, 3600) * 1000;
        adEntity.priceTag = object.optDouble("priceTag", 0);
        adEntity.advertisingPosition = object.optString("advertisingPosition", "");
        // priceTag 2.5 gives cpm 0.0025 and cpmCent 0.25.
        adEntity.cpm = adEntity.priceTag / 1000.0;
        adEntity.cpmCent = adEntity.priceTag * 0.1;
        adEntity.currency = object.optString("currency");
        return adEntity;
    }
    /**
     * Returns the raw priceTag, not the derived cpm.
     */
    public double getECPMPrice()
    {
        return priceTag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdEntity adEntity = (AdEntity) o;
        return adId.equals(adEntity.adId) && networkName.equals(adEntity.networkName) && adType.equals(adEntity.adType);
    }

    /**
     * Equal entities build the same string, so hashes agree with equals. The string is cached on
     * the first call, so the three fields must stay unchanged once the entity is hashed.
     */
    @Override
    public synchronized int hashCode() {
        if (hashString == null || hashString.isEmpty()) {
            hashString = new StringBuffer(adId)
                    .append(networkName)
                    .append(adType).toString();
        }
        return hashString.hashCode();
    }

    /**
     * True once more than adCooldownTime ms have passed since refresh(). Before any refresh,
     * refreshTime is 0, so the result is true for any ordinary cooldown.
     */
    public boolean isRefresh() {
        L.i("AdEntity",String.format("refreshTime %d, adCooldownTime %d", refreshTime, adCooldownTime));

        return System.currentTimeMillis() - refreshTime > adCooldownTime;
    }

    public void refresh() {
        refreshTime = System.currentTimeMillis();
    }

    /**
     * Produces one log row: type, network, index and cooldown in seconds, sized 20, 20, 3 and 5 by
     * fixWidth, then the ad id.
     */
    @Override
    public String toString() {
        return new StringBuffer()
                .append(ChannelRegistry.fixWidth(adType, 20))
                .append(ChannelRegistry.fixWidth(networkName, 20))
                .append(ChannelRegistry.fixWidth("" + index, 3))
                .append(ChannelRegistry.fixWidth("" + (adCooldownTime / 1000), 5))
                .append(adId)
                .toString();
    }
}
