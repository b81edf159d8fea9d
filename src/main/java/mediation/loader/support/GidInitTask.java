/*
 * Reads the app's manifest meta-data and version name, then posts two jobs to the main thread in
 * order. The first makes and initialises one AdManager per entry of Constants.SDK_CHANNELS. The
 * second hands the ad config, fetched over HTTP on the calling thread between the two posts, to
 * handleConfig. The task reads fields of the shared BAdManager and fills its controls and
 * adManagers maps. A failure reading the package, initialising a channel or fetching the config is
 * logged and the run goes on; handleConfig then receives null when no usable config came back.
 */
package mediation.loader.support;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sdk.ad.AdManager;
import com.sdk.ad.BAdManager;
import com.sdk.base.http.ResponseString;
import com.sdk.base.thread.PoolManager;
import com.sdk.entities.BAdControl;
import com.sdk.listener.StatisticsListener.StatisticsType;
import com.sdk.utils.Constants;
import com.sdk.utils.L;

import mediation.loader.channel.ChannelRegistry;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Runs once the gid is known: makes and initialises each channel's AdManager with its app key from
 * the manifest meta-data, then fetches the ad config and hands it to BAdManager.handleConfig.
 */
public class GidInitTask implements Runnable {
    private static final String TAG = "GidInitTask";
    /**
     * The task reads application, gid, packageName and http from this manager and writes its
     * controls and adManagers maps.
     */
    private BAdManager manager;

    public GidInitTask(BAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.onStatistics(StatisticsType.BFM_INIT_START, null, null, 0);
        Application application = manager.application;
        // Starts as an empty Bundle so that, when metaData is null or the lookup throws, the key
        // lookups below return null instead of failing.
        Bundle meta = new Bundle();
        // Stays empty if the lookup throws; versionName itself may be null, which encode turns
        // into an empty string.
        String version = "";
        try {
            PackageManager pm = application.getPackageManager();
            // Without GET_META_DATA the returned ApplicationInfo carries no metaData.
            ApplicationInfo info = pm.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                meta = info.metaData;
            }
            version = pm.getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (Exception e) {
            L.e(TAG, "read package info failed: " + e);
        }

        // The managers are made and initialised on the main thread, where the lifecycle callbacks read
        // adManagers and where network SDKs expect their init. This runs before handleConfig is posted.
        final Bundle keys = meta;
        // keys is a final copy because meta is reassigned above and so cannot be captured by the
        // anonymous Runnable.
        PoolManager.runUiThread(new Runnable() {
            @Override
            public void run() {
                for (String channel : Constants.SDK_CHANNELS) {
                    // keys.get rather than getString, so a key the manifest stores as a number is
                    // still found; String.valueOf turns it into text, e.g. the integer 12345
                    // becomes "12345".
                    Object appKey = keys.get(channel + "_app_key");
                    String key = appKey == null ? null : String.valueOf(appKey);
                    AdManager adManager = ChannelRegistry.create(channel, manager.application, key);
                    // ChannelRegistry.create returns null for a channel it cannot make; that
                    // channel then gets no entry in either map and no init.
                    if (adManager == null) {
                        continue;
                    }
                    // A channel without an app key gets no control: its manager is not set up.
                    BAdControl control = null;
                    if (key != null) {
                        control = new BAdControl();
                        control.appKey = key;
                        manager.controls.put(channel, control);
                    }
                    // The manager is registered and init is called even when key is null, in which
                    // case setControl receives null and controls gets no entry.
                    manager.adManagers.put(channel, adManager);
                    adManager.setControl(control);
                    // A fresh waiter per channel, created through the manager instance, receives
                    // this one channel's init result.
                    BAdManager.InitWaiter waiter = manager.new InitWaiter(channel);
                    try {
                        adManager.init(waiter);
                    } catch (Throwable e) {
                        L.e(TAG, channel + " init failed: " + e);
                        waiter.onBSdkInitError();
                    }
                }
            }
        });

        manager.onStatistics(StatisticsType.BFM_REQUEST_CONFIG, null, null, 0);
        String text = null;
        // With no ad_sdk_config_url, or an empty one, no request is made and handleConfig is
        // posted with null.
        String url = meta.getString("ad_sdk_config_url");
        if (url != null && !url.isEmpty()) {
            try {
                Map<String, String> params = new HashMap<>();
                // Each value is URL-encoded in UTF-8, e.g. a space becomes "+", and null becomes
                // an empty string.
                params.put("gid", encode(manager.gid));
                params.put("package", encode(manager.packageName));
                params.put("version", encode(version));
                params.put("country", encode(Locale.getDefault().getCountry()));
                ResponseString result = manager.http.get(url, params);
                // Only a code below 400 with a non-empty body is kept; e.g. a 404, or a 200 with
                // an empty body, leaves text null.
                if (result != null && result.code < 400 && result.response != null && !result.response.isEmpty()) {
                    text = result.response;
                }
            } catch (Throwable e) {
                L.e(TAG, "request config failed: " + e);
            }
        }
        // Final copy so the posted Runnable can capture the result.
        final String config = text;
        PoolManager.runUiThread(new Runnable() {
            @Override
            public void run() {
                manager.handleConfig(config);
            }
        });
    }

    /**
     * Declares Exception for the checked exception URLEncoder.encode can throw; callers handle it
     * with the surrounding catch.
     */
    private static String encode(String value) throws Exception {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
