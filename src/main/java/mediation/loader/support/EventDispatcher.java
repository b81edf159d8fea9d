package mediation.loader.support;

import android.app.Application;

import com.sdk.ad.BAdManager;
import com.sdk.base.decorate.AfDecorate;
import com.sdk.entities.AdEntity;
import com.sdk.listener.StatisticsListener;
import com.sdk.statistical.BStatistical;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the mediation statistics into analytics events, sent to BStatistical and, unless
 * BStatistical already forwards them there, to AppsFlyer.
 */
public class EventDispatcher implements StatisticsListener {
    private Application application;
    /**
     * The openAf switch as BStatistical's init read it.
     */
    private final boolean afInStatistical;

    public EventDispatcher(Application application, BAdManager manager) {
        this.application = application;
        BStatistical.getInstance().init(application);
        afInStatistical = BStatistical.getInstance().openAf;
    }

    /**
     * One event named type.toString(): the args plus the event's name, entity and extra.
     */
    @Override
    public void onStatistics(StatisticsType type, StatisticsEvent event, Map<String, Object> args, long time) {
        String name = type.toString();
        Map<String, Object> map = new HashMap<>();
        if (args != null) {
            map.putAll(args);
        }
        if (event != null) {
            if (event.eventName != null) {
                map.put("event", event.eventName);
            }
            AdEntity entity = event.entity;
            if (entity != null) {
                map.put("network", entity.networkName);
                map.put("adId", entity.adId);
                map.put("adType", entity.adType);
                map.put("price", entity.priceTag);
            }
            if (event.extra != null) {
                map.put("scene", event.extra.scene);
                if (event.extra.showParams != null) {
                    map.putAll(event.extra.showParams);
                }
            }
        }
        BStatistical.getInstance().onEvent(name, map);
        if (!afInStatistical) {
            AfDecorate.onEvent(application, name, map);
        }
    }
}
