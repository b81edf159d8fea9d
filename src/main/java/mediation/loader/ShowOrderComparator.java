package mediation.loader;

import java.util.Comparator;

/**
 * Show order: ready entries first, then the higher priceTag, then the lower waterfall index.
 */
public class ShowOrderComparator implements Comparator<ActivityLoader.Entry> {

    public ShowOrderComparator(ActivityLoader loader) {
    }

    @Override
    public int compare(ActivityLoader.Entry a, ActivityLoader.Entry b) {
        int ready = Boolean.compare(b.ad.isLoaded(), a.ad.isLoaded());
        if (ready != 0) {
            return ready;
        }
        int price = Double.compare(b.entity.priceTag, a.entity.priceTag);
        return price != 0 ? price : Integer.compare(a.entity.index, b.entity.index);
    }
}
