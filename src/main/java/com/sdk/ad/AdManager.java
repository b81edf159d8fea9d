/*
 * Contract for one ad network integration. It reports its channel and SDK version, takes a control
 * object and a resources package, initializes through a listener, and creates Ad objects for a
 * given AdType. It also receives activity lifecycle callbacks.
 */
package com.sdk.ad;

import android.app.Activity;
import android.app.Application;

import com.sdk.entities.AdEntity;
import com.sdk.entities.BAdControl;
import com.sdk.listener.BSdkInitListener;

public interface AdManager extends Application.ActivityLifecycleCallbacks{

    /**
     * 根据不同引入渠道返回对应的渠道名称
     */
    public abstract String getChannel();

    public abstract Ad createAd(AdType type, Activity context, AdEntity entity);

    public abstract void setControl(BAdControl control);
    public void setResourcesPackage(String resourcesPackage);

    public abstract void init(BSdkInitListener listener);

    /**
     * 返回sdk的版本号
     */
    public abstract String versionName();

    public boolean isInit();

    /**
     * Each type carries a string that toString returns; AdManagerAbs passes that string to the
     * proxy handler.
     */
    public enum AdType {
        DEFAULT("com.sdk.DefaultAd"), REWARD("reward"), INTERSTITIAL("interstitial"), BANNER("banner"), SPLASH("splash");

        private String type;
        AdType(String type) {
            this.type = type;
        }


        /**
         * Matching ignores case, so "REWARD" or "Banner" work. Null and any unmatched text,
         * including "default", give DEFAULT.
         */
        public static AdType string2type(String type) {
            if ("Reward".equalsIgnoreCase(type)) {
                return REWARD;
            } else if ("interstitial".equalsIgnoreCase(type)) {
                return INTERSTITIAL;
            } else if ("banner".equalsIgnoreCase(type)) {
                return BANNER;
            } else if ("splash".equalsIgnoreCase(type)) {
                return SPLASH;
            } else {
                return DEFAULT;
            }
        }

        @Override
        public String toString() {
            return this.type;
        }
    }
}
