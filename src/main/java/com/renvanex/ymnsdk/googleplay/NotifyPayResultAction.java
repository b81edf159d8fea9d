/*
 * Reports a purchase to a server as a JSON POST and turns the reply into exactly one callback.
 * request returns at once, and the work runs on PoolManager's io pool. Both callback methods are
 * therefore invoked on that worker thread, and a caller that touches UI must switch threads
 * itself. The body carries the payload as trade_code, together with the transaction data object
 * and the signature.
 */
package com.renvanex.ymnsdk.googleplay;

import com.renvanex.ymnsdk.feature.YmnPluginWrapper;
import com.renvanex.ymnsdk.util.Logger;
import com.sdk.base.http.HttpManage;
import com.sdk.base.http.Response;
import com.sdk.base.http.request.Request;
import com.sdk.base.thread.PoolManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a purchase to the payment server on the io pool. A 2xx reply whose body is a JSON object
 * goes to onSuccess; anything else to onFailure (code -1 when there is no connection).
 */
class NotifyPayResultAction {

    static void request(final YmnPluginWrapper plugin, final String payload, final String url,
                        final JSONObject transData, final String signature, final NetResultCallback callback) {
        PoolManager.io(new Runnable() {
            @Override
            public void run() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                JSONObject body = new JSONObject();
                try {
                    body.put("trade_code", payload);
                    body.put("transData", transData);
                    body.put("signature", signature);
                } catch (JSONException e) {
                    callback.onFailure(-1, "request json error | " + e.getMessage());
                    return;
                }
                Logger.d(plugin.getPluginName(), "notify " + url + " " + body);
                Response response = HttpManage.response(new Request(url, "POST", headers, body.toString()));
                // HttpManage returns null on any IOException. That case is reported as -1, which
                // cannot be mistaken for an HTTP status.
                if (response == null) {
                    callback.onFailure(-1, "connection failed");
                    return;
                }
                int code = response.getCode();
                JSONObject json = null;
                // Success needs both a 2xx status and a body that parses as a JSON object. For
                // example, 200 with body "ok" is logged and becomes onFailure(200, "ok"), and a
                // 500 passes its error body with code 500.
                if (code >= 200 && code < 300 && response.getString() != null) {
                    try {
                        json = new JSONObject(response.getString());
                    } catch (JSONException e) {
                        Logger.e(plugin.getPluginName(), "notify reply is not a json object");
                    }
                }
                if (json != null) {
                    callback.onSuccess(json);
                } else {
                    callback.onFailure(code, response.getString());
                }
            }
        });
    }
}
