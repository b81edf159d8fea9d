/*
 * Holds the parsed ad config: the raw text, the device block, the bids and the waterfalls, with
 * toString giving a multi-line dump for logs.
 */
package mediation.loader.config;

import com.sdk.entities.AdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The parsed ad config. failed and errorMessage tell a partly parsed config from a complete one.
 */
public class AdConfig {
    public String raw;
    public Device device;
    /**
     * Both lists start empty, not null, so toString works on a config that filled neither.
     */
    public List<Bid> bids = new ArrayList<>();
    public List<Waterfall> waterfalls = new ArrayList<>();
    public boolean failed;
    public String errorMessage;

    @Override
    public String toString() {
        // The first line carries failed and any errorMessage, then the device; each waterfall line
        // shows its type and concurrentNumber, followed by its bids, and every entity sits on its
        // own line indented four spaces.
        StringBuilder builder = new StringBuilder("AdConfig failed=").append(failed);
        if (errorMessage != null) {
            builder.append(" (").append(errorMessage).append(')');
        }
        builder.append("\ndevice: ").append(device);
        for (Waterfall waterfall : waterfalls) {
            builder.append("\nwaterfall ").append(waterfall.adType)
                    .append(" concurrentNumber=").append(waterfall.concurrentNumber);
            appendEntities(builder, waterfall.entities);
        }
        for (Bid bid : bids) {
            builder.append("\nbid ").append(bid.adType);
            appendEntities(builder, bid.entities);
        }
        return builder.toString();
    }

    private static void appendEntities(StringBuilder builder, List<AdEntity> entities) {
        for (AdEntity entity : entities) {
            builder.append("\n    ").append(entity);
        }
    }
}
