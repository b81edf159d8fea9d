/*
 * Chains append calls into one JSONObject, then passes its text and a status code to the owning
 * plugin's sendResult. If JSONObject rejects a put, the stack trace is printed, that pair is
 * dropped, and the chain goes on.
 */
package com.renvanex.ymnsdk.feature;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects key/value pairs into a JSON object and sends it as a plugin result.
 */
public class YmnDataBuilder {

    private final YmnPluginWrapper plugin;
    private final JSONObject json = new JSONObject();

    private YmnDataBuilder(YmnPluginWrapper plugin) {
        this.plugin = plugin;
    }

    public static YmnDataBuilder createJson(YmnPluginWrapper plugin) {
        return new YmnDataBuilder(plugin);
    }

    public YmnDataBuilder append(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void sendResult(int code) {
        plugin.sendResult(code, json.toString());
    }
}
