package com.renvanex.ymnsdk.googleplay;

import org.json.JSONObject;

/**
 * Result of a NotifyPayResultAction request, called on the worker thread.
 */
abstract class NetResultCallback {

    abstract void onSuccess(JSONObject json);

    abstract void onFailure(int code, String msg);
}
