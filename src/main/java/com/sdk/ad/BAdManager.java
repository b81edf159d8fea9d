/*
 * Keeps one process-wide object that gets a config, loads ads for each activity and shows them.
 * The constructor registers lifecycle callbacks that pass every activity event to each AdManager
 * and track the top activity. It then requests a gid; when the gid arrives it creates the event
 * dispatcher and queues a GidInitTask. handleConfig parses the config JSON, or falls back to a
 * cached file and then a bundled asset. Init listeners hear the outcome once a config exists and
 * no InitWaiter is still pending. loadAd keeps one ActivityLoader per activity and ad type, which
 * showAd, getPrice and getMaxPrice later look up, and the static methods pass work straight to
 * PoolManager.
 */
package com.sdk.ad;

import mediation.loader.ActivityLoader;
import mediation.loader.PriceOrderComparator;
import mediation.loader.ShowOrderComparator;
import mediation.loader.support.ActivityInitListener;
import mediation.loader.support.EventDispatcher;
import mediation.loader.support.GidInitTask;
import mediation.loader.support.TestPanel;
import mediation.loader.config.AdConfig;
import mediation.loader.config.Bid;
import mediation.loader.config.Device;
import mediation.loader.config.Waterfall;
import mediation.loader.channel.ChannelRegistry;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.sdk.ad.AdManager.AdType;
import com.sdk.base.http.Http;
import com.sdk.base.thread.PoolManager;
import com.sdk.base.utils.DeviceInfo;
import com.sdk.base.utils.GidManager;
import com.sdk.entities.BAdControl;
import com.sdk.entities.ResultEntity;
import com.sdk.listener.AdStartChangeListener;
import com.sdk.listener.BAdListener;
import com.sdk.listener.BAdLoadListener;
import com.sdk.listener.BRewardedAdListener;
import com.sdk.listener.BSdkInitListener;
import com.sdk.listener.StatisticsListener;
import com.sdk.utils.Constants;
import com.sdk.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onStatistics hands every event to dispatcher, and dispatcher is assigned only inside the gid
 * callback.
 */
public class BAdManager implements StatisticsListener {
    /**
     * When true, handleConfig logs the config it installed.
     */
    public static boolean DEBUG = false;
    /**
     * Assigned once by getInstance(Context, String); getInstance() returns null before that call.
     */
    public static BAdManager instance;
    public static boolean waterfallToAssets = false;

    public Application application;
    public String packageName;
    /**
     * Stays null until GidManager calls back with a value.
     */
    public String gid;
    /**
     * Null until handleConfig first runs; isInitialized stays false while it is null.
     */
    public AdConfig config;
    public Http http;
    public Map<String, String> extraParams;
    /**
     * Every listener here is called each time notifyInitListeners finds the manager initialized,
     * so one listener can hear the outcome more than once.
     */
    public List<BSdkInitListener> initListeners = new ArrayList<>();
    /**
     * The most recently created or resumed activity, cleared when that activity is destroyed;
     * loadAd and showAd fall back to it when given a null activity.
     */
    public Activity topActivity;
    /**
     * Each activity's list is a CopyOnWriteArrayList created by loadAd, and loadAd adds only one
     * loader per ad type to it; the entry is dropped when the activity is destroyed.
     */
    public Map<Activity, List<ActivityLoader>> activityLoaders = new HashMap<>();
    /**
     * One ActivityInitListener per created activity, also held in initListeners, so both can be
     * removed together on destroy.
     */
    public Map<Activity, ActivityInitListener> activityInitListeners = new HashMap<>();
    public EventDispatcher dispatcher;

    /**
     * Keyed by name; a failing InitWaiter removes the entry with its own name.
     */
    public Map<String, AdManager> adManagers;
    /**
     * Passed unchanged to each ActivityLoader built by loadAd.
     */
    public Map<String, BAdControl> controls = new HashMap<>();
    /**
     * Waiters that have not answered yet; isInitialized requires this list to be empty.
     */
    public List<InitWaiter> pendingInits = new ArrayList<>();

    /**
     * Counts as pending from construction. On success or error it removes itself and calls
     * notifyInitListeners, so listeners hear nothing until the last waiter has answered and a
     * config exists.
     */
    public class InitWaiter implements BSdkInitListener {
        public String name;

        public InitWaiter(String name) {
            // Added before anything else so isInitialized turns false at once and stays false
            // until this waiter answers.
            pendingInits.add(this);
            this.name = name;
        }

