/*
 * Shared base for network managers. It stores the application, app key, resources package and
 * control. createAd screens each request before asking the subclass's createAdChild, then wraps
 * the result in a dynamic proxy that implements Ad. createAd hands each ad whatever control is
 * stored at that moment, so setControl must come first. All lifecycle callbacks are empty here.
 */
package com.sdk.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.entities.AdEntity;
import com.sdk.entities.BAdControl;
import com.sdk.listener.BSdkInitListener;
import com.sdk.utils.L;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class AdManagerAbs implements AdManager {

    public Application application;
    public String appKey;
    /**
     * Set from the runtime subclass's simple name, not from AdManagerAbs.
     */
    public String TAG = getClass().getSimpleName();

    public String resourcesPackage;

    public BAdControl control;

    public AdManagerAbs(Context application, String appKey) {
        // Keeps the application context, so a caller can pass any Context, including an Activity,
        // without that Activity being held. The cast requires getApplicationContext to return an
        // Application.
        this.application = (Application) application.getApplicationContext();
        this.appKey = appKey;
    }

    protected abstract Ad createAdChild(AdType type, Activity context, AdEntity entity);

    @Override
    public final Ad createAd(AdType type, Activity context, AdEntity entity) {
        // Every guard returns a new DefaultAd instead of null. The guarded cases are a DEFAULT or
        // null type, a missing or finishing activity, an entity with neither adId nor payload, and
        // a manager that is not initialized. An entity with only a payload passes.
        if (type == null || type == AdType.DEFAULT) {
            return new DefaultAd();
        }

        if (context == null || context.isFinishing()) {
            return new DefaultAd();
        }
        if (entity == null || (TextUtils.isEmpty(entity.adId) && TextUtils.isEmpty(entity.payload))) {
            return new DefaultAd();
        }
        if (!isInit()) {
            return new DefaultAd();
        }

        // A null from the subclass also falls back to DefaultAd.
        Ad ad = createAdChild(type, context, entity);
        if (ad == null) {
            return new DefaultAd();
        }
        ad.setControl(control);

        InvocationHandler invocationHandler = new AdProxyHandler(entity, type.toString(), ad);
        // The proxy implements only the Ad interface, so callers cannot cast it back to the
        // concrete ad class, and every call goes through AdProxyHandler.
        return (Ad) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Ad.class}, invocationHandler);
    }

    // Forwards calls to the wrapped ad; a failing call yields false for state queries, null otherwise
    public class AdProxyHandler implements InvocationHandler {

        public Ad target;

        public AdProxyHandler(AdEntity entity, String type, Ad target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            Object result = null;
            String methodName = method.getName();
            try {
                // Method.invoke wraps any exception thrown by the target in
                // InvocationTargetException. A failure inside the wrapped ad therefore lands in
                // the catch too, not only reflective errors.
                result = method.invoke(target, args);
            } catch (Exception e) {
                result = null;
                if (methodName.equals("isLoaded")) {
                    result = false;
                }
                if (methodName.equals("loop")) {
                    result = false;
                }
                if (methodName.equals("isRead")) {
                    result = false;
                }
            }
            return result;
        }

    }

    @Override
    public void init(BSdkInitListener listener) {
        // Only logs the channel and SDK version, and only when BAdManager.DEBUG is on. The
        // listener is not called here.
        if (BAdManager.DEBUG) {
            L.i("BLogTag", getChannel() + "平台开始初始化");
            L.i("BLogTag", getChannel() + "SDK 版本:" + versionName());
        }
    }

    /**
     * Final, so a subclass cannot change how the control that createAd hands to each ad is stored.
     */
    public final void setControl(BAdControl control) {
        this.control = control;
    }

    @Override
    public void setResourcesPackage(String resourcesPackage) {
        this.resourcesPackage = resourcesPackage;
    }

    @Override
    public String toString() {
        // Returns the fully qualified name of the runtime subclass.
        return getClass().getName();
    }

    /**
     * This and every lifecycle callback below are empty, so subclasses override only the ones they
     * need.
     */
    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityPreStarted(Activity activity) {

    }

    @Override
    public void onActivityPostStarted(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityPreResumed(Activity activity) {

    }

    @Override
    public void onActivityPostResumed(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPrePaused(Activity activity) {

    }

    @Override
    public void onActivityPostPaused(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityPreStopped(Activity activity) {

    }

    @Override
    public void onActivityPostStopped(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPreSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityPostSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityPreDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPostDestroyed(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
