/*
 * The constructor builds one Entry per waterfall entity and then per bid entity, skipping networks
 * that have no manager. load fills a queue with the idle entries that are due to refresh, and next
 * starts them up to concurrentNumber at a time. Each finished load comes back through loadDone,
 * which updates running and filled and calls next again, so the pass moves one slot at a time.
 * load, requestBid, loadDone and setPriceListener hold the loader's lock, and queue, running,
 * filled and starting change only while it is held. showEntry shows a ready entry and calls load
 * again after a close or an error.
 */
package mediation.loader;

import android.app.Activity;

import com.sdk.ad.Ad;
import com.sdk.ad.AdManager;
import com.sdk.ad.AdManager.AdType;
import com.sdk.ad.BAdManager;
import com.sdk.entities.AdEntity;
import com.sdk.entities.AdError;
import com.sdk.entities.BAdControl;
import com.sdk.entities.ResultEntity;
import com.sdk.listener.AdLoadListener;
import com.sdk.listener.AdStartChangeListener;
import com.sdk.listener.BAdListener;
import com.sdk.listener.BAdLoadListener;
import com.sdk.listener.BRewardedAdListener;
import com.sdk.listener.StatisticsListener.StatisticsEvent;
import com.sdk.listener.StatisticsListener.StatisticsType;
import com.sdk.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import mediation.core.EventExtra;
import mediation.loader.config.Bid;
import mediation.loader.config.Waterfall;

/**
 * The waterfall of one activity and ad type. A load pass tries the entries that are not ready, in
 * waterfall order, concurrentNumber at a time, and ends at the first fill or when all have failed.
 */
public class ActivityLoader {

    /**
     * Taken from the waterfall, or from the bid when there is no waterfall; showTypes uses it to
     * pick the show statistics.
     */
    public AdType adType;
    /**
     * 1 while an ad of this loader is ready to show.
     */
    public volatile int loaded = 0;
    /**
     * Read each time showEntry builds an EventExtra, so every show reports the map held here at
     * that moment.
     */
    public Map<String, Object> showParams;
    public long lastShowTime;
    /**
     * Waterfall entities come first, then bid entities, in config order, which is the order
     * readyEntry scans.
     */
    public final List<Entry> entries = new CopyOnWriteArrayList<>();
    public Waterfall waterfall;
    public Bid bid;

    /**
     * Hears true on the first fill of a pass or when load finds an ad already ready, and false
     * when a pass ends with nothing ready.
     */
    public BAdLoadListener listener;
    private final BAdManager manager;
    private AdStartChangeListener priceListener;
    /**
     * At least 1: a waterfall concurrentNumber of 0 still loads one at a time, and a bid-only
     * loader always does.
     */
    private final int concurrentNumber;

    /**
     * Entries of the current pass not started yet, taken from the front.
     */
    private final List<Entry> queue = new ArrayList<>();
    /**
     * Loads started and not finished, counting those of earlier passes and of requestBid.
     */
    private int running = 0;
    /**
     * Set by the first success of a pass; it stops further starts and keeps later successes from
     * telling the listener again.
     */
    private boolean filled = false;
    /**
     * Guards next against re-entry while its own loop is starting loads.
     */
    private boolean starting = false;

    public class Entry {
        public AdEntity entity;
        public Ad ad;
        /**
         * False while this entry is loading.
         */
        public boolean canLoad = true;

        Entry(AdEntity entity, Ad ad) {
            this.entity = entity;
            this.ad = ad;
        }
    }

    public ActivityLoader(Waterfall waterfall, Map<String, AdManager> adManagers, Activity activity, BAdLoadListener listener,
                          Map<String, BAdControl> controls, BAdManager manager, Bid bid) {
        this.waterfall = waterfall;
        this.bid = bid;
        this.listener = listener;
        this.manager = manager;
        this.adType = waterfall != null ? waterfall.adType : bid.adType;
        this.concurrentNumber = waterfall != null ? Math.max(1, waterfall.concurrentNumber) : 1;
        List<AdEntity> all = new ArrayList<>();
        if (waterfall != null) {
            all.addAll(waterfall.entities);
        }
        if (bid != null) {
            all.addAll(bid.entities);
        }
        for (AdEntity entity : all) {
            // A network whose manager is missing, or was dropped after a failed init, has no entry.
            AdManager adManager = adManagers.get(entity.networkName);
            if (adManager == null) {
                L.i("ActivityLoader", entity.networkName + " has no manager");
                continue;
            }
            // createAd runs once per entity, so each Entry keeps the same Ad for the loader's life
            // and start reuses it through reset.
            entries.add(new Entry(entity, adManager.createAd(adType, activity, entity)));
        }
    }

