package com.renvanex.ymnsdk.feature.plugin;

import com.renvanex.ymnsdk.feature.YmnPluginWrapper;
import com.renvanex.ymnsdk.feature.protocol.YFunction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the payment plugins: the "pay" function takes the order as a JSON object and passes its
 * entries on as strings. Bad JSON reports 201, the payment failure code.
 */
public abstract class YmnPaymentInterface extends YmnPluginWrapper {

    public abstract void pay(Map<String, String> orderInfo);

    @YFunction(name = "pay")
    public void pay(String orderJson) {
        Map<String, String> orderInfo = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(orderJson);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                orderInfo.put(key, String.valueOf(object.get(key)));
            }
        } catch (JSONException e) {
            sendResult(201, "order json error | " + e.getMessage());
            return;
        }
        pay(orderInfo);
    }
}
