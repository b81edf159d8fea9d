package mediation.loader.config;

import com.sdk.ad.AdManager.AdType;
import com.sdk.entities.AdEntity;
import com.sdk.utils.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One waterfall of the ad config: the ad units of one ad type in their configured order.
 */
public class Waterfall {
    public AdType adType;
    public List<AdEntity> entities = new ArrayList<>();
    public int concurrentNumber = 1;

    /**
     * Null for a null object or an unknown adType. Invalid ads are skipped, and index keeps each
     * entity's position in the "ads" array.
     */
    public static Waterfall parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        AdType type = AdType.string2type(object.optString(Constants.AD_TYPE));
        if (type == AdType.DEFAULT) {
            return null;
        }
        Waterfall waterfall = new Waterfall();
        waterfall.adType = type;
        waterfall.concurrentNumber = Math.max(1, object.optInt(Constants.CONCURRENT_NUMBER, 1));
        JSONArray ads = object.optJSONArray(Constants.ADS);
        if (ads != null) {
            for (int i = 0; i < ads.length(); i++) {
                AdEntity entity = AdEntity.jsonObject2adEntity(ads.optJSONObject(i));
                if (entity != null) {
                    entity.index = i;
                    waterfall.entities.add(entity);
                }
            }
        }
        return waterfall;
    }
}