    public synchronized void setPriceListener(AdStartChangeListener priceListener) {
        this.priceListener = priceListener;
    }

    /**
     * Returns the first loaded ad in list order, not the best priced one, or null when none is
     * loaded.
     */
    private Entry readyEntry() {
        for (Entry entry : entries) {
            if (entry.ad.isLoaded()) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Starts a load pass, joined by the loads still running. With an ad already ready the listener
     * hears so at once.
     */
    public synchronized void load() {
        // Returning here starts no pass; loads already running carry on and still reach loadDone.
        if (readyEntry() != null) {
            loaded = 1;
            if (listener != null) {
                listener.onAdLoadChange(true);
            }
            return;
        }
        queue.clear();
        for (Entry entry : entries) {
            // Entries still loading, from an earlier pass or from requestBid, are left out, as are
            // entities whose isRefresh is false.
            if (entry.canLoad && entry.entity.isRefresh()) {
                queue.add(entry);
            }
        }
        // Cleared so this pass can fill even when the previous one did.
        filled = false;
        next();
    }

    /**
     * Loads the bid entries again.
     */
    public synchronized void requestBid() {
        // Sent once per call, with no entity, before any load starts.
        statistics(StatisticsType.BFM_BID, null, null, null);
        for (Entry entry : entries) {
            // Only bid entities that are idle and whose ad's isRead is false load here; they count
            // in running, so their success can also fill the current pass.
            if (entry.entity.bidding && entry.canLoad && !entry.ad.isRead()) {
                start(entry);
            }
        }
    }

    private void next() {
        // A load that answers at once comes back here from start(): the outer call carries on.
        if (starting) {
            return;
        }
        starting = true;
        // With concurrentNumber 2 and queue [A, B, C], A and B start; when A fails, loadDone calls
        // next and C starts.
        while (!filled && running < concurrentNumber && !queue.isEmpty()) {
            start(queue.remove(0));
        }
        starting = false;
        // While loads are running the pass is not over; the loadDone of the last one calls next
        // again.
        if (running > 0 || filled) {
            return;
        }
        // Every entry of the pass failed or was cooling down.
        if (readyEntry() == null) {
            // When some entry is ready after all, nothing is reported and loaded is left as it
            // was.
            loaded = 0;
            statistics(StatisticsType.BFM_WATERFALL_END, null, null, null);
            if (listener != null) {
                listener.onAdLoadChange(false);
            }
        }
    }

    private void start(final Entry entry) {
        // Counted before loadAd, because the callback can arrive inside loadAd; loadDone's
        // decrement then follows this increment, and the starting guard keeps next from running
        // its loop twice.
        running++;
        entry.canLoad = false;
        // A shown, failed or expired ad starts afresh.
        entry.ad.reset();
        // The callbacks may come on another thread; loadDone is synchronized, so they wait for the
        // loader's lock.
        entry.ad.loadAd(new AdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                loadDone(entry, null);
            }

            @Override
            public void onAdLoadFailed(AdError error) {
                // A null error is replaced so that loadDone can always call toString on it for the
                // statistics.
                loadDone(entry, error != null ? error : new AdError("load failed"));
            }
        });
    }

    private synchronized void loadDone(Entry entry, AdError error) {
        running--;
        // Idle again, so a later pass or requestBid can pick this entry.
        entry.canLoad = true;
        if (error != null) {
            // The entity waits out its cooldown before a later pass tries it again.
            entry.entity.refresh();
            statistics(StatisticsType.BFM_ERROR_AD, entry.entity, error.toString(), null);
        } else {
            statistics(StatisticsType.BFM_LOAD_SUCCESS_AD, entry.entity, null, null);
            // Every success reaches the price listener, including successes that come after the
            // pass filled and successes of bid loads.
            if (priceListener != null) {
                priceListener.onAdStartChange();
            }
            // With three loads running, the first success tells the listener and clears the queue;
            // the other two are only reported when they finish.
            if (!filled) {
                filled = true;
                queue.clear();
                loaded = 1;
                if (listener != null) {
                    listener.onAdLoadChange(true);
                }
            }
        }
        // After a fill next returns at once; after a failure it starts the next queued entry or
        // ends the pass.
        next();
    }

