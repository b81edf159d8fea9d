/*
 * Registered for each created activity, it sends BFM_INIT_OK to the manager on its first init
 * success; the activity argument is not kept.
 */
package mediation.loader.support;

import android.app.Activity;

import com.sdk.ad.BAdManager;
import com.sdk.listener.BSdkInitListener;
import com.sdk.listener.StatisticsListener.StatisticsType;

/**
 * Registered for each created activity: reports BFM_INIT_OK the first time the SDK init succeeds.
 */
public class ActivityInitListener implements BSdkInitListener {
    private BAdManager manager;
    /**
     * Kept per instance, so each activity's listener reports at most once and later successes on
     * it are ignored.
     */
    private boolean reported;

    public ActivityInitListener(Activity activity, BAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBSdkInitSuccess() {
        if (reported) {
            return;
        }
        reported = true;
        manager.onStatistics(StatisticsType.BFM_INIT_OK, null, null, 0);
    }

    /**
     * Init errors are not reported.
     */
    @Override
    public void onBSdkInitError() {
    }
}