        @Override
        public void onBSdkInitSuccess() {
            L.i(String.format("onBSdkInitSuccess %s", name));
            pendingInits.remove(this);
            notifyInitListeners();
        }

        @Override
        public void onBSdkInitError() {
            L.i(String.format("onBSdkInitError %s", name));
            pendingInits.remove(this);
            // Dropping the failed AdManager keeps it out of the adManagers count, so if it was the
            // only one, the success check in notifyInitListeners fails.
            adManagers.remove(name);
            notifyInitListeners();
        }
    }

    public static BAdManager getInstance() {
        return instance;
    }

    public static BAdManager getInstance(Context context) {
        return getInstance(context, context.getPackageName());
    }

    /**
     * Only the first call builds the instance; later calls return it and ignore their context and
     * packageName.
     */
    public static BAdManager getInstance(Context context, String packageName) {
        if (instance == null) {
            synchronized (BAdManager.class) {
                if (instance == null) {
                    instance = new BAdManager(context, packageName);
                }
            }
        }
        return instance;
    }

    public BAdManager(Context context, String packageName) {
        this.packageName = packageName;
        DeviceInfo.isNetworkConnected(context);
        adManagers = new HashMap<>();
        // The application context must be an Application, or the cast throws ClassCastException.
        application = (Application) context.getApplicationContext();
        // Each callback first passes the event to each AdManager present in adManagers at that
        // moment.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                for (AdManager am : adManagers.values()) {
                    am.onActivityCreated(activity, savedInstanceState);
                }
                // addSdkInitListener calls the new listener at once if the manager is already
                // initialized; otherwise it waits for notifyInitListeners.
                ActivityInitListener l = new ActivityInitListener(activity, BAdManager.this);
                addSdkInitListener(l);
                activityInitListeners.put(activity, l);
                topActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (AdManager am : adManagers.values()) {
                    am.onActivityDestroyed(activity);
                }
                // Once the loaders are gone, showAd and the price getters find nothing for this
                // activity.
                activityLoaders.remove(activity);
                if (activityInitListeners.containsKey(activity)) {
                    ActivityInitListener l = activityInitListeners.remove(activity);
                    if (l != null) {
                        removeSdkInitListener(l);
                    }
                }
                // Another activity that is still alive stays as topActivity if it, and not this
                // one, holds the field.
                if (activity == topActivity) {
                    topActivity = null;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (AdManager am : adManagers.values()) {
                    am.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                for (AdManager am : adManagers.values()) {
                    am.onActivityResumed(activity);
                }
                topActivity = activity;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                for (AdManager am : adManagers.values()) {
                    am.onActivitySaveInstanceState(activity, outState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                for (AdManager am : adManagers.values()) {
                    am.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                for (AdManager am : adManagers.values()) {
                    am.onActivityStopped(activity);
                }
            }
        });

        L.e(adManagers.toString());

        http = new Http.Build().context(application).build();
        // gid has not been assigned at this point in a new instance, so the lookup always runs.
        if (gid == null || gid.isEmpty()) {
            GidManager.getInstance().getGid(context, new GidManager.GidListener() {
                @Override
                public void onGid(String gidStr) {
                    // gid is set before the dispatcher and the task are created, so both run after
                    // it holds the new value.
                    gid = gidStr;
                    dispatcher = new EventDispatcher(application, BAdManager.this);
                    PoolManager.shortTime(new GidInitTask(BAdManager.this));
                }
            });
        }
    }

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static void setWaterfall2assets(boolean useWaterfall2assets) {
        BAdManager.waterfallToAssets = useWaterfall2assets;
    }

    /**
     * This and the static methods down to single(Runnable) pass their arguments unchanged to the
     * matching PoolManager method.
     */
    public static void clearUi() {
        PoolManager.clearUi();
    }

    public static Future longTime(Runnable runnable) {
        return PoolManager.longTime(runnable);
    }

    public static List<Future> longTime(Collection<Runnable> runnables) {
        return PoolManager.longTime(runnables);
    }

    public static void longTimeRemove(Runnable runnable) {
        PoolManager.longTimeRemove(runnable);
    }

    public static void longTimeRemove(Collection<Runnable> runnables) {
        PoolManager.longTimeRemove(runnables);
    }

    public static void removeUi(Runnable runnable) {
        PoolManager.removeUi(runnable);
    }

    public static void removeUi(Collection<Runnable> runnables) {
        PoolManager.removeUi(runnables);
    }

    public static void runUiThread(Runnable runnable) {
        PoolManager.runUiThread(runnable);
    }

    public static void runUiThread(Collection<Runnable> runnables) {
        PoolManager.runUiThread(runnables);
    }

    public static void runUiThread(Runnable runnable, long delay) {
        PoolManager.runUiThread(runnable, delay);
    }

    public static void runUiThread(Collection<Runnable> runnables, long delay) {
        PoolManager.runUiThread(runnables, delay);
    }

    public static void runUiThreadAtTime(Runnable runnable, long time) {
        PoolManager.runUiThreadAtTime(runnable, time);
    }

    public static void runUiThreadAtTime(Collection<Runnable> runnables, long time) {
        PoolManager.runUiThreadAtTime(runnables, time);
    }

    public static Future scheduled(Runnable runnable, long delay, long period) {
        return PoolManager.scheduled(runnable, delay, period);
    }

    /**
     * A delay-only schedule passes a period of 0 to the three-argument form.
     */
    public static Future scheduled(Runnable runnable, long delay) {
        return scheduled(runnable, delay, 0L);
    }

    public static Future scheduledEnd(Runnable runnable, long delay, long period) {
        return PoolManager.scheduledEnd(runnable, delay, period);
    }

    public static void scheduledRemove(Runnable runnable) {
        PoolManager.scheduledRemove(runnable);
    }

    public static void scheduledRemove(Collection<Runnable> runnables) {
        PoolManager.scheduledRemove(runnables);
    }

    public static Future shortTime(Runnable runnable) {
        return PoolManager.shortTime(runnable);
    }

    public static List<Future> shortTime(Collection<Runnable> runnables) {
        return PoolManager.shortTime(runnables);
    }

    public static void shortTimeRemove(Runnable runnable) {
        PoolManager.shortTimeRemove(runnable);
    }

    public static void shortTimeRemove(Collection<Runnable> runnables) {
        PoolManager.shortTimeRemove(runnables);
    }

    public static Future single(Runnable runnable) {
        return PoolManager.single(runnable);
    }

    /**
     * Schedules each runnable on its own through single. A null or empty collection returns null,
     * not an empty list.
     */
    public static List<Future> single(Collection<Runnable> runnables) {
        if (runnables != null && runnables.size() > 0) {
            ArrayList<Future> futures = new ArrayList<>(runnables.size());
            for (Runnable runnable : runnables) {
                futures.add(single(runnable));
            }
            return futures;
        }
        return null;
    }

    public static void singleRemove(Runnable runnable) {
        PoolManager.singleRemove(runnable);
    }

    public static void singleRemove(Collection<Runnable> runnables) {
        // An empty collection returns at once; the collection itself must not be null, because its
        // size is read before any check.
        if (runnables.size() <= 0) {
            return;
        }
        for (Runnable runnable : runnables) {
            singleRemove(runnable);
        }
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    /**
     * Banner size in dp: the screen width and a height scaled from the standard banner sizes,
     * capped at 15% of the screen height (at most 90) and at least 50.
     */
    public int[] getBannerSize() {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        int width = (int) (metrics.widthPixels / metrics.density);
        // Width is truncated to whole dp and the height cap is rounded. Example, a 360x640 dp
        // screen: 640*0.15 = 96, so maxHeight = min(90, 96) = 90.
        int maxHeight = Math.min(90, Math.round(Math.round(metrics.heightPixels / metrics.density) * 0.15f));
        int height;

        // Bands from widest to narrowest. Example: width 768 gives round(768/728*90) = 95, which
        // the cap of 90 cuts down; widths 633 to 655 get a fixed 81 and 433 to 526 a fixed 68.
        if (width > 655) {
            height = Math.round(width / 728f * 90f);
        } else if (width > 632) {
            height = 81;
        } else if (width > 526) {
            height = Math.round(width / 468f * 60f);
        } else if (width > 432) {
            height = 68;
        } else {
            // Example: width 360 gives round(360/320*50) = round(56.25) = 56, which lies between
            // 50 and the cap of 90, so the result is {360, 56}.
            height = Math.round(width / 320f * 50f);
        }

        // The floor of 50 is applied after the cap, so it wins on short screens: a 300 dp tall
        // screen has maxHeight round(45) = 45, yet the height returned is 50.
        return new int[]{width, Math.max(Math.min(height, maxHeight), 50)};
    }

    /**
     * Synchronized on this instance, as are the listener methods, so they see the same config and
     * pendingInits.
     */
    public final synchronized boolean isInitialized() {
        if (config == null) {
            return false;
        }
        return pendingInits.size() <= 0;
    }

    /**
     * The listener is stored before the check, so it also hears every later notification. The same
     * listener added twice is called twice.
     */
    public synchronized void addSdkInitListener(BSdkInitListener listener) {
        if (listener == null) {
            return;
        }
        initListeners.add(listener);
        if (!isInitialized()) {
            return;
        }
        // Only waterfalls count here, so a config with bids but no waterfalls sends this listener
        // an error. notifyInitListeners counts bids as well.
        if (config.waterfalls.size() <= 0 || adManagers.size() <= 0) {
            listener.onBSdkInitError();
        } else {
            listener.onBSdkInitSuccess();
        }
    }

    public synchronized void removeSdkInitListener(BSdkInitListener listener) {
        if (listener == null) {
            return;
        }
        initListeners.remove(listener);
    }

    /**
     * Does nothing until isInitialized is true. After that, each call tells every listener again,
     * once for each later InitWaiter answer or handleConfig call.
     */
    public final synchronized void notifyInitListeners() {
        if (!isInitialized()) {
            return;
        }
        // Success needs at least one waterfall or bid and at least one AdManager. Example: 0
        // waterfalls, 2 bids and 1 manager count as success; 3 waterfalls with 0 managers count as
        // error.
        boolean success = ((config.waterfalls.size() > 0) || (config.bids.size() > 0))
                && adManagers.size() > 0;
        for (BSdkInitListener l : initListeners) {
            if (!success) {
                l.onBSdkInitError();
            } else {
                l.onBSdkInitSuccess();
            }
        }
    }

    /**
     * The load, price and show wrappers below only fix the ad type for the generic method.
     */
    public void loadBanner(Activity activity, BAdLoadListener listener) {
        loadAd(activity, listener, AdType.BANNER);
    }

    public void loadInterstitial(Activity activity, BAdLoadListener listener) {
        loadAd(activity, listener, AdType.INTERSTITIAL);
    }

    public void loadReward(Activity activity, BAdLoadListener listener) {
        loadAd(activity, listener, AdType.REWARD);
    }

    public void loadSplash(Activity activity, BAdLoadListener listener) {
        loadAd(activity, listener, AdType.SPLASH);
    }

    public double bannerMaxPrice(Activity activity) {
        return getMaxPrice(activity, AdType.BANNER);
    }

    public double interstitialMaxPrice(Activity activity) {
        return getMaxPrice(activity, AdType.INTERSTITIAL);
    }

    public double rewardMaxPrice(Activity activity) {
        return getMaxPrice(activity, AdType.REWARD);
    }

    public double splashMaxPrice(Activity activity) {
        return getMaxPrice(activity, AdType.SPLASH);
    }

    public double bannerPrice(Activity activity, AdStartChangeListener listener) {
        return getPrice(activity, AdType.BANNER, listener);
    }

    public double interstitialPrice(Activity activity, AdStartChangeListener listener) {
        return getPrice(activity, AdType.INTERSTITIAL, listener);
    }

    public double rewardPrice(Activity activity, AdStartChangeListener listener) {
        return getPrice(activity, AdType.REWARD, listener);
    }

    public double splashPrice(Activity activity, AdStartChangeListener listener) {
        return getPrice(activity, AdType.SPLASH, listener);
    }

    /**
     * The null is cast so the call picks the Map overload over the deprecated String overload.
     */
    public void showBanner(Activity activity, BAdListener listener) {
        showBanner(activity, listener, (Map<String, Object>) null);
    }

    public void showInterstitial(Activity activity, BAdListener listener) {
        showInterstitial(activity, listener, (Map<String, Object>) null);
    }

    public void showReward(Activity activity, BRewardedAdListener listener) {
        showReward(activity, listener, (Map<String, Object>) null);
    }

    public void showSplash(Activity activity, BAdListener listener) {
        showSplash(activity, listener, (Map<String, Object>) null);
    }

    public void showTest(Activity activity) {
        new TestPanel(this, activity);
    }

    /**
     * @deprecated use {@link #showBanner(Activity, BAdListener, Map)}
     */
    @Deprecated
    public void showBanner(Activity activity, BAdListener listener, String params) {
        // A params string that is not JSON becomes an empty map, so the ad is shown without extra
        // parameters.
        showAd(activity, listener, AdType.BANNER, parseJsonMap(params), "");
    }

    /**
     * @deprecated use {@link #showInterstitial(Activity, BAdListener, Map)}
     */
    @Deprecated
    public void showInterstitial(Activity activity, BAdListener listener, String params) {
        showAd(activity, listener, AdType.INTERSTITIAL, parseJsonMap(params), "");
    }

    /**
     * @deprecated use {@link #showReward(Activity, BRewardedAdListener, Map)}
     */
    @Deprecated
    public void showReward(Activity activity, BRewardedAdListener listener, String params) {
        showAd(activity, listener, AdType.REWARD, parseJsonMap(params), "");
    }

    /**
     * @deprecated use {@link #showSplash(Activity, BAdListener, Map)}
     */
    @Deprecated
    public void showSplash(Activity activity, BAdListener listener, String params) {
        showAd(activity, listener, AdType.SPLASH, parseJsonMap(params), "");
    }

    public void showBanner(Activity activity, BAdListener listener, Map<String, Object> params) {
        // An empty scene is passed where the caller gives none.
        showAd(activity, listener, AdType.BANNER, params, "");
    }

    public void showInterstitial(Activity activity, BAdListener listener, Map<String, Object> params) {
        showAd(activity, listener, AdType.INTERSTITIAL, params, "");
    }

    public void showReward(Activity activity, BRewardedAdListener listener, Map<String, Object> params) {
        showAd(activity, listener, AdType.REWARD, params, "");
    }

    public void showSplash(Activity activity, BAdListener listener, Map<String, Object> params) {
        showAd(activity, listener, AdType.SPLASH, params, "");
    }

    public void showBanner(Activity activity, BAdListener listener, Map<String, Object> params, String scene) {
        showAd(activity, listener, AdType.BANNER, params, scene);
    }

    public void showInterstitial(Activity activity, BAdListener listener, Map<String, Object> params, String scene) {
        showAd(activity, listener, AdType.INTERSTITIAL, params, scene);
    }

    public void showReward(Activity activity, BRewardedAdListener listener, Map<String, Object> params, String scene) {
        showAd(activity, listener, AdType.REWARD, params, scene);
    }

    public void showSplash(Activity activity, BAdListener listener, Map<String, Object> params, String scene) {
        showAd(activity, listener, AdType.SPLASH, params, scene);
    }

    /**
     * Uses the first waterfall and the first bid whose type matches. It does nothing and calls no
     * listener if the manager is not initialized or nothing matches.
     */
    public final void loadAd(Activity activity, BAdLoadListener listener, AdType adType) {
        if (!isInitialized()) {
            L.i("sdk init is not success");
            return;
        }
        Waterfall waterfallEntity = null;
        for (Waterfall en : config.waterfalls) {
            if (en.adType != adType) {
                continue;
            }
            waterfallEntity = en;
            break;
        }
        Bid entity = null;
        for (Bid bid : config.bids) {
            if (bid.adType == adType) {
                entity = bid;
                break;
            }
        }
        if (waterfallEntity == null && entity == null) {
            L.e("BAdManager", "waterfallEntity is null and entity is null");
            return;
        }
        // An empty waterfall stops the load only when there is no bid for this type; with a bid it
        // goes ahead.
        if (waterfallEntity != null && entity == null) {
            if (waterfallEntity.entities == null || waterfallEntity.entities.size() <= 0) {
                L.e("BAdManager", "没有需要加载的广告");
                return;
            }
        }
        // Both candidates were picked by adType, so type equals adType either way.
        AdType type = waterfallEntity != null ? waterfallEntity.adType : entity.adType;
        // If topActivity is also null, the loaders are stored under a null key, which HashMap
        // allows.
        if (activity == null) {
            activity = topActivity;
        }
        if (activityLoaders.containsKey(activity)) {
            List<ActivityLoader> pageLoaders = activityLoaders.get(activity);
            ActivityLoader loader = null;
            // There is one loader per activity and ad type. An existing loader is reloaded with the
            // listener passed here.
            for (ActivityLoader loader1 : pageLoaders) {
                // An existing loader keeps the waterfall and bid it was built with; a config
                // installed later does not reach it, only the new listener does.
                if (loader1.adType.equals(type)) {
                    loader = loader1;
                    break;
                }
            }
            if (loader == null) {
                loader = new ActivityLoader(waterfallEntity, adManagers, activity, listener, controls, this, entity);
                pageLoaders.add(loader);
                loader.load();
                return;
            }
            loader.listener = listener;
            loader.load();
        } else {
            // A copy-on-write list lets showAd and the price getters iterate over a snapshot while
            // another load adds a loader.
            activityLoaders.put(activity, new CopyOnWriteArrayList<ActivityLoader>());
            ActivityLoader loader = new ActivityLoader(waterfallEntity, adManagers, activity, listener, controls, this, entity);
            activityLoaders.get(activity).add(loader);
            loader.load();
        }
    }

    /**
     * The map holds exactly the top-level keys, or is empty when the string is null or not a JSON
     * object. Values come from opt, so nested objects and arrays stay as JSONObject and JSONArray.
     */
    public final Map<String, Object> parseJsonMap(String params) {
        Map<String, Object> ext = new HashMap<>();
        try {
            JSONObject extra = new JSONObject(params);
            Iterator<String> it = extra.keys();
            while (it.hasNext()) {
                String key = it.next();
                ext.put(key, extra.opt(key));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return ext;
    }

    /**
     * Uses the first loader of this type with loaded == 1. When there is none, the listener gets
     * the same error text for every ad type.
     */
    public final void showAd(Activity activity, BAdListener listener, AdType adType, Map<String, Object> params, String scene) {
        if (activity == null) {
            activity = topActivity;
        }
        List<ActivityLoader> pageLoaders = activityLoaders.get(activity);
        if (pageLoaders == null || pageLoaders.size() <= 0) {
            if (listener != null) {
                listener.onError(new ResultEntity("not load reward"));
            }
            return;
        }
        ActivityLoader loader = null;
        for (ActivityLoader loader1 : pageLoaders) {
            if (loader1.adType != adType) {
                continue;
            }
            if (loader1.loaded != 1) {
                continue;
            }
            loader = loader1;
            break;
        }
        if (loader == null) {
            if (listener != null) {
                listener.onError(new ResultEntity("not load reward"));
            }
            return;
        }
        // The label lets the empty case leave the synchronized block early; nothing follows the
        // block, so the break acts as a return and releases the lock.
        brk:
        synchronized (loader) {
            // The params and show time are recorded before any entry is tried, even if none ends
            // up shown.
            loader.showParams = params;
            loader.lastShowTime = System.currentTimeMillis();
            if (loader.entries.size() <= 0) {
                if (listener != null) {
                    listener.onError(null);
                }
                loader.finish();
                break brk;
            }
            // Entries are tried in ShowOrderComparator order; since this is a TreeSet, two entries
            // the comparator ranks equal collapse into one, and only that one is tried.
            Set<ActivityLoader.Entry> entries = new TreeSet<>(new ShowOrderComparator(loader));
            entries.addAll(loader.entries);
            // Once one entry has been shown, the remaining entries are only checked for readiness
            boolean callReadyTag = true;
            // Entries are offered to showEntry in turn until one returns true. After that, each
            // later bid entry that is not ready and can load triggers requestBid, so one show can
            // request bids several times.
            for (ActivityLoader.Entry entry : entries) {
                if (!callReadyTag) {
                    if (!entry.ad.isRead() && entry.canLoad) {
                        L.i("LoadAd", "showAd not ready");
                        if (entry.ad.isBid()) {
                            loader.requestBid();
                        }
                    }
                    continue;
                }
                if (loader.showEntry(entry, listener, true, scene)) {
                    callReadyTag = false;
                }
            }
            // No entry was shown, so the loader is finished before the listener gets
            // onError(null).
            if (callReadyTag) {
                loader.finish();
                if (listener != null) {
                    listener.onError(null);
                }
            }
        }
    }

    @Override
    public void onStatistics(StatisticsType statisticsType, StatisticsEvent statisticsEvent, Map<String, Object> args, long expireTime) {
        dispatcher.onStatistics(statisticsType, statisticsEvent, args, expireTime);
    }

    /**
     * Unlike loadAd and showAd, a null activity is looked up as it is and is not replaced by
     * topActivity. The loader is chosen the same way as in showAd.
     */
    public final double getPrice(Activity activity, AdType adType, AdStartChangeListener listener) {
        List<ActivityLoader> pageLoaders = activityLoaders.get(activity);
        if (pageLoaders == null || pageLoaders.size() <= 0) {
            return 0d;
        }
        ActivityLoader loader = null;
        for (ActivityLoader loader1 : pageLoaders) {
            if (loader1.adType != adType) {
                continue;
            }
            if (loader1.loaded != 1) {
                continue;
            }
            loader = loader1;
            break;
        }
        if (loader == null) {
            return 0d;
        }
        // A null listener leaves any price listener set earlier in place.
        if (listener != null) {
            loader.setPriceListener(listener);
        }
        synchronized (loader) {
            // The entry that PriceOrderComparator puts first supplies the price. Any exception
            // while reading it, such as a missing entity, makes the method return 0.
            Set<ActivityLoader.Entry> entries = new TreeSet<>(new PriceOrderComparator(loader));
            entries.addAll(loader.entries);
            if (entries.size() > 0) {
                ActivityLoader.Entry entry = entries.iterator().next();
                try {
                    return entry.entity.cpmCent;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return 0d;
    }

    /**
     * Reads the loader of the activity that getPrice picks for this ad type: the priceTag of its
     * waterfall's first entity, or 0.
     */
    public final double getMaxPrice(Activity activity, AdType adType) {
        // A loader built from a bid alone has a null waterfall and yields 0. The value is read
        // from the waterfall config, not from the loader's loaded entries.
        List<ActivityLoader> pageLoaders = activityLoaders.get(activity);
        if (pageLoaders == null || pageLoaders.size() <= 0) {
            return 0d;
        }
        ActivityLoader loader = null;
        for (ActivityLoader loader1 : pageLoaders) {
            if (loader1.adType == adType && loader1.loaded == 1) {
                loader = loader1;
                break;
            }
        }
        if (loader != null && loader.waterfall != null
                && loader.waterfall.entities != null
                && loader.waterfall.entities.size() > 0) {
            return loader.waterfall.entities.get(0).priceTag;
        }
        return 0d;
    }

    /**
     * True for JSON with a non-empty waterfalls array, the check handleConfig makes.
     */
    private static boolean hasWaterfalls(String text) {
        // Any exception while parsing, including null or non-JSON text, gives false.
        try {
            JSONArray array = new JSONObject(text).optJSONArray(Constants.WATERFALLS);
            return array != null && array.length() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Parses the dispatch config. A non-empty response is cached to a file; an empty one falls back
     * to the cached file, then to the bundled asset.
     */
    public final void handleConfig(String response) {
        // The trace depends on the response. With a usable response, OK is recorded, the text is
        // cached in the background and parsed now. Without one, FAIL is recorded, an empty config
        // is installed and listeners are notified at once, so they hear an error. A background
        // fallback may then call handleConfig again with a usable text, and listeners then hear
        // success.
        if (response != null && !response.isEmpty()) {
            // A response that isn't JSON, or has no non-empty waterfalls array, is treated like no
            // response at all. It is neither cached nor parsed, even if it carries bids, and the
            // cached file or bundled asset is loaded instead.
            try {
                JSONObject responseObj = new JSONObject(response);
                JSONArray array = responseObj.optJSONArray(Constants.WATERFALLS);
                if (array == null || array.length() <= 0) {
                    L.i("BAdManager", "=======");
                    // This inner call installs the empty config, notifies and starts the fallback,
                    // so the early return below keeps this response from being parsed.
                    handleConfig(null);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handleConfig(null);
                return;
            }
            // Also recorded when the fallback re-enters with cached or asset text, and that text
            // is then written to the cache file again.
            onStatistics(StatisticsType.BFM_REQUEST_CONFIG_OK, null, null, 0);
            if (!response.isEmpty()) {
                PoolManager.shortTime(new Runnable() {
                    @Override
                    public void run() {
                        L.i("BAdManager", "保存数据到本地");
                        // The fallback below reads the same cache path.
                        File file = new File(application.getCacheDir(), "dispatch.json");
                        File parentFile = file.getParentFile();
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        // Write to a temporary file first, then move it into place
                        File tempFile = new File(parentFile, "" + file.hashCode());
                        FileOutputStream stream = null;
                        try {
                            stream = new FileOutputStream(tempFile);
                            // getBytes uses the platform default charset, which is UTF-8 on
                            // Android.
                            stream.write(response.getBytes());
                            stream.flush();
                            tempFile.renameTo(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            ChannelRegistry.closeQuietly(stream);
                        }
                    }
                });
            }
        } else {
            StatisticsEvent event = new StatisticsEvent();
            // The same event name is used when the response was present but was not JSON or had no
            // waterfalls.
            event.eventName = "network error";
            onStatistics(StatisticsType.BFM_REQUEST_CONFIG_FAIL, event, null, 0);
            PoolManager.shortTime(new Runnable() {
                @Override
                public void run() {
                    // Starts empty, so a missing or unreadable cache file leads to the asset.
                    String cache = "";
                    try {
                        File file = new File(application.getCacheDir(), "dispatch.json");
                        if (file.exists()) {
                            L.i("BAdManager", "从文件中获取配置");
                            cache = ChannelRegistry.readStream(new FileInputStream(file), null);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        cache = "";
                    }
                    try {
                        // A cached file that exists but has no waterfalls is passed over for the
                        // asset as well.
                        if (!hasWaterfalls(cache)) {
                            L.i("BAdManager", "从assets中获取配置");
                            cache = ChannelRegistry.readStream(application.getAssets().open("dispatch.json"), null);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Without a usable text the empty config stays; handing it back would start
                    // this fallback again.
                    if (!hasWaterfalls(cache)) {
                        return;
                    }
                    final String result = cache;
                    // The usable text is sent back through handleConfig on the UI thread, where it
                    // takes the parse branch and notifies listeners again.
                    PoolManager.runUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleConfig(result);
                        }
                    });
                }
            });
        }
        // For a missing response the empty config is installed now, without waiting for the
        // background fallback.
        if (response == null || response.isEmpty()) {
            config = new AdConfig();
        } else {
            // The local shadows the field and is assigned to it only when parsing ends, so no
            // reader sees a half-built config.
            AdConfig config = new AdConfig();
            try {
                config.raw = response;
                JSONObject adConfigObj = new JSONObject(response);
                // A missing device object gives empty strings and a test value of 0 through the
                // opt defaults.
                JSONObject deviceObj = adConfigObj.optJSONObject(Constants.DEVICE);
                if (deviceObj == null) {
                    deviceObj = new JSONObject();
                }
                Device device = new Device();
                device.country = deviceObj.optString(Constants.COUNTRY);
                device.ip = deviceObj.optString(Constants.IP);
                device.test = deviceObj.optInt("test");
                config.device = device;

                JSONArray bidArray = adConfigObj.optJSONArray(Constants.BID);
                if (bidArray != null && bidArray.length() > 0) {
                    for (int i = 0; i < bidArray.length(); i++) {
                        JSONObject bidObj = bidArray.optJSONObject(i);
                        // Entries that Bid.parse rejects with null are skipped, as are waterfalls
                        // below.
                        Bid bid = Bid.parse(bidObj);
                        if (bid != null) {
                            config.bids.add(bid);
                        }
                    }
                }

                JSONArray waterfalls = adConfigObj.optJSONArray(Constants.WATERFALLS);
                if (waterfalls != null && waterfalls.length() > 0) {
                    for (int i = 0; i < waterfalls.length(); i++) {
                        JSONObject waterfallObj = waterfalls.optJSONObject(i);
                        Waterfall waterfallEntity = Waterfall.parse(waterfallObj);
                        if (waterfallEntity != null) {
                            config.waterfalls.add(waterfallEntity);
                        }
                    }
                }

                // Every waterfall entry can still fail to parse; the config is installed anyway
                // and only this line is logged.
                if (config.waterfalls.size() <= 0) {
                    L.i("waterfall is empty");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                config.failed = true;
                config.errorMessage = e.getMessage();
            }
            this.config = config;
            if (config.failed) {
                StatisticsEvent event = new StatisticsEvent();
                event.eventName = config.errorMessage;
                onStatistics(StatisticsType.BFM_PARSE_CONFIG_FAIL, event, null, 0);
            } else {
                onStatistics(StatisticsType.BFM_PARSE_CONFIG_OK, null, null, 0);
            }
        }
        if (DEBUG) {
            // This reads the field, which at this point holds the config just installed on either
            // branch.
            L.i("BLogTag", config.toString());
        }
        // Each call that reaches the end notifies once; early returns leave that to the nested
        // call.
        notifyInitListeners();
    }

}
