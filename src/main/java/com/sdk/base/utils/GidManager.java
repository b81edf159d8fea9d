/*
 * Obtains a device ID for listeners. getGid first takes DeviceInfo.getDeviceId, which returns the
 * stored advertising ID or else the Android ID, and answers right away when that is non-empty.
 * Only when it is empty does getGid queue the listener and bind once to Google Play services'
 * advertising-ID service; while that bind is pending, later listeners just queue. On connect,
 * AdvertisingInterface reads the ID over a raw Binder call, and the ID is saved under "deviceId"
 * and given to every queued listener. A failed bind gives them "".
 */
package com.sdk.base.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class GidManager {

    private static final String TAG= "GidManager";

    private static GidManager manager;

    public static GidManager getInstance(){
        if(manager == null){
            synchronized (GidManager.class){
                if(manager == null){
                    manager = new GidManager();
                }
            }
        }
        return manager;
    }
    private GidManager(){}

    public interface GidListener{
        void onGid(String gid);
    }

    private List<GidListener> listeners = new ArrayList<>();

    /**
     * Delivers one ID to each waiting listener and then empties the list, so each listener is
     * called once; it shares the lock with getGid, so the list does not change during the loop.
     */
    private synchronized void onGid(String gid){
        for(GidListener listener : listeners){
            listener.onGid(gid);
        }
        listeners.clear();
    }

    /**
     * Once non-empty, this cached ID is returned by later calls without reading preferences.
     */
    String gid;
    private Context context;
    public synchronized void getGid(Context context,GidListener listener){
        if(listener == null || context == null){
            return;
        }
        if(gid == null || gid.isEmpty()){
            gid = DeviceInfo.getDeviceId(context);
        }
        if(gid != null && !gid.isEmpty()){
            listener.onGid(gid);
            return;
        }
        listeners.add(listener);
        // A non-null connection means a bind is already pending, so this listener only waits for
        // its result.
        if(connection != null){
            return;
        }
        // Kept for the service callback, which uses it to write preferences and to unbind.
        this.context = context;
        try {
            // Throws when the Play Store package is absent. The exception is caught, so no binding
            // happens and the waiting listeners get "" as after a failed bind.
            context.getPackageManager().getPackageInfo(
                    "com.android.vending", 0);

            AdvertisingConnection connection = new AdvertisingConnection();
            Intent intent = new Intent(
                    "com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                // Kept, so later calls wait for this binding instead of binding again.
                this.connection = connection;
                DebugLog.i(TAG, "绑定服务成功");
            } else {
                DebugLog.i(TAG, "绑定服务失败");
                onGid("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            onGid("");
        }
    }

    /**
     * Set only after bindService succeeds; while it is non-null, getGid queues listeners instead
     * of binding.
     */
    AdvertisingConnection connection;

    private final class AdvertisingConnection implements ServiceConnection {

        boolean retrieved = false;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DebugLog.i("AdvertisingConnection", "onServiceConnected");
            try {

                AdvertisingInterface adInterface = new AdvertisingInterface(
                        service);
                // Uses the context stored by getGid, not one passed to the callback.
                SharedPreferences sharedPreferences =
                        context.getSharedPreferences(
                                "deviceInfo",
                                Context.MODE_PRIVATE);
                String id = adInterface.getId();
                // Only a non-empty ID is stored and delivered; any thrown failure is only logged.
                if(id != null && !id.isEmpty()){
                    sharedPreferences.edit().putString(
                            "deviceId", id).commit();
                    DebugLog.i("getDeviceId", id);
                    onGid(id);
                }
                context.unbindService(this);
            } catch (Throwable throwable) {
                DebugLog.i("AdvertisingConnection", "onServiceConnected",
                        throwable);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            DebugLog.i("AdvertisingConnection", "onServiceDisconnected");
        }

    }

    /**
     * A minimal Binder proxy: each call writes the service's interface token, sends a fixed call
     * code and reads the reply.
     */
    private final class AdvertisingInterface implements IInterface {

        private IBinder binder;

        AdvertisingInterface(IBinder pBinder) {
            binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        /**
         * Reads the advertising ID from the service
         */
        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // readException rethrows any error the service reported before the string is read.
                binder.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                // Both parcels go back to the pool even when transact or a read throws.
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        /**
         * Check advertising tracking is enabled (limit_ad_track feature)
         *
         * @param paramBoolean
         * @return boolean
         */
        boolean isLimitAdTrackingEnabled(boolean paramBoolean)
                throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean limitAdTracking;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                int i = 0;
                if (paramBoolean) {
                    i = 1;
                }
                // The flag goes out as 1 or 0 with code 2, and any non-zero reply int is read as
                // true.
                data.writeInt(i);
                binder.transact(2, data, reply, 0);
                reply.readException();
                limitAdTracking = 0 != reply.readInt() ? true : false;
            } finally {
                reply.recycle();
                data.recycle();
            }
            return limitAdTracking;
        }
    }
}
