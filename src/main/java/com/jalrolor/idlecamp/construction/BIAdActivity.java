/*
 * Connects a Unity game to an ad manager SDK and to event reporting. onInit does its work once: it
 * registers an SDK init listener that preloads one rewarded and one interstitial ad on success,
 * and starts a timer that posts "e_time" every minute. The game then calls rewardReady,
 * showReward, interReady and showInter, and each outcome goes back to the game as a string through
 * UnitySendMessage. The rewardLoaded and interLoaded flags carry load state from the load
 * callbacks to the show methods. postEvent and postEventNoName build parameter maps from game JSON
 * and end in postEventFinal, which stamps the time and forwards to AfDecorate.onEvent.
 */
package com.jalrolor.idlecamp.construction;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

import com.renvanex.ymnadmob.BIInitInterface;
import com.sdk.ad.BAdManager;
import com.sdk.base.decorate.AfDecorate;
import com.sdk.entities.ResultEntity;
import com.sdk.listener.BAdListener;
import com.sdk.listener.BAdLoadListener;
import com.sdk.listener.BRewardedAdListener;
import com.sdk.listener.BSdkInitListener;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BIAdActivity extends UnityPlayerActivity implements BIInitInterface {

    private static final String TAG = "BIAdActivity";
    /**
     * These name the scene object and method in Unity that receive every callback string, so both
     * must match the game side for the strings to arrive.
     */
    private static final String GAME_OBJECT = "AD Object";
    private static final String METHOD_NAME = "adCallback";

    private BAdManager manager;
    /**
     * rewardLoaded and interLoaded are written only by the load listeners in onInit and read by
     * the ready and show methods. Showing an ad does not clear them here, so each holds whatever
     * its last load callback reported.
     */
    private boolean rewardLoaded = false;
    private boolean interLoaded = false;

    private boolean init = false;
    private Timer timer = null;

    @Override
    public void onInit() {
        // The check and the set happen under one lock, so two concurrent onInit calls cannot both
        // pass and register a second listener or timer.
        synchronized (TAG) {
            if (init) {
                return;
            }
            init = true;
        }

        manager = BAdManager.getInstance(this);
        manager.addSdkInitListener(new BSdkInitListener() {
            @Override
            public void onBSdkInitSuccess() {
                Log.d(TAG, "onBSdkInitSuccess");
                sendMessage("onBSdkInitSuccess");

                // Ads are requested only after init succeeds. After an init error nothing is
                // loaded, and rewardLoaded and interLoaded stay false.
                manager.loadReward(BIAdActivity.this, new BAdLoadListener() {
                    @Override
                    public void onAdLoadChange(boolean isLoaded) {
                        // Every load change, success or failure, overwrites the flag and is echoed
                        // to the game; for example, false sends "onRewardedVideoAdLoadedFailed".
                        rewardLoaded = isLoaded;
                        sendMessage(rewardLoaded ? "onRewardedVideoAdLoaded" : "onRewardedVideoAdLoadedFailed");
                    }
                });

                manager.loadInterstitial(BIAdActivity.this, new BAdLoadListener() {
                    @Override
                    public void onAdLoadChange(boolean isLoaded) {
                        interLoaded = isLoaded;
                        sendMessage(interLoaded ? "onInterstitialAdLoaded" : "onInterstitialAdLoadedFailed");
                    }
                });
            }

            @Override
            public void onBSdkInitError() {
                Log.d(TAG, "onBSdkInitError");
                sendMessage("onBSdkInitError");
            }
        });

        // This runs on the Timer's own background thread, so it uses the application context and
        // the static postEventFinal. The event carries only the "time" parameter.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                postEventFinal(getApplicationContext(), "e_time", null);
            }
        };
        timer = new Timer();
        // A delay of 0 posts the first event at once; after that it repeats with 60000 ms between
        // runs.
        timer.schedule(task, 0, 60000);
    }

    @Override
    protected void onDestroy() {
        // The e_time timer ends with the activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * All status strings reach the game only here, and the game tells outcomes apart by the string
     * alone, so renaming one changes what the game must handle.
     */
    private void sendMessage(String action) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD_NAME, action);
    }

    /**
     * The answer comes back as a message, not a return value: "rewardReady" when rewardLoaded is
     * true, otherwise "rewardUnready".
     */
    public void rewardReady() {
        sendMessage(rewardLoaded ? "rewardReady" : "rewardUnready");
    }

    /**
     * location serves twice: it is the last argument of the SDK show call, and postEvent parses it
     * as JSON for analytics, e.g. {"placement":"shop"}. With no ad loaded, the method stops with
     * "onRewardError" and a show_fail event without calling the SDK.
     */
    public void showReward(String location) {
        if (!rewardLoaded) {
            Log.d(TAG, "onRewardError");
            sendMessage("onRewardError");
            postEvent("bfm_rewardAd_show_fail", location);
            return;
        }
        // The show call is always made on the main thread. Calls from other threads re-enter this
        // method through runOnUiThread, which checks rewardLoaded again.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showReward(location);
                }
            });
            return;
        }

        // The show event is posted before the SDK call, so a later onError produces both
        // bfm_rewardAd_show and bfm_rewardAd_show_fail for one location.
        postEvent("bfm_rewardAd_show", location);
        Log.d(TAG, "location: "+ location);
        BAdManager.getInstance().showReward(this, new BRewardedAdListener() {
            // Each callback maps to one game string. Earned reward, error, click and show success
            // also post an analytics event; completion and close notify the game only.
            @Override
            public void onRewardedVideoCompleted(ResultEntity result) {
                Log.i(TAG, "onRewardedVideoCompleted");
                sendMessage("onRewardedVideoCompleted");
            }

            @Override
            public void onRewardedUserEarnedReward(ResultEntity result) {
                Log.i(TAG, "onRewardedUserEarnedReward " + result.channel);
                sendMessage("onRewardedUserEarnedReward");
                postEvent("bfm_rewardAd_rewarded", location);
            }

            @Override
            public void onError(ResultEntity result) {
                Log.i(TAG, "onError");
                sendMessage("onRewardError");
                postEvent("bfm_rewardAd_show_fail", location);
            }

            @Override
            public void onAdClicked(ResultEntity result) {
                Log.i(TAG, "onAdClicked");
                sendMessage("onRewardAdClicked");
                postEvent("bfm_rewardAd_click", location);
            }

            @Override
            public void onShowSuccess(ResultEntity result) {
                Log.i(TAG, "onShowSuccess");
                sendMessage("onRewardShowSuccess");
                postEvent("bfm_rewardAd_showing", location);
            }

            @Override
            public void onClose(ResultEntity result) {
                Log.i(TAG, "onClose");
                sendMessage("onRewardClose");
            }
        }, location);
    }

    public void interReady() {
        sendMessage(interLoaded ? "interReady" : "interUnready");
    }

    public void showInter(String location) {
        // Same fail-fast and main-thread rules as showReward, keyed on interLoaded.
        if (!interLoaded) {
            Log.d(TAG, "onInterError");
            sendMessage("onInterError");
            postEvent("bfm_interAd_show_fail", location);
            return;
        }
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInter(location);
                }
            });
            return;
        }

        postEvent("bfm_interAd_show", location);
        // Interstitials use the plain BAdListener, so there are no completion or reward callbacks,
        // and close sends only "onInterClose".
        BAdManager.getInstance().showInterstitial(this, new BAdListener() {
            @Override
            public void onError(ResultEntity result) {
                Log.i(TAG, "onError");
                sendMessage("onInterError");
                postEvent("bfm_interAd_show_fail", location);
            }

            @Override
            public void onAdClicked(ResultEntity result) {
                Log.i(TAG, "onAdClicked");
                sendMessage("onInterAdClicked");
                postEvent("bfm_interAd_click", location);
            }

            @Override
            public void onShowSuccess(ResultEntity result) {
                Log.i(TAG, "onShowSuccess");
                sendMessage("onInterShowSuccess");
                postEvent("bfm_interAd_showing", location);
            }

            @Override
            public void onClose(ResultEntity result) {
                Log.i(TAG, "onClose");
                sendMessage("onInterClose");
            }

        }, location);
    }

    /**
     * Only four keys are read, each as a string defaulting to "", and other keys are ignored. For
     * example, {"placement":"shop","level":3} gives placement "shop", level "3", type "" and value
     * "". A null, empty or unparsable json still posts the event, carrying only the time.
     */
    public void postEvent(String eventName, String json) {
        Map<String, Object> params = new HashMap<>();
        try {
            if (json != null && !json.isEmpty()) {
                JSONObject jsonObject = new JSONObject(json);
                params.put("placement", jsonObject.optString("placement", ""));
                params.put("level", jsonObject.optString("level", ""));
                params.put("type", jsonObject.optString("type", ""));
                params.put("value", jsonObject.optString("value", ""));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        postEventFinal(this, eventName, params);
    }

    /**
     * The event name comes from the JSON itself, and every top-level key, eventName included, is
     * sent as a string parameter. For example, {"eventName":"device_ram"} adds ram_rated and
     * ram_use, while other names are sent unchanged.
     */
    public void postEventNoName(String json) {
        Map<String, Object> map = getMapForJson(json);
        // invalid JSON or no event name: nothing to report
        if (map == null || map.get("eventName") == null) return;
        String eventName = map.get("eventName").toString();
        if (eventName.isEmpty()) return;

        if (Objects.equals(eventName, "device_phone")) {
            map.put("ram", getTotalMemory(this));
            map.put("resolution", getResolution(this));
            map.put("memory_rated", getHardDiskSize(this));
        } else if (Objects.equals(eventName, "device_ram")) {
            map.put("ram_rated", getTotalMemory(this));
            map.put("ram_use", getUsedMemory(this));
        } else if (Objects.equals(eventName, "device_memory")) {
            map.put("memory_rated", getHardDiskSize(this));
            map.put("memory_use", getUsedHardDiskSize(this));
        }

        postEventFinal(this, eventName, map);
    }

    /**
     * This is static so the timer can report. A null map is replaced; a passed map is modified in
     * place, and any existing "time" key is overwritten with the current epoch milliseconds.
     */
    public static void postEventFinal(Context context, String eventName, Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("time", System.currentTimeMillis());
        Log.d(TAG, "上报af "+AfDecorate.has);
        Log.d(TAG, "evt " + "    eventName:" + eventName + "   params:" + map);
        AfDecorate.onEvent(context, eventName, map);
    }

    /**
     * The result uses a 24-hour clock in the default locale and time zone.
     */
    public static String getCurDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Only the top level is flattened. Each value is stored in its optString form, so numbers
     * become text and nested objects become their JSON text. Any exception while parsing yields
     * null, which postEventNoName treats as nothing to send.
     */
    public static Map<String, Object> getMapForJson(String jsonStr) {
        try {
            // 实例化jsonObject对象
            JSONObject jsonObject = new JSONObject(jsonStr);
            //获取所有的key值
            Iterator<String> iterator = jsonObject.keys();
            // 实例化map集合
            Map<String, Object> map = new HashMap<>();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                // 将取出的key，value值添加到map集合中
                map.put(key, jsonObject.optString(key));
            }
            return map;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Used RAM is total minus available, floored at zero; 4 GB total and 1.5 GB available gives
     * about 2.5 GB.
     */
    public static String getUsedMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long availMem = memoryInfo.availMem;
        long totalMem = memoryInfo.totalMem;
        return Formatter.formatFileSize(context, Math.max(0L, totalMem - availMem));
    }

    public static String getAvailMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return Formatter.formatFileSize(context, memoryInfo.availMem);
    }

    public static String getTotalMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return Formatter.formatFileSize(context, memoryInfo.totalMem);
    }

    /**
     * Height comes first: a screen 1080 pixels wide and 2400 tall gives "2400*1080".
     */
    public static String getResolution(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return String.format("%s*%s", displayMetrics.heightPixels, displayMetrics.widthPixels);
    }

    /**
     * The total is block size times block count; 4096 × 1,000,000 gives 4,096,000,000 bytes before
     * formatting.
     */
    public static String getHardDiskSize(Context context) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        long blockCount = statFs.getBlockCountLong();
        return Formatter.formatFileSize(context, blockSize * blockCount);
    }

    /**
     * Used space counts every block not available to apps, floored at 0, times blockSize. For
     * example, 1,000,000 blocks with 250,000 available at 4096 bytes each gives 3,072,000,000
     * bytes.
     */
    public static String getUsedHardDiskSize(Context context) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        return Formatter.formatFileSize(context, Math.max(statFs.getBlockCountLong() - availableBlocks, 0L) * blockSize);
    }
}
