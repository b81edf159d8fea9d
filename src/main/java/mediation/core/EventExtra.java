package mediation.core;

import java.util.Map;

/**
 * What the loader attaches to a StatisticsEvent of a show: the scene and the show params.
 */
public class EventExtra {
    public String scene;
    public Map<String, Object> showParams;

    public EventExtra(String scene, Map<String, Object> showParams) {
        this.scene = scene;
        this.showParams = showParams;
    }
}
