/*
 * Records named events, with no params, one item or a map, and sends each to up to three channels
 * chosen once through Builder: AppsFlyer and Facebook through their decorators, and the BI server.
 * The AppsFlyer and Facebook calls run on the caller's thread. For BI, onEvent builds a params
 * JSONObject and hands it to post, which stamps the time and then builds and sends the request
 * body on the io pool. A built sink never changes which channels it uses.
 */
package com.sdk.statistical.statisticals;

import android.app.Application;

import com.sdk.base.decorate.AfDecorate;
import com.sdk.base.decorate.FbDecorate;
import com.sdk.base.http.HttpManage;
import com.sdk.base.http.Response;
import com.sdk.base.http.request.Request;
import com.sdk.base.thread.PoolManager;
import com.sdk.base.utils.DeviceInfo;
import com.sdk.statistical.base.BuildConfig;
import com.sdk.statistical.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * An event sink; Builder makes one that forwards to AppsFlyer, Facebook and/or the BI server.
 */
public interface IBfStatistical {

    void onEvent(String eventName);

    void onEvent(String eventName, String itemName);

    void onEvent(String eventName, Map<String, Object> map);

    /**
     * All three switches start false, so a Builder with none opened builds a sink that drops every
     * event; each setter returns this for chaining.
     */
    class Builder {

        private final Application application;
        private boolean af;
        private boolean fb;
        private boolean bi;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder openAf(boolean openAf) {
            af = openAf;
            return this;
        }

        public Builder openFb(boolean openFb) {
            fb = openFb;
            return this;
        }

        public Builder openBi(boolean openBi) {
            bi = openBi;
            return this;
        }

        public IBfStatistical build() {
            // The switches are copied as primitives, so later calls on this Builder never change a
            // sink already built.
            return new Statistical(application, af, fb, bi);
        }

        /**
         * Sends each event to the channels opened in the Builder. BI events are POSTed as JSON
         * on the io pool to BuildConfig.REQUEST_URL; a failed post is only logged.
         */
        private static class Statistical implements IBfStatistical {

            private static final String TAG = "IBfStatistical";

            private final Application application;
            private final boolean af;
            private final boolean fb;
            private final boolean bi;

            private Statistical(Application application, boolean af, boolean fb, boolean bi) {
                this.application = application;
                this.af = af;
                this.fb = fb;
                this.bi = bi;
            }

            @Override
            public void onEvent(String eventName) {
                if (af) {
                    AfDecorate.onEvent(application, eventName);
                }
                if (fb) {
                    FbDecorate.onEvent(application, eventName);
                }
                if (bi) {
                    // An event without parameters still posts, with "params" as an empty object.
                    post(eventName, new JSONObject());
                }
            }

            @Override
            public void onEvent(String eventName, String itemName) {
                if (af) {
                    AfDecorate.onEvent(application, eventName, itemName);
                }
                if (fb) {
                    FbDecorate.onEvent(application, eventName, itemName);
                }
                if (bi) {
                    Map<String, Object> params = new HashMap<>();
                    // The single item goes under the key "item", so onEvent("buy", "sword") posts
                    // params {"item":"sword"}.
                    params.put("item", itemName);
                    post(eventName, new JSONObject(params));
                }
            }

            @Override
            public void onEvent(String eventName, Map<String, Object> map) {
                if (af) {
                    AfDecorate.onEvent(application, eventName, map);
                }
                if (fb) {
                    FbDecorate.onEvent(application, eventName, map);
                }
                if (bi) {
                    // A null map still posts, with empty params.
                    post(eventName, map == null ? new JSONObject() : new JSONObject(map));
                }
            }

            private void post(final String name, final JSONObject params) {
                // The time is taken on the caller's thread when the event happens, not when the
                // pool gets round to the task, so a queued post keeps the event's own time.
                final long time = System.currentTimeMillis();
                PoolManager.io(new Runnable() {
                    @Override
                    public void run() {
                        // Stays null when building the body throws JSONException, so the check
                        // below also logs that case as "no response".
                        Response response = null;
                        try {
                            JSONObject body = new JSONObject();
                            body.put("name", name);
                            body.put("params", params);
                            body.put("device_id", DeviceInfo.getDeviceId(application));
                            body.put("package_name", DeviceInfo.getPackageName(application));
                            body.put("app_version", DeviceInfo.getAppVer(application));
                            body.put("time", time);
                            Map<String, String> headers = new HashMap<>();
                            // The body is the JSON text of the object built above, declared as
                            // UTF-8 JSON.
                            headers.put("Content-Type", "application/json; charset=utf-8");
                            response = HttpManage.response(new Request(
                                    BuildConfig.REQUEST_URL, "POST", headers, body.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Status 400 and above counts as a failure, as does a missing response; a
                        // failure is logged once and the event is not sent again.
                        if (response == null || response.getCode() >= 400) {
                            L.e(TAG, "post " + name + " failed: "
                                    + (response == null ? "no response" : response.getCode()));
                        }
                    }
                });
            }
        }
    }
}
