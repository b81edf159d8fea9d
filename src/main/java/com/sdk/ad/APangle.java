/*
 * Base for the Pangle ad types: it keeps the TTAdNative loader handed in by the manager, reports
 * the Pangle channel, and builds the AdSlot request that subclasses pass to their load calls.
 */
package com.sdk.ad;

import android.app.Activity;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.sdk.entities.AdEntity;
import com.sdk.utils.Constants;

abstract class APangle extends AdAbs {

    TTAdNative mTTAdNative;

    public APangle(Activity activity, AdEntity entity, TTAdNative mTTAdNative) {
        super(activity, entity);
        this.mTTAdNative = mTTAdNative;
    }

    @Override
    public long timeout() {
        // Uses the control's adValidTime only when control exists and the value is positive;
        // otherwise it falls back to 3600000.
        return control != null && control.adValidTime > 0 ? control.adValidTime : 3600000;
    }

    AdSlot buildAdSlotReq() {
        // 1 = vertical, 2 = horizontal
        int orientation = 1;
        int ac_orientation = activity.getResources().getConfiguration().orientation;
        // Any orientation other than portrait, including an undefined one, maps to 2.
        if (ac_orientation != Configuration.ORIENTATION_PORTRAIT) {
            orientation = 2;
        }
        return new AdSlot.Builder()
                .setCodeId(key.adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();
    }

    @Override
    public String channel() {
        return Constants.PANGLE;
    }
}
