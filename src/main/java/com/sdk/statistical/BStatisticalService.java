/*
 * Runs a bound service that sends an "app_live" event after each POST_CYCLE of counted time. The
 * counting is driven by pause and resume calls that arrive through the binder. A resume posts
 * postRunnable on a main-looper handler for the time left in the cycle. A pause adds the elapsed
 * time to pastTime and removes the pending runnable. When the runnable fires, it resets pastTime
 * and posts itself for a full cycle.
 */
package com.sdk.statistical;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.sdk.statistical.base.IStatisticalBindInterface;
import com.sdk.statistical.utils.L;

public class BStatisticalService extends Service {

    private static final String TAG = "BStatisticalService";

    /**
     * One minute in milliseconds, 60000.
     */
    private static final long POST_CYCLE = 1000 * 60 * 1;

    /**
     * When false, the binder calls return at once and the runnable does not post itself again.
     */
    private static final boolean DEBUG = true;

    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable postRunnable = new Runnable() {
        @Override
        public void run() {
            L.d(TAG, "post live");

            BStatistical.getInstance().onEvent("app_live");

            if (DEBUG) {
                pastTime = 0;
                nextTime = System.currentTimeMillis();
                handler.postDelayed(this, POST_CYCLE);
            }

        }
    };

    /**
     * Moment the current counted stretch began; set on each resume and each time the runnable
     * fires.
     */
    private long nextTime = 0;

    /**
     * Time already counted in the current cycle before the last pause.
     */
    private long pastTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        L.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        // Stops the timer when the service goes without a pause, such as when its client dies.
        handler.removeCallbacks(postRunnable);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        L.d(TAG, "onBind");
        return new IStatisticalBindInterface.Stub() {
            @Override
            public void onEvent(boolean pause) {
                L.d(TAG, "onEvent " + pause + " pastTime:" + pastTime + " delayed:" + (POST_CYCLE - pastTime) + " diff:" + (System.currentTimeMillis() - nextTime));
                if (!DEBUG) {
                    return;
                }

                if (pause) {
                    // Example: a resume at 0 posts the runnable for 60000 ms. A pause at 20000
                    // sets pastTime to 20000, and the next resume posts for the remaining 40000
                    // ms.
                    pastTime += (System.currentTimeMillis() - nextTime);
                    handler.removeCallbacks(postRunnable);
                    return;
                }

                // Repeated resumes, such as the one from onServiceConnected followed by one from
                // an activity, do not restart the wait while a run is still pending.
                if (handler.hasCallbacks(postRunnable)) {
                    return;
                }

                nextTime = System.currentTimeMillis();
                handler.postDelayed(postRunnable, POST_CYCLE - pastTime);
            }
        };
    }
}
