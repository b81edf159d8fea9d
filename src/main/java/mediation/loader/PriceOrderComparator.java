/*
 * Comparator for sorting ActivityLoader entries; the constructor ignores its loader argument.
 */
package mediation.loader;

import java.util.Comparator;

/**
 * Price order: ready entries first, then the higher cpmCent.
 */
public class PriceOrderComparator implements Comparator<ActivityLoader.Entry> {

    public PriceOrderComparator(ActivityLoader loader) {
    }

    @Override
    public int compare(ActivityLoader.Entry a, ActivityLoader.Entry b) {
        // Comparing b against a puts true, and then the larger cpmCent, first.
        int ready = Boolean.compare(b.ad.isLoaded(), a.ad.isLoaded());
        return ready != 0 ? ready : Double.compare(b.entity.cpmCent, a.entity.cpmCent);
    }
}
