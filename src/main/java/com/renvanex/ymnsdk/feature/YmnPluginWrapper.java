/*
 * Base class for the plugins that YmnSdk creates. onInit keeps the context, and also the activity
 * when the context is an Activity; otherwise getActivity returns null. The lifecycle hooks have
 * empty bodies for subclasses to override. Results go to Unity as a string map, and property
 * lookups read the properties asset again on each call.
 */
package com.renvanex.ymnsdk.feature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renvanex.unity.framwork.UnityExtension;
import com.renvanex.ymnsdk.YmnSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the plugins: keeps the activity, forwards its lifecycle and sends results to Unity.
 */
public abstract class YmnPluginWrapper {

    private Context context;
    private Activity activity;
    private boolean inited = false;
    private boolean initing = false;

    public void onInit(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    public void setIniting(boolean initing) {
        this.initing = initing;
    }

    /**
     * Every value becomes a string. For example, sendResult(201, "x") from plugin class p.Q sends
     * code "201", massage "x" and class "p.Q".
     */
    public void sendResult(int code, String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("code", String.valueOf(code));
        map.put("massage", msg);
        map.put("class", getClass().getName());
        UnityExtension.sendToUnity(map);
    }

    /**
     * Returns null when the key is absent. Before onInit the context is null, loading fails inside
     * loadProperties' catch, and the result is null too.
     */
    public String getPropertie(String key) {
        return YmnSdk.loadProperties(context).getProperty(key);
    }

    public String getServerHost() {
        return getPropertie("server_host");
    }

    public abstract String getPluginId();

    public abstract String getPluginName();

    public abstract int getPluginVersion();

    public abstract String getSdkVersion();
}