    /**
     * Ends a show pass that showed nothing and loads again.
     */
    public void finish() {
        load();
    }

    /**
     * Shows the entry if it is ready. Every callback reaches the caller's listener; with report the
     * type's show statistics are sent too. After close or error the loader loads again.
     */
    public boolean showEntry(final Entry entry, final BAdListener listener, final boolean report, String scene) {
        // An entry that is not ready gives false, with no statistics and no callbacks.
        if (!entry.ad.isLoaded()) {
            return false;
        }
        final EventExtra extra = new EventExtra(scene, showParams);
        // Index 0 is show, 1 showing, 2 show fail and 3 click.
        final StatisticsType[] types = showTypes();
        if (report) {
            // Sent before showAd, so it counts every attempt, including ones that end in onError.
            statistics(types[0], entry.entity, null, extra);
        }
        entry.ad.showAd(new BRewardedAdListener() {
            @Override
            public void onShowSuccess(ResultEntity result) {
                if (report) {
                    statistics(types[1], entry.entity, null, extra);
                }
                if (listener != null) {
                    listener.onShowSuccess(result);
                }
            }

            @Override
            public void onAdClicked(ResultEntity result) {
                if (report) {
                    statistics(types[3], entry.entity, null, extra);
                }
                if (listener != null) {
                    listener.onAdClicked(result);
                }
            }

            @Override
            public void onRewardedUserEarnedReward(ResultEntity result) {
                // The reward statistic is only for the REWARD type, but a BRewardedAdListener gets
                // the reward callback whatever the type.
                if (report && adType == AdType.REWARD) {
                    statistics(StatisticsType.BFM_REWARD_AD_REWARDED, entry.entity, null, extra);
                }
                if (listener instanceof BRewardedAdListener) {
                    ((BRewardedAdListener) listener).onRewardedUserEarnedReward(result);
                }
            }

            @Override
            public void onRewardedVideoCompleted(ResultEntity result) {
                if (listener instanceof BRewardedAdListener) {
                    ((BRewardedAdListener) listener).onRewardedVideoCompleted(result);
                }
            }

            @Override
            public void onError(ResultEntity result) {
                if (report) {
                    statistics(types[2], entry.entity, result != null ? result.msg : null, extra);
                }
                if (listener != null) {
                    listener.onError(result);
                }
                // Starts a new pass, or only tells the listener true when another entry is still
                // ready.
                load();
            }

            @Override
            public void onClose(ResultEntity result) {
                if (listener != null) {
                    listener.onClose(result);
                }
                load();
            }
        });
        return true;
    }

    /**
     * show, showing, show fail and click of this loader's ad type.
     */
    private StatisticsType[] showTypes() {
        // Every AdType without its own case uses the interstitial types.
        switch (adType) {
            case REWARD:
                return new StatisticsType[]{StatisticsType.BFM_REWARD_AD_SHOW, StatisticsType.BFM_REWARD_AD_SHOWING,
                        StatisticsType.BFM_REWARD_AD_SHOW_FAIL, StatisticsType.BFM_REWARD_AD_CLICK};
            case BANNER:
                return new StatisticsType[]{StatisticsType.BFM_BANNER_AD_SHOW, StatisticsType.BFM_BANNER_AD_SHOWING,
                        StatisticsType.BFM_BANNER_AD_SHOW_FAIL, StatisticsType.BFM_BANNER_AD_CLICK};
            case SPLASH:
                return new StatisticsType[]{StatisticsType.BFM_SPLASH_AD_SHOW, StatisticsType.BFM_SPLASH_AD_SHOWING,
                        StatisticsType.BFM_SPLASH_AD_SHOW_FAIL, StatisticsType.BFM_SPLASH_AD_CLICK};
            default:
                return new StatisticsType[]{StatisticsType.BFM_INTER_AD_SHOW, StatisticsType.BFM_INTER_AD_SHOWING,
                        StatisticsType.BFM_INTER_AD_SHOW_FAIL, StatisticsType.BFM_INTER_AD_CLICK};
        }
    }

    /**
     * name carries the error text, or null; onStatistics gets no extra args and a time of 0.
     */
    private void statistics(StatisticsType type, AdEntity entity, String name, EventExtra extra) {
        StatisticsEvent event = new StatisticsEvent();
        event.eventName = name;
        event.entity = entity;
        event.extra = extra;
        manager.onStatistics(type, event, null, 0);
    }
}
