package mediation.loader.config;

import com.sdk.ad.AdManager.AdType;
import com.sdk.entities.AdEntity;
import com.sdk.utils.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One bid entry of the ad config: the bidding ad units of one ad type, each with its payload.
 */
public class Bid {
    public AdType adType;
    public List<AdEntity> entities = new ArrayList<>();

    /**
     * Null for a null object or an unknown adType. The ads come from the "ads" array; a bid
     * without one is itself the only ad. priceTag, cpm and cpmCent are set by jsonObject2adEntity.
     */
    public static Bid parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        AdType type = AdType.string2type(object.optString(Constants.AD_TYPE));
        if (type == AdType.DEFAULT) {
            return null;
        }
        Bid bid = new Bid();
        bid.adType = type;
        JSONArray ads = object.optJSONArray(Constants.ADS);
        if (ads == null) {
            ads = new JSONArray().put(object);
        }
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            AdEntity entity = AdEntity.jsonObject2adEntity(ad);
            if (entity != null) {
                entity.bidding = true;
                entity.payload = ad.optString("payload");
                entity.index = i;
                bid.entities.add(entity);
            }
        }
        return bid;
    }
}
