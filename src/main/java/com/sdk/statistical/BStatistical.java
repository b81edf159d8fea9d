/*
 * Holds one shared instance that forwards analytics events to an IBfStatistical and reports each
 * activity lifecycle change as an event. init builds that IBfStatistical from the openFb, openAf
 * and openBi flags, so those flags must be set before init. Events sent before init are dropped.
 * init also binds BStatisticalService and tells it, through the binder, when an activity pauses or
 * resumes. This lets the service count time only while an activity is in front.
 */
package com.sdk.statistical;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.sdk.base.utils.DeviceInfo;
import com.sdk.statistical.base.IStatisticalBindInterface;
import com.sdk.statistical.statisticals.IBfStatistical;
import com.sdk.statistical.utils.L;

import java.util.HashMap;
import java.util.Map;

public class BStatistical implements Application.ActivityLifecycleCallbacks ,IBfStatistical  {

    private static final String TAG = "BStatistical";

    /**
     * Created lazily by getInstance.
     */
    private static BStatistical bfStatistical = null;

    /**
     * Stays null until init, and every onEvent overload drops events while it is null.
     */
    private IBfStatistical statistical;

    private Application application;

    /**
     * Checked and set under the class lock, so only the first init call does the setup and later
     * calls return at once.
     */
    private boolean init = false;

    /**
     * The three flags are read only once, in init, so changing them afterwards has no effect on
     * the built IBfStatistical.
     */
    boolean openFb = false;
    public boolean openAf = false;
    boolean openBi = true;

    private BStatistical() {
    }

    public static BStatistical getInstance() {
        if (bfStatistical == null) {
            synchronized (BStatistical.class) {
                if (bfStatistical == null) {
                    bfStatistical = new BStatistical();
                }
            }
        }
        return bfStatistical;
    }

    public BStatistical openFb(boolean openFb) {
        this.openFb = openFb;
        return this;
    }

    public BStatistical openAf(boolean openAf) {
        this.openAf = openAf;
        return this;
    }

    public BStatistical openBi(boolean openBi) {
        this.openBi = openBi;
        return this;
    }

    public void init(Context context) {
        synchronized (BStatistical.class) {
            if (init) {
                return;
            }
            init = true;
        }
        DeviceInfo.isNetworkConnected(context);

        application = (Application) context.getApplicationContext();

        // Binding finishes asynchronously, so statisticalBind can still be null at the first
        // resume. onServiceConnected sends its own resume to cover that case.
        application.bindService(new Intent(application, BStatisticalService.class), connection, Context.BIND_AUTO_CREATE);

        statistical = new IBfStatistical.Builder(application)
                .openAf(openAf)
                .openFb(openFb)
                .openBi(openBi)
                .build();

        application.registerActivityLifecycleCallbacks(this);

        onEvent("app_start");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        onEvent("activity_create", activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        onEvent("activity_start", activity.getClass().getName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onEvent("activity_resume", activity.getClass().getName());

        // "launch" is sent on every resume, not only on the first one.
        onEvent("launch");

        if (statisticalBind != null) {
            try {
                // false means resume: the service starts its timer unless one is already pending.
                statisticalBind.onEvent(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        onEvent("activity_pause", activity.getClass().getName());

        if (statisticalBind != null) {
            try {
                // true means pause: the service stops its timer and keeps the time already
                // counted.
                statisticalBind.onEvent(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        onEvent("activity_stop", activity.getClass().getName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        onEvent("activity_destroy", activity.getClass().getName());
    }

    public void clickPurchaseButton() {
        onEvent("click_purchase_button");
    }

    /**
     * Each constant carries a numeric code, and toString returns that code as text; for example,
     * USER_CANCELED gives "11".
     */
    public enum PurchaseFailType {

        BILLING_UNAVAILABLE(1),

        DEVELOPER_ERROR(2),

        ERROR(3),

        FEATURE_NOT_SUPPORTED(4),

        ITEM_ALREADY_OWNED(5),

        TEM_NOT_OWNED(6),

        TEM_UNAVAILABLE(7),

        SERVICE_DISCONNECTED(8),

        SERVICE_TIMEOUT(9),

        SERVICE_UNAVAILABLE(10),

        USER_CANCELED(11);

        private int code = 0;

        PurchaseFailType(int code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return String.valueOf(code);
        }
    }

    public void purchaseFail(PurchaseFailType purchaseFailType) {
        onEvent("purchase_fail");
    }

    public void purchaseSuccess(double price) {
        Map<String, Object> map = new HashMap<>();
        // The price is stored under the key "price", boxed as a Double.
        map.put("price", price);
        onEvent("purchase_success", map);
    }

    public void onHomePage() {
        onEvent("on_home_page");
    }


    /**
     * On connect, it stores the binder and sends a resume. On disconnect, it sends a pause to the
     * old binder, clears it and binds again using this same connection object.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            statisticalBind = IStatisticalBindInterface.Stub.asInterface(service);
            try {
                if (statisticalBind != null) {
                    statisticalBind.onEvent(false);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            L.d(TAG, "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                if (statisticalBind != null) {
                    statisticalBind.onEvent(true);
                }
                // A throw from the pause call above skips this clearing and the rebind; it is
                // caught and printed below.
                statisticalBind = null;
                application.bindService(new Intent(application, BStatisticalService.class), this, Context.BIND_AUTO_CREATE);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            L.d(TAG, "onServiceDisconnected");
        }
    };

    /**
     * Written by the connection callbacks and read by onActivityResumed and onActivityPaused; it
     * is null while the service is unbound.
     */
    private IStatisticalBindInterface statisticalBind;

    @Override
    public void onEvent(String eventName) {
        if (statistical != null) {
            statistical.onEvent(eventName);
        }
    }

    @Override
    public void onEvent(String eventName, String itemName) {
        if (statistical != null) {
            statistical.onEvent(eventName, itemName);
        }
    }

    @Override
    public void onEvent(String eventName, Map<String, Object> map) {
        if (statistical != null) {
            statistical.onEvent(eventName, map);
        }
    }
}
